package stb.adapter;

import android.view.View;

import framework.annotation.ViewInjectable;

/**
 * Holds the views of one row, injected from its convert view, and binds a row's data to them.
 */
public abstract class EasyHolder<T> implements ViewInjectable {

	protected View convertView;

	public void setConvertView(View convertView) {
		this.convertView = convertView;
	}

	public abstract void loadData(T data, int position);

	@Override
	public View findView(int id) {
		return convertView.findViewById(id);
	}

	@Override
	public View findView(String name) {
		return findView(convertView.getResources().getIdentifier(name, "id",
				convertView.getContext().getPackageName()));
	}

}
