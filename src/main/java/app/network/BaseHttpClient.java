/*
 * Builds, signs and enqueues OkHttp requests for the app's API, and cancels them by tag. Every
 * enqueue method ends in executeRequest, which checks connectivity and login, sets the shared
 * headers, and picks a builder by method code. Each builder gets its final URL and signature from
 * signGetRequest or signRequest, both of which use computeSign. The call is then handed to
 * ResponseCallback. The auth token is a static field shared by every instance, while the user
 * agent, region code, source and visitor id are per instance state set in the constructor or by
 * the setters.
 */
package app.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.peltebex.app.R;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.manager.AddressManager;
import com.peltebex.wedqq.manager.ShopManager;
import com.peltebex.wedqq.manager.VasDollyManager;

import app.core.AppConfig;
import app.core.LoginSession;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import library.encode.PelteBexCode;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import utils.AppUtils;
import log.Logger;
import network.NetworkUtil;
import appinfo.AppInfoUtil;

import http.ResponseCallback;
import http.UrlEncoder;
import http.RequestInterceptor;
import callback.RequestCallback;

public class BaseHttpClient {

  public static final String HEADER_USER_AGENT = "User-Agent";
  public static final String HEADER_AUTHORIZATION = "Authorization";
  /**
   * executeRequest computes one seconds timestamp and puts it both in this header and in the
   * signed "time" parameter.
   */
  public static final String HEADER_REQUEST_TIME = "Http-Request-Halo-Time";
  public static final String HEADER_REGION = "X-Halo-Region";
  /**
   * Carries the result of computeSign for the request's parameters.
   */
  public static final String HEADER_SIGN = "Http-Request-Halo-Sign";
  public static final String HEADER_APP = "X-Halo-App";
  public static final String HEADER_SOURCE = "X-Halo-Source";
  public static final String HEADER_VISITOR = "X-Halo-Visitor";
  public static final String HEADER_APP_MARKET = "Halo-App-Market";
  public static final String APP_TRAVEL = "app-travel";
  public static final String HEADER_SHOP_ID = "X-Halo-Shop-Id";

  public static final String BEARER_PREFIX = "Bearer ";

  /**
   * Set once by getInstance using double-checked locking; volatile so another thread never sees a
   * half-built client.
   */
  public static volatile BaseHttpClient instance = null;
  public Context context;
  public OkHttpClient okHttpClient;
  public String userAgent;
  /**
   * Static, so it is shared by this class and BearClient: every constructor call overwrites it
   * with the login session token, and setAuthToken on any instance changes it for all.
   */
  public static String authToken;
  /**
   * Sent as the region header, and appended to the string passed to ResponseCallback for
   * clearRequest 5001 and 5003.
   */
  public String locationCode = "";
  public String source = "GYbK6j";
  public String visitorId = "";


  /**
   * 加密
   */
  public String encryptSign(String value) {
    // Last step of computeSign: the MD5 hex digest goes through the shared encoder before it
    // becomes the sign header.
    return PelteBexCode.getInstance().encode(value);
  }

  public String getAuthToken() {
    return authToken;
  }

  public String getPlatformName() {
    return APP_TRAVEL;
  }


  /**
   * Only the first call builds the client; later calls ignore their context. The application
   * context is kept, so the singleton does not hold on to the Activity passed in.
   */
  public static BaseHttpClient getInstance(Context context) {
    if (instance == null) {
      synchronized (BaseHttpClient.class) {
        if (instance == null) {
          instance = new BaseHttpClient(context.getApplicationContext());
        }
      }
    }
    return instance;
  }

  /**
   * Sets up one OkHttpClient with 16-second connect, write and read timeouts and the request
   * interceptor, then loads the token and the header values used by every request.
   */
  public BaseHttpClient(Context context) {
    this.context = context;
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    clientBuilder.connectTimeout(16, TimeUnit.SECONDS)
        .writeTimeout(16, TimeUnit.SECONDS)
        .readTimeout(16, TimeUnit.SECONDS)
        // No idle connection is kept: one that cancelRequests closed just after it connected went back to the pool
        // unused, and OkHttp 3.14 handed it to the next request untested, which retried it without end (no answer).
        .connectionPool(new ConnectionPool(0, 1, TimeUnit.SECONDS))
        .addInterceptor(new RequestInterceptor());
    okHttpClient = clientBuilder.build();
    // This also runs when a BearClient is built, which resets the shared static token to the
    // session's.
    authToken = LoginSession.getToken();
    // The user agent is the app version, the system http.agent property, brand, product and a
    // channel meta-data value, joined by ';' and '|'.
    userAgent = "peltebex/android/" + AppInfoUtil.getVersionName(context) + ";" +
        System.getProperty("http.agent") + ";" +
        Build.BRAND + "|" +
        Build.PRODUCT + "|" +
        AppUtils.getMetaDataValue(context, "UMENG_CHANNEL") + "|licheng";
    // Assigned directly rather than through setLocationCode, so a null or empty stored value is
    // kept; hasLocationCode treats both as absent.
    locationCode=AddressManager.getAddress("hladcode");
  }

  /**
   * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex digits. Both checked exceptions
   * are wrapped, because the Java platform must provide MD5 and UTF-8.
   */
  public static String md5(String string) {
    byte[] hash;
    try {
      hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException("Huh, MD5 should be supported?", e);
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException("Huh, UTF-8 should be supported?", e);
    }
    StringBuilder hex = new StringBuilder(hash.length * 2);
    for (byte b : hash) {
      // toHexString drops leading zeros, so a byte below 0x10 gets one added: 0x0A gives "0a",
      // while -1 masked to 255 gives "ff".
      if ((b & 0xFF) < 0x10) {
        hex.append("0");
      }
      hex.append(Integer.toHexString(b & 0xFF));
    }
    return hex.toString();
  }

  /**
   * The DELETE, PATCH, PUT and POST builders share this shape: the form body is built once and
   * passed both to signRequest and to the request, so the signed fields are the ones sent.
   * OkHttp's delete accepts a null body; post, put and patch do not.
   */
  public final Request buildDeleteRequest(String url,
                                     Request.Builder builder,
                                     HLRequestParamsEntity hlRequestParamsEntity,
                                     Object requestTag,
                                     String timestamp) {
    RequestBody requestBody = hlRequestParamsEntity != null ? hlRequestParamsEntity.transmitParams() : null;
    Map<String, String> signMap = signRequest(url, hlRequestParamsEntity, timestamp, requestBody);
    // header replaces any earlier sign value, and url sets the signed URL on the builder.
    Request request = builder
        .header(HEADER_SIGN, signMap.get("sign"))
        .url(signMap.get("url"))
        .tag(requestTag)
        .delete(requestBody)
        .build();
    return request;
  }

  public final Request buildPatchRequest(String url,
                                    Request.Builder builder,
                                    HLRequestParamsEntity hlRequestParamsEntity,
                                    Object requestTag,
                                    String timestamp) {
    RequestBody requestBody = hlRequestParamsEntity != null ? hlRequestParamsEntity.transmitParams() : null;
    Map<String, String> signMap = signRequest(url, hlRequestParamsEntity, timestamp, requestBody);
    Request request = builder
        .header(HEADER_SIGN, signMap.get("sign"))
        .url(signMap.get("url"))
        .tag(requestTag)
        .patch(requestBody)
        .build();
    return request;
  }

  public final Request buildPutRequest(String url,
                                  Request.Builder builder,
                                  HLRequestParamsEntity hlRequestParamsEntity,
                                  Object requestTag,
                                  String timestamp) {
    RequestBody requestBody = hlRequestParamsEntity != null ? hlRequestParamsEntity.transmitParams() : null;
    Map<String, String> signMap = signRequest(url, hlRequestParamsEntity, timestamp, requestBody);
    Request request = builder
        .header(HEADER_SIGN, signMap.get("sign"))
        .url(signMap.get("url"))
        .tag(requestTag)
        .put(requestBody)
        .build();
    return request;
  }

  public final Request buildPostRequest(String url,
                                   Request.Builder builder,
                                   HLRequestParamsEntity hlRequestParamsEntity,
                                   Object requestTag,
                                   String timestamp) {
    RequestBody requestBody = hlRequestParamsEntity != null ? hlRequestParamsEntity.transmitParams() : null;
    Map<String, String> signMap = signRequest(url, hlRequestParamsEntity, timestamp, requestBody);
    Request request = builder
        .header(HEADER_SIGN, signMap.get("sign"))
        .url(signMap.get("url"))
        .tag(requestTag)
        .post(requestBody)
        .build();
    return request;
  }

  /**
   * GET sends no body: signGetRequest moves the form fields into the query string, and that URL is
   * used here.
   */
  public final Request buildGetRequest(String url,
                                  Request.Builder builder,
                                  HLRequestParamsEntity hlRequestParamsEntity,
                                  Object requestTag,
                                  String timestamp) {
    Map<String, String> signMap = signGetRequest(url, hlRequestParamsEntity, timestamp);
    Request request = builder
        .header(HEADER_SIGN, signMap.get("sign"))
        .url(signMap.get("url"))
        .tag(requestTag)
        .get()
        .build();
    return request;
  }

  /**
   * Cancels each queued and running call whose request tag equals requestTag. The tag compared is
   * the httpTag set by the build methods, such as a callback's getHttpTag or "background", not the
   * String requestTag of executeRequest. A null argument throws NullPointerException.
   */
  public void cancelRequests(Object requestTag) {
    int cancelCount = 0;
    for (Call call : okHttpClient.dispatcher().queuedCalls()) {
      if (requestTag.equals(call.request().tag())) {
        call.cancel();
        cancelCount++;
      }
    }
    for (Call call : okHttpClient.dispatcher().runningCalls()) {
      if (requestTag.equals(call.request().tag())) {
        call.cancel();
        cancelCount++;
      }
    }
    Logger.log("cancel request count:", cancelCount + "");
  }

  /**
   * Builds the GET URL as url plus urlPart, then each form field as an already encoded name=value
   * pair, the first after '?' and the rest after '&'. The signed list holds the entity's extra
   * sign params, each form field and the timestamp under "time". For fields a=1 and b=x the URL
   * ends in "?a=1&b=x".
   */
  public final Map<String, String> signGetRequest(String url, HLRequestParamsEntity hlRequestParamsEntity, String timestamp) {
    RequestBody requestBody = hlRequestParamsEntity != null ? hlRequestParamsEntity.transmitParams() : null;
    List<SignParam> paramList = new ArrayList<>();
    StringBuffer signUrl = new StringBuffer(url);
    signUrl.append(hlRequestParamsEntity.getUrlPart());

    // A null sign map is skipped here, so a GET needs no extra signed params.
    if(hlRequestParamsEntity.getParamsNeedSignMap()!=null) {
      Iterator iterator = hlRequestParamsEntity.getParamsNeedSignMap().keySet().iterator();
      while (iterator.hasNext()) {
        String key = (String) iterator.next();
        paramList.add(new SignParam(key, hlRequestParamsEntity.getParamsNeedSignMap().get(key)));
      }
    }

    if (requestBody != null) {
      // Precondition: the entity's body is a FormBody.
      FormBody formBody = (FormBody) requestBody;
      for (int i = 0; i < formBody.size(); i++) {
        if (i == 0) {
          signUrl.append("?");
        } else {
          signUrl.append("&");
        }
        signUrl.append(formBody.encodedName(i));
        signUrl.append("=");
        signUrl.append(formBody.encodedValue(i));
        paramList.add(new SignParam(formBody.encodedName(i), formBody.encodedValue(i)));
      }
    }
    paramList.add(new SignParam("time", timestamp));
    Map<String, String> requestMap = new HashMap<>();
    requestMap.put("url", signUrl.toString());
    requestMap.put("sign", computeSign(paramList));
    Logger.log("http", "\n" + "url:" + requestMap.get("url") + "\n" + "localSign:" + requestMap.get("sign"));
    return requestMap;
  }

  /**
   * Works like signGetRequest, except that the form fields stay in the body, so the URL is only
   * url plus urlPart; the fields are still signed. A null sign map throws NullPointerException,
   * which executeRequest reports as a failed request.
   */
  public final Map<String, String> signRequest(String url, HLRequestParamsEntity hlRequestParamsEntity, String timestamp, RequestBody requestBody) {
    List<SignParam> paramList = new ArrayList<>();
    StringBuffer signUrl = new StringBuffer(url);
    signUrl.append(hlRequestParamsEntity.getUrlPart());

    Iterator iterator = hlRequestParamsEntity.getParamsNeedSignMap().keySet().iterator();
    while (iterator.hasNext()) {
      String key = (String) iterator.next();
      paramList.add(new SignParam(key, hlRequestParamsEntity.getParamsNeedSignMap().get(key)));
    }

    if (requestBody != null) {
      FormBody formBody = (FormBody) requestBody;
      for (int i = 0; i < formBody.size(); i++) {
        paramList.add(new SignParam(formBody.encodedName(i), formBody.encodedValue(i)));
      }
    }
    paramList.add(new SignParam("time", timestamp));
    Map<String, String> requestMap = new HashMap<>();
    requestMap.put("url", signUrl.toString());
    requestMap.put("sign", computeSign(paramList));
    Logger.log("http", "\n" + "url:" + requestMap.get("url") + "\n" + "localSign:" + requestMap.get("sign"));
    return requestMap;
  }

  /**
   * Sorts the parameters by key in String order and joins their values with no separator. It
   * URL-encodes the joined text as UTF-8, takes its MD5 hex and passes that through encryptSign.
   * Example: b=2, a=1 and time=99 sort to a, b, time and join to "1299" before encoding and
   * hashing. A null value joins as the text "null".
   */
  public String computeSign(List<SignParam> paramList) {
    SignParam[] sortParams = new SignParam[paramList.size()];
    String[] sortTemp = new String[paramList.size()];
    for (int i = 0; i < paramList.size(); i++) {
      sortTemp[i] = paramList.get(i).key;
    }
    // Only the keys are sorted; the loop below finds each key's parameter again.
    Arrays.sort(sortTemp);
    for (int i = 0; i < sortTemp.length; i++) {
      for (int j = 0; j < paramList.size(); j++) {
        if (paramList.get(j).key.equals(sortTemp[i])) {
          sortParams[i] = paramList.get(j);
        }
      }
    }

    StringBuffer result = new StringBuffer();
    for (int i = 0; i < paramList.size(); i++) {
      result.append(sortParams[i].value);
    }
    String sign = result.toString();
    try {
      sign = UrlEncoder.encode(sign, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    // An empty joined text skips MD5 and encrypts the empty string. This cannot happen when the
    // "time" value is not empty, as executeRequest always supplies one.
    return encryptSign(!TextUtils.isEmpty(sign) ? md5(sign) : "");
  }

  /**
   * One key and value to sign. It is an inner, non-static class, so each instance keeps a
   * reference to its client.
   */
  public class SignParam {
    public String key;
    public String value;

    public SignParam(String key, String value) {
      this.key = key;
      this.value = value;
    }
  }

  /**
   * 定位码
   */
  public boolean hasLocationCode() {
    // Null and empty both count as no code.
    return !TextUtils.isEmpty(locationCode);
  }


  /**
   * Passes every option through. The callback's getHttpTag becomes the request tag used by
   * cancelRequests, so requestCallback must not be null here.
   */
  public void enqueueRequest(int requestMethod,
                             int checkLog,
                             int checkNetwork,
                             int clearRequest,
                             String requestTag,
                             HLRequestParamsEntity hlRequestParamsEntity,
                             String requestUrl,
                             Class<?> responseClass,
                             RequestCallback requestCallback) {
    executeRequest(requestMethod, requestTag, hlRequestParamsEntity, requestUrl, checkLog, responseClass,
        requestCallback, requestCallback.getHttpTag(), checkNetwork, clearRequest);
  }


  /**
   * Same as enqueueRequest with clearRequest fixed at 5004. No branch in executeRequest matches
   * that code, so ResponseCallback gets only the request URL.
   */
  public void enqueueRequestWithFailCode(int requestMethod,
                                         int checkLog,
                                         int checkNetwork,
                                         String requestTag,
                                         HLRequestParamsEntity hlRequestParamsEntity,
                                         String requestUrl,
                                         Class<?> responseClass,
                                         RequestCallback requestCallback) {
    executeRequest(requestMethod, requestTag, hlRequestParamsEntity, requestUrl, checkLog, responseClass,
        requestCallback, requestCallback.getHttpTag(), checkNetwork, 5004);
  }

  /**
   * 默认
   */
  public void enqueueRequestDefault(int requestMethod,
                                    int checkLog,
                                    String requestTag,
                                    HLRequestParamsEntity hlRequestParamsEntity,
                                    String requestUrl,
                                    Class<?> responseClass,
                                    RequestCallback requestCallback) {
    // Uses 3003 for both codes: the network check still runs, since only 3002 skips it, and
    // nothing is appended to the URL passed to ResponseCallback.
    executeRequest(requestMethod, requestTag, hlRequestParamsEntity, requestUrl, checkLog, responseClass,
        requestCallback, requestCallback.getHttpTag(), 3003, 3003);
  }


  /**
   * 触发请求
   */
  public final void executeRequest(int requestMethod,
                              String requestTag,
                              HLRequestParamsEntity hlRequestParamsEntity,
                              String requestUrl,
                              int checkLog,
                              Class<?> responseClass,
                              RequestCallback requestCallback,
                              Object httpTag,
                              int checkNetwork, int clearRequest) {
    if (!AppConfig.isUrlReplaceEnabled()) {
      requestUrl = AppConfig.replacePlaceholders(requestUrl);
    }
    // Seconds since the epoch as text; for example, 12345678 ms gives "12345". The same string
    // fills the time header and the signed "time" parameter.
    String timestamp = (System.currentTimeMillis() / 1000) + "";
    // Building and enqueuing run under the instance lock; only the network work after enqueue runs
    // asynchronously.
    synchronized (this) {
      Request request;
      // checkNetwork 3002 skips the connectivity check. With any other value and no network, the
      // callback gets onRequestFailed with -1001 and no message.
      if (checkNetwork == 3002 || NetworkUtil.isNetworkAvailable(context)) {
        // checkLog 4001 requires a login token from LoginSession, not from the token field.
        // Without one, it reports -1003 through onRequestForLogin and sends nothing.
        if (checkLog == 4001 && TextUtils.isEmpty(LoginSession.getToken())) {
          Logger.log("http", requestTag + "| not login");
          if (requestCallback != null) {
            requestCallback.onRequestForLogin(requestTag, -1003, context.getString(R.string.no_login_tip));
          }
          return;
        }
        // A request that can't be built (a POST with no fields has no body, a header value is null)
        // reaches the caller's failure callback as a failed request.
        try {
          // header replaces earlier values, so these are defaults. The entity's token then
          // replaces Authorization, and the entity's head map, applied last, can replace any of
          // them.
          Request.Builder builder = new Request.Builder()
              .header(HEADER_USER_AGENT, userAgent)
              .header(HEADER_AUTHORIZATION, BEARER_PREFIX + getAuthToken())
              .header(HEADER_REQUEST_TIME, timestamp)
              .header(HEADER_APP, getPlatformName())
              .header(HEADER_SOURCE, source)
              .header(HEADER_VISITOR, visitorId)
              .header(HEADER_APP_MARKET, VasDollyManager.getChannelId(context))
              .header(HEADER_REGION, locationCode)
              .header(HEADER_SHOP_ID, ShopManager.getShopId());
          // A null entity throws here and is reported through the catch below as a failed request.
          if (!TextUtils.isEmpty(hlRequestParamsEntity.getToken())) {
            builder.header(HEADER_AUTHORIZATION, BEARER_PREFIX + hlRequestParamsEntity.getToken());
          }
          if (hlRequestParamsEntity.getParamsHead() != null) {
            Iterator iterator = hlRequestParamsEntity.getParamsHead().keySet().iterator();
            while (iterator.hasNext()) {
              String key = (String) iterator.next();
              builder.header(key, hlRequestParamsEntity.getParamsHead().get(key));
            }
          }
          // Method codes: 2001 GET, 2002 POST, 2003 PATCH, 2004 PUT, 2005 DELETE. Any other code
          // leaves request null, and the method returns with no callback.
          switch (requestMethod) {
            case 2001:
              request = buildGetRequest(requestUrl, builder, hlRequestParamsEntity, httpTag, timestamp);
              break;
            case 2002:
              request = buildPostRequest(requestUrl, builder, hlRequestParamsEntity, httpTag, timestamp);
              break;
            case 2003:
              request = buildPatchRequest(requestUrl, builder, hlRequestParamsEntity, httpTag, timestamp);
              break;
            case 2004:
              request = buildPutRequest(requestUrl, builder, hlRequestParamsEntity, httpTag, timestamp);
              break;
            case 2005:
              request = buildDeleteRequest(requestUrl, builder, hlRequestParamsEntity, httpTag, timestamp);
              break;
            default:
              request = null;
          }
        } catch (IllegalArgumentException | NullPointerException e) {
          Logger.log("http", requestTag + " | " + e);
          if (requestCallback != null) {
            requestCallback.onRequestFailed(requestTag, -1001, e.getMessage(), null);
          }
          return;
        }
        if (request == null) return;
        // Builds the extra string handed to ResponseCallback: the final request URL, plus the
        // region code for 5001, the token for 5002 when one is set, or both for 5003.
        StringBuffer realUrl = new StringBuffer(request.url().toString());
        if (clearRequest == 5001) {
          realUrl.append(locationCode);
        } else if (clearRequest == 5002 && !TextUtils.isEmpty(authToken)) {
          // Reads the static field directly, so a BearClient appends the shared token here, not
          // the value from its own getAuthToken.
          realUrl.append(authToken);
        } else if (clearRequest == 5003) {
          realUrl.append(locationCode);
          if (!TextUtils.isEmpty(authToken)) {
            realUrl.append(authToken);
          }
        }

        Call call = okHttpClient.newCall(request);
        // Only GET passes its checkNetwork code on to ResponseCallback; the other methods pass
        // 3003.
        call.enqueue(new ResponseCallback(context, requestTag, responseClass, requestCallback,
            //这里做特殊GET接口处理
            requestMethod == 2001 ? checkNetwork : 3003,
            realUrl.toString(), hlRequestParamsEntity));
      } else {
        if (requestCallback != null) {
          requestCallback.onRequestFailed(requestTag, -1001, null, null);
        }
      }
    }
  }

  public void enqueueBackgroundRequest(int requestMethod, int checkLog, String requestTag, HLRequestParamsEntity hlRequestParamsEntity,
                                       String requestUrl, Class<?> responseClass, RequestCallback requestCallback) {
    // Tags the call with "background", so cancelRequests("background") cancels all such calls. It
    // does not call getHttpTag, so the callback may be null.
    executeRequest(requestMethod, requestTag, hlRequestParamsEntity, requestUrl, checkLog, responseClass,
        requestCallback, "background", 3003, 3003);
  }

  /**
   * 设置 认证token
   */
  public void setAuthToken(String authToken) {
    // Writes the static field, so the token changes for every instance that reads it through the
    // base getAuthToken.
    this.authToken = authToken;
  }

  public void setLocationCode(String locationCode) {
    // Null or empty input is logged and ignored, and the previous code is kept.
    if(!TextUtils.isEmpty(locationCode)){
      this.locationCode = locationCode;
    }else{
      Logger.log("locationCode", "locationCode为null");
    }
  }

  public void setVisitorId(String visitorId) {
    this.visitorId = visitorId;
  }
}
