/*
 * Splits a flat list of PlayChannel entries into pages of a fixed grid for a ViewPager: 3 rows of
 * 2 cells by default, or any rows × cells given to the second constructor. getCount gives the page
 * count by ceiling division. instantiateItem builds each page as nested LinearLayouts, inflating
 * one layoutId view per slot and filling it through setData. Subclasses can override setData and
 * layoutId together to change the item view. Each filled item becomes focusable, opens the video
 * detail screen on click and animates when focus changes.
 */
package stb.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import framework.utils.Log;

import java.util.List;

import stb.ImageDisplayer;
import stb.activity.R;
import stb.activity.VideoDetailActivity;
import stb.model.PlayChannel;
import stb.utils.Util;

public class AlbumPagerAdapter extends PagerAdapter {
	protected int rowCount = 3;
	protected int cellCount = 2;

	/**
	 * Computed from the default field values at construction; the four-argument constructor
	 * recomputes it after replacing rowCount and cellCount.
	 */
	protected int itemCount = rowCount * cellCount;

	protected List<PlayChannel> list;
	protected Context context;

	protected LayoutInflater mInflater;
	/**
	 * Inflated once for every grid slot; a subclass must replace it in its constructor, before any
	 * page is built.
	 */
	protected int layoutId = R.layout.album_item;

	public AlbumPagerAdapter(Context context, List<PlayChannel> list) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public AlbumPagerAdapter(Context context, List<PlayChannel> list, int row,
			int cell) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.rowCount = row;
		this.cellCount = cell;
		// Must follow the two assignments above, otherwise pages would still be sized for the
		// default 3×2 grid.
		this.itemCount = rowCount * cellCount;
	}

	@Override
	public int getCount() {
		// Ceiling division of the list size by itemCount: with 6 items per page, 7 channels give
		// (7+5)/6 = 2 pages and 6 give 1; a null or empty list gives no pages.
		return ((list == null || list.size() == 0) ? 0 : (list.size()
				+ itemCount - 1)
				/ itemCount);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page's root view itself as its key, so an identity check is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object obj) {
		// Removes the root view added in instantiateItem; objects that are not views are ignored.
		if (obj instanceof View) {
			View view = (View) obj;
			container.removeView(view);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout llRoot = new LinearLayout(context);
		llRoot.setOrientation(LinearLayout.VERTICAL);

		// Horizontal gap between cells; the outermost cells of each row get three times this on
		// the grid's outer edge.
		int margin = context.getResources().getDimensionPixelOffset(
				R.dimen.margin_hight);
		int marginV = context.getResources().getDimensionPixelOffset(
				R.dimen.margin_mid);

		LinearLayout.LayoutParams lpRow = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lpCell = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lpCell.setMargins(margin, marginV, margin, marginV);
		LinearLayout.LayoutParams lpCellLeft = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lpCellLeft.setMargins(margin * 3, marginV, margin, marginV);
		LinearLayout.LayoutParams lpCellRight = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lpCellRight.setMargins(margin, marginV, margin * 3, marginV);

		for (int i = 0; i < rowCount; i++) {
			LinearLayout llRow = new LinearLayout(context);
			llRow.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < cellCount; j++) {
				// Row-major index into the whole list: on page 1 of a 3×2 grid, row 2, cell 1
				// gives 6*1 + 2*2 + 1 = 11.
				int index = itemCount * position + cellCount * i + j;

				RelativeLayout item = (RelativeLayout) mInflater.inflate(
						layoutId, null);
				// Slots past the end of the list are made INVISIBLE rather than GONE, so a partial
				// last page keeps the same cell positions as a full one.
				if (list.size() <= index) {
					item.setVisibility(View.INVISIBLE);
				} else {
					setData(item, index);
				}
				// With a single cell per row, that cell matches j == 0 and gets only the left-edge
				// params.
				if (j == 0)// left
					llRow.addView(item, lpCellLeft);
				else if (j == cellCount - 1) // right
					llRow.addView(item, lpCellRight);
				else {
					// mid
					Log.d("j=n,1 left");
					llRow.addView(item, lpCell);
				}
			}
			llRoot.addView(llRow, lpRow);
		}

		// The page must be attached to the container here as well as returned, because ViewPager
		// only uses the returned object as a key.
		container.addView(llRoot);
		return llRoot;
	}

	/**
	 * Binds one channel to an inflated item: cover, title, teacher and a viewer-count label, then
	 * focusability, click and focus listeners. index must be below list.size().
	 */
	protected void setData(RelativeLayout view, int index) {
		PlayChannel data = list.get(index);
		view.findViewById(R.id.vg_album_item);
		ImageView img = (ImageView) view.findViewById(R.id.img_icon);
		img.setScaleType(ScaleType.CENTER_CROP);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		TextView tvTeacher = (TextView) view.findViewById(R.id.tv_teacher);
		TextView tvCount = (TextView) view.findViewById(R.id.tv_count);

		ImageDisplayer.load(img, data.getCoverpic());
		tvName.setText(data.getTitle());
		tvTeacher.setText(data.getTeacher());
		tvCount.setText("已有" + data.getViewcount() + "人学习过");

		Util.setFocusable(view);
		view.setOnClickListener(new ItemClick(data));
		view.setOnFocusChangeListener(new FocusChangeListener());
	}

	/**
	 * Captures the channel at bind time, so a click opens the entry that was shown in this slot.
	 */
	class ItemClick implements OnClickListener {
		PlayChannel data;

		public ItemClick(PlayChannel data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			VideoDetailActivity.startActivity(context, data);
		}
	}

	class FocusChangeListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Stops any running focus animation first, so quick focus moves do not leave two
			// animations on the same view.
			v.clearAnimation();
			if (hasFocus) {
				v.startAnimation(AnimationUtils.loadAnimation(context,
						R.anim.focus_on_small));
			} else {
				v.startAnimation(AnimationUtils.loadAnimation(context,
						R.anim.focus_off_small));
			}
		}

	}

}
