/*
 * Lets a type write itself to an Output and read itself back from an Input.
 */
package framework.utils;

import java.io.IOException;

public interface Serializable {
	public void serialize (Output output) throws IOException;

	public void deserialize (Input input) throws IOException;
}
