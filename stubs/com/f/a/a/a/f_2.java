// Alias (shortened name) of the LOST api client, in the older form whose connect() is at once
// usable: the served LOST library's LostApiClient connects later, so location requests made in
// between wait here and go to LOST when it has connected.
package com.f.a.a.a;

import android.content.Context;

import com.mapzen.android.lost.api.LocationServices;
import com.mapzen.android.lost.api.LostApiClient;

import java.util.LinkedHashMap;
import java.util.Map;

public final class f_2 {

    final LostApiClient client;
    final Map<c_2, d_2> waiting = new LinkedHashMap<>();
    private boolean connected;

    private f_2(Context context) {
        client = new LostApiClient.Builder(context).addConnectionCallbacks(new LostApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected() {
                for (Map.Entry<c_2, d_2> entry : waiting.entrySet()) {
                    LocationServices.FusedLocationApi.requestLocationUpdates(client, entry.getValue().request, entry.getKey());
                }
                waiting.clear();
            }

            @Override
            public void onConnectionSuspended() {
            }
        }).build();
    }

    /** connect(); the fused location api e_2.a then works through this client. */
    public void a() {
        connected = true;
        e_2.a.client = this;
        client.connect();
    }

    /** disconnect() */
    public void b() {
        connected = false;
        waiting.clear();
        client.disconnect();
    }

    /** isConnected(): true from connect() to disconnect() */
    public boolean c() {
        return connected;
    }

    /** Builder */
    public static final class a_2 {

        private final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        /** build() */
        public f_2 a() {
            return new f_2(context);
        }
    }
}
