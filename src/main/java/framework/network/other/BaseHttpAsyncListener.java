/*
 * Generic start, success and failure callbacks, with the failure payload typed by E.
 */
package framework.network.other;

public interface BaseHttpAsyncListener<T, E> {

	public void onStart();

	public void onSuccess(T t);

	public void onFailure(E e);
}
