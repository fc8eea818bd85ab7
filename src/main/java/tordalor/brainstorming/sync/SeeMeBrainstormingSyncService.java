package tordalor.brainstorming.sync;

import tordalor.brainstorming.SeeMeBrainstormingService;

/**
 * Publishes the editor's session to the participants (a brainstorming server): it follows the
 * session's updates and hands what participants send to the service's ExternalMessageHandler.
 */
public interface SeeMeBrainstormingSyncService {

	/** Publishes the session of the service; getKey() then tells whether and under which key. */
	void start(SeeMeBrainstormingService service);

	/** The key participants join with; null when the start failed. */
	String getKey();
}
