package seeme.commons.io.serialization;

import java.io.IOException;

/**
 * A fix applied to a model after it was read, when the whole object graph is complete.
 */
public interface IPatch {

	void patch() throws IOException, ClassNotFoundException;
}
