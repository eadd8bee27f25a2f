/*
 * Wraps an OkHttp 2 ResponseBody: close, contentLength and contentType go straight to the wrapped
 * body, while source() lazily builds a buffered source around a forwarding source that counts the
 * bytes the caller reads. A transaction finishes when a read returns -1, the running total equals
 * contentLength, or the delegate is exhausted. Finishing stores the byte count and end time, and
 * if end() returns non-null, passes a c_2 built from the state to q.a and then drops the state.
 * Closing that source before the transaction finishes records it at that point, and with
 * isContentRange it is marked status 200 with error code 905.
 */
package com.networkbench.agent.impl.instrumentation.okhttp2;

import com.networkbench.agent.impl.f.c_2;
import com.networkbench.agent.impl.f.d;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.util.q;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class NBSPrebufferedResponseBody extends ResponseBody {
    private static final c_2 log = d.a();
    /**
     * The body all reads and metadata come from; closing this outer body closes only impl and does
     * not run endSuddenly.
     */
    private final ResponseBody impl;
    private BufferedSource source;
    /**
     * Set to null after a successful finish, so each later null check stops the transaction from
     * being recorded twice.
     */
    private NBSTransactionState transactionState;
    /**
     * Read only in endSuddenly, to tag an early close as an error.
     */
    private boolean isContentRange;

    public NBSPrebufferedResponseBody(ResponseBody impl, NBSTransactionState ts, boolean isContentRange) {
        this.impl = impl;
        transactionState= ts;
        this.isContentRange=isContentRange;
    }

    private Source wrapSource(BufferedSource delegate) {
        return new ForwardingSource(delegate) {
            // State of each wrapped source; because source() caches its buffer, one counter covers
            // the whole body.
            long totalBytesRead = 0;
            boolean removedFromRegistry = false;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // The -1 end marker is not added, so the total stays a real byte count.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                log.a("totalBytesRead: " + totalBytesRead + ", bytesRead:" + bytesRead);

                // removedFromRegistry limits the q.e.remove call to the first read that has a
                // transaction.
                if (!removedFromRegistry && transactionState != null) {
                    q.e.remove(transactionState);
                    removedFromRegistry = true;
                }

                try {
                    // Example: contentLength is 1000 and reads return 600, then 400. The total
                    // hits 1000 on the second read, and the transaction finishes before any -1
                    // arrives. If the length is unknown (-1), the total can never match, so the
                    // other two checks end it.
                    if ((bytesRead == -1) || (totalBytesRead == contentLength()) || isExhausted()) {
                        if (transactionState != null) {
                            log.a("complete totalBytesRead: " + totalBytesRead + ", bytesRead:" + bytesRead);
                            finishTransaction();
                        }
                    }
                } catch (IOException e) {
                    // A failure in contentLength or exhausted is recorded as status 200 with error
                    // 905 and the exception message, then rethrown so the caller still sees it.
                    if (transactionState != null) {
                        transactionState.setStatusCode(200);
                        transactionState.setErrorCode(905, e.getMessage());
                        finishTransaction();
                    }
                    throw e;
                }

                return bytesRead;
            }

            private boolean isExhausted() throws IOException {
                return ((BufferedSource) delegate()).exhausted();
            }

            @Override
            public void close() throws IOException {
                endSuddenly();
                super.close();
            }

            private void finishTransaction() {
                transactionState.setBytesReceived(totalBytesRead);
                transactionState.setEndTime(System.currentTimeMillis());

                // If end() returns null, the state is kept, so a later read or close can try to
                // finish again.
                if (transactionState.end() == null) {
                    return;
                }
                q.a(new com.networkbench.agent.impl.g.b.c_2(transactionState));
                transactionState = null;
            }

            private void endSuddenly() {

                try {
                    // Once a normal finish has cleared transactionState, a close does nothing
                    // here.
                    if (transactionState != null) {
                        if(isContentRange ){
                            transactionState.setStatusCode(200);
                            transactionState.setErrorCode(905,"ClientAbortException Content-Range") ;
                        }
                        finishTransaction();
                    }
                } catch (Throwable th) {
                    // Any Throwable is logged and swallowed, so close always reaches super.close.
                    log.a("addDataIfEndSuddenly", th);
                }
            }

        };
    }

    @Override
    public void close() throws IOException {
        impl.close();
    }

    @Override
    public long contentLength() throws IOException {
        return impl.contentLength();
    }

    @Override
    public MediaType contentType() {
        return impl.contentType();
    }

    @Override
    public BufferedSource source() throws IOException {
        // Built once and cached, so repeated calls share one buffer and one byte count.
        if (source == null) {
            source = Okio.buffer(wrapSource(impl.source()));
        }
        return source;
    }


}
