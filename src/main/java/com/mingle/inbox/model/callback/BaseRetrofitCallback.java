/*
 * Shared Retrofit callback base that turns non-2xx responses into onFailure calls.
 */
package com.mingle.inbox.model.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the inbox's Retrofit callbacks. A callback that handles only failures also sees an
 * unsuccessful HTTP answer as a failure.
 */
public abstract class BaseRetrofitCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Successful responses do nothing here; a 404 reaches onFailure as an Exception whose
        // message is HTTP 404.
        if (!response.isSuccessful()) {
            onFailure(call, new Exception("HTTP " + response.code()));
        }
    }
}
