/*
 * Holds the access key that the service generator passes to the API client.
 */
package com.weldera.scroll.api;

public class ApiKey {
  public static final String KEY = "YOUR_UNSPLASH_ACCESS_KEY";
}
