// Alias of Amplitude's Identify (com.amplitude.api.Identify, served) under the obfuscated name the
// code uses: a(String, String) and a(String, int) = set.
package com.b.a;

import com.amplitude.api.Identify;

public class i extends Identify {

    public i a(String property, String value) {
        set(property, value);
        return this;
    }

    public i a(String property, int value) {
        set(property, value);
        return this;
    }
}
