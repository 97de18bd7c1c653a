/*
 * Builds a settings screen whose left bar has four titles. Choosing a title swaps the fragment in
 * fragment_content through barListener. Positions 0 to 2 open the definition, proportion and
 * feedback fragments, and any other position opens a web page fragment.
 */
package stb.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import framework.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import stb.api.listener.NativeBarListener;
import stb.fragment.SettingAdviceFragment;
import stb.fragment.SettingDefinitionFragment;
import stb.fragment.SettingProportionFragment;
import stb.fragment.UrlFragment;
import stb.utils.Util;
import stb.widget.NativeBarFactory;

public class SettingActivity extends BaseLevelFragmentActivity{

	
	@ViewInject(id = R.id.img_title_icon, imgId = R.drawable.icon_title_img_setting)
	ImageView imgTitleIcon;
	
	@ViewInject(id = R.id.img_title_txt, imgId = R.drawable.icon_title_text_setting)
	ImageView imgTitleText;

	@ViewInject(id = R.id.vg_leftbar)
	LinearLayout vLeftBar;

	List<String> listBarTitle;

	/**
	 * This stays true until the first bar selection. Only while it is set does choosing position 0
	 * add a fragment before the replace, so that add happens at most once.
	 */
	boolean firstCheck = true;

	NativeBarListener barListener = new NativeBarListener() {

		@Override
		public void onSeleced(int position, String barTitle) {
			switch (position) {
			case 0:
				if (firstCheck)
					add(new SettingDefinitionFragment());
				replace(new SettingDefinitionFragment());
				break;
			case 1:
				replace(new SettingProportionFragment());
				break;
			case 2:
				replace(new SettingAdviceFragment());
				break;
			default:
					replace(UrlFragment.newInstance("http://media.app.example/tv/about.html",1001));
				break;
			}
			// The flag is cleared after any selection, positions 1 to 3 included, so a later
			// choice of position 0 only replaces.
			firstCheck = false;

		}
	};

	@Override
	public int getRootContentId() {
		
		return R.id.fragment_content;
	}

	@Override
	public int preContentView() {
		return R.layout.activity_personal;
	}

	@Override
	protected void initFragment() {

	}

	@Override
	protected void initData() {
		setLeftBar();
		Util.setFocusable(imgTitleIcon);
		super.initData();
	}

	/**
	 * 设置左边的TAB
	 */
	protected void setLeftBar() {
		// A new list is built on each call, and the titles' order here fixes the positions that
		// barListener's switch receives.
		listBarTitle = new ArrayList<String>();

		// The order of the titles is the bar position that the switch above handles, 0 to 3.
		listBarTitle.add("清晰度");
		listBarTitle.add("界面比例");
		listBarTitle.add("意见反馈");
		listBarTitle.add("关于");
		NativeBarFactory nativeBarFactory = new NativeBarFactory(
				SettingActivity.this);
		nativeBarFactory.createLeftBar(vLeftBar,
				listBarTitle, barListener);

	}
	
	@Override
	protected void finishActivity() {
		finish();
	}

}
