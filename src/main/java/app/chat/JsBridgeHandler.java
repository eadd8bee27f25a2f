/*
 * Turns main-looper messages into JavaScript calls on the shared web view through
 * MessageHub.evaluate, each code mapping to one page function. String payloads are parsed as JSON
 * and written back as a literal argument inside a javascript: URL. Code 48 builds its own connect
 * object from AppState, and code 96 wraps a single message object in a one-element array.
 */
package app.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import core.AppState;

import log.Logger;

public final class JsBridgeHandler extends Handler {
    public JsBridgeHandler(Looper looper) {
        super(looper);
    }

    /**
     * A blank or whitespace-only string gives an empty argument, so the function is called with no
     * parameters. Other strings go through JSONTokener: '{"a":1}' becomes a JSONObject printed
     * back as JSON, while a bare word abc stays a String and is quoted as "abc". A non-String
     * value such as a JSONObject or JSONArray is not parsed and is turned into its JSON text by
     * String.valueOf. Each % becomes %25 so the javascript: URL carries a literal percent sign
     * instead of the start of an escape.
     */
    private static String toScriptArgument(Object value) throws JSONException {
        if (value instanceof String && ((String) value).trim().isEmpty()) {
            return "";
        }
        Object parsed = value instanceof String ? new JSONTokener((String) value).nextValue() : value;
        String literal = parsed instanceof String ? JSONObject.quote((String) parsed) : String.valueOf(parsed);
        return literal.replace("%", "%25");
    }

    private static void callScript(String function, Object argument) {
        try {
            // When the payload fails to parse, the JSONException is logged and the script call is
            // skipped entirely.
            MessageHub.evaluate("javascript:" + function + "(" + toScriptArgument(argument) + ")");
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(e.getLocalizedMessage());
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 16:
                callScript("SdkList.chatConfig", (String) msg.obj);
                break;
            case 32:
                callScript("sdkSocket.talkinfo", (String) msg.obj);
                break;
            case 48:
                // The connect payload is sent only while AppState.connected is set; otherwise this
                // message does nothing.
                if (AppState.connected) {
                    JSONObject connectBody = new JSONObject();

                    try {
                        connectBody.put("system", "Android");
                        connectBody.put("appId", AppState.appId);
                        connectBody.put("appName", AppState.appName);
                        connectBody.put("pushType", AppState.pushType);
                        connectBody.put("token", AppState.token);
                        connectBody.put("firstLogin", "");
                        connectBody.put("AdvertisementId", "");
                        connectBody.put("visitHeadUrl", "");
                        connectBody.put("visitNickName", "");
                        connectBody.put("visitorId", AppState.visitorId);
                        connectBody.put("groupCompanyId", AppState.groupCompanyId);
                        // Because connectBody is already a JSONObject, toScriptArgument skips
                        // parsing and only converts it to text and escapes percent signs.
                        MessageHub.evaluate("javascript:sdkSocket.connectSuccess(" + toScriptArgument(connectBody) + ")");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger.error(e.getLocalizedMessage());
                    }
                }
                break;
            case 64:
                callScript("sdkSocket.registerInfo", (String) msg.obj);
                break;
            case 80:
                callScript("sdkSocket.inTalkPage", (String) msg.obj);
                break;
            case 96:
                // Unlike the other codes, msg.obj must be a JSONObject here, or the cast throws
                // ClassCastException.
                JSONObject messageObj = (JSONObject)msg.obj;
                JSONArray mediaArray = new JSONArray();
                mediaArray.put(messageObj);
                callScript("sdkSocket.receiveMsg", mediaArray);
                break;
            case 112:
                MessageHub.evaluate("javascript:sdkSocket.outTalkPage()");
                break;
            case 128:
                MessageHub.evaluate("javascript:sdkSocket.quitService()");
        }
    }
}
