package framework.utils;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * The stream a framework.utils.Serializable writes itself to.
 */
public class Output extends DataOutputStream {

	public Output(OutputStream out) {
		super(out);
	}

}
