/*
 * Contract for something that can look up a view by numeric id or by name.
 */
package framework.annotation;

import android.view.View;

public interface ViewInjectable {

	public View findView(int id);

	public View findView(String name);

}
