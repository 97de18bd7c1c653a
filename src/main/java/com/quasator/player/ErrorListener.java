package com.quasator.player;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener {

	final CCPlayer player;

	ErrorListener(CCPlayer player) {
		this.player = player;
	}

	/**
	 * The player goes to its error state; the client listener says whether the error is handled.
	 */
	public final boolean onError(MediaPlayer mediaplayer, int what, int extra) {
		player.state = CCPlayer.STATE_ERROR;
		if (player.errorListener != null) {
			return player.errorListener.onError(mediaplayer, what, extra);
		}
		return false;
	}

}
