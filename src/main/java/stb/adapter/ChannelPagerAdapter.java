/*
 * Shows the playlist held by a PlayChannelList in ViewPager pages of eight entries (2 rows × 4
 * cells). Each page inflates one layout, and each entry on that page is bound to the next slot
 * named layout_1, layout_2 and so on, which is then made visible. A bound slot shows the title,
 * the teacher and the view count through string resources, plus a cover image. It also takes a
 * focus animation listener and a click that opens the video detail screen.
 */
package stb.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import stb.ImageDisplayer;
import stb.Session;
import stb.activity.R;
import stb.activity.VideoDetailActivity;
import stb.api.listener.CommenFocusChangeListener;
import stb.model.PlayChannel;
import stb.model.PlayChannelList;
import stb.utils.Util;

public class ChannelPagerAdapter extends PagerAdapter {
	int rowCount = 2;
	int cellCount = 4;

	int itemCount = rowCount * cellCount;

	PlayChannelList list;
	Context context;

	protected LayoutInflater mInflater;

	public ChannelPagerAdapter(Context context, PlayChannelList list) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Ceiling division by eight: 17 entries give (17+7)/8 = 3 pages and a null playlist gives
		// none; list itself must not be null.
		return (list.getChannel_playlist() == null ? 0
				: (list.getChannel_playlist().size() + itemCount - 1)
						/ itemCount);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object obj) {
		if (obj instanceof View) {
			View view = (View) obj;
			container.removeView(view);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Covers entries [index, count) and clips count to the list end: page 2 of 17 entries
		// covers 16 to 17, a single entry.
		int index = itemCount * position;
		int count = index + itemCount;
		if (count > list.getChannel_playlist().size()) {
			count = list.getChannel_playlist().size();
		}
		// The slot suffix starts at 1 on every page, separate from i, so each page's first entry
		// goes into layout_1.
		int num = 1;
		ViewGroup viewGroup = (ViewGroup) mInflater.inflate(
				R.layout.activity_channeldetail_item, null);
		for (int i = index; i < count; i++) {
			ViewGroup layout = (ViewGroup) viewGroup
					.findViewById(getId("layout_" + num));
			// Only slots that receive an entry are switched to VISIBLE here; the others are not
			// touched.
			layout.setVisibility(View.VISIBLE);
			PlayChannel data = list.getChannel_playlist().get(i);
			setData(layout, data);

			num++;
		}

		container.addView(viewGroup);
		return viewGroup;
	}

	private void setData(ViewGroup layout, PlayChannel data) {
		TextView nameTv = (TextView) layout.findViewById(R.id.tv_cdetail_name);
		TextView teacherTv = (TextView) layout
				.findViewById(R.id.tv_cdetail_teacher);
		TextView updateTv = (TextView) layout
				.findViewById(R.id.tv_cdetail_updatetime);
		ImageView coverpic = (ImageView) layout.findViewById(R.id.iv_coverpic);

		nameTv.setText(data.getTitle());
		teacherTv
				.setText(context.getString(R.string.channel_detail_tearcher, data.getTeacher()));
		updateTv.setText(context.getString(R.string.channel_detail_updatetime, data
				.getViewcount()));

		// FIT_XY stretches the cover to fill the slot exactly, ignoring its aspect ratio.
		coverpic.setScaleType(ScaleType.FIT_XY);
		ImageDisplayer.load(coverpic, data.getCoverpic());

		Util.setFocusable(layout);
		layout.setOnFocusChangeListener(new CommenFocusChangeListener(context));
		layout.setOnClickListener(new ItemClick(data));
	}

	class ItemClick implements OnClickListener {
		PlayChannel data;

		public ItemClick(PlayChannel data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			// 列表页跳转到视频详情页
			VideoDetailActivity.startActivity(context, data);
		}
	}

	/**
	 * Resolves a view id by name using this adapter's context, or the context held by Session when
	 * context is null; the result is 0 when no resource matches.
	 */
	public int getId(String name) {
		return context != null ? context.getApplicationContext().getResources()
				.getIdentifier(name, "id", context.getPackageName())
				: Session
						.getInstance()
						.getContext()
						.getResources()
						.getIdentifier(name, "id",
								Session.getInstance().getContext()
										.getPackageName());
	}

	/**
	 * Same name lookup as getId, but for layout resources.
	 */
	public int getLayout(String name) {
		return context != null ? context.getApplicationContext().getResources()
				.getIdentifier(name, "layout", context.getPackageName())
				: Session.getInstance().getContext().getResources()
						.getIdentifier(name, "layout",
								Session.getInstance().getContext()
										.getPackageName());
	}
}
