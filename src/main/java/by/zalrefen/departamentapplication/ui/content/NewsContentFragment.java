/*
 * Shows one news item from its arguments: "title" goes to the action bar, "image_url" is loaded
 * into the image, and "content_url" opens in a WebView. The fragment needs arguments with these
 * keys and a MainActivity host, because both are used without checks.
 */
package by.zalrefen.departamentapplication.ui.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import by.zalrefen.departamentapplication.MainActivity;
import by.zalrefen.departamentapplication.R;

import com.bumptech.glide.Glide;

/**
 * Shows one news item from the "title", "image_url" and "content_url" arguments: the title in the
 * action bar, the image, and the news page in a WebView.
 */
public class NewsContentFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_news_content, container, false);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getArguments().getString("title"));

        ImageView imageView = root.findViewById(R.id.image_news_content);
        // Glide.with(this) ties the load to the fragment, so the load stops if the fragment goes
        // away before the image arrives.
        Glide.with(this).load(getArguments().getString("image_url")).into(imageView);

        WebView webView = root.findViewById(R.id.web_view_news_content);
        // With a WebViewClient set, links tapped in the page open in this WebView rather than in
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("content_url"));

        return root;
    }
}
