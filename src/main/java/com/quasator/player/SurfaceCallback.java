/*
 * Ties the MediaPlayer's lifetime to the view's surface: creation stores the holder and opens the
 * pending source, destruction clears it and releases the player.
 */
package com.quasator.player;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {

	final CCPlayer player;

	SurfaceCallback(CCPlayer player) {
		this.player = player;
	}

	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	public final void surfaceCreated(SurfaceHolder holder) {
		player.surfaceHolder = holder;
		player.openVideo();
	}

	/**
	 * Clearing the holder first stops openVideo from building a player with no display.
	 */
	public final void surfaceDestroyed(SurfaceHolder holder) {
		player.surfaceHolder = null;
		if (player.mediaPlayer != null) {
			player.mediaPlayer.reset();
			player.mediaPlayer.release();
			player.mediaPlayer = null;
		}
	}

}
