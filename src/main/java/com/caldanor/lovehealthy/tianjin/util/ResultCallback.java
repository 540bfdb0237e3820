/*
 * Single-method callback that hands one result of type T back.
 */
package com.caldanor.lovehealthy.tianjin.util;

public interface ResultCallback<T> {
    void onResult(T result);
}
