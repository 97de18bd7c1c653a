package stb.activity;

import android.util.SparseArray;

import stb.fragment.AbstractLevelFragment;

/**
 * A screen that shows one AbstractLevelFragment at a time in getRootContentId(). Fragments put
 * with putFragment() are kept in states by their root id.
 */
public abstract class BaseLevelFragmentActivity extends BaseFragmentActivity {

	protected SparseArray<AbstractLevelFragment> states = new SparseArray<AbstractLevelFragment>();

	protected AbstractLevelFragment currentFragment;

	public abstract int getRootContentId();

	protected abstract void initFragment();

	@Override
	protected void initData() {
		initFragment();
	}

	@Override
	protected void reLoad() {

	}

	@Override
	protected void release() {

	}

	protected void putFragment(AbstractLevelFragment fragment) {
		states.put(fragment.getRootId(), fragment);
	}

	protected void add(AbstractLevelFragment fragment) {
		getSupportFragmentManager().beginTransaction().add(getRootContentId(), fragment).commit();
		currentFragment = fragment;
	}

	protected void replace(AbstractLevelFragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(getRootContentId(), fragment).commit();
		currentFragment = fragment;
	}

	protected void replace(int rootId) {
		replace(states.get(rootId));
	}

	/**
	 * Back leaves the screen.
	 */
	protected void finishActivity() {
		finish();
	}

	@Override
	public void onBackPressed() {
		finishActivity();
	}

}
