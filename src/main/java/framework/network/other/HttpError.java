/*
 * Maps negative internal error codes to JSON error bodies that carry a public error_code and a
 * message. The bodies live in one static SparseArray, filled once when the class loads. Callers
 * look up a code's text with errorDict.get(code). Several codes share the same body, so the text
 * alone does not identify which internal code fired.
 */
package framework.network.other;

import android.util.SparseArray;

public class HttpError {
	/**
	 * Keyed by the error_N values read at class init, so reassigning those non-final fields later
	 * does not move existing entries.
	 */
	public static final SparseArray<String> errorDict = new SparseArray<String>();

	// request parameters error
	public static int error_1 = -1;
	// has no NETWORK
	public static int error_2 = -2;
	// network timeOut
	public static int error_3 = -3;
	// http return code 3xx error
	public static int error_4 = -4;
	// http return code 4xx error
	public static int error_5 = -5;
	// http return code 5xx error
	public static int error_6 = -6;
	// http return other
	public static int error_7 = -7;
	public static int error_8 = -8;
	// response data error
	public static int error_9 = -9;

	/**
	 * error_13 is never put, so errorDict.get(-13) yields null.
	 */
	public static int error_10 = -10;
	public static int error_11 = -11;
	public static int error_12 = -12;
	public static int error_13 = -13;
	static {
		errorDict.put(error_1,
				"{\"error_code\" :\"60001\",\"error\":\"请求参数构造错误\"}");
		errorDict.put(error_2, "{\"error_code\" :\"60002\","
				+ "\"error\":\"请检查您的网络是否开启\"}");
		errorDict.put(error_3,
				"{\"error_code\" :\"60003\",\"error\":\"网络连接超时,请您网络稳定后重试\"}");
		errorDict.put(error_4, "{\"error_code\" :\"60004\",\"error\":\"服务器3xx异常,请稍后再试\"}");
		errorDict.put(error_5, "{\"error_code\" :\"60005\",\"error\":\"服务器4xx异常,请稍后再试\"}");
		errorDict.put(error_6, "{\"error_code\" :\"60006\",\"error\":\"服务器5xx异常,请稍后再试\"}");
		errorDict.put(error_7,
				"{\"error_code\" :\"60007\",\"error\":\"服务器出现异常,请稍后再试\"}");
		// error_8 reuses error_7's body, so both report 60007.
		errorDict.put(error_8,
				"{\"error_code\" :\"60007\",\"error\":\"服务器出现异常,请稍后再试\"}");

		errorDict.put(error_12, "{\"error_code\" :\"60008\","
				+ "\"error\":\"返回数据出现异常,请稍后再试\"}");
		errorDict.put(error_9,
				"{\"error_code\" :\"60008\",\"error\":\"返回数据出现异常,请稍后再试\"}");
		errorDict.put(error_10,
				"{\"error_code\" :\"60008\",\"error\":\"返回数据出现异常,请稍后再试\"}");
		errorDict.put(error_11,
				"{\"error_code\" :\"60009\",\"error\":\"出现未知异常,请联系管理员\"}");

	}
}
