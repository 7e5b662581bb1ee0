/*
 * Builds one Retrofit proxy for InterfaceliftService per instance, in the constructor, and
 * getService returns that same proxy. Requests go through an OkHttp client with a disk cache in
 * the app's cache directory, and an interceptor adds the API key and a cache header to every call.
 */
package com.cynetia.interfacelift.rest;

import com.cynetia.interfacelift.utils.Constants;
import com.cynetia.interfacelift.utils.InterfaceliftApplication;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class InterfaceliftApi {
    private final InterfaceliftService mService;

    public InterfaceliftApi() {
        mService = init();
    }

    private InterfaceliftService init() {
        OkHttpClient client = null;
        try {
            String path = "interfacelift.json";
            // A cache directory named interfacelift.json inside the app cache directory.
            File httpCacheDirectory = new File(InterfaceliftApplication.getAppContext().getCacheDir().getPath(), path);
            // 10 * 1024 * 1024 = 10,485,760 bytes of disk cache.
            int cacheSize = 10 * 1024 * 1024;
            Cache cache = new Cache(httpCacheDirectory, cacheSize);
            client = new OkHttpClient();
            client.setCache(cache);
        } catch (Exception ignored) {
        }

        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("X-IFL-API-Key", Constants.API_KEY);
                // Lets a response be cached and reused for 14,400 seconds, which is four hours.
                request.addHeader("Cache-Control", "public, max-age=14400");
            }
        };

        // Logging is off. Paths declared in InterfaceliftService are appended to the v1 endpoint, which
        // the system property ifl.endpoint can point elsewhere.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new OkClient(client))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(System.getProperty("ifl.endpoint", Constants.BASE_URL))
                .setRequestInterceptor(requestInterceptor)
                .build();

        return restAdapter.create(InterfaceliftService.class);

    }


    public InterfaceliftService getService() {
        return mService;
    }
}
