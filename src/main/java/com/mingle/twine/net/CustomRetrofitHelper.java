/*
 * Replaces the parent's Gson factory method, so this helper's client serializes bodies with its
 * own settings.
 */
package com.mingle.twine.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.internal.bind.DateTypeAdapter;

import java.util.Date;

/**
 * The helper behind the Facebook calls: its bodies keep null entries, so a field sent as null
 * (e.g. an unlinked account id) reaches the server and is cleared there.
 */
public class CustomRetrofitHelper extends RetrofitHelper {
    @Override
    protected Gson createGson() {
        // Snake_case naming matches Base.getFormFields, so a field has one name whether it is sent
        // as JSON or as a form; Dates go through Gson's DateTypeAdapter.
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .serializeNulls()
                .create();
    }
}
