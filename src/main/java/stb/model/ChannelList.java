/*
 * Holds the list of channels that a channel request returns; the list stays null until it is set,
 * and toString prints the list's own text.
 */
package stb.model;

import java.util.List;

public class ChannelList extends BaseModel {
	private static final long serialVersionUID = 1L;
	private List<Channel> channel;

	public List<Channel> getChannel() {
		return channel;
	}

	public void setChannel(List<Channel> channel) {
		this.channel = channel;
	}

	@Override
	public String toString() {
		return "ChannelList [channel=" + channel + "]";
	}

}
