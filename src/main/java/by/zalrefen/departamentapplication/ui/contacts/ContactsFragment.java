/*
 * Scrapes a contacts page over HTTP on a background AsyncTask and shows the result as a list.
 * onCreateView sets up the RecyclerView and starts the task. doInBackground downloads the page and
 * parses its table rows into Otdel objects, which it collects in the task's otdelList.
 * onPostExecute then runs on the main thread and hands that list to a ContactAdapter. The list is
 * read only after doInBackground has returned, so no locking is used around it.
 */
package by.zalrefen.departamentapplication.ui.contacts;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import by.zalrefen.departamentapplication.R;
import by.zalrefen.departamentapplication.adapters.ContactAdapter;
import by.zalrefen.departamentapplication.models.Contact;
import by.zalrefen.departamentapplication.models.Otdel;

import java.util.ArrayList;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ContactsFragment extends Fragment {

    private RecyclerView recyclerContact;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_contacts, container, false);

        recyclerContact = root.findViewById(R.id.contacRecycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerContact.setLayoutManager(layoutManager);

        new GetThread().execute();

        return root;

    }

    public class GetThread extends AsyncTask<String, Void, String> {

        /**
         * Filled by connect on the worker thread and read by onPostExecute once the work finishes;
         * rows parsed before any failure stay in it.
         */
        private final ArrayList<Otdel> otdelList = new ArrayList<>();


        @Override
        protected String doInBackground(String... arg) {

            // Any exception, such as a network error or a missing cell, is only printed, so
            // onPostExecute still runs and shows whatever rows were parsed before it.
            try {
                connect();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        private void connect() throws Exception {
            String BASE_URL = "http://git.gov.by/ru/page/kontakty";
            // This first request only checks the status; the page is then fetched again and parsed
            // only when that status was 200.
            Connection.Response response = Jsoup.connect(BASE_URL).execute();
            if (response.statusCode() == 200) {
                Document doc = null;
                while (doc == null) {
                    doc = Jsoup.connect(BASE_URL).get();

                    Elements trs = doc.select("table").select("tr");
                    // первая строка таблицы — заголовок
                    trs.remove(0);


                    for (int i = 0; i < trs.size(); i++) {

                        // Name and address are the first and last paragraphs of the first cell,
                        // and the area is the fourth cell; when a selector matches nothing,
                        // first() gives null and the text() calls below throw.
                        Element name = trs.get(i).select("td:first-child p:first-child").first();
                        Element address = trs.get(i).select("td:first-child p:last-child").first();
                        Element area = trs.get(i).select("td:nth-child(4)").first();

                        ArrayList<Contact> contactList = new ArrayList<>();

                        Elements persons = trs.get(i).select("td:nth-child(2) p");
                        Elements phones = trs.get(i).select("td:nth-child(3) p");

                        // Берём минимальное количество <p> среди tds 2 и 3
                        int size = Math.min(persons.size(), phones.size());
                        // Persons and phones are paired by index: with 3 names and 2 numbers, size
                        // is 2 and the third name is dropped.
                        for (int j = 0; j < size; j++) {
                            Contact contact = new Contact(persons.get(j).text(), phones.get(j).text());
                            contactList.add(contact);

                        }
                        Otdel otdel = new Otdel(name.text(), address.text(), area.text(), contactList);
                        otdelList.add(otdel);

                    }


                }
            }
        }

        @Override
        protected void onPostExecute(String result) {


            ContactAdapter contactAdapter = new ContactAdapter(otdelList, getContext());
            contactAdapter.setOnItemClickListener(new ContactAdapter.OnClickListener() {
                @Override
                public void onItemClick(int position, View v) {

                }

            });

            recyclerContact.setAdapter(contactAdapter);


        }

    }


}
