package framework.network.exception;

/**
 * Http 5xx Exception
 */
public class Http5xxException extends HttpException {

    private static final long serialVersionUID = 1L;

    /**
     * 
     * @param code
     *            Http return code
     */
    public Http5xxException(int code) {
	// Carries an HTTP 5xx status code, passed unchanged to HttpException, with an optional
	// description.
	super(code);
    }

    /**
     * 
     * @param code
     *            Http return code
     * @param msg
     *            desc Http Return Code
     */
    public Http5xxException(int code, String msg) {
	super(code, msg);
    }

}
