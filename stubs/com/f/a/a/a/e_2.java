// Alias (shortened name) of the LOST location services: the static fused location api a, working
// through the last connected client f_2 and handing on to the served LOST library's
// LocationServices.FusedLocationApi.
package com.f.a.a.a;

import android.location.Location;

import com.mapzen.android.lost.api.LocationServices;

public final class e_2 {

    public static final Api a = new Api();

    private e_2() {
    }

    public static final class Api {

        f_2 client;

        private Api() {
        }

        /** removeLocationUpdates(listener) */
        public void a(c_2 listener) {
            if (client.client.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(client.client, listener);
            } else {
                client.waiting.remove(listener);
            }
        }

        /** getLastLocation(); null until LOST has connected */
        public Location a() {
            return client.client.isConnected() ? LocationServices.FusedLocationApi.getLastLocation(client.client) : null;
        }

        /** requestLocationUpdates(request, listener) */
        public void a(d_2 request, c_2 listener) {
            if (client.client.isConnected()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(client.client, request.request, listener);
            } else {
                client.waiting.put(listener, request);
            }
        }
    }
}
