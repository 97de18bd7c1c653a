package framework.network.exception;

/**
 * Carries an HTTP 3xx status code, passed unchanged to HttpException, with an optional
 * description.
 */
public class Http3xxException extends HttpException {

    private static final long serialVersionUID = 1L;

    /**
     * 
     * @param code
     *            Http return code
     */
    public Http3xxException(int code) {
	super(code);
    }

    /**
     * 
     * @param code
     *            Http return code
     * @param msg
     *            desc Http Return Code
     */
    public Http3xxException(int code, String msg) {
	super(code, msg);
    }

}
