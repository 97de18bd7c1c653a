/*
 * Builds a settings screen like the settings activity, but initData adds a help fragment first,
 * and the native bar view carries visible=View.GONE in its ViewInject attribute. setLeftBar builds
 * a four-title bar that maps positions through barListener. Positions 0 to 2 open the definition,
 * proportion and feedback fragments, and any other position opens help.
 */
package stb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import framework.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import stb.api.listener.NativeBarListener;
import stb.fragment.SettingAdviceFragment;
import stb.fragment.SettingDefinitionFragment;
import stb.fragment.SettingHelpFragment;
import stb.fragment.SettingProportionFragment;
import stb.utils.Util;
import stb.widget.NativeBarFactory;

public class SettingHelpActivity extends BaseLevelFragmentActivity {

	@ViewInject(id = R.id.img_title_icon, imgId = R.drawable.icon_title_img_setting)
	ImageView imgTitleIcon;
	
	@ViewInject(id = R.id.img_title_txt, imgId = R.drawable.icon_title_text_setting)
	ImageView imgTitleText;

	@ViewInject(id = R.id.vg_leftbar)
	LinearLayout vLeftBar;

	 @ViewInject(id = R.id.vg_nativebar,visible=View.GONE)
	 View nativeBar;


	List<String> listBarTitle;

	/**
	 * This stays true until the first bar selection. Only then does choosing position 0 add a
	 * fragment before replacing it, so that add happens at most once.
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
				replace(new SettingHelpFragment());
				break;
			}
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
	    // The help fragment is added ahead of super.initData and before any bar selection replaces
	    // it.
	    add(new SettingHelpFragment());
		Util.setFocusable(imgTitleIcon);
		super.initData();
	}

	/**
	 * 设置左边的TAB
	 */
	protected void setLeftBar() {
		listBarTitle = new ArrayList<String>();

		listBarTitle.add("清晰度");
		listBarTitle.add("界面比例");
		listBarTitle.add("意见反馈");
		// The fourth title sits at position 3, which falls to the default branch and opens the
		// help fragment.
		listBarTitle.add("帮助");
		NativeBarFactory nativeBarFactory = new NativeBarFactory(
				SettingHelpActivity.this);
		nativeBarFactory.createLeftBar(vLeftBar,
				listBarTitle, barListener);

	}
	@Override
	protected void finishActivity() {
		finish();
	}
}
