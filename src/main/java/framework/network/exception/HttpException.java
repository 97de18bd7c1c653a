package framework.network.exception;

/**
 * An HTTP status code that ends a request, with an optional description.
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	private int code;

	public HttpException(int code) {
		super("http code " + code);
		this.code = code;
	}

	public HttpException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
