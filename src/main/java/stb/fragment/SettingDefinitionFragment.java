/*
 * Inflates setting_definition as its whole view; release and initData do nothing, so no data is
 * loaded and no listeners are attached.
 */
package stb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import stb.activity.R;

public class SettingDefinitionFragment extends AbstractLevelFragment {

	EditText etMail, etAccount, etPsd;

	@Override
	protected void release() {
		
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.setting_definition, null);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}
}
