package framework.network.other;

/**
 * Adds a cancel callback on top of the start, success and failure callbacks.
 */
public interface HttpAsyncCancelListener<T> extends HttpAsyncListener<T> {
	/**
	 * call this when the request is cancelled.
	 */
	public abstract void onCancel();
}
