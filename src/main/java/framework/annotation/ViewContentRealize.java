package framework.annotation;

/**
 * 
 * 注解之后的响应程序主要用于litifecycle
 */
public interface ViewContentRealize {

	/**
	 * 更新UI，无论可不可见，无条件的进入
	 */
	public void refresh();

	/**
	 * 完全可见，用户点击的情况下需要
	 */
	public void resume();

	/**
	 * 完全不可见情况下，在可见前也需要的 *数据资源，以及事件监听
	 */
	public void release();

}
