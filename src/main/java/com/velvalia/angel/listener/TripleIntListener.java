package com.velvalia.angel.listener;

/**
 * Callback carrying three ints; DatePickerFragment passes the picked year, zero-based month and
 * day of month.
 */
public interface TripleIntListener {

    public void onTripleValue(int year, int month, int day);

}
