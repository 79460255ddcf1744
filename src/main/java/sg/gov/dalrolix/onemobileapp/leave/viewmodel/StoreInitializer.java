/*
 * Creates a fresh, empty ViewModelStore each time it is invoked; SharedStore hands its single
 * INSTANCE to a Kotlin lazy so the store is built on first use.
 */
package sg.gov.dalrolix.onemobileapp.leave.viewmodel;

import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StoreInitializer extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {

    public static final StoreInitializer INSTANCE = new StoreInitializer();

    StoreInitializer() {
        super(0);
    }

    @Override
    public final ViewModelStore invoke() {
        return new ViewModelStore();
    }
}
