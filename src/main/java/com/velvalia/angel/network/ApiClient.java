/*
 * Sends HTTP requests through one shared OkHttp client, each wrapped in an RxJava Single.
 * initClient must run first, because postJson and loadBitmap both use the static client field.
 * postJson posts a JSON object and emits the parsed JSON reply or an error. loadBitmap downloads
 * an image and falls back to a bundled resource, so it emits a bitmap in every case shown.
 * getEndpoint reads a base URL from Firebase Remote Config.
 */
package com.velvalia.angel.network;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvalia.angel.LibertyApplication;

import timber.log.Timber;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * Set only by initClient and shared by every request.
     */
    private static OkHttpClient client;
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    public static void initClient() {
        // Connect, read and write each time out after 10 seconds.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        final Request request = chain.request();
                        // A failure on the first attempt is logged and the same request is sent
                        // once more. A second failure propagates, so callers see it in onFailure.
                        try {
                            return chain.proceed(request);
                        } catch (final Exception e) {
                            // log and retry the request once
                            Timber.v(e);
                            return chain.proceed(request);
                        }
                    }
                })
                .build();
        Timber.e("build type = %s", "release");
    }

    public static Single<JSONObject> postJson(final String url, final JSONObject json) {
        // Nothing is sent until subscription, and each subscription sends a new request. No
        // schedulers are set, so results arrive on OkHttp's callback thread unless the caller adds
        // observeOn.
        return Single.create(new SingleOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final SingleEmitter<JSONObject> emitter) {
                // The JSON is serialized at subscribe time, so edits made to the object before
                // subscribing are included.
                final RequestBody body = RequestBody.create(JSON_TYPE, json.toString());
                final Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(final Call call, final IOException e) {
                        // Network failures, after the interceptor's single retry, reach the
                        // subscriber as onError.
                        emitter.onError(e);
                    }
                    @Override
                    public void onResponse(final Call call, final Response response) throws IOException {
                        try {
                            // The body is parsed whatever the HTTP status. A body that is not a
                            // JSON object is passed on as a JSONException, a body that cannot be
                            // read as its IOException.
                            final JSONObject json = new JSONObject(response.body().string());
                            emitter.onSuccess(json);
                        } catch (final JSONException | IOException e) {
                            Timber.e(e.getMessage());
                            emitter.onError(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * resId names the drawable resource decoded as the fallback image.
     */
    public static Single<Bitmap> loadBitmap(final String url, final int resId) {
        return Single.create(new SingleOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(final SingleEmitter<Bitmap> emitter) {
                final Request request = new Request.Builder()
                    .url(url)
                    .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(final Call call, final IOException e) {
                        // A network failure still completes with success, using the fallback
                        // resource bitmap.
                        emitter.onSuccess(BitmapFactory.decodeResource(LibertyApplication.getInstance().getResources(), resId));
                    }
                    @Override
                    public void onResponse(final Call call, final Response response) {
                        // A non-2xx status, a stream BitmapFactory cannot decode (it returns null)
                        // or a thrown exception all fall through to the fallback below.
                        if (response.isSuccessful()) {
                            try {
                                final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                                response.close();
                                if (bitmap != null) {
                                    emitter.onSuccess(bitmap);
                                    return;
                                }
                            } catch (final Exception e) {
                                Timber.e(e.getMessage());
                                // carry on to default on...
                            }
                        }
                        // Closes the response on the fallback path before decoding the resource
                        // bitmap.
                        response.close();
                        emitter.onSuccess(BitmapFactory.decodeResource(LibertyApplication.getInstance().getResources(), resId));
                    }
                });
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }

    public static String getEndpoint() {
        // Reads the value stored under this key among the currently active remote-config values.
        // No fetch or activation happens here.
        return FirebaseRemoteConfig.getInstance().getString("LIBERTY_API_ENDPOINT");
    }

}
