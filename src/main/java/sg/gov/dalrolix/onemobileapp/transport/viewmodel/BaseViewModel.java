/*
 * Abstract ViewModel base that makes each subclass provide a refresh operation; its clearing step
 * adds nothing beyond the superclass.
 */
package sg.gov.dalrolix.onemobileapp.transport.viewmodel;

import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel {

    public abstract void refresh();

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
