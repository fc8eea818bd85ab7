/*
 * Receives participants' cards and prompts from the sync side and replays them on the Swing event
 * thread, where the service creates them. The topic check runs there, at the moment of creation,
 * not when the message arrives, so a message for a topic that no longer exists is logged and
 * dropped.
 */
package tordalor.brainstorming.impl;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import seeme.brainstorming.BrainstormingCard;

import tordalor.brainstorming.sync.ExternalMessageHandler;

/**
 * Hands the participants' cards and prompts to the service on the Swing thread; those for a topic
 * the session does not have are dropped.
 */
public class SyncExternalMessageHandler implements ExternalMessageHandler {

	private static final Logger LOGGER = Logger.getLogger(SyncExternalMessageHandler.class);

	private final SeeMeBrainstormingGUIService service;

	public SyncExternalMessageHandler(SeeMeBrainstormingGUIService service) {
		this.service = service;
	}

	public void cardReceived(final BrainstormingCard card) {
		// invokeLater defers the check and the creation together, so the session is read on the
		// event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (hasTopic(card.getTopic())) {
					service.createCard(card);
				}
			}
		});
	}

	public void promptReceived(final String topicId, final String text) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (hasTopic(topicId)) {
					service.createPrompt(topicId, text);
				}
			}
		});
	}

	private boolean hasTopic(String topicId) {
		if (service.getEditorBrainstormingSession().getTopic(topicId) != null) {
			return true;
		}
		// An unknown topic only logs a warning; nothing is thrown to the sync side.
		LOGGER.warn("Received for an unknown topic: " + topicId);
		return false;
	}
}
