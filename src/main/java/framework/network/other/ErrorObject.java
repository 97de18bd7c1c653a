package framework.network.other;

/**
 * The error text and code a failed request reports to an HttpListener.
 */
public class ErrorObject {

	private String error;
	private int error_code;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	@Override
	public String toString() {
		return "ErrorObject [error=" + error + ", error_code=" + error_code + "]";
	}

}
