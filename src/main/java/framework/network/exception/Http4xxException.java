package framework.network.exception;

/**
 * Http 4XX Exception
 */
public class Http4xxException extends HttpException {

    private static final long serialVersionUID = 1L;

    /**
     * 
     * @param code
     *            Http return code
     */
    public Http4xxException(int code) {
	// Carries an HTTP 4xx status code, passed unchanged to HttpException, with an optional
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
    public Http4xxException(int code, String msg) {
	super(code, msg);
    }

}
