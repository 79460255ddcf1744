/*
 * Base for Android view models that start a search through Searchable and publish the matching
 * items as a LiveData list. Each subclass supplies both the search and that LiveData.
 */
package sg.gov.dalrolix.onemobileapp.fragments.commons;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

public abstract class ListSearchViewModel<T> extends AndroidViewModel
        implements Searchable {

    public ListSearchViewModel(Application application) {
        super(application);
    }

    public abstract MutableLiveData<List<T>> getResults();
}
