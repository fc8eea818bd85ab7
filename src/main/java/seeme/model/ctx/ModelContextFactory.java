/*
 * Hands out one shared context whose settings object is created once, so every caller of
 * getContext gets the same ModelSettings.
 */
package seeme.model.ctx;

/**
 * Gives the model layer its context.
 */
public final class ModelContextFactory {

	private static final ModelSettings SETTINGS = new ModelSettings();

	private static final ModelContext CONTEXT = new ModelContext() {
		public ModelSettings getModelSettings() {
			return SETTINGS;
		}
	};

	private ModelContextFactory() {
	}

	public static ModelContext getContext() {
		return CONTEXT;
	}
}
