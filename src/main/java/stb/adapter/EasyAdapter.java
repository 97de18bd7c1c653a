/*
 * Base list adapter that pairs each row view with an EasyHolder. On first inflation, getView asks
 * the subclass for the layout and a new holder, gives the view to the holder, and binds the
 * holder's annotated fields. It then stores the holder as the view's tag. Recycled views reuse
 * that tag, and every call ends with loadData for the row's item and position.
 */
package stb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import framework.annotation.parser.AnnotationViewParser;

public abstract class EasyAdapter<T> extends ArrayListAdapter<T> {

	public EasyAdapter(Context context) {
		super(context);
	}

	/**
	 * 该方法中要返回convertView，默认layout
	 */
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		EasyHolder<T> holder;
		if (convertView == null) {
			convertView = mInflater.inflate(preConvertView(position), null);
			holder = getHolder(position);
			holder.setConvertView(convertView);
			// 通过注解绑定view
			new AnnotationViewParser().parse(holder);
			convertView.setTag(holder);
		} else {
			holder = (EasyHolder<T>) convertView.getTag();
		}
		holder.loadData(getItem(position), position);
		return convertView;
	}

	/**
	 * 在getView()中，convertView为空的时候，会调用此方法来初始化convertView
	 */
	public abstract int preConvertView(int position);

	public abstract EasyHolder<T> getHolder(int position);

}
