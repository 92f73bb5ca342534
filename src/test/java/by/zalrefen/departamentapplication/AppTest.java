/*
 * Checks start-up and drawer navigation: analytics is activated with its configured key and
 * activity tracking, Home is the first screen, and each of the five drawer items opens its screen
 * with the item's title in the action bar.
 */
package by.zalrefen.departamentapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import by.zalrefen.departamentapplication.ui.about.AboutFragment;
import by.zalrefen.departamentapplication.ui.appeal.AppealFragment;
import by.zalrefen.departamentapplication.ui.contacts.ContactsFragment;
import by.zalrefen.departamentapplication.ui.home.HomeFragment;
import by.zalrefen.departamentapplication.ui.news.NewsFragment;

import com.google.android.material.navigation.NavigationView;
import com.yandex.metrica.YandexMetrica;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startActivatesAnalyticsAndEachDrawerItemOpensItsScreen() throws Exception {
        MainActivity activity = App.start();
        // Reads back the config that analytics was activated with during start-up.
        assertEquals("YOUR_APPMETRICA_API_KEY", YandexMetrica.activatedConfig.apiKey);
        assertTrue(YandexMetrica.activityAutoTracking);
        assertTrue(App.shown(activity) instanceof HomeFragment);

        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals(5, menu.size());
        Class<?>[] screens = {HomeFragment.class, NewsFragment.class, AboutFragment.class, ContactsFragment.class, AppealFragment.class};
        // Goes from the last item to the first, so every step changes the screen and Home, shown
        // at start, is reopened last.
        for (int i = screens.length - 1; i >= 0; i--) {
            menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            // Lets the navigation posted by the menu action run before the check.
            App.waitFor(() -> true);
            assertTrue(screens[i].isInstance(App.shown(activity)));
            // The action bar title must equal the menu item's title on every screen.
            assertEquals(menu.getItem(i).getTitle().toString(), activity.getSupportActionBar().getTitle().toString());
        }
    }
}
