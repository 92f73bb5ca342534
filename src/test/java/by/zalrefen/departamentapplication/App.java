/*
 * Test helpers that start the app under Robolectric against a local site server and act as a user
 * would: they open drawer screens, tap views by their text and read what is on screen. Each helper
 * walks the live view tree and skips views that aren't shown. waitFor runs the main looper so that
 * posted work and finished loads reach the views between steps.
 */
package by.zalrefen.departamentapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.navigation.NavigationView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import site.SiteServer;

/** Starts the app as a phone would and drives it as a person would, for the start and the tests. */
final class App {
    /**
     * The class holds only static helpers and is never instantiated.
     */
    private App() {
    }

    static MainActivity start() throws Exception {
        // The server is started before the activity so that the first screen's loads find it.
        SiteServer.start();
        // setup() takes the activity through create, start and resume, so the first screen is
        // already in place when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The screen shown in the navigation host. */
    static Fragment shown(MainActivity activity) {
        // The host fragment's child manager tracks the current destination as its primary
        // navigation fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Opens a drawer screen by its name: home, news, about, contacts or appeal. */
    static void open(MainActivity activity, String screen) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // For example, "appeal" resolves to R.id.nav_appeal; an unknown name gives 0, which
        // matches no menu item.
        int id = activity.getResources().getIdentifier("nav_" + screen, "id", activity.getPackageName());
        navigationView.getMenu().performIdentifierAction(id, 0);
        // Returns once the new screen has no placeholder left and its lists are filled, or after
        // the time limit.
        waitFor(() -> loaded(activity.getWindow().getDecorView()));
    }

    /** Runs the main looper until the condition holds, for 20 seconds at the most. */
    static boolean waitFor(BooleanSupplier condition) {
        // 400 rounds of 50 ms make the 20 seconds. A condition that is always true idles the
        // looper once and returns at once, which tests use just to let posted work run.
        for (int i = 0; i < 400; i++) {
            // Runs every task already posted to the main looper, such as results delivered from
            // background loads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /** True once no placeholder is shown and every list shown has its items. */
    static boolean loaded(View view) {
        // A hidden view can't hold up loading, so it counts as done.
        if (!view.isShown()) {
            return true;
        }
        // A shimmer layout is the placeholder shown while data loads.
        if (view instanceof ShimmerFrameLayout) {
            return false;
        }
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            // A list with no adapter yet, or with no items, is still loading.
            return adapter != null && adapter.getItemCount() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!loaded(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The window on top: the dialog shown, or else the activity's. */
    static View top(MainActivity activity) {
        // The latest dialog may already be closed; in that case the activity's window is the one
        // on top.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** Taps the shown view whose text or description is the given one, as a finger would: its list
     * item or the nearest view that takes clicks. */
    static boolean tap(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (text.equals(String.valueOf(view.getContentDescription()))
                || view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // Walks from the matched view up through its parents to find the view that would
            // handle the touch.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                // List rows have no click listener of their own, so they are clicked through the
                // AdapterView, which calls its item listener with the row's position.
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    return list.performItemClick(v, position, list.getItemIdAtPosition(position));
                }
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        // The search is depth-first, so when several views show the text, the first one in tree
        // order is tapped.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts a person sees, and the page of each WebView shown. */
    static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof WebView) {
            // A WebView has no text of its own, so its last loaded address is recorded in its
            // place.
            out.add("[WebView " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
