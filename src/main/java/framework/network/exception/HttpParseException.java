package framework.network.exception;

/**
 * The response body could not be turned into the result type. The message, when given, is the
 * body itself, such as the server's own error JSON.
 */
public class HttpParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpParseException() {
		super();
	}

	public HttpParseException(String msg) {
		super(msg);
	}

}
