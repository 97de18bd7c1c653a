/*
 * Extends BaseModel with a list of PlayChannel in channel_playlist; toString prints the list and
 * leaves out every field inherited from BaseModel.
 */
package stb.model;

import java.io.Serializable;
import java.util.List;

public class PlayChannelList extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<PlayChannel> channel_playlist;

	public List<PlayChannel> getChannel_playlist() {
		return channel_playlist;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show here.
	 */
	public void setChannel_playlist(List<PlayChannel> channel_playlist) {
		this.channel_playlist = channel_playlist;
	}

	@Override
	public String toString() {
		return "PlayChannelList [channel_playlist=" + channel_playlist + "]";
	}

}
