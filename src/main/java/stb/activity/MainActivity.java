/*
 * Runs the home screen. initData starts a blinking clock and then sends three requests: one fills
 * the channel bar, one fills up to seven recommendation tiles, and one checks for a newer app
 * version. If the server reports a higher version code, a dialog the user cannot cancel starts a
 * background download. The download sends progress, success or failure messages to mHandler, which
 * updates a progress dialog and finally opens the downloaded package with the installer. release
 * cancels the timer and the pending requests, and the back key opens an exit confirmation instead
 * of closing the screen.
 */
package stb.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import framework.annotation.ViewInject;
import framework.network.other.ErrorObject;
import framework.network.other.HttpListener;
import framework.utils.CommonUtil;
import framework.utils.PhoneUtils;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;

import stb.ImageDisplayer;
import stb.api.ChannelApi;
import stb.api.ChannelPlayApi;
import stb.api.VersionApi;
import stb.api.listener.CommenFocusChangeListener;
import stb.api.listener.DefaultHttpListener;
import stb.model.Channel;
import stb.model.ChannelList;
import stb.model.PlayChannel;
import stb.model.PlayChannelList;
import stb.model.UpdateInfo;
import stb.utils.FileDownLoad;
import stb.utils.Util;
import stb.widget.ProgressDialogView;
import stb.widget.SimpleDialog;

public class MainActivity extends BaseFragmentActivity {

	/**
	 * Message codes that DownloadVerrionTask sends to mHandler; they share a switch with
	 * FileDownLoad.msg_dowloadProgress, so their values must stay distinct from it.
	 */
	public static final int MSG_DOWLOADFAIL = -1;
	public static final int MSG_DOWLOADSUCESS = 100;
	/**
	 * Starts visible; when the recommendation request succeeds or fails, it is hidden, its
	 * animation is stopped and contentGroup, declared invisible, is shown.
	 */
	@ViewInject(id = R.id.vg_content_loadding, visible = View.VISIBLE)
	ViewGroup loaddingViewGroup;
	@ViewInject(id = R.id.loaddingView)
	ImageView loaddingView;
	@ViewInject(id = R.id.vg_channels)
	LinearLayout channels;
	@ViewInject(id = R.id.img_barsetting, focus = true, clickMethod = "onSettingClick")
	View btnSetting;
	@ViewInject(id = R.id.img_barsearch, focus = true, clickMethod = "onSearchClick")
	View btnSearch;
	@ViewInject(id = R.id.img_barpersonal, focus = true, clickMethod = "onPersonalClick")
	View btnPersonal;
	/**
	 * layout1 to layout7 are found by reflection as "layout" + (i + 1) in the recommendation
	 * callback, so renaming these fields or changing how many there are changes which tiles get
	 * filled.
	 */
	@ViewInject(id = R.id.layout_1)
	ViewGroup layout1;
	@ViewInject(id = R.id.layout_2)
	ViewGroup layout2;
	@ViewInject(id = R.id.layout_3)
	ViewGroup layout3;
	@ViewInject(id = R.id.layout_4)
	ViewGroup layout4;
	@ViewInject(id = R.id.layout_5)
	ViewGroup layout5;
	@ViewInject(id = R.id.layout_6)
	ViewGroup layout6;
	@ViewInject(id = R.id.layout_7)
	ViewGroup layout7;
	@ViewInject(id = R.id.vg_content, visible = View.INVISIBLE)
	ViewGroup contentGroup;

	@ViewInject(id = R.id.tv_time)
	TextView tvTime;
	@ViewInject(id = R.id.tv_channlerecomend, clickMethod = "onRecommendClick")
	TextView tvRecommend;

	ChannelApi cApi;
	ChannelPlayApi rApi;
	VersionApi vApi;

	Context context;
	CountDownTimer countDownTimer;
	SimpleDialog backDialog;
	SimpleDialog versionDialog;

	/**
	 * DELAY is how long after each clock tick the colon is replaced by a space.
	 */
	static final int DELAY = 500;
	static final int UPDATE = 1000;

	// 下载的apk文件路径
	private String versionPath;

	/**
	 * Result code from FileDownLoad.downloadFile; 1 means success.
	 */
	public int dowloadResult;

	/**
	 * Created in the version dialog's confirm handler before the download task starts, because
	 * mHandler uses it for both progress and failure messages.
	 */
	ProgressDialogView progressDialog;

	@Override
	protected int preContentView() {
		return R.layout.activity_main;
	}

	@Override
	protected void initData() {

		context = this.getApplicationContext();

		// 焦点处理
		CommenFocusChangeListener cl = new CommenFocusChangeListener(this);
		cl.setNeedFront(false);
		tvRecommend.setOnFocusChangeListener(cl);
		Util.setFocus(tvRecommend);

		// 每秒刷新时间，半秒后去掉冒号形成闪烁
		tvTime.setText(getNow(":"));
		// With Long.MAX_VALUE as the duration the timer effectively never finishes. Each 1000 ms
		// tick writes "HH:mm" and posts a runnable that writes "HH mm" 500 ms later, so the colon
		// blinks once a second until release cancels the timer.
		countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				tvTime.setText(getNow(":"));
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						tvTime.setText(getNow(" "));
					}
				}, DELAY);
			}

			@Override
			public void onFinish() {

			}
		};
		countDownTimer.start();
		req();
	}

	@Override
	protected void reLoad() {}

	@Override
	protected void release() {
		countDownTimer.cancel();
		stopReq();
	}

	/**
	 * Moves focus from the recommendation label to the first recommendation tile.
	 */
	protected void onRecommendClick(View v) {
		Util.setFocus(layout1);
	}

	protected void onSearchClick(View v) {
		startActivity(SearchActivity.class);
	}

	protected void onSettingClick(View v) {
		startActivity(SettingActivity.class);
	}

	protected void onPersonalClick(View v) {
		startActivity(MyHomeActivity.class);
	}

	protected void onChannelAllClick(View v) {
		startActivity(VideoDetailActivity.class);
	}

	protected void onChannelClick(View v) {
		startActivity(ChannelDetailActivity.class);
	}

	protected void onAlbumClick(View v) {
		startActivity(AlbumDetailActivity.class);
	}

	/**
	 * The null checks let release run even if req never created these request objects.
	 */
	private void stopReq() {
		if (cApi != null) cApi.stop();
		if (rApi != null) rApi.stop();
		if (vApi != null) vApi.stop();
	}

	private void req() {
		// 请求频道
		cApi = new ChannelApi();
		cApi.getIndexChannel(new DefaultHttpListener<ChannelList>() {

			@Override
			public void onSuccess(ChannelList channelList) {
				super.onSuccess(channelList);
				if (channelList != null && channelList.getChannel() != null) {
					TextView tv = null;
					int left = context.getResources().getDimensionPixelOffset(R.dimen.main_toptext_margin);
					LinearLayout.LayoutParams l1 = null;
					// The loop runs size + 1 times. Indices below size get that channel's name and
					// a ChannelClick for it; the extra last index gets the index_all label and
					// ChannelClick(null). With 3 channels, i runs 0 to 3 and i = 3 becomes the
					// "all" entry.
					for (int i = 0; i <= channelList.getChannel().size(); i++) {
						tv = (TextView) getLayoutInflater().inflate(R.layout.main_top_textview, null);
						// 设置焦点
						Util.setFocusable(tv);
						TitleBarFocusChangeListener focusListener = new TitleBarFocusChangeListener(
								MainActivity.this);
						focusListener.setNeedFront(false);
						tv.setOnFocusChangeListener(focusListener);
						if (i != channelList.getChannel().size()) {
							tv.setText(channelList.getChannel().get(i).getName());
							tv.setOnClickListener(new ChannelClick(channelList.getChannel().get(i)));
						} else {
							tv.setText(R.string.index_all);
							tv.setOnClickListener(new ChannelClick(null));
						}

						l1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// Every label, the first included, gets the same left margin from
						// main_toptext_margin.
						l1.setMargins(left, 0, 0, 0);
						channels.addView(tv, l1);
					}
				}
			}
		});

		// 请求推荐频道视频
		rApi = new ChannelPlayApi();
		rApi.getRecommendChannelPlay(new DefaultHttpListener<PlayChannelList>() {

			@Override
			public void onFailure(ErrorObject errorObject) {
				super.onFailure(errorObject);
				((AnimationDrawable) loaddingView.getBackground()).stop();
				loaddingViewGroup.setVisibility(View.GONE);
				contentGroup.setVisibility(View.VISIBLE);
			}

			@Override
			public void onStart() {
				super.onStart();
				// Shows the loading image and starts its frame animation; its background must be
				// an AnimationDrawable or the cast throws.
				loaddingView.setVisibility(View.VISIBLE);
				((AnimationDrawable) loaddingView.getBackground()).start();
			}

			@Override
			public void onSuccess(PlayChannelList playChannelList) {
				super.onSuccess(playChannelList);
				((AnimationDrawable) loaddingView.getBackground()).stop();
				loaddingViewGroup.setVisibility(View.GONE);
				contentGroup.setVisibility(View.VISIBLE);
				if (null != playChannelList && null != playChannelList.getChannel_playlist()) {
					int i = 0, count = playChannelList.getChannel_playlist().size();
					// Playlist item i goes to the field layout(i + 1). There is no field past
					// layout7, so getDeclaredField throws and the exception is caught; with 9
					// items, tiles 1 to 7 are filled and two stack traces are printed.
					for (i = 0; i < count; i++) {
						try {
							Field f = MainActivity.this.getClass().getDeclaredField("layout" + (i + 1));
							f.setAccessible(true);
							ViewGroup layout = (ViewGroup) f.get(MainActivity.this);
							setItem(layout, playChannelList.getChannel_playlist().get(i));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

		// 请求更新
		vApi = new VersionApi();
		vApi.check(new HttpListener<UpdateInfo>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(UpdateInfo updateInfo) {
				// 获取当前程序的版本号
				PackageInfo packageInfo = PhoneUtils.getPackageInfo(getApplicationContext());
				int versionCode = packageInfo.versionCode;
				// The dialog appears only when the installed versionCode is strictly lower than
				// the server's: installed 12 and server 13 shows it, while 13 and 13 does nothing.
				// Start and failure are ignored.
				if (versionCode < updateInfo.getVerCode()) showVersionDialog(updateInfo);
			}

			@Override
			public void onFailure(ErrorObject errorObject) {}
		});
	}

	/**
	 * Fills one tile with the cover image and title, makes it focusable, and opens
	 * VideoDetailActivity for this channel when the tile is clicked.
	 */
	private void setItem(ViewGroup layout, PlayChannel channel) {
		ImageView coverpic = (ImageView) layout.findViewById(R.id.iv_coverpic);
		TextView cnameTv = (TextView) layout.findViewById(R.id.tv_cname);
		ImageDisplayer.load(coverpic, channel.getCoverpic(), R.color.textcolor_gray);
		cnameTv.setText(channel.getTitle());
		Util.setFocusable(layout);
		layout.setOnFocusChangeListener(new CommenFocusChangeListener(context));
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VideoDetailActivity.startActivity(MainActivity.this, channel);
			}
		});
	}

	/**
	 * A null channel stands for the "all channels" entry and opens ChannelListActivity instead of
	 * a channel's detail page.
	 */
	private class ChannelClick implements View.OnClickListener {

		private Channel c;

		public ChannelClick(Channel c) {
			this.c = c;
		}

		@Override
		public void onClick(View v) {
			if (c != null) {
				ChannelDetailActivity.startActivity(MainActivity.this, c);
			} else {
				startActivity(ChannelListActivity.class);
			}

		}
	}

	/**
	 * Built on the first back press and reused afterwards; the cancel button only dismisses it,
	 * and confirm calls CommonUtil.exit.
	 */
	private void showBackDialog() {

		if (backDialog == null) {
			backDialog = new SimpleDialog(MainActivity.this);
			backDialog.setInfo(R.string.video_exit);
			backDialog.setButton1(R.string.video_cancel, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					backDialog.dismiss();
				}
			});

			backDialog.setButton2(R.string.video_confirm, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CommonUtil.exit(MainActivity.this);
				}
			});

		}
		backDialog.show();

	}

	@Override
	public void onBackPressed() {
		showBackDialog();

	}

	/**
	 * Formats the current time as 24-hour, zero-padded hour and minute joined by seprate; 9:05
	 * with ":" gives "09:05", and with " " gives "09 05".
	 */
	private String getNow(String seprate) {
		long time = System.currentTimeMillis();
		final Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(time);
		StringBuffer sb = new StringBuffer();
		int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
		int min = mCalendar.get(Calendar.MINUTE);

		if (hour < 10) {
			sb.append("0").append(hour);
		} else {
			sb.append(hour);
		}

		sb.append(seprate);
		if (min < 10) {
			sb.append("0").append(min);
		} else {
			sb.append(min);
		}
		return sb.toString();
	}

	/**
	 * Cannot be cancelled and has only the confirm button, so confirming is the only way to close
	 * it. Confirming dismisses it, creates the progress dialog and starts the download task.
	 */
	private void showVersionDialog(final UpdateInfo updateInfo) {
		if (versionDialog == null) {
			versionDialog = new SimpleDialog(this);
			versionDialog.setCancelable(false);
			versionDialog.setInfo(R.string.title_version);
			versionDialog.hideButton1();
			versionDialog.setButton2(R.string.video_confirm, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					versionDialog.dismiss();
					versionDialog = new SimpleDialog(MainActivity.this);
					progressDialog = new ProgressDialogView(MainActivity.this);
					DownloadVerrionTask task = new DownloadVerrionTask(updateInfo);
					task.execute("");
				}
			});
		}
		versionDialog.show();
	}

	/**
	 * Downloads off the main thread; since doInBackground returns null and there is no
	 * onPostExecute, results reach the UI only as mHandler messages.
	 */
	class DownloadVerrionTask extends AsyncTask<Object, Object, Object> {

		private UpdateInfo updateInfo;

		public DownloadVerrionTask(UpdateInfo updateInfo) {
			this.updateInfo = updateInfo;
		}

		@Override
		protected Object doInBackground(Object... params) {
			String url = updateInfo.getAndroidUpdate();
			// getName keeps only the last path segment of apkname, so "dir/app.apk" becomes
			// "app.apk", and String.valueOf turns a null name into "null". The file is placed in
			// the image loader's cache directory.
			String apkName = new File(String.valueOf(updateInfo.getApkname())).getName();
			versionPath = new File(StorageUtils.getCacheDirectory(getApplicationContext()), apkName).getPath();
			// downloadFile blocks this background thread and receives mHandler, to which it sends
			// msg_dowloadProgress messages during the download.
			dowloadResult = FileDownLoad.downloadFile(url, versionPath, mHandler);
			// 1 表示下载成功
			if (dowloadResult == 1) mHandler.sendEmptyMessage(MSG_DOWLOADSUCESS);
			else mHandler.sendEmptyMessage(MSG_DOWLOADFAIL);
			return null;
		}
	}

	/**
	 * Only delegates to CommenFocusChangeListener; it adds no behaviour of its own.
	 */
	class TitleBarFocusChangeListener extends CommenFocusChangeListener {

		public TitleBarFocusChangeListener(Context context) {
			super(context);
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			super.onFocusChange(v, hasFocus);
		}
	}

	/**
	 * Created with no looper argument while the activity is built, so messages from the download
	 * thread are handled on that thread.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DOWLOADSUCESS:
				openInstallFile();
				break;
			case MSG_DOWLOADFAIL:
				progressDialog.dismiss();
				Toast.makeText(MainActivity.this, "新版本下载失败，请稍后重试", Toast.LENGTH_LONG).show();
				break;
			// 下载进度更新
			case FileDownLoad.msg_dowloadProgress:
				// The first progress message is what makes the progress dialog appear.
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
				Bundle data = msg.getData();
				long total = data.getLong("total");
				long downloadSize = data.getLong("download_size");
				// The percentage is computed in long arithmetic: total 2000 and 500 downloaded
				// gives 50000 / 2000 = 25. A total of 0 or less leaves it at 0, so there is no
				// division by zero.
				int p = 0;
				if (total > 0) {
					p = (int) ((downloadSize * 100) / total);
				}
				progressDialog.setProgress(p);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * @方法：开启更新文件
	 */
	private void openInstallFile() {
		// The installer is opened through ACTION_VIEW with the package MIME type on a file Uri of
		// versionPath, running in a new task.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(versionPath)), "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
