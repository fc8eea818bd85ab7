/*
 * Message that hands the trimmed text of a link container to the desktop browser and returns
 * whether it got that far. It is marked as not recorded, and execute never touches the model.
 */
package seeme.controller.message;

import java.awt.Desktop;
import java.net.URI;

import org.apache.log4j.Logger;

import seeme.model.structure.TextContainer;

/**
 * Opens the address a link text shows in the desktop's browser.
 */
public class ShowLinkMessage extends Message {
	private static final long serialVersionUID = -2898812734069838807L;

	private static final Logger LOGGER = Logger.getLogger(ShowLinkMessage.class);

	private final TextContainer link;

	public ShowLinkMessage(TextContainer link) {
		this.link = link;
		setShallBeRecorded(false);
	}

	@Override
	public boolean execute() {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				// Trimming drops surrounding blanks that would break URI parsing; a parse or
				// browse exception is logged and ends in false, as does missing browse support.
				Desktop.getDesktop().browse(new URI(link.getText().trim()));
				return true;
			}
		} catch (Exception e) {
			LOGGER.warn("cannot open link " + link.getText(), e);
		}
		return false;
	}
}
