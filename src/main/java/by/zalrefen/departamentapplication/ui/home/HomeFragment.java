/*
 * Builds the home screen from data that Module loads: a horizontal info strip with a SeekBar to
 * scroll it, a vertical news list, an image carousel and a message card. Each content view starts
 * hidden behind a shimmer placeholder. The callback registered on Module starts the shimmers when
 * loading begins, fills and reveals every view when data arrives, and retries after a failure.
 * onStop and onStart toggle Module's stop flag, and tapping an item or the message button
 * navigates to a content screen with a URL and title in a Bundle.
 */
package by.zalrefen.departamentapplication.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import by.zalrefen.departamentapplication.Module;
import by.zalrefen.departamentapplication.R;
import by.zalrefen.departamentapplication.adapters.InfoAdapter;
import by.zalrefen.departamentapplication.adapters.NewsAdapter;
import by.zalrefen.departamentapplication.models.Info;
import by.zalrefen.departamentapplication.models.MainMessage;
import by.zalrefen.departamentapplication.models.News;
import by.zalrefen.departamentapplication.models.Slider;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

    private RecyclerView recyclerViewInfo;
    private RecyclerView recyclerViewNews;
    private TextView newsMainTitle;
    private SeekBar seekBar;
    private CarouselView carouselView;
    private CardView cardViewMessage;
    private TextView messageHeader;
    private TextView messageText;
    private Button messageButton;
    private ShimmerFrameLayout shimmerMainTitleNews;
    private ShimmerFrameLayout shimmerNews;
    private ShimmerFrameLayout shimmerInfo;
    private ShimmerFrameLayout shimmerSlider;
    private ShimmerFrameLayout shimmerMessage;
    /**
     * Created in onCreateView and kept so that the lifecycle methods can set its stop flag and
     * restart loading.
     */
    private Module module;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.fragment_home, container, false);

        newsMainTitle = root.findViewById(R.id.news_main_title);
        // INVISIBLE, unlike GONE, keeps the view's space in the layout while the shimmer shows;
        // shimmerStopAnimation makes the view visible again.
        newsMainTitle.setVisibility(View.INVISIBLE);

        cardViewMessage = root.findViewById(R.id.card_view_message);
        cardViewMessage.setVisibility(View.INVISIBLE);

        seekBar = root.findViewById(R.id.seekBar);

        messageHeader = root.findViewById(R.id.message_header);
        messageText = root.findViewById(R.id.message_text);
        messageButton = root.findViewById(R.id.message_button);

        recyclerViewInfo = root.findViewById(R.id.recycler_view_info);
        recyclerViewInfo.setVisibility(View.INVISIBLE);
        recyclerViewNews = root.findViewById(R.id.recycler_view_news);
        recyclerViewNews.setVisibility(View.INVISIBLE);

        recyclerViewInfo.setHasFixedSize(true);
        // Horizontal, so that a SeekBar position maps to an item index along the strip.
        final LinearLayoutManager layoutManagerInfo = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewInfo.setLayoutManager(layoutManagerInfo);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as an adapter position; setMax in the data callback
                // keeps it inside the list.
                layoutManagerInfo.scrollToPosition(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        LinearLayoutManager layoutManagerNews = new LinearLayoutManager(getContext());
        recyclerViewNews.setLayoutManager(layoutManagerNews);

        carouselView = root.findViewById(R.id.carouselView);


        // Runs before the callback is registered, so the shimmer fields are already set when the
        // callback uses them.
        initShimmer(root);

        module = new Module(getContext());

        module.registerCallBack(new Module.Callback() {
            @Override
            public void callingBack(String message, int status, MainMessage mainMessage, ArrayList<Info> infoList, ArrayList<Slider> slidesList, ArrayList<News> newsList) {


                // NULL means loading started, OK means data is ready, and FALL means the
                // connection failed. Any other value is ignored.
                switch (status) {
                    // загрузка началась
                    case Module.MODULE_NULL:

                        shimmerStartAnimation();

                        break;

                    // данные получены
                    case Module.MODULE_OK:

                        // The lists arrive as callback parameters, and the click handlers below
                        // capture them, so each tapped position is looked up in the same list the
                        // adapter shows.
                        InfoAdapter infoAdapter = new InfoAdapter(infoList);
                        NewsAdapter newsAdapter = new NewsAdapter(newsList, getContext());
                        newsAdapter.setOnItemClickListener(new NewsAdapter.OnClickListener() {
                            @Override
                            public void onItemClick(int position, View v) {

                                Bundle bundle = new Bundle();
                                bundle.putString("image_url", newsList.get(position).getImageUrl());
                                bundle.putString("content_url", newsList.get(position).getContentUrl());
                                bundle.putString("title", newsList.get(position).getTitle());
                                Navigation.findNavController(v).navigate(R.id.action_nav_home_to_news_content, bundle);

                            }

                        });
                        infoAdapter.setOnItemClickListener(new InfoAdapter.OnClickListener() {
                            @Override
                            public void onItemClick(int position, View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", infoList.get(position).getContentUrl());
                                bundle.putString("title", infoList.get(position).getTitle());
                                // "url" and "title" are the argument keys that ContentFragment
                                // reads for the page address and the action-bar title.
                                Navigation.findNavController(v).navigate(R.id.action_nav_home_to_content, bundle);
                            }

                        });

                        seekBar.setVisibility(View.VISIBLE);
                        // The maximum is the last index, because progress goes straight to
                        // scrollToPosition: 6 info items give a max of 5 and positions 0 to 5.
                        seekBar.setMax(infoList.size() - 1);

                        recyclerViewInfo.setAdapter(infoAdapter);

                        recyclerViewNews.setAdapter(newsAdapter);
                        carouselView.setImageListener(new ImageListener() {
                            @Override
                            public void setImageForPosition(final int position, ImageView imageView) {

                                // Each carousel page loads, with Glide, the image of the slide at
                                // the same index; the page count set next equals the slide count,
                                // so every index is in range.
                                Glide.with(getContext()).load(slidesList.get(position).getImageUrl()).into(imageView);


                            }
                        });

                        carouselView.setPageCount(slidesList.size());

                        // The message card is filled from mainMessage, and its button opens the
                        // message's link in the content screen, titled with the button text.
                        messageHeader.setText(mainMessage.getHead());
                        messageText.setText(mainMessage.getMessage());
                        messageButton.setText(mainMessage.getButtonText());
                        messageButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Bundle bundle = new Bundle();
                                bundle.putString("url", mainMessage.getHref());
                                bundle.putString("title", mainMessage.getButtonText());
                                Navigation.findNavController(view).navigate(R.id.action_nav_home_to_content, bundle);

                            }
                        });

                        // Reached only after every view has its data, so the placeholders are
                        // swapped for filled content in one step.
                        shimmerStopAnimation();

                        break;

                    case Module.MODULE_FALL:
                        // Each failure shows a snackbar and starts a new attempt at once, so
                        // failures keep turning into retries until a load succeeds or the fragment
                        // is stopped.
                        Snackbar.make(root, "Плохое интернет соединение! Повторная попытка подключения к серверу.", Snackbar.LENGTH_LONG).show();
                        module.connection();
                }
            }
        });

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading that onStop halted goes on.
        if (module.stop) {
            // Cleared before connection() so that the new load's results are not dropped.
            module.stop = false;
            module.connection();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Before the views leave the screen, results still on their way are dropped, so a failed
        // load stops retrying and shows no snackbar on a view that is gone.
        module.stop = true;
    }

    /**
     * Only looks up the placeholders; their animation starts in shimmerStartAnimation once the
     * callback reports that loading began.
     */
    private void initShimmer(View root) {

        shimmerMainTitleNews = root.findViewById(R.id.shimmer_view_news_text);
        shimmerNews = root.findViewById(R.id.shimmer_view_news_container);
        shimmerInfo = root.findViewById(R.id.shimmer_view_info_container);
        shimmerSlider = root.findViewById(R.id.shimmer_view_slider_container);
        shimmerMessage = root.findViewById(R.id.shimmer_view_message_container);

    }

    private void shimmerStartAnimation() {

        shimmerMainTitleNews.startShimmer();
        shimmerNews.startShimmer();
        shimmerInfo.startShimmer();
        shimmerSlider.startShimmer();
        shimmerMessage.startShimmer();

    }

    private void shimmerStopAnimation() {

        // Each content view is shown, and its placeholder is stopped and set to GONE, which also
        // frees the placeholder's space in the layout.
        recyclerViewInfo.setVisibility(View.VISIBLE);
        shimmerInfo.stopShimmer();
        shimmerInfo.setVisibility(View.GONE);

        recyclerViewNews.setVisibility(View.VISIBLE);
        shimmerNews.stopShimmer();
        shimmerNews.setVisibility(View.GONE);

        shimmerMainTitleNews.stopShimmer();
        shimmerMainTitleNews.setVisibility(View.GONE);
        newsMainTitle.setVisibility(View.VISIBLE);

        shimmerSlider.stopShimmer();
        shimmerSlider.setVisibility(View.GONE);

        shimmerMessage.stopShimmer();
        shimmerMessage.setVisibility(View.GONE);
        cardViewMessage.setVisibility(View.VISIBLE);

    }
}
