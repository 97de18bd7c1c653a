/*
 * Inflates setting_about as its whole view; release and initData do nothing, so no data loads and
 * no listeners are set.
 */
package stb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import stb.activity.R;

public class SettingAboutFragment extends AbstractLevelFragment {

	@Override
	protected void release() {
		
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.setting_about, null);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}
}
