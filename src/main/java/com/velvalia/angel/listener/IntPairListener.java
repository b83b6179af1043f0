package com.velvalia.angel.listener;

/**
 * Callback carrying two ints; TimePickerFragment passes the picked hour (0-23) and minute.
 */
public interface IntPairListener {

    public void onIntPair(int hour, int minute);

}
