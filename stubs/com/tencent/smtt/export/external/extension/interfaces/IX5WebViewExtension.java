// Stand-in for the X5 core's web view extension (com.tencent.smtt.export.external.extension.interfaces of the TBS
// SDK). The X5 core is never loaded, so WebView.getX5WebViewExtension() answers null and no instance exists.
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewExtension {
}
