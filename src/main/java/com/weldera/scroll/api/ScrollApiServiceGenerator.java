/*
 * Builds a ScrollApi implementation from the client configured with the access key.
 */
package com.weldera.scroll.api;

public class ScrollApiServiceGenerator {

  public static ScrollApi getService(){
    return ScrollApiClient.getClient(ApiKey.KEY).create(ScrollApi.class);
  }

}
