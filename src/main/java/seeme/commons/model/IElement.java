package seeme.commons.model;

/**
 * Marker of model elements.
 */
public interface IElement {
}
