/*
 * Passes each finished seek on to CCPlayer.seekCompleteListener, reading the field at callback
 * time, so a listener set or cleared after construction takes effect; null drops it.
 */
package com.quasator.player;

import android.media.MediaPlayer;

final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

	final CCPlayer player;

	SeekCompleteListener(CCPlayer player) {
		this.player = player;
	}

	public final void onSeekComplete(MediaPlayer mediaplayer) {
		if (player.seekCompleteListener != null) {
			player.seekCompleteListener.onSeekComplete(mediaplayer);
		}
	}

}
