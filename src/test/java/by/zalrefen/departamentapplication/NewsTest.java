/*
 * Two Robolectric tests that drive MainActivity through the App helpers and check the news and
 * about screens. The news test opens the news screen and checks how many items the list has and
 * which texts are shown. It then taps an article title and checks the arguments of the
 * NewsContentFragment that is shown next. The about test checks the WebView's JavaScript setting
 * and the URL it loaded, then fires a resource load and checks what the WebViewClient loads in
 * reply.
 */
package by.zalrefen.departamentapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import by.zalrefen.departamentapplication.ui.content.NewsContentFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Test
    public void newsListsTheArticlesAndATapOpensOne() throws Exception {
        MainActivity activity = App.start();
        App.open(activity, "news");
        // Two items, which matches the two article titles checked among the texts just below.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler_view_news)).getAdapter().getItemCount());
        List<String> texts = new ArrayList<>();
        App.texts(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.containsAll(List.of("Итоги года", "Семинар для специалистов", "Семинар пройдёт в актовом зале.")));

        App.tap(activity.getWindow().getDecorView(), "Семинар для специалистов");
        App.waitFor(() -> true);
        Bundle arguments = App.shown(activity).getArguments();
        assertTrue(App.shown(activity) instanceof NewsContentFragment);
        assertEquals("Семинар для специалистов", arguments.getString("title"));
        assertEquals("https://git.gov.by/images/article2.png", arguments.getString("image_url"));
        assertEquals("https://git.gov.by/ru/article/view/12", arguments.getString("content_url"));
    }

    @Test
    public void aboutLoadsItsPageAndRestylesItOnEachResourceLoad() throws Exception {
        MainActivity activity = App.start();
        App.open(activity, "about");
        WebView page = activity.findViewById(R.id.webView);
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertEquals("http://department.example/ru/page/about", shadowOf(page).getLastLoadedUrl());
        // Any resource URL will do here, since only the javascript: prefix of the next loaded URL
        // is checked, not what the script does to the page.
        shadowOf(page).getWebViewClient().onLoadResource(page, "http://department.example/style.css");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:(function() { document.getElementsByTagName('nav')[0]"));
    }
}
