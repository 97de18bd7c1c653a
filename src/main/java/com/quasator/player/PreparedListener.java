package com.quasator.player;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {

	final CCPlayer player;

	PreparedListener(CCPlayer player) {
		this.player = player;
	}

	/**
	 * The client listener runs first. Playback then seeks to any stored position, which is then
	 * cleared so that a later source starts at its beginning, and starts automatically. prepared
	 * becomes true only after all of this.
	 */
	public final void onPrepared(MediaPlayer mediaplayer) {
		player.state = CCPlayer.STATE_PREPARED;
		if (player.preparedListener != null) {
			player.preparedListener.onPrepared(mediaplayer);
		}
		if (player.position > 0) {
			mediaplayer.seekTo(player.position);
			player.position = 0;
		}
		mediaplayer.start();
		mediaplayer.setLooping(player.looping);
		if (player.mediaController != null) {
			player.mediaController.show();
		}
		player.prepared = true;
		player.duration = mediaplayer.getDuration();
	}

}
