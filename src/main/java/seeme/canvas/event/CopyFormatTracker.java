package seeme.canvas.event;

import java.util.List;

import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.model.structure.TextContainer;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

/**
 * Copies the text format (font name, style and size, and text colour) of one text container to
 * the text containers clicked next. The source is the first selected element's text when the tool
 * starts, else the first clicked text. An element stands for its name.
 */
public class CopyFormatTracker extends Tracker {

	private TextContainer source;

	CopyFormatTracker(Controller controller) {
		super(controller);
		Model model = controller.getModel();
		if (model != null) {
			List<Element> selected = model.getAllSelectedElements();
			if (!selected.isEmpty()) {
				source = textOf(selected.get(0));
			}
		}
	}

	@Override
	public void mouseReleased(IDocMouseEvent e) {
		if (!e.isButton1_Left()) {
			return;
		}
		Model model = e.getModel();
		TextContainer target = textOf(model.getElementOnTarget(e.getX(), e.getY()));
		if (target == null) {
			getController().beep("no text hit.");
			return;
		}
		if (source == null) {
			source = target;
			model.setSelectedElement(target);
			model.repaint();
			return;
		}
		if (target == source) {
			return;
		}
		target.setFont(source.getFontName(), source.getFontStyle());
		target.setFontSize((int) Math.round(source.getFontSize()));
		target.setTextColor(source.getTextColor());
		model.fireModelChanged();
		model.repaint();
		SeeMeContext ctx = SeeMeContextFactory.getContext();
		if (ctx != null && ctx.getUndoRedoManager() != null) {
			ctx.getUndoRedoManager().createUndoStep(model);
		}
	}

	private static TextContainer textOf(Element el) {
		if (el instanceof TextContainer) {
			return (TextContainer) el;
		}
		if (el != null && el.hasName()) {
			return el.getName().getDisplay();
		}
		return null;
	}
}
