/*
 * Builds a dialog that browses the device's folders, starting at external storage, and returns the
 * path of a chosen file. open fills two lists in step, the File objects and their row labels, so a
 * tapped row's position picks its File. A folder row refills the list in place; a file row closes
 * the dialog and calls the listener, which requires show() to have been called on this builder and
 * the listener to have been set first.
 */
package by.zalrefen.departamentapplication.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the folders and files of a folder, starting at the external storage folder. ".." opens the
 * parent folder, a folder tap opens it, and a file tap hands the file's path to the listener and
 * closes the dialog.
 */
public class OpenFileDialog extends AlertDialog.Builder {
    /**
     * Parallel to adapter: index i here is the File behind row i, including the ".." row when
     * there is one.
     */
    private final ArrayList<File> files = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private OpenDialogListener listener;
    private AlertDialog dialog;

    public interface OpenDialogListener {
        void OnSelectedFile(String fileName);
    }

    public OpenFileDialog(Context context) {
        super(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    // The same dialog stays open; only its rows change.
                    open(file);
                } else {
                    // dialog is set only by this class's show(), so the dialog must have been
                    // opened through it.
                    dialog.dismiss();
                    listener.OnSelectedFile(file.getPath());
                }
            }
        });
        setView(listView);
        // The first listing is built during construction, before any listener is set.
        open(Environment.getExternalStorageDirectory());
    }

    public OpenFileDialog setOpenDialogListener(OpenDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public AlertDialog show() {
        // Kept so that a file tap can close the dialog.
        dialog = super.show();
        return dialog;
    }

    private void open(File directory) {
        // Both lists are cleared together so their indexes keep matching.
        files.clear();
        adapter.clear();
        // The root folder has no parent and so gets no ".." row; in any other folder ".." is
        // always the first row.
        if (directory.getParentFile() != null) {
            files.add(directory.getParentFile());
            adapter.add("..");
        }
        // listFiles returns null when the folder can't be read, which leaves only the ".." row.
        File[] list = directory.listFiles();
        if (list != null) {
            // Files compare by path, so folders and files are mixed in a single name order, e.g.
            // "docs" comes before "scan.txt".
            Arrays.sort(list);
            for (File file : list) {
                files.add(file);
                // Folders get a trailing "/", e.g. "docs/", so they can be told apart from files.
                adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
    }
}
