/*
 * Exposes methods to a WebView's JavaScript. Three of them pass their string argument unchanged to
 * AppHandlers.mainHandler as messages 261, 262 and 263, so the work runs on that handler's thread
 * rather than the WebView's calling thread; emitMsg instead rebuilds the JSON package and sends it
 * on the shared SocketManager socket.
 */
package com.example.weblibrary.ChatExchange;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import x.AppHandlers;

import xa.SocketEmitter;

import y.SocketManager;

import log.Logger;

public class JSAndroid {

	@JavascriptInterface
	public void talkInfo(String param){
		// obtainMessage takes a recycled Message already targeted at this handler; what tells the
		// handler which call it came from.
		Handler handler = AppHandlers.mainHandler;
		Message msg = handler.obtainMessage();
		msg.what = 261;
		msg.obj = param;
		handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void clearUnreadNum(String param){
		Handler handler = AppHandlers.mainHandler;
		Message msg = handler.obtainMessage();
		msg.what = 262;
		msg.obj = param;
		handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void getQuitState(String param){
		Handler handler = AppHandlers.mainHandler;
		Message msg = handler.obtainMessage();
		msg.what = 263;
		msg.obj = param;
		handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void emitMsg(String data){
		Logger.log("emitMsg: "+data);
		// The payload must be a JSON object with version, packageType, packageId, clientId and a
		// body array. A missing field or malformed text makes Gson throw an unchecked exception,
		// which is caught and logged below.
		try {
			JsonParser jsonParser = new JsonParser();
			JsonElement jsonElement = jsonParser.parse(data);
			JsonObject jsonObject = jsonElement.getAsJsonObject();
			// The fields are copied one by one from the Gson tree into an org.json object, the
			// type handed to emit; body goes through its JSON text to become a JSONArray.
			JSONObject packageObj = new JSONObject();
			packageObj.put("version", jsonObject.get("version").getAsInt());
			packageObj.put("packageType", jsonObject.get("packageType").getAsInt());
			packageObj.put("packageId", jsonObject.get("packageId").getAsString());
			packageObj.put("clientId", jsonObject.get("clientId").getAsString());
			packageObj.put("body", new JSONArray(jsonObject.getAsJsonArray("body").toString()));
			SocketManager socketManager = SocketManager.Holder.INSTANCE;
			// only emit while the socket is connected
			if (socketManager.connected) {
				// The socket reference is read and used while holding the manager's lock, and a
				// null socket skips the emit.
				synchronized (socketManager.lock) {
					SocketEmitter socket = socketManager.socket;
					if (socket != null) {
						socket.emit("com_eiisys_sdk", packageObj);
					}
				}
			}
		} catch (JSONException | RuntimeException e) {
			e.printStackTrace();
			Logger.logError(e.getLocalizedMessage());
		}
	}

	@JavascriptInterface
	public void print(String value){
	}
}
