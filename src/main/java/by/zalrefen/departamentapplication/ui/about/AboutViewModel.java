/*
 * Holds one string in LiveData, set once in the constructor; observers read it through getText,
 * and nothing here changes it later.
 */
package by.zalrefen.departamentapplication.ui.about;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class AboutViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public AboutViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("Слайдер");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
