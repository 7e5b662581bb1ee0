/*
 * Builds a Retrofit client for InterfaceliftService once per instance, backed by OkHttp with a
 * disk cache in the app's cache directory. Every request it makes carries an API-key header and a
 * Cache-Control header.
 */
package com.cynetia.interfacelift.rest.models;

import com.cynetia.interfacelift.rest.InterfaceliftService;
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
        OkHttpClient okHttpClient = null;
        try {
            File cacheDir = new File(InterfaceliftApplication.getAppContext().getCacheDir().getPath(), "interfacelift.json");
            // The cache size is 1024*1024*10 = 10,485,760 bytes, which is 10 MB.
            Cache cache = new Cache(cacheDir, 1024*1024*10);

            okHttpClient = new OkHttpClient();
            okHttpClient.setCache(cache);
        } catch (Exception e) {

        }

        RequestInterceptor interceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("X-IFL-API-Key", Constants.API_KEY);
                // The header value works out to max-age=14400 seconds.
                request.addHeader("Cache-Control", "public, max-age=" + 4 * 60 * 60); // 4 hours
            }
        };
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setClient(new OkClient(okHttpClient))
                .setEndpoint(Constants.BASE_URL)
                .setRequestInterceptor(interceptor);

        RestAdapter adapter = builder.build();
        // The returned implementation sends each interface call to BASE_URL through the OkClient
        // above, running the interceptor first.
        return adapter.create(InterfaceliftService.class);
    }

    public InterfaceliftService getService() {
        return mService;
    }
}
