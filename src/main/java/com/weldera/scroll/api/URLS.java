/*
 * Root address of the web API that relative request paths extend.
 */
package com.weldera.scroll.api;

public class URLS {

  public static final String BASE_URL = "https://api.unsplash.com/";

}
