/*
 * parse walks the object's class and each superclass below Object and injects every annotated
 * field it finds. For each injected view, apply runs the annotation's extras, and setClickMethod
 * uses findMethod to bind the named handler. A field whose view is missing, or that cannot be set,
 * gets none of the extras. The object must implement ViewInjectable, or the cast in parse throws
 * ClassCastException.
 */
package framework.annotation.parser;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import framework.annotation.ViewInject;
import framework.annotation.ViewInjectable;
import framework.utils.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fills each @ViewInject field of a ViewInjectable from findView(id), then applies the click
 * method, focus, visibility, text and image that the annotation sets.
 */
public class AnnotationViewParser implements AnnotationParser {

	@Override
	public void parse(Object object) {
		ViewInjectable injectable = (ViewInjectable) object;
		// Superclass fields are visited too, so the annotated fields a base screen declares are
		// filled as well.
		for (Class<?> cls = object.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = injectable.findView(inject.id());
				if (view == null) {
					Log.w("no view for field " + field.getName());
					continue;
				}
				try {
					// setAccessible lets private fields be written.
					field.setAccessible(true);
					field.set(object, view);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					continue;
				}
				apply(object, view, inject);
			}
		}
	}

	private void apply(Object object, View view, ViewInject inject) {
		if (inject.clickMethod().length() > 0) {
			setClickMethod(object, view, inject.clickMethod());
		}
		if (inject.focus()) {
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
		}
		// -1 means "not set" for visible, textId and imgId, and any other value is applied. textId
		// and imgId cast the view, so they need a TextView or an ImageView, or the cast throws.
		if (inject.visible() != -1) {
			view.setVisibility(inject.visible());
		}
		if (inject.textId() != -1) {
			((TextView) view).setText(inject.textId());
		}
		if (inject.imgId() != -1) {
			((ImageView) view).setImageResource(inject.imgId());
		}
	}

	/**
	 * A name that no method (View) of the object's classes holds leaves the view without a click.
	 */
	private void setClickMethod(final Object object, View view, String name) {
		final Method method = findMethod(object.getClass(), name);
		if (method == null) {
			Log.w("no click method " + name + " in " + object.getClass().getName());
			return;
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// An exception from the handler or from reflection is wrapped and rethrown
					// unchecked during the click.
					method.invoke(object, v);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	private Method findMethod(Class<?> cls, String name) {
		for (; cls != null; cls = cls.getSuperclass()) {
			try {
				// Only a method taking exactly one View matches. The nearest class in the
				// hierarchy wins, and private methods count because getDeclaredMethod sees them.
				Method method = cls.getDeclaredMethod(name, View.class);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		return null;
	}

}
