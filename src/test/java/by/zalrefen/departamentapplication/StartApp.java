/*
 * One test method reaches any screen, because everything it opens, types and taps comes from
 * system properties read at run time. The screen is 900dp high and drawn with native graphics, so
 * the saved PNG holds the pixels as laid out. Each step acts on the activity's topmost screen, so
 * taps and the final text dump follow the screen a tap leads to.
 */
package by.zalrefen.departamentapplication;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as the README gives it: starts the site stand-in and MainActivity (MyApp first),
 * opens the drawer screen named by -Dscreen (home by default) and waits for its data, then sets
 * each -Dinput ("fioText=text;seekBar=2": a field's text or a seek bar's place) and taps each -Dtap
 * text in turn ("a,b"), with -Dfile copied into the phone's external storage first. Prints the
 * texts shown and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h900dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        String file = System.getProperty("file");
        if (file != null) {
            // The copy is made before the activity starts, so the app can find the file as soon as
            // it opens. Files.copy with no options throws if a file of that name is already there.
            File copy = new File(Environment.getExternalStorageDirectory(), new File(file).getName());
            Files.copy(new File(file).toPath(), copy.toPath());
        }
        MainActivity activity = App.start();
        App.open(activity, System.getProperty("screen", "home"));
        // An absent -Dinput gives one empty entry, which the "=" check skips, as it does any entry
        // without "=".
        for (String input : System.getProperty("input", "").split(";")) {
            if (input.contains("=")) {
                // A limit of 2 keeps any later "=" in the value, so "fioText=a=b" sets the text
                // "a=b".
                String[] pair = input.split("=", 2);
                // An unknown id name gives 0, so no view is found and the cast and setText below
                // fail. A view that is neither a SeekBar nor an EditText fails the cast.
                int id = activity.getResources().getIdentifier(pair[0], "id", activity.getPackageName());
                View field = activity.findViewById(id);
                // The value must parse as an int, so "seekBar=2" sets progress 2 and any other
                // text throws NumberFormatException.
                if (field instanceof SeekBar) {
                    ((SeekBar) field).setProgress(Integer.parseInt(pair[1]));
                } else {
                    ((EditText) field).setText(pair[1]);
                }
            }
        }
        App.waitFor(() -> true);
        // Taps run in the order given, and each one waits for App.loaded on the new top screen
        // before the next. An empty -Dtap, or an empty name between commas, is skipped.
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (!tap.isEmpty()) {
                System.out.println("tap " + tap + ": " + App.tap(App.top(activity), tap));
                App.waitFor(() -> App.loaded(App.top(activity)));
            }
        }
        // The wait is a fixed two seconds of wall-clock time after the last tap, so that work
        // still in progress can finish before the texts and the picture are taken.
        long settled = System.currentTimeMillis() + 2000;
        App.waitFor(() -> System.currentTimeMillis() > settled);
        List<String> texts = new ArrayList<>();
        App.texts(App.top(activity), texts);
        System.out.println("screen:\n  " + String.join("\n  ", texts));

        View decor = activity.getWindow().getDecorView();
        // Width and height come from the decor view after layout, with the height set by the
        // h900dp qualifier.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
