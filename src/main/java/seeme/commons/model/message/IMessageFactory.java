/*
 * Factory contract through which tools get messages for snapshot navigation, relation bends,
 * conditions and links without naming the concrete message classes; MessageFactory implements it.
 */
package seeme.commons.model.message;

import seeme.commons.message.IMessage;
import seeme.controller.message.TextFormatValue;
import seeme.model.structure.Element;
import seeme.model.structure.TextContainer;

/**
 * Creates the messages the editor's tools send.
 */
public interface IMessageFactory {

	IMessage createShowPreviousSnapshotMessage();

	IMessage createShowNextSnapshotMessage();

	IMessage createCreateRelationWaypointMessage(Element relation, double x, double y);

	/**
	 * Returns a creation message so the caller can read the created element and choose whether it
	 * is recorded.
	 */
	IElementCreationMessage createSetConditionMessage(Element element, String condition, TextFormatValue tfv,
			double x, double y, int alignment);

	IMessage createShowLinkMessage(TextContainer link);
}
