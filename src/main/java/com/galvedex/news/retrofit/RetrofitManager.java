package com.galvedex.news.retrofit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit of the app: Gson bodies and RxJava 1 Observables. Every endpoint of
 * RetrofitInterface is an absolute URL, so the base URL only satisfies the builder.
 */
public class RetrofitManager {

    private static final String BASE_URL = "https://newsapp.example/";

    private static RetrofitManager instance;

    private final Retrofit retrofit;
    private final RetrofitInterface retrofitInterface;

    private RetrofitManager() {
        OkHttpClient client = new OkHttpClient.Builder().build();
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        retrofitInterface = retrofit.create(RetrofitInterface.class);
    }

    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public RetrofitInterface getRetrofitInterface() {
        return retrofitInterface;
    }
}
