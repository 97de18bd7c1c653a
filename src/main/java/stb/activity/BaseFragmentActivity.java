package stb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import framework.annotation.ViewInjectable;
import framework.annotation.parser.AnnotationViewParser;

import stb.Session;

/**
 * Base of the app's screens: sets the layout from preContentView(), fills the @ViewInject fields,
 * then runs initData(). release() runs when the screen is destroyed.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements ViewInjectable {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Session.initSession(this);
		// Fragments are not restored from the saved state: each screen puts its own in initData(),
		// and a restored copy would stand beside them and answer its requests detached.
		super.onCreate(null);
		setContentView(preContentView());
		new AnnotationViewParser().parse(this);
		initData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		reLoad();
	}

	@Override
	protected void onDestroy() {
		release();
		super.onDestroy();
	}

	protected abstract int preContentView();

	protected abstract void initData();

	protected abstract void reLoad();

	protected abstract void release();

	@Override
	public View findView(int id) {
		return findViewById(id);
	}

	@Override
	public View findView(String name) {
		return findViewById(getResources().getIdentifier(name, "id", getPackageName()));
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

}
