/*
 * Static helpers that push session settings and cancellations to both client singletons, creating
 * either one on first use. The visitor id goes only to the base client, and each client ignores an
 * empty location code.
 */
package app.network;

import android.content.Context;

public class RequestFacade {


  public static void setAuthToken(Context context, String webToken, String bearerToken) {
    BaseHttpClient.getInstance(context).setAuthToken(webToken);
    BearClient.getBearInstance(context).setAuthToken(bearerToken);
  }

  public static void setVisitorId(Context context, String string) {
    BaseHttpClient.getInstance(context).setVisitorId(string);
  }


  public static void setLocationCode(Context context, String string) {
    BaseHttpClient.getInstance(context).setLocationCode(string);
    BearClient.getBearInstance(context).setLocationCode(string);
  }


  public static void cancelRequests(Context context, Object requestTag) {
    BaseHttpClient.getInstance(context).cancelRequests(requestTag);
    BearClient.getBearInstance(context).cancelRequests(requestTag);

  }

}
