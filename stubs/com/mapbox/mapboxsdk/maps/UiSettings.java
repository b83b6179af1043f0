// Stand-in for the Mapbox Android SDK (5.x): map decorations; only kept, not drawn. Not the real library.
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {

    private boolean logoEnabled = true;
    private boolean attributionEnabled = true;

    UiSettings() {
    }

    public void setLogoEnabled(boolean enabled) {
        logoEnabled = enabled;
    }

    public boolean isLogoEnabled() {
        return logoEnabled;
    }

    public void setAttributionEnabled(boolean enabled) {
        attributionEnabled = enabled;
    }

    public boolean isAttributionEnabled() {
        return attributionEnabled;
    }
}
