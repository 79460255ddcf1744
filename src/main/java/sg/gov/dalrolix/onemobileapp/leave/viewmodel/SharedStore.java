package sg.gov.dalrolix.onemobileapp.leave.viewmodel;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * A singleton ViewModelStoreOwner whose store is created lazily and lives as long as the
 * application process.
 *
 * The Store can be cleared explicitly with a call to "clear()"
 */
public final class SharedStore implements ViewModelStoreOwner {

    public static final SharedStore INSTANCE = new SharedStore();

    /**
     * Built on first access by StoreInitializer. Kotlin's default lazy is synchronized, so
     * concurrent first calls share one store.
     */
    private static final Lazy<ViewModelStore> store = LazyKt.lazy(StoreInitializer.INSTANCE);

    private SharedStore() {
    }

    private final ViewModelStore getStore() {
        return (ViewModelStore) store.getValue();
    }

    /**
     * Clears the held ViewModels but keeps the same store for later use.
     */
    public final void clear() {
        getStore().clear();
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return getStore();
    }

}
