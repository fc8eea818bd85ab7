package tordalor.stwtsupport;

import java.util.HashMap;
import java.util.Map;

import plugins.STWTSupport;

import seeme.model.structure.Element;
import seeme.model.structure.TextContainer;
import seeme.system.SeeMeContextFactory;

/**
 * Keeps the drag threshold of the present mode and the original state of the texts that the
 * present mode resizes, rewraps, moves and hides.
 */
public class STWTSupportManager
{
	/**
	 * Distance in view pixels a left drag must pass before it pans.
	 */
	public double dragTreshold = 10.0;

	/**
	 * For every text container: true if it is hidden in its original state and must be left alone.
	 */
	public Map<Element, Boolean> elementHideStates = new HashMap<Element, Boolean>();

	/**
	 * Original state per text container, null before the first save.
	 */
	private Map<TextContainer, TextState> originalStates = null;

	private static class TextState
	{
		double fontSize;
		String text;
		double x, y;
		boolean formatIndependent, visible;
	}

	/**
	 * Records font size, text, position, format independence and visibility of every text of the
	 * current model.
	 */
	public void saveOriginalSizesToArray()
	{
		originalStates = new HashMap<TextContainer, TextState>();
		for (Element el : SeeMeContextFactory.getContext().getController().getModel().getAllElements())
		{
			TextContainer tc = STWTSupport.getTextContainer(el);
			if (tc != null)
			{
				TextState s = new TextState();
				s.fontSize = tc.getFontSize();
				s.text = tc.getText();
				s.x = tc.getX();
				s.y = tc.getY();
				s.formatIndependent = tc.isFormatIndependent();
				s.visible = tc.isVisible();
				originalStates.put(tc, s);
			}
		}
	}

	/**
	 * Writes the recorded state back; the record is kept for the next restore.
	 */
	public void restoreOriginalSizesToArray()
	{
		if (originalStates == null)
		{
			return;
		}
		for (Map.Entry<TextContainer, TextState> entry : originalStates.entrySet())
		{
			TextContainer tc = entry.getKey();
			TextState s = entry.getValue();
			if (!tc.isDeleted())
			{
				tc.setFontSize((int) Math.round(s.fontSize));
				tc.setText(s.text);
				tc.setX(s.x);
				tc.setY(s.y);
				tc.setFormatIndependent(s.formatIndependent);
				tc.setVisible(s.visible);
			}
		}
		SeeMeContextFactory.getContext().getMainView().repaint();
	}

	/**
	 * Fills elementHideStates for every text container of the current model.
	 */
	public void recreateHideStates()
	{
		elementHideStates.clear();
		for (Element el : SeeMeContextFactory.getContext().getController().getModel().getAllElements())
		{
			TextContainer tc = STWTSupport.getTextContainer(el);
			if (tc != null)
			{
				TextState s = originalStates == null ? null : originalStates.get(tc);
				elementHideStates.put(tc, tc.isHidden() || (s != null && !s.visible));
			}
		}
	}
}
