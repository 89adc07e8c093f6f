/*
 * Passes each value to an observer only once. setValue raises a shared pending flag, and each
 * wrapped observer clears that flag atomically before it forwards the value.
 */
package app.common.state;

import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

//LiveData that delivers each new value only once
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    //set when a new value arrives, cleared when it is delivered
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        if (hasObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }

        super.observe(owner, t -> {
            // compareAndSet lets only the first wrapper that sees the flag forward the value. A
            // redelivery, for example after a lifecycle restart, finds the flag false and is
            // dropped.
            if (this.pending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(T t) {
        this.pending.set(true);
        super.setValue(t);
    }
}
