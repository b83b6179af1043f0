/*
 * Two-outcome callback whose success and failure methods both carry an untyped Object.
 */
package com.velvalia.angel.listener;

public interface PairResultListener {

    void onSuccess(Object o);
    void onFailure(Object o);

}
