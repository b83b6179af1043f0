/*
 * Click targets that the subscribe binding wires to its two buttons; both handlers have empty
 * bodies.
 */
package com.velvalia.angel.cresus.views.viewmodel;

import android.view.View;

public class SubscribeViewModel {

    public void onPrimaryClick(View v){

    }

    public void onSecondaryClick(View v){

    }
}
