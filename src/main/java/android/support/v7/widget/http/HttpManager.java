/*
 * Holds the single OkHttp client for the app's API calls, built on the first getInstance call with
 * 15-second connect, read and write timeouts. baseUrl is read from resources when the class loads,
 * so AppContext must already return a context at that point.
 */
package android.support.v7.widget.http;

import android.support.v7.widget.app.AppContext;

import com.allmate.wifi.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the app's API calls, and the API server's address.
 */
public class HttpManager {

    /**
     * The API server's base address, a setting of the build (string api_base_url); it must end
     * with "/".
     */
    public static String baseUrl = AppContext.getContext().getString(R.string.api_base_url);

    private static HttpManager instance;

    private final OkHttpClient okHttpClient;

    private HttpManager() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so that two first calls at the same moment cannot build two clients.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
