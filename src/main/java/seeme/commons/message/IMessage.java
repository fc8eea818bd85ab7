package seeme.commons.message;

/**
 * A change of a model.
 */
public interface IMessage {

	/**
	 * Applies the change.
	 * 
	 * @return true on success
	 */
	boolean execute();
}
