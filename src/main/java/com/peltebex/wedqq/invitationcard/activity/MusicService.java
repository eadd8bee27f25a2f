/*
 * Plays one audio URL at a time through a single MediaPlayer that MusicBinder creates on first use
 * and then controls. prepared is cleared before each asynchronous prepare and on error, and is set
 * in onPrepared, which also starts playback. play uses it together with currentUrl to choose
 * between toggling and reloading.
 */
package com.peltebex.wedqq.invitationcard.activity;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import log.Logger;

public class MusicService extends Service implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener {

	private MediaPlayer player;
	private boolean prepared = false;
	private String currentUrl;

	public class MusicBinder extends Binder {

		/**
		 * stop can throw when the player was never prepared; the exception is caught so reset and
		 * release still run.
		 */
		public void stopPlayer() {
			if (player != null) {
				try {
					player.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				player.reset();
				player.release();
				player = null;
			}
		}

		public void play(String url) {
			if (player == null) {
				try {
					prepared = false;
					player = new MediaPlayer();
					player.setLooping(false);
					player.reset();
					player.setDataSource(url);
					player.setOnPreparedListener(MusicService.this);
					player.setOnErrorListener(MusicService.this);
					player.setOnBufferingUpdateListener(MusicService.this);
					player.prepareAsync();
					currentUrl = url;
				} catch (Exception e) {
					currentUrl = null;
					Log.d("hint", "can't get to the song");
					e.printStackTrace();
				}

			} else {
				// Asking for the same prepared URL again toggles play and pause through
				// setPaused(false); one still preparing or failed is loaded again.
				if (prepared && !TextUtils.isEmpty(currentUrl) && currentUrl.equals(url)) {
					setPaused(false);
				} else {
					try {
						if (player.isPlaying()) {
							player.stop();
						}
						prepared = false;
						player.reset();
						player.setDataSource(url);
						player.prepareAsync();
						currentUrl = url;
					} catch (Exception e) {
						currentUrl = null;
						Log.d("hint", "can't get to the song");
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * With false this toggles: a playing player pauses and any other starts. With true it only
		 * pauses.
		 */
		public void setPaused(boolean isPaused) {
			if (player != null) {
				if (isPaused) {
					if (player.isPlaying()) {
						player.pause();
					}
				} else {
					if (player.isPlaying()) {
						player.pause();
					} else {
						player.start();
					}
				}
			}
		}

	}

	/**
	 * release in finally runs even if stop or reset throws, and the field is cleared so a later
	 * play builds a new player.
	 */
	private void releasePlayer() {
		if (player != null) {
			try {
				player.stop();
				player.reset();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				player.release();
				player = null;
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new MusicBinder();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		Logger.e("huanchong", percent + "%");
	}

	@Override
	public void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.e("huanchong", "加载出错");
		prepared = false;
		// Returning false marks the error as not handled here.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		if (mp != null) {
			mp.start();
		}

	}
}
