// Stand-in for the RxLife library: delivers on the main thread and disposes when the owner is destroyed.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableConverter;
import io.reactivex.rxjava3.disposables.Disposable;

public final class RxLife {

    private RxLife() {
    }

    /**
     * Only an Observable is converted here, and a plain Observable comes back; RxLife's converter
     * also takes Flowable, Single, Maybe and Completable and gives its own lifecycle-bound wrapper
     * types.
     */
    public static <T> ObservableConverter<T, Observable<T>> toMain(LifecycleOwner owner) {
        return upstream -> Observable.defer(() -> {
            Lifecycle lifecycle = owner.getLifecycle();
            Disposable[] subscription = new Disposable[1];
            LifecycleEventObserver watcher = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    subscription[0].dispose();
                }
            };
            return upstream.observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> lifecycle.removeObserver(watcher))
                    .doOnSubscribe(d -> {
                        subscription[0] = d;
                        lifecycle.addObserver(watcher);
                    });
        });
    }
}
