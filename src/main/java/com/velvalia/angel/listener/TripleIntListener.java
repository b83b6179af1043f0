package com.velvalia.angel.listener;

/**
 * Callback carrying three ints whose meaning is set by the caller.
 */
public interface TripleIntListener {

    public void onTripleValue(int a, int b, int c);

}
