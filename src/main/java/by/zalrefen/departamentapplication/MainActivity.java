/*
 * Sets up the single activity that hosts every screen: the layout's toolbar becomes the action
 * bar, and the navigation host's controller drives both the action bar's title and Up button and
 * the drawer menu. onCreate builds the AppBarConfiguration that onSupportNavigateUp reuses, so the
 * Up button relies on onCreate having run first.
 */
package by.zalrefen.departamentapplication;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;

/**
 * Hosts every screen under a toolbar that is the support action bar, with a drawer that opens the
 * five top-level screens.
 */
public class MainActivity extends AppCompatActivity {

    private AppBarConfiguration appBarConfiguration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The five ids are top-level destinations: on any of them the action bar shows the drawer
        // icon instead of an Up arrow, and setDrawerLayout lets that icon open the drawer.
        appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_news, R.id.nav_about, R.id.nav_contacts, R.id.nav_appeal)
                .setDrawerLayout(drawer)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // From here on the title follows the current destination, and a drawer item navigates to
        // the destination with the same id.
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // On a top-level screen this opens the drawer, elsewhere it pops back one screen; the
        // activity's own handling runs only when the controller did neither.
        return NavigationUI.navigateUp(navController, appBarConfiguration)
                || super.onSupportNavigateUp();
    }
}
