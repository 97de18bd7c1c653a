/*
 * Builds a row of display-ratio choices while inflating the view: one tile per entry in items,
 * each a square sized from the screen width, given the same placeholder image and background, and
 * made focusable with a focus listener. No click listeners are attached and initData is empty, so
 * the tiles respond only to focus.
 */
package stb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import framework.utils.UIUtil;

import stb.activity.R;
import stb.api.listener.CommenFocusChangeListener;
import stb.utils.Util;

public class SettingProportionFragment extends AbstractLevelFragment {

	ViewGroup vgContent;
	/**
	 * The tile count and order follow this array, one tile per entry.
	 */
	String[] items = new String[] { "原始", "16:9", "4:3", "平铺" };
	CommenFocusChangeListener focusListener = new CommenFocusChangeListener(getActivity());

	@Override
	protected void release() {

	}

	@Override
	protected View initView(LayoutInflater inflater) {
		ViewGroup vRoot = (ViewGroup) inflater.inflate(R.layout.setting_proportion, null);
		vgContent = (ViewGroup) vRoot.findViewById(R.id.vg_content);
		// The tile side is an eighth of the screen width; for example, 1920 pixels gives 240-pixel
		// squares.
		int width = UIUtil.getInstance().getmScreenWidth() / 8;
		int margin = getActivity().getResources().getDimensionPixelOffset(R.dimen.margin_mid);
		int marginTop = getActivity().getResources().getDimensionPixelOffset(R.dimen.chanlelist_item_padding_e);
		// One LayoutParams object is shared by every tile, so a change to it affects all of them.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
		lp.setMargins(margin, marginTop, margin, marginTop);
		// Looks up the same vg_content view that vgContent already holds.
		ViewGroup vContent = (ViewGroup) vRoot.findViewById(R.id.vg_content);
		for (int i = 0; i < items.length; i++) {
			ViewGroup item = (ViewGroup) inflater.inflate(R.layout.main_item_viewgroup, null);
			TextView tv = (TextView) item.findViewById(R.id.tv_cname);
			ImageView iv = (ImageView) item.findViewById(R.id.iv_coverpic);
			iv.setImageResource(R.drawable.setting_proportion_item_n);
			
			tv.setText(items[i]);
			item.setBackgroundResource(R.drawable.icon_bg);
			Util.setFocusable(item);
			item.setOnFocusChangeListener(new CommenFocusChangeListener(getActivity()));
			vContent.addView(item,lp);
		}
		return vRoot;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

}
