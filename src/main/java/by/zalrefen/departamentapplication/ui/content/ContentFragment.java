/*
 * Shows one web page in a WebView, taking the page address from the "url" argument and the
 * action-bar title from the "title" argument. While the page loads, injected JavaScript hides the
 * site's navigation and restyles the content for a phone screen. Downloads are handed to another
 * app through a view intent.
 */
package by.zalrefen.departamentapplication.ui.content;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import by.zalrefen.departamentapplication.MainActivity;
import by.zalrefen.departamentapplication.R;

public class ContentFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_content, container, false);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getArguments().getString("title"));

        final WebView webView = root.findViewById(R.id.web_view_content);

        WebSettings webSettings = webView.getSettings();
        // Needed so that the javascript: URLs loaded in onLoadResource can run.
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

                // onLoadResource fires for each resource the page pulls in, so this script runs
                // many times during one page load. Its statements run in order: if an element it
                // looks up does not exist yet, the error stops the rest of that run, and the next
                // resource load runs the whole script again. The script hides the nav bar,
                // breadcrumb, a bottom block and the first h1, turns links in list items into
                // buttons, shrinks h3 headings, and wraps each table in a div with class
                // table-wrap.
                webView.loadUrl("javascript:(function() { " +
                        "document.getElementsByTagName('nav')[0].style.display='none';" +
                        "document.getElementsByClassName('wrap-padding')[0].style.padding='0';" +
                        "var lia = document.querySelectorAll('.text-body li a');" +
                        "for(var i = 0; i < lia.length; i++){" +
                        "lia[i].classList.add('btn');" +
                        "lia[i].classList.add('btn-primary');" +
                        "lia[i].classList.add('btn-mobile');" +
                        "}" +
                        "var lim = document.querySelectorAll('.text-body li');" +
                        "for(var z = 0; z < lim.length; z++){" +
                        "lim[z].style.listStyle='none';" +
                        "}" +
                        "var h3 = document.querySelectorAll('.text-body h3');" +
                        "for(var u = 0; u < h3.length; u++){h3[u].style.fontSize='16px';" +
                        "h3[u].style.wordSpacing='-3px'; " +
                        "h3[u].style.fontWeight='bold';" +
                        "}" +
                        "var tables = document.querySelectorAll('table');" +
                        "for(var t = 0; t < tables.length; t++){" +
                        "var div = document.createElement('div');" +
                        "div.className = 'table-wrap';" +
                        "tables[t].before(div);" +
                        "div.appendChild(tables[t]);" +
                        "}" +
                        "document.getElementById('sp-main-body-wrapper').style.paddingTop='15px';" +
                        "document.getElementById('sp-bottom-2-wrapper').style.display='none';" +
                        "document.getElementById('sp-breadcrumb-wrapper').style.display='none';" +
                        "document.getElementsByClassName('text-body')[0].style.textAlign='justify';" +
                        "document.getElementsByTagName('h1')[0].style.display='none';" +
                        "})()");

                // Only for this one page, the first two list items of the text body are hidden as
                // well; the loop expects at least two such items to exist.
                if (getArguments().getString("url").equals("http://git.gov.by/ru/page/obrasenie-grazdan-i-ur-lic")) {
                    webView.loadUrl("javascript:(function() { " +
                            "var lim = document.querySelectorAll('.text-body li');" +
                            "" +
                            "for(var u = 0; u < 2; u++){lim[u].style.display='none';" +
                            "" +
                            "}" +
                            "" +
                            "})()");

                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimeType,
                                        long contentLength) {

                try {
                    // The file's URL and MIME type go to whatever app handles ACTION_VIEW for
                    // them. When no app matches, startActivity throws ActivityNotFoundException
                    // and a long toast tells the user that no PDF viewer is installed.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setDataAndType(Uri.parse(url), mimeType);
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(),
                            "У вас не установленная программа для просмотра PDF документов",
                            Toast.LENGTH_LONG).show();

                }

            }
        });

        // Loading starts only after the client and the download listener are set, so the very
        // first resource loads already reach them.
        webView.loadUrl(getArguments().getString("url"));

        return root;
    }
}
