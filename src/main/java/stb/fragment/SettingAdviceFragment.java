/*
 * Turns a set of feedback tiles into one-click submissions: initData finds them by name, makes
 * them focusable and binds each to an advice id. A click calls postAdvice, which sends that id
 * with the app's version name through FeedBackApi and reports the result as a toast-style message
 * through showMsg.
 */
package stb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import framework.network.other.ErrorObject;
import framework.network.other.HttpListener;
import framework.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

import stb.activity.R;
import stb.api.FeedBackApi;
import stb.api.listener.CommenFocusChangeListener;
import stb.api.listener.SimpleHttpListener;
import stb.model.BaseReturnModel;
import stb.utils.Util;

public class SettingAdviceFragment extends AbstractLevelFragment {
	List<View> adviceItems;

	@Override
	protected void release() {
		
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.setting_advice, null);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		adviceItems = new ArrayList<>();
		// Views are looked up by the name strings vg_setting_advice1 to vg_setting_advice9, in
		// that order.
		for(int i=1;i<10;i++)
			adviceItems.add(findView("vg_setting_advice" + i));

		// Index i is bound to advice id i + 1, so vg_setting_advice1 sends 1 and
		// vg_setting_advice8 sends 8.
		for (int i = 0; i < 8; i++) {
		Util.setFocusable(adviceItems.get(i));
		adviceItems.get(i).setOnFocusChangeListener(new CommenFocusChangeListener(getActivity()));
		adviceItems.get(i).setOnClickListener(new AdviceItemClick(i+1));
		}
	}

	protected void postAdvice(int adviceId) {
		final FeedBackApi api=new FeedBackApi();
		api.send(adviceId, PhoneUtils.getPackageInfo(getActivity()).versionName, new SimpleHttpListener<BaseReturnModel>(getActivity(),new HttpListener<BaseReturnModel>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(BaseReturnModel res) {
				// A reply counts as success only when isSuccess is true; a false flag shows the
				// same retry message as a network failure.
				if(res.isSuccess())showMsg("感谢您的支持");
				else showMsg("提交失败，请稍后再试");
			}

			@Override
			public void onFailure(ErrorObject error) {
				showMsg("提交失败，请稍后再试");
			}
		}));
		
	}

	class AdviceItemClick implements View.OnClickListener {
		int adviceId;

		public AdviceItemClick(int adviceId) {
			this.adviceId = adviceId;
		}

		@Override
		public void onClick(View v) {
			 postAdvice(adviceId);
		}
	}
}
