/*
 * Builds a Retrofit instance whose OkHttp client stamps every outgoing request with the client key
 * and whose responses Gson parses. Each call builds a fresh client and reads the base-URL property
 * again, so a property set before the call takes effect.
 */
package com.weldera.scroll.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ScrollApiClient {

  /**
   * Every request carries "Authorization: Client-ID key". The system property scroll.api_url,
   * where it is set, takes the place of URLS.BASE_URL.
   */
  public static Retrofit getClient(final String key) {
    OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
              @Override
              public Response intercept(Chain chain) throws IOException {
                // header() replaces any Authorization value the request already had, so the key is
                // the only one sent.
                return chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Client-ID " + key)
                        .build());
              }
            })
            .build();
    return new Retrofit.Builder()
            .baseUrl(System.getProperty("scroll.api_url", URLS.BASE_URL))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build();
  }

}
