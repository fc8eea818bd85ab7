/*
 * Model contract: hands out the factory for editing messages and keeps change listeners.
 */
package seeme.commons.model;

import seeme.commons.model.message.IMessageFactory;

/**
 * A diagram model.
 */
public interface IModel {

	IMessageFactory getMessageFactory();

	void addChangeListener(ModelChangeListener listener);

	void removeChangeListener(ModelChangeListener listener);
}
