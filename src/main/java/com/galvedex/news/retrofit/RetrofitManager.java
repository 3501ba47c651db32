package com.galvedex.news.retrofit;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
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
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The system property news.server (e.g. http://127.0.0.1:8080) points every request at
        // that server; unset, the URLs stay as written.
        final HttpUrl server = HttpUrl.parse(System.getProperty("news.server", ""));
        if (server != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    HttpUrl url = chain.request().url().newBuilder().scheme(server.scheme())
                            .host(server.host()).port(server.port()).build();
                    return chain.proceed(chain.request().newBuilder().url(url).build());
                }
            });
        }
        OkHttpClient client = builder.build();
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
