/*
 * Extends BaseModel with a keyword string and a list of PlayChannel held in playlistsearch, both
 * nullable.
 */
package stb.model;

import java.io.Serializable;
import java.util.List;

public class SearchVideoList extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<PlayChannel> playlistsearch;
	private String keyword;

	public List<PlayChannel> getPlaylistsearch() {
		return playlistsearch;
	}

	public void setPlaylistsearch(List<PlayChannel> playlistsearch) {
		this.playlistsearch = playlistsearch;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public String toString() {
		// The list is printed under the label "videos", not under its field name, followed by the
		// keyword.
		return "SearchVideoList [videos=" + playlistsearch + ", keyword="
				+ keyword + "]";
	}

}
