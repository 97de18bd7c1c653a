/*
 * Forwards the MediaPlayer's end-of-playback callback to CCPlayer.completionListener, reading the
 * field when the event comes, so a listener set later still hears it; null drops the event.
 */
package com.quasator.player;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {

	final CCPlayer player;

	CompletionListener(CCPlayer player) {
		this.player = player;
	}

	public final void onCompletion(MediaPlayer mediaplayer) {
		if (player.completionListener != null) {
			player.completionListener.onCompletion(mediaplayer);
		}
	}

}
