/*
 * Describes one video of a playlist. plid links it back to its PlayChannel, and videoid is the key
 * Util uses to store and read its play position.
 */
package stb.model;

import java.io.Serializable;

public class Video implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer plid;
	private String videoid;
	private String title;
	private String pic;
	/**
	 * Where the player last was in this video, in milliseconds.
	 */
	private int playTime;

	public Integer getPlid() {
		return plid;
	}

	public void setPlid(Integer plid) {
		this.plid = plid;
	}

	public String getVideoid() {
		return videoid;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * There is no getter for playTime. The position Util reads comes from shared preferences keyed
	 * by videoid, so setting this field does not change what getVideoProgress returns.
	 */
	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	@Override
	public String toString() {
		// Leaves out pic and playTime.
		return "Video [plid=" + plid + ", videoid=" + videoid + ", title=" + title + "]";
	}

}
