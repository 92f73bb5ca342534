/*
 * Shows a list of news items scraped from a web page, with a shimmer placeholder while it loads.
 * On view creation it hides the list and starts GetThread, which requests the page in the
 * background, turns each article block into a News object and builds the adapter. Back on the main
 * thread the task attaches a click handler that opens the news-content screen with the item's
 * image URL, content URL and title. It then installs the adapter, shows the list and removes the
 * shimmer.
 */
package by.zalrefen.departamentapplication.ui.news;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import by.zalrefen.departamentapplication.R;
import by.zalrefen.departamentapplication.adapters.NewsAdapter;
import by.zalrefen.departamentapplication.models.News;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsFragment extends Fragment {

    private RecyclerView recyclerViewNews;
    private ShimmerFrameLayout shimmerNews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_news, container, false);

        shimmerNews = root.findViewById(R.id.shimmer_view_news_container);
        shimmerNews.startShimmer();
        // Starting the task before recyclerViewNews is looked up works because onPostExecute is
        // posted to the main thread, so it runs after onCreateView has returned and both fields
        // are set.
        new GetThread().execute();

        recyclerViewNews = root.findViewById(R.id.recycler_view_news);
        // INVISIBLE keeps the list's layout space while the shimmer stands in for it.
        recyclerViewNews.setVisibility(View.INVISIBLE);
        LinearLayoutManager layoutManagerNews = new LinearLayoutManager(getContext());
        recyclerViewNews.setLayoutManager(layoutManagerNews);
        return root;
    }

    public class GetThread extends AsyncTask<String, Void, String> {
        private final ArrayList<News> newsList = new ArrayList<>();
        private NewsAdapter newsAdapter;

        @Override
        protected String doInBackground(String... arg) {
            try {
                String BASE_URL = "https://git.gov.by/ru/article/index?page=";
                // This first request only checks the status code, and its body is discarded; the
                // page itself is fetched again below.
                Connection.Response response = Jsoup.connect(BASE_URL).execute();
                if (response.statusCode() == 200) {
                    // Appending "1" requests the first page, with a timeout of 10 * 1000 = 10000
                    // ms.
                    Document doc = Jsoup.connect(BASE_URL + "1").timeout(10 * 1000).get();
                    Elements newsElements = doc.select(".article-item");
                    for (Element item : newsElements) {
                        // Title and link come from the same anchor; its href is site-relative, so
                        // the site origin is prepended. A missing element yields an empty string
                        // rather than null.
                        News news = new News(item.select("h3.article-title a").text(),
                                item.select(".article-text").text(),
                                item.select(".article-thumb").attr("src"),
                                "https://git.gov.by" + item.select("h3.article-title a").attr("href"));
                        newsList.add(news);
                    }
                    newsAdapter = new NewsAdapter(newsList, getContext());
                }
            } catch (IOException e) {
                // Failures are only printed, which leaves newsAdapter null.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The adapter is missing when loading failed
            if (newsAdapter != null) {
                newsAdapter.setOnItemClickListener(new NewsAdapter.OnClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        Bundle bundle = new Bundle();
                        // The position indexes newsList, the same list that was handed to the
                        // adapter.
                        bundle.putString("image_url",newsList.get(position).getImageUrl());
                        bundle.putString("content_url",newsList.get(position).getContentUrl());
                        bundle.putString("title",newsList.get(position).getTitle());
                        Navigation.findNavController(v).navigate(R.id.action_nav_news_to_news_content,bundle);

                    }
                });
            }
            // When loading failed, this sets a null adapter, so the list is shown empty and the
            // shimmer still stops.
            recyclerViewNews.setAdapter(newsAdapter);
            recyclerViewNews.setVisibility(View.VISIBLE);
            shimmerNews.stopShimmer();
            shimmerNews.setVisibility(View.GONE);
        }
    }
}
