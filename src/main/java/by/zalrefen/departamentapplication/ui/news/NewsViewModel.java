/*
 * Holds one fixed text, set once in the constructor and exposed to observers as read-only
 * LiveData.
 */
package by.zalrefen.departamentapplication.ui.news;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class NewsViewModel extends ViewModel {

    private MutableLiveData<String> mText = new MutableLiveData<>();

    public NewsViewModel() {
        mText.setValue("Галерея");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
