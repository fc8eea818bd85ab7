package seeme.commons.io.export;

import java.awt.Shape;

import seeme.model.structure.Element;

/**
 * A graphics context of an exporter that wants to know which element a filled shape belongs to.
 */
public interface ITaggedGraphics2D {

	void fill(Shape shape, Element element);
}
