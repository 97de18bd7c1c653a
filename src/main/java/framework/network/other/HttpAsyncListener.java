/*
 * Callbacks for a request's start, its parsed success result, and a failure with message.
 */
package framework.network.other;

public interface HttpAsyncListener<T> {
	public abstract void onStart();

	public abstract void onSuccess(T t);

	public abstract void onFailure(Throwable t, String strMsg);
}
