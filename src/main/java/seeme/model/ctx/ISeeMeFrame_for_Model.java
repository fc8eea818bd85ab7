package seeme.model.ctx;

/**
 * Marker of the frame that shows models.
 */
public interface ISeeMeFrame_for_Model {
}
