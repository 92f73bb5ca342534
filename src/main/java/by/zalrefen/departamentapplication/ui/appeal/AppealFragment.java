/*
 * Runs an appeal form: five text fields plus an optional attachment, with inline validation that
 * gates the send button and a multipart HTTP POST on a background task. onCreateView binds the
 * views, attaches a ValidationTextWatcher to each field and wires the file picker and send
 * buttons. Each watcher re-runs the validators on every edit and enables sending only when all
 * pass. The file picker stores its chosen path in selectedFile. PostThread calls sendAppeal off
 * the main thread and, on success, clears the form and shows a Snackbar. The view fields and
 * selectedFile are the state shared by these parts.
 */
package by.zalrefen.departamentapplication.ui.appeal;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import by.zalrefen.departamentapplication.R;
import by.zalrefen.departamentapplication.helpers.OpenFileDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AppealFragment extends Fragment {

    /**
     * Layouts that show the error messages; the matching TextInputEditText fields below hold the
     * actual input.
     */
    private  TextInputLayout fio, post, email, theme, textMessage;

    private TextInputEditText fioText, postText, emailText, themeText, textMessageText;

    private Button buttonChangeFile;

    private FloatingActionButton sendButton;

    private boolean validate = false;

    /**
     * Path chosen in OpenFileDialog; null means no attachment, and it is reset to null after a
     * successful send.
     */
    private String selectedFile;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_appeal, container, false);
        fio =  root.findViewById(R.id.fio);
        post =  root.findViewById(R.id.post);
        email =  root.findViewById(R.id.email);
        theme = root.findViewById(R.id.theme);
        textMessage = root.findViewById(R.id.textMessage);

        fioText = root.findViewById(R.id.fioText);
        postText = root.findViewById(R.id.postText);
        emailText = root.findViewById(R.id.emailText);
        themeText = root.findViewById(R.id.themeText);
        textMessageText = root.findViewById(R.id.textMessageText);
        buttonChangeFile = root.findViewById(R.id.buttonChangeFile);
        sendButton = root.findViewById(R.id.floatingActionButtonSend);

        // The button starts disabled; only ValidationTextWatcher.onTextChanged enables it, once
        // all five validators pass.
        sendButton.setEnabled(false);

        // Each watcher remembers the field it is attached to, so afterTextChanged can re-run just
        // that field's validator.
        fioText.addTextChangedListener(new ValidationTextWatcher(fioText));
        postText.addTextChangedListener(new ValidationTextWatcher(postText));
        emailText.addTextChangedListener(new ValidationTextWatcher(emailText));
        themeText.addTextChangedListener(new ValidationTextWatcher(themeText));
        textMessageText.addTextChangedListener(new ValidationTextWatcher(textMessageText));

        buttonChangeFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh dialog is created per click; the listener only records the path, and the
                // file itself is read later in sendAppeal.
                OpenFileDialog openFileDialog = new OpenFileDialog(getContext());
                openFileDialog.show();
                openFileDialog.setOpenDialogListener(new OpenFileDialog.OpenDialogListener() {
                    @Override
                    public void OnSelectedFile(String fileName) {
                        selectedFile = fileName;
                    }
                });
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!validateEmail()
                        && !validateFIO()
                        && !validateMessageText()
                        && !validatePost()
                        && !validateTheme()) {
                    return;
                } else {
                    // A new PostThread is created for each send because an AsyncTask instance can
                    // be executed only once.
                    PostThread postThread = new PostThread();
                    postThread.execute();
                }
            }
        });

        return root;
    }

    private boolean sendMessage() {
        InputStream is=null;
        String myURL = "http://department.example/ru/appealm";

        String params = "fio=test&address=XXX&email=test@test.tesrt&subject=тест&body=test&attachments";

        try {
            URL url = new URL(myURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");

            conn.setDoOutput( true );
            conn.setDoInput( true );

            conn.setRequestProperty( "Content-Length", "" + Integer.toString(params.getBytes().length));

            OutputStream os = conn.getOutputStream();

            byte[] data = params.getBytes( "UTF-8" );
            os.write(data);
            conn.connect();
            int responseCode=conn.getResponseCode();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            is = conn.getInputStream();
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }
            byte[] responseBody = baos.toByteArray();
        }
        catch(Exception ie){
            if(is != null){try{
                is.close();
            }catch(Exception e){}}
            return true;
        } finally{
            if(is != null){
                try{
                    is.close();
                }catch(Exception e){}
            }
        }

        return true;

    }

    /**
     * Builds a multipart form from the current field values and blocks on the HTTP call, so it
     * must run off the main thread, as PostThread does. Returns true only for a 2xx response;
     * connection failures surface as IOException.
     */
    private boolean sendAppeal() throws IOException {
        OkHttpClient client = new OkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("fio", fioText.getText().toString())
                .addFormDataPart("address", postText.getText().toString())
                .addFormDataPart("email", emailText.getText().toString())
                .addFormDataPart("subject", themeText.getText().toString())
                .addFormDataPart("body", textMessageText.getText().toString());
        // With a selection, the file is sent as the "attachments" part under its own file name;
        // without one, an empty "attachments" field is still included.
        if (selectedFile != null) {
            File file = new File(selectedFile);
            builder.addFormDataPart("attachments", file.getName(), RequestBody.create(null, file));
        } else {
            builder.addFormDataPart("attachments", "");
        }
        RequestBody body = builder.build();

        Request request = new Request.Builder()
                .url("http://department.example/ru/appealm")
                .post(body)
                .build();

        // try-with-resources closes the response and its body once the status has been read.
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful();
        }
    }

    /**
     * doInBackground returns null on success or an error message otherwise; onPostExecute treats
     * null as success.
     */
    public class PostThread extends AsyncTask<String,Void,String> {
        protected String doInBackground(String... arg) {
            try {
                // An IOException from sendAppeal falls through to the same error message as a
                // non-2xx response.
                if (sendAppeal()) {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "Не удалось отправить обращение";
        }
        protected void onPostExecute(String result) {
            // getView is null if the fragment's view was destroyed while the request ran, and then
            // nothing is touched.
            if (getView() == null) {
                return;
            }
            if (result != null) {
                Snackbar.make(getView(), result, Snackbar.LENGTH_LONG).show();
                return;
            }
            // Clearing a field fires its watcher, which marks the empty field as required; the
            // setErrorEnabled(false) after each clear hides that error again, while the send
            // button stays disabled.
            fioText.setText("");
            fio.setErrorEnabled(false);
            postText.setText("");
            post.setErrorEnabled(false);
            emailText.setText("");
            email.setErrorEnabled(false);
            themeText.setText("");
            theme.setErrorEnabled(false);
            textMessageText.setText("");
            textMessage.setErrorEnabled(false);
            selectedFile = null;
            Snackbar.make(getView(), "Ваше обращение отправлено", Snackbar.LENGTH_LONG).show();
        }
    }

    private class ValidationTextWatcher implements TextWatcher {

        private View view;

        private ValidationTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * The || chain stops at the first failing validator, so the later fields are not
         * re-validated in that pass. Example: with an invalid email, the FIO, message, post and
         * theme checks are skipped and the button is disabled.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (!validateEmail()
                    || !validateFIO()
                    || !validateMessageText()
                    || !validatePost()
                    || !validateTheme()) {
                sendButton.setEnabled(false);
            } else {
                sendButton.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Re-runs only the edited field's validator so that its own error shows or clears even
            // when onTextChanged stopped early.
            switch (view.getId()){
                case R.id.fioText:
                    validateFIO();
                    break;
                case R.id.emailText:
                    validateEmail();
                    break;
                case R.id.postText:
                    validatePost();
                    break;
                case R.id.themeText:
                    validateTheme();
                    break;
                case R.id.textMessageText:
                    validateMessageText();
                    break;

            }
        }
    }

    // Валидация обращения
    private boolean validateMessageText(){

        // Whitespace-only text counts as empty. The 5000-character limit is checked on the
        // untrimmed text, so 4999 letters plus two trailing spaces fails.
        if(textMessageText.getText().toString().trim().isEmpty()){
            textMessage.setError("Обязательное поле");
            return false;
        }

        if(textMessageText.getText().toString().length() > 5000){
            textMessage.setError("Текст обращения не может быть больше 5000 символов");
            return false;
        }

        // Turning error mode off hides any previously shown error line for this field.
        textMessage.setErrorEnabled(false);

        return true;
    }

    // Валидация темы
    private boolean validateTheme(){

        // Theme, post and FIO use the same rule: required, and whitespace alone does not satisfy
        // it.
        if(themeText.getText().toString().trim().isEmpty()){
            theme.setError("Обязательное поле");
            return false;
        }

        theme.setErrorEnabled(false);

        return true;
    }

    // Валидация post input
    private boolean validatePost(){

        if(postText.getText().toString().trim().isEmpty()){
            post.setError("Обязательное поле");
            return false;
        }

        post.setErrorEnabled(false);

        return true;
    }

    // Валидация FIO input
    private boolean validateFIO(){

        if(fioText.getText().toString().trim().isEmpty()){
            fio.setError("Обязательное поле");
            return false;
        }

        fio.setErrorEnabled(false);

        return true;
    }

    // Валидация email input
    private boolean validateEmail(){

        if(!emailText.getText().toString().trim().isEmpty()) {

            String emailId = emailText.getText().toString();
            boolean isValid = Patterns.EMAIL_ADDRESS.matcher(emailId).matches();

            if (!isValid) {
                email.setError("Неверный адрес электронной почты");
                return false;
            } else {
                email.setErrorEnabled(false);
            }

        } else {
            email.setErrorEnabled(false);
        }

        return true;
    }

}
