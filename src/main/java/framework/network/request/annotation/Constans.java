/*
 * Holds the SDK version string sent as a request header.
 */
package framework.network.request.annotation;

public class Constans {
	public static final String sng_sdk_version = "1.1.2";
}
