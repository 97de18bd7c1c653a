/*
 * Copies each buffering percentage the MediaPlayer reports into the owning CCPlayer's
 * bufferPercentage field, replacing the value before it.
 */
package com.quasator.player;

import android.media.MediaPlayer;

final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

	final CCPlayer player;

	BufferingUpdateListener(CCPlayer player) {
		this.player = player;
	}

	public final void onBufferingUpdate(MediaPlayer mediaplayer, int percent) {
		player.bufferPercentage = percent;
	}

}
