// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer, not served by any registry): load error callback.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {

    void onError(Throwable t);
}
