/*
 * Shows a personal page with a left bar of three entries: favorites, study history and account
 * info. Choosing an entry swaps the fragment shown in fragment_content. The account fragment is
 * created once in initFragment and reused, while the other two are created anew on each selection.
 * The back key first goes to the account fragment so it can close its input.
 */
package stb.activity;

import android.view.KeyEvent;
import android.widget.LinearLayout;

import framework.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import stb.api.listener.NativeBarListener;
import stb.fragment.AccountInfoFragment;
import stb.fragment.FavoriteFragment;
import stb.fragment.HistoryFragment;
import stb.widget.NativeBarFactory;

public class MyHomeActivity extends BaseLevelFragmentActivity {

	@ViewInject(id = R.id.vg_leftbar)
	LinearLayout vLeftBar;

	List<String> listBarTitle;

	AccountInfoFragment accountFrag;

	/**
	 * Stays true until the first selection of any entry.
	 */
	boolean firstCheck = true;

	NativeBarListener barListener = new NativeBarListener() {

		@Override
		public void onSeleced(int index, String tag) {
			// On the very first selection, index 0 calls add and then replace, each with its own
			// new FavoriteFragment; later selections only call replace. Index 2 and any other
			// index show the shared accountFrag.
			switch (index) {
			case 0:
				if (firstCheck) add(new FavoriteFragment());
				replace(new FavoriteFragment());
				break;
			case 1:
				replace(new HistoryFragment());
				break;
			default:
				replace(accountFrag);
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
		setLeftBar();

		accountFrag = new AccountInfoFragment();
	}

	protected void setLeftBar() {
		listBarTitle = new ArrayList<String>();
		listBarTitle.add("我的收藏");
		listBarTitle.add("学习记录");
		listBarTitle.add("账号信息");
		vLeftBar = (LinearLayout) findView(R.id.vg_leftbar);
		NativeBarFactory nativeBarFactory = new NativeBarFactory(this);
		nativeBarFactory.createLeftBar(vLeftBar, listBarTitle, barListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key-down while the account fragment is showing its input hides the input and
		// consumes the key; otherwise default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& accountFrag.isShowInput()) {
			accountFrag.hideMethod();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void finishActivity() {
		this.finish();
	}

}
