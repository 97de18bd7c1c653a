/*
 * Carries one playlist's fields as the server sends them, plus the video studied last. Identity
 * rests on plid alone, so equals and hashCode agree. A copy found in the history or favourites
 * therefore matches the playlist on screen even when its title, counts or progress video differ.
 */
package stb.model;

import java.io.Serializable;

/**
 * A playlist (album). Copies of one playlist travel through intents and storage, so two are
 * equal when their plid is.
 */
public class PlayChannel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed Integer, so an unset plid is null rather than 0, and equals and hashCode handle that
	 * case apart.
	 */
	private Integer plid;
	private Integer cid;
	private String cname;
	private String title;
	private String coverpic;
	private String teacher;
	private Integer viewcount;
	private String username;
	private String description;
	/**
	 * The video the user studied last in this playlist, or null.
	 */
	private Video progressVideo;

	public Integer getPlid() {
		return plid;
	}

	public void setPlid(Integer plid) {
		this.plid = plid;
	}

	public Integer getCid() {
		return cid;
	}

	public void setCid(Integer cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCoverpic() {
		return coverpic;
	}

	public void setCoverpic(String coverpic) {
		this.coverpic = coverpic;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public Integer getViewcount() {
		return viewcount;
	}

	public void setViewcount(Integer viewcount) {
		this.viewcount = viewcount;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Video getProgressVideo() {
		return progressVideo;
	}

	public void setProgressVideo(Video progressVideo) {
		this.progressVideo = progressVideo;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof PlayChannel)) {
			return false;
		}
		PlayChannel other = (PlayChannel) o;
		// Two playlists with null plid are equal to each other, and a null plid never equals a set
		// one. Every other field is ignored, so a copy with a newer progress video still counts as
		// the same playlist.
		return plid == null ? other.plid == null : plid.equals(other.plid);
	}

	@Override
	public int hashCode() {
		// Only plid is hashed, which keeps hashCode consistent with equals; a null plid hashes to
		// 0.
		return plid == null ? 0 : plid.hashCode();
	}

	@Override
	public String toString() {
		// Prints only plid, cid and title, so two equal playlists can show different text while
		// their progress differs.
		return "PlayChannel [plid=" + plid + ", cid=" + cid + ", title=" + title + "]";
	}

}
