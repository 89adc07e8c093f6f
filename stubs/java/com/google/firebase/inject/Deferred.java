// Stand-in for Firebase components (com.google.firebase.inject.Deferred): a dependency that may arrive later.
package com.google.firebase.inject;

public interface Deferred<T> {
    void whenAvailable(DeferredHandler<T> handler);

    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }
}
