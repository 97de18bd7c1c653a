/*
 * Extends BaseModel with one PlayChannel held in playlist; toString prints that object but none of
 * the inherited fields.
 */
package stb.model;

import java.io.Serializable;

public class PlayChannelDetail extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private PlayChannel playlist;

	public PlayChannel getPlaylist() {
		return playlist;
	}

	public void setPlaylist(PlayChannel playlist) {
		this.playlist = playlist;
	}

	@Override
	public String toString() {
		return "PlayChannelDetail [playlist=" + playlist + "]";
	}

}
