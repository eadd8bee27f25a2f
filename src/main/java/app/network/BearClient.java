/*
 * A second client of the same kind, kept as its own singleton, that sends a different platform
 * name and its own bearer token. The token lives in a static field shared by all BearClient
 * instances: it is read from the stored user info on first use and replaced by setAuthToken.
 */
package app.network;

import android.content.Context;

import com.peltebex.wedqq.PelteBexApplication;

import app.core.UserInfoStore;

public class BearClient extends BaseHttpClient {

    public static String bearToken = null;
    public BearClient(Context context) {
        super(context);
    }

    public static volatile BearClient bearInstance = null;

    public static BearClient getBearInstance(Context context) {
        if (bearInstance == null) {
            synchronized (BearClient.class) {
                if (bearInstance == null) {
                    bearInstance = new BearClient(context.getApplicationContext());
                }
            }
        }
        return bearInstance;
    }

    @Override
    public String getPlatformName() {
        return "app-bear-platform";
    }

    @Override
    public String getAuthToken() {
        // If the user info is missing or holds a null token, the field stays null and the next
        // call looks again.
        if(bearToken == null){
            if(UserInfoStore.getUserInfo(PelteBexApplication.getApplicationInstance()) != null)
                bearToken = UserInfoStore.getUserInfo(PelteBexApplication.getApplicationInstance()).crm_token ;
        }
        return bearToken;
    }

  @Override
  public void setAuthToken(String bearerToken){
    this.bearToken = bearerToken;
  }
}
