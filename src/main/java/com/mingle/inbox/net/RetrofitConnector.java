/*
 * Builds one OkHttp client and one Retrofit service per connector from the credentials' server
 * address. An interceptor stamps headers on every outgoing request, reading the server token and
 * the device token at send time, so a device token set after construction applies to later calls.
 * All JSON passes through one shared Gson that maps camelCase fields to snake_case keys.
 */
package com.mingle.inbox.net;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mingle.inbox.model.credentials.InboxCredentials;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the inbox server's Retrofit service from the credentials. Every call carries the server
 * token and, once set, the device token.
 */
public class RetrofitConnector {
    /**
     * For example, the field seenTimes reads and writes the key seen_times; the request and
     * response classes depend on this mapping for every name they share with the server.
     */
    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    private final InboxApiService service;
    /**
     * volatile, so a token set on one thread is seen by OkHttp's request threads; while it is
     * null, the Device-Token header is left off.
     */
    private volatile String deviceToken;

    public RetrofitConnector(Context context, InboxCredentials credentials) {
        String address = credentials.getServerAddress();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    // Read on every request rather than captured once, so the header follows
                    // whatever the credentials hold when each call goes out.
                    if (credentials.getServerToken() != null) {
                        // header replaces any same-named header the request already had rather
                        // than adding a second one.
                        builder.header("Server-Token", credentials.getServerToken());
                    }
                    if (deviceToken != null) {
                        builder.header("Device-Token", deviceToken);
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        // Retrofit rejects a base address without a trailing slash, and relative paths would
        // otherwise replace its last segment, so one is appended when missing. For example, an
        // address ending in /inbox becomes /inbox/, and v2/messages then resolves to
        // /inbox/v2/messages.
        service = new Retrofit.Builder()
                .baseUrl(address.endsWith("/") ? address : address + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .build()
                .create(InboxApiService.class);
    }

    public InboxApiService getService() {
        return service;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
