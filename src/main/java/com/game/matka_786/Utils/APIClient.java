/*
 * Builds a fresh Retrofit client on every call, converting JSON with Gson and aimed at the
 * api.base.url system property, else Constent.BASE_URL.
 */
package com.game.matka_786.Utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", Constent.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
