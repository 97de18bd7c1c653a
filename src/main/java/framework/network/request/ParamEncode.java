package framework.network.request;

/**
 * 参数构造 Get Post
 * 
 */
public interface ParamEncode {
	
	/**
	 * 构造Get参数
	 * */
	public String getEncode();

	/**
	 * 构造Post参数
	 * */
	public String postEncode();
}
