/*
 * Progress listener given bytes downloaded, total bytes, chunk size and elapsed runtime in
 * milliseconds, all as longs.
 */
package app.player.callbacks;

public interface TransferProgressListener {
  void onTransferProgress(long bytesDownloaded, long bytesTotal, long chunkSize, long runtimeMs);
}
