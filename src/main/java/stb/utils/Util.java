package stb.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import java.io.Serializable;
import java.util.List;

import stb.model.PlayChannel;
import stb.model.Video;
import stb.model.VideoList;

public class Util {

	/**
	 * The shared preferences that keep each video's play position, by videoid.
	 */
	private static final String PREF_VIDEO_PROGRESS = "video_progress";

	public static void setFocusable(View v) {
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
	}

	public static void setFocus(View v) {
		setFocusable(v);
		v.requestFocus();
	}

	public static void startActivity(Context context, Class<?> cls, String key, Serializable value) {
		Intent intent = new Intent(context, cls);
		intent.putExtra(key, value);
		context.startActivity(intent);
	}

	/**
	 * @return the position of the playlist's progress video in the list, or -1 when it has none
	 *         or the list does not hold it
	 */
	public static int getVideoIndex(PlayChannel channel, VideoList videoList) {
		if (channel == null || channel.getProgressVideo() == null || videoList.getPlaylistvideo() == null) {
			return -1;
		}
		String videoid = channel.getProgressVideo().getVideoid();
		List<Video> videos = videoList.getPlaylistvideo();
		for (int i = 0; i < videos.size(); i++) {
			if (videos.get(i).getVideoid().equals(videoid)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return the saved play position of the video in milliseconds, 0 when none was saved
	 */
	public static int getVideoProgress(Context context, Video video) {
		return context.getSharedPreferences(PREF_VIDEO_PROGRESS, Context.MODE_PRIVATE).getInt(
				video.getVideoid(), 0);
	}

	public static void setVideoProgress(Context context, Video video, int progress) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_VIDEO_PROGRESS,
				Context.MODE_PRIVATE).edit();
		editor.putInt(video.getVideoid(), progress).commit();
	}

	/**
	 * Milliseconds as the player shows them: 65000 gives 01:05, 3725000 gives 01:02:05.
	 */
	public static String getFormatTime(int time) {
		int second = time / 1000;
		int minute = second / 60;
		int hour = minute / 60;
		if (hour < 1) {
			return String.format("%02d:%02d", minute % 60, second % 60);
		}
		return String.format("%02d:%02d:%02d", hour, minute % 60, second % 60);
	}

}
