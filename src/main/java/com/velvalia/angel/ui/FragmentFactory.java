/*
 * Lets callers build a Fragment from a Bundle or a default one.
 */
package com.velvalia.angel.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface FragmentFactory {

    Fragment createFragment(Bundle args);

    Fragment createDefaultFragment();

}
