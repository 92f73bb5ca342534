/*
 * Holds a single LiveData string set to a fixed value at construction, and getText exposes it to
 * observers as read-only LiveData.
 */
package by.zalrefen.departamentapplication.ui.contacts;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ContactsViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public ContactsViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("Слайдер");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
