package seeme.commons.message;

/**
 * Listens to the messages a message controller processes.
 */
public interface SeeMeMessageListener {

	void beforeMessage(IMessage message);

	void onMessage(IMessage message);
}
