/*
 * Extends BaseModel with a list of Video and its own sparkid field, whose accessors override the
 * inherited ones.
 */
package stb.model;

import java.io.Serializable;
import java.util.List;

public class VideoList extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sparkid;
	private List<Video> playlistvideo;

	/**
	 * Code that calls getSparkid or setSparkid through a BaseModel reference reaches the field
	 * declared in this class.
	 */
	@Override
	public String getSparkid() {
		return sparkid;
	}

	@Override
	public void setSparkid(String sparkid) {
		this.sparkid = sparkid;
	}

	public List<Video> getPlaylistvideo() {
		return playlistvideo;
	}

	public void setPlaylistvideo(List<Video> playlistvideo) {
		this.playlistvideo = playlistvideo;
	}

	@Override
	public String toString() {
		return "VideoList [sparkid=" + sparkid + ", playlistvideo="
				+ playlistvideo + "]";
	}

}
