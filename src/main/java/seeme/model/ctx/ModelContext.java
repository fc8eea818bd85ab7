package seeme.model.ctx;

/**
 * What the model layer reads from its surroundings.
 */
public interface ModelContext {

	ModelSettings getModelSettings();
}
