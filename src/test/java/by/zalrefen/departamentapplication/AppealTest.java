/*
 * Drives the appeal form: which inputs enable the send button, what a successful send with an
 * attached file posts to the site server, and how a failed send and a send that finishes after
 * leaving the screen behave. fill starts the app on the appeal screen and types every field except
 * e-mail, which each test sets or leaves empty as it needs.
 */
package by.zalrefen.departamentapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class AppealTest {
    private MainActivity activity;

    /**
     * setText fires the field's text watchers as typing would, so errors and the send button
     * update at once.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private CharSequence error(int id) {
        return ((TextInputLayout) activity.findViewById(id)).getError();
    }

    private boolean sendEnabled() {
        return activity.findViewById(R.id.floatingActionButtonSend).isEnabled();
    }

    private void fill() throws Exception {
        activity = App.start();
        App.open(activity, "appeal");
        // With every field empty, the send button starts disabled.
        assertFalse(sendEnabled());
        type(R.id.fioText, "Иван Петров");
        type(R.id.postText, "Минск, ул. Мира, 1");
        type(R.id.themeText, "Справка");
        type(R.id.textMessageText, "Прошу выдать справку.");
    }

    @Test
    public void sendIsEnabledOnlyWhileEveryFieldIsValid() throws Exception {
        fill();
        // E-mail is still empty here, yet send is enabled, so an empty e-mail is accepted.
        assertTrue(sendEnabled());
        // Only an e-mail that is present and invalid shows an error.
        type(R.id.emailText, "ivan@");
        assertEquals("Неверный адрес электронной почты", error(R.id.email));
        assertFalse(sendEnabled());
        type(R.id.emailText, "ivan@example.com");
        assertNull(error(R.id.email));
        assertTrue(sendEnabled());
        // 5001 characters is one over the limit; the 5000 typed two lines below are accepted.
        type(R.id.textMessageText, "а".repeat(5001));
        assertEquals("Текст обращения не может быть больше 5000 символов", error(R.id.textMessage));
        assertFalse(sendEnabled());
        type(R.id.textMessageText, "а".repeat(5000));
        assertTrue(sendEnabled());
        // A single space counts as empty for a required field.
        type(R.id.postText, " ");
        assertEquals("Обязательное поле", error(R.id.post));
        assertFalse(sendEnabled());
    }

    @Test
    public void theChosenFileAndTheTypedFormReachTheSiteAndTheFormIsCleared() throws Exception {
        // The picker starts at external storage, so the file goes into a folder there.
        File folder = new File(Environment.getExternalStorageDirectory(), "docs");
        folder.mkdirs();
        Files.write(new File(folder, "scan.txt").toPath(), "скан".getBytes("UTF-8"));
        fill();
        type(R.id.emailText, "ivan@example.com");
        // Opens the picker, enters docs, goes back up with "..", enters docs again and picks the
        // file, so both directions of browsing are covered.
        for (String row : new String[] {"Выбрать файл", "docs/", "..", "docs/", "scan.txt"}) {
            assertTrue(row, App.tap(App.top(activity), row));
            App.waitFor(() -> true);
        }
        // Picking a file closes the picker.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Index of the first appeal this send adds, since the list may already hold earlier
        // appeals.
        int before = SiteServer.appeals.size();
        App.tap(activity.getWindow().getDecorView(), "Отправить");
        assertTrue(App.waitFor(() -> {
            List<String> texts = new ArrayList<>();
            App.texts(activity.getWindow().getDecorView(), texts);
            return texts.contains("Ваше обращение отправлено");
        }));
        // Each form field arrives under its own name, and the attachment arrives with its file
        // name and its text.
        assertEquals(Map.of("fio", "Иван Петров", "address", "Минск, ул. Мира, 1", "email", "ivan@example.com",
                "subject", "Справка", "body", "Прошу выдать справку.", "attachments.filename", "scan.txt",
                "attachments", "скан"), SiteServer.appeals.get(before));
        // A successful send empties every field.
        for (int id : new int[] {R.id.fioText, R.id.postText, R.id.emailText, R.id.themeText, R.id.textMessageText}) {
            assertEquals("", ((EditText) activity.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void aFailedSendKeepsTheFormAndAReplyAfterLeavingIsDropped() throws Exception {
        fill();
        // With the server down, the send fails.
        SiteServer.stop();
        try {
            App.tap(activity.getWindow().getDecorView(), "Отправить");
            assertTrue(App.waitFor(() -> {
                List<String> texts = new ArrayList<>();
                App.texts(activity.getWindow().getDecorView(), texts);
                return texts.contains("Не удалось отправить обращение");
            }));
            // A failed send leaves the typed text in place.
            assertEquals("Иван Петров", ((EditText) activity.findViewById(R.id.fioText)).getText().toString());
        } finally {
            // Restarted in finally so that the rest of this test and later tests find the server.
            SiteServer.start();
        }
        // The reply comes only once the person has left for Home.
        List<Runnable> sends = new ArrayList<>();
        // Sends are captured instead of run, so one can be run by hand after leaving the screen.
        ShadowPausedAsyncTask.overrideExecutor(sends::add);
        App.tap(activity.getWindow().getDecorView(), "Отправить");
        // Tasks after this one run normally again.
        ShadowPausedAsyncTask.overrideExecutor(null);
        Fragment appeal = App.shown(activity);
        App.open(activity, "home");
        // The appeal screen's view is gone before its send runs.
        assertNull(appeal.getView());
        int before = SiteServer.appeals.size();
        // The send runs now, and its reply arrives with no view to update.
        sends.get(0).run();
        App.waitFor(() -> true);
        // The appeal still reaches the site, and handling the reply after the view is gone does
        // not fail the test.
        assertEquals(before + 1, SiteServer.appeals.size());
    }
}
