// Stand-in for the X5 web view's WebResourceRequest (com.tencent.smtt.export.external.interfaces of the TBS SDK):
// the address of a request that the WebView stand-in takes from the platform's android.webkit.WebResourceRequest.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
