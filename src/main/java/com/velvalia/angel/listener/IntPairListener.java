package com.velvalia.angel.listener;

/**
 * Callback carrying two ints whose meaning is set by the caller.
 */
public interface IntPairListener {

    public void onIntPair(int a, int b);

}
