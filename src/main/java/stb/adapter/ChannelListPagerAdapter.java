/*
 * Pages a list of Channel entries seven at a time into a ViewPager, with each page inflated from
 * one layout that holds slots with ids layout_1 to layout_7. For each slot, setData resolves the
 * id by name and then fills it or hides it. A slot that gets a channel shows its cover and name,
 * takes the shared focus listener, and opens the channel detail screen on click. A slot with no
 * channel left in the list is hidden.
 */
package stb.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import stb.ImageDisplayer;
import stb.activity.ChannelDetailActivity;
import stb.activity.R;
import stb.api.listener.CommenFocusChangeListener;
import stb.model.Channel;
import stb.utils.Util;

public class ChannelListPagerAdapter extends PagerAdapter {
	int itemCount = 7;
	List<Channel> list;
	Context context;

	protected LayoutInflater mInflater;

	public ChannelListPagerAdapter(Context context, List<Channel> list) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Ceiling division by seven: 15 channels give (15+6)/7 = 3 pages, an empty list gives 6/7
		// = 0, and a null list gives 0.
		return (list == null ? 0 : (list.size() + itemCount - 1) / itemCount);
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
		RelativeLayout llRoot = (RelativeLayout) mInflater.inflate(
				R.layout.activity_channellist_item, null);
		// All seven slots are visited, including ones past the end of the list, which setData
		// hides.
		for (int j = 0; j < itemCount; j++) {
			setData(llRoot, position, j);
		}
		container.addView(llRoot);
		return llRoot;
	}

	private int imageWidth = 0;

	/**
	 * Two rows of 5:3 cover images plus two item margins; with imageWidth 250 the images take
	 * 250*3/5*2 = 300 pixels.
	 */
	public int getHeight() {
		return imageWidth * 3 / 5 * 2
				+ context.getResources().getDimensionPixelOffset(
						R.dimen.content_item_margin) * 2;
	}

	private void calculateLayout(RelativeLayout layout) {
		Log.d("DEBUG", "imageWidth:" + imageWidth);
		ImageView icon = (ImageView) layout.findViewById(R.id.iv_coverpic);
		LayoutParams params = icon.getLayoutParams();
		params.width = imageWidth;
		// Keeps the cover at width:height 5:3 using integer math, so a width of 250 gives a height
		// of 150.
		params.height = imageWidth * 3 / 5;
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(params.width
				+ context.getResources().getDimensionPixelOffset(
						R.dimen.content_item_margin), params.height);
		rParams.setMargins(
				0,
				0,
				context.getResources().getDimensionPixelOffset(
						R.dimen.content_item_margin),
				context.getResources().getDimensionPixelOffset(
						R.dimen.content_item_margin));
		layout.setLayoutParams(rParams);
		TextView tv = (TextView) layout.findViewById(R.id.tv_cname);
		tv.getLayoutParams().height = context.getResources()
				.getDimensionPixelOffset(R.dimen.content_item_cname_height);
		tv.setTextAppearance(context, R.style.text_white_15sp);

	}

	protected void setData(RelativeLayout view, int position, int num) {
		// num is the 0-based slot on this page: page 2, slot 3 gives 7*2 + 3 = 17.
		int index = itemCount * position + num;
		// Slot ids are 1-based and looked up by name at run time; getIdentifier gives 0 for an
		// unknown name, and the slot is then left untouched.
		int resId = getId("layout_" + (num + 1));
		if (resId <= 0)
			return;
		ViewGroup vItem = (ViewGroup) view.findViewById(resId);
		if (index < list.size()) {
			Channel data = list.get(index);

			ImageView img = (ImageView) vItem.findViewById(R.id.iv_coverpic);
			img.setScaleType(ScaleType.CENTER_CROP);
			TextView tvName = (TextView) vItem.findViewById(R.id.tv_cname);

			ImageDisplayer.load(img, data.getCoverpic());
			tvName.setText(data.getName());

			Util.setFocusable(vItem);
			vItem.setOnFocusChangeListener(new CommenFocusChangeListener(
					context));
			vItem.setOnClickListener(new ItemClick(data));
			view.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the empty slot's space, so the other slots on a partial page do not
			// move.
			vItem.setVisibility(View.INVISIBLE);
		}
	}

	class ItemClick implements OnClickListener {

		Channel data;

		public ItemClick(Channel data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			ChannelDetailActivity.startActivity(context, data);
		}
	}

	/**
	 * Looks up a view id by its resource name in the application's package; the result is 0 when
	 * no resource matches.
	 */
	public int getId(String name) {
		return context.getApplicationContext().getResources()
				.getIdentifier(name, "id", context.getApplicationContext().getPackageName());
	}
}
