/*
 * Retrofit interface declaring the photo search call that the service generator turns into a
 * client.
 */
package com.weldera.scroll.api;

import com.weldera.scroll.PhotoSearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ScrollApi {

  /**
   * The path is relative, so it is appended to the client's base URL.
   */
  @GET("search/photos")
  Call<PhotoSearchResponse> searchPhoto(
          @Query("page") int pageNumber,
          @Query("query") String query
  );

}
