// Stand-in for the X5 web view's ValueCallback (com.tencent.smtt.sdk.ValueCallback of the TBS SDK): the platform's
// android.webkit.ValueCallback under the X5 name, so that it is handed on to the system web view as it is.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
