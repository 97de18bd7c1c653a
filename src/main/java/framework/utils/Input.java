package framework.utils;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * The stream a framework.utils.Serializable reads itself from.
 */
public class Input extends DataInputStream {

	public Input(InputStream in) {
		super(in);
	}

}
