/*
 * Like the list-based search base class, except the LiveData holds one value of type T, such as a
 * page object, so subclasses can publish paging state along with the items.
 */
package sg.gov.dalrolix.onemobileapp.fragments.commons;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public abstract class PagedSearchViewModel<T> extends AndroidViewModel
        implements Searchable {

    public PagedSearchViewModel(Application application) {
        super(application);
    }

    public abstract MutableLiveData<T> getResults();
}
