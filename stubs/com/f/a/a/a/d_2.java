// Alias (shortened name) of the LOST location request: hands each setting on to the served LOST
// library's LocationRequest (a final class, so it is wrapped).
package com.f.a.a.a;

import com.mapzen.android.lost.api.LocationRequest;

public final class d_2 {

    final LocationRequest request;

    private d_2(LocationRequest request) {
        this.request = request;
    }

    /** LocationRequest.create() */
    public static d_2 a() {
        return new d_2(LocationRequest.create());
    }

    /** setInterval(ms) */
    public d_2 a(long interval) {
        request.setInterval(interval);
        return this;
    }

    /** setSmallestDisplacement(m) */
    public d_2 a(float smallestDisplacement) {
        request.setSmallestDisplacement(smallestDisplacement);
        return this;
    }

    /** setPriority(LocationRequest.PRIORITY_*) */
    public d_2 a(int priority) {
        request.setPriority(priority);
        return this;
    }
}
