/*
 * Keeps one app-wide RxJava Disposable; dispose disposes it only when it is set and not yet
 * disposed.
 */
package com.caldanor.lovehealthy.tianjin.util;

import io.reactivex.disposables.Disposable;

/**
 * 全局disposable
 */
public class DisposableHolder {
    private static Disposable disposable;

    public static void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
