package seeme.controller;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

import seeme.commons.message.IMessage;
import seeme.commons.message.SeeMeMessageListener;
import seeme.controller.message.Message;
import seeme.model.structure.Model;

/**
 * Runs the messages of one model and tells its listeners before and after each.
 */
public class MessageController {

	private static final Logger LOGGER = Logger.getLogger(MessageController.class);

	private final Model model;
	private final List<SeeMeMessageListener> listeners = new CopyOnWriteArrayList<SeeMeMessageListener>();

	public MessageController(Model model) {
		this.model = model;
	}

	/**
	 * beforeMessage on every listener, execute, onMessage on every listener; then the model
	 * reports the change and repaints.
	 */
	public void process(IMessage message) {
		for (SeeMeMessageListener listener : listeners) {
			try {
				listener.beforeMessage(message);
			} catch (RuntimeException e) {
				LOGGER.warn("listener failed before " + message, e);
			}
		}
		if (message instanceof Message) {
			((Message) message).setModel(model);
		}
		message.execute();
		for (SeeMeMessageListener listener : listeners) {
			try {
				listener.onMessage(message);
			} catch (RuntimeException e) {
				LOGGER.warn("listener failed on " + message, e);
			}
		}
		model.fireModelChanged();
		model.repaint();
	}

	public void addListener(SeeMeMessageListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(SeeMeMessageListener listener) {
		listeners.remove(listener);
	}
}
