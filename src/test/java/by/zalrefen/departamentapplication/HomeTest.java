/*
 * Checks the home screen against the local site: the message, info list, news list and slides it
 * shows, the screens its taps open, how it retries after a failed load, and how a download is
 * handed to a viewer. loadedHome starts the app and waits until no placeholder is left and every
 * shown list has items, which each test needs before it reads or taps anything.
 */
package by.zalrefen.departamentapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import by.zalrefen.departamentapplication.ui.content.ContentFragment;
import by.zalrefen.departamentapplication.ui.content.NewsContentFragment;

import com.google.android.material.navigation.NavigationView;
import com.synnapps.carouselview.CarouselView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MainActivity loadedHome() throws Exception {
        MainActivity activity = App.start();
        // Fails here if Home hasn't loaded within the 20 seconds that waitFor allows.
        assertTrue(App.waitFor(() -> App.loaded(activity.getWindow().getDecorView())));
        return activity;
    }

    @Test
    public void homeShowsTheMessageInfoNewsAndSlidesOfTheSite() throws Exception {
        MainActivity activity = loadedHome();
        assertEquals("Личный приём граждан", ((TextView) activity.findViewById(R.id.message_header)).getText().toString());
        assertEquals("Записаться на приём", ((Button) activity.findViewById(R.id.message_button)).getText().toString());
        RecyclerView info = activity.findViewById(R.id.recycler_view_info);
        // Three info items come from the site.
        assertEquals(3, info.getAdapter().getItemCount());
        // With the site's three info items, the bar's maximum is 2.
        assertEquals(2, ((SeekBar) activity.findViewById(R.id.seekBar)).getMax());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler_view_news)).getAdapter().getItemCount());
        assertEquals(2, ((CarouselView) activity.findViewById(R.id.carouselView)).getAdapter().getCount());
        List<String> texts = new ArrayList<>();
        App.texts(activity.getWindow().getDecorView(), texts);
        // The first info item and the first news item show their texts once loaded.
        assertTrue(texts.containsAll(List.of("Документы", "Открыт новый отдел", "Отдел начал приём документов.")));
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(2);
        App.waitFor(() -> true);
        // Appends to the same list; only the third item is checked for.
        App.texts(info, texts);
        assertTrue(texts.contains("Закупки"));
    }

    @Test
    public void tapsOpenNewsContentAndContentWithTheirItems() throws Exception {
        MainActivity activity = loadedHome();
        // A tap on a news card's title opens that item's content screen.
        App.tap(activity.getWindow().getDecorView(), "Изменён график работы");
        App.waitFor(() -> true);
        // The arguments carry the tapped item's image and content addresses, and the WebView loads
        // the content address.
        Bundle arguments = App.shown(activity).getArguments();
        assertTrue(App.shown(activity) instanceof NewsContentFragment);
        assertEquals("Изменён график работы", activity.getSupportActionBar().getTitle());
        assertEquals("http://git.gov.by/images/news2.png", arguments.getString("image_url"));
        assertEquals("http://git.gov.by/ru/article/view/2", arguments.getString("content_url"));
        WebView page = activity.findViewById(R.id.web_view_news_content);
        assertEquals("http://git.gov.by/ru/article/view/2", shadowOf(page).getLastLoadedUrl());

        // Going up returns to Home, which loads again, so the test waits before the next tap.
        activity.onSupportNavigateUp();
        assertTrue(App.waitFor(() -> App.loaded(activity.getWindow().getDecorView())));
        // An info card opens the general content screen with the item's title and page.
        App.tap(activity.getWindow().getDecorView(), "Вакансии");
        App.waitFor(() -> true);
        assertTrue(App.shown(activity) instanceof ContentFragment);
        assertEquals("Вакансии", activity.getSupportActionBar().getTitle());
        assertEquals("http://git.gov.by/ru/page/vacancies", shadowOf((WebView) activity.findViewById(R.id.web_view_content)).getLastLoadedUrl());

        activity.onSupportNavigateUp();
        assertTrue(App.waitFor(() -> App.loaded(activity.getWindow().getDecorView())));
        // The message button opens a content screen titled with the button's label and given the
        // message's address.
        App.tap(activity.getWindow().getDecorView(), "Записаться на приём");
        App.waitFor(() -> true);
        assertEquals("Записаться на приём", activity.getSupportActionBar().getTitle());
        assertEquals("http://git.gov.by/ru/page/obrasenie-grazdan-i-ur-lic", App.shown(activity).getArguments().getString("url"));
    }

    @Test
    public void aFailedLoadShowsTheSnackbarAndTriesAgainUntilTheSiteAnswers() throws Exception {
        // Started and then stopped, so loads fail against a server that is down.
        SiteServer.start();
        SiteServer.stop();
        // Built directly, because App.start would start the server again.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // The failed load shows the snackbar saying it will try again.
        assertTrue(App.waitFor(() -> {
            List<String> texts = new ArrayList<>();
            App.texts(decor, texts);
            return texts.contains("Плохое интернет соединение! Повторная попытка подключения к серверу.");
        }));
        // Home opened again from the drawer: the Home that is gone stops trying.
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
        // One second passes with the server still down, which gives retries time to fail.
        long later = System.currentTimeMillis() + 1000;
        App.waitFor(() -> System.currentTimeMillis() > later);
        SiteServer.start();
        // The new Home loads once the server is back.
        assertTrue(App.waitFor(() -> App.loaded(decor)));
        assertEquals("Личный приём граждан", ((TextView) activity.findViewById(R.id.message_header)).getText().toString());
    }

    @Test
    public void aDownloadGoesToAViewerOrElseShowsTheToast() throws Exception {
        MainActivity activity = loadedHome();
        App.tap(activity.getWindow().getDecorView(), "Документы");
        App.waitFor(() -> true);
        WebView page = activity.findViewById(R.id.web_view_content);
        // Calls the WebView's download listener as the page would for a PDF link.
        shadowOf(page).getDownloadListener().onDownloadStart("http://git.gov.by/doc.pdf", "", "", "application/pdf", 1);
        // With a viewer available, the download becomes a view intent for its address.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("http://git.gov.by/doc.pdf", viewer.getDataString());

        // From here on, startActivity throws ActivityNotFoundException when no activity matches
        // the intent.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(page).getDownloadListener().onDownloadStart("http://git.gov.by/doc.pdf", "", "", "application/pdf", 1);
        // In that case a toast is shown instead.
        assertEquals("У вас не установленная программа для просмотра PDF документов", ShadowToast.getTextOfLatestToast());
    }
}
