package seeme.model.ctx;

import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

/**
 * Settings the model layer draws with. They follow the editor settings when an editor runs.
 */
public class ModelSettings {

	/**
	 * @return whether comments are drawn; true without an editor
	 */
	public boolean isDrawingComments() {
		SeeMeContext context = SeeMeContextFactory.getContext();
		if (context == null || context.getSeeMeSettings() == null) {
			return true;
		}
		return context.getSeeMeSettings().isDrawingComments();
	}
}
