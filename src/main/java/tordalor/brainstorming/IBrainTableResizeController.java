package tordalor.brainstorming;

/**
 * Resizes a brain table by the handles of its selection feedback.
 */
public interface IBrainTableResizeController {

	/** The handles; a point on several handles belongs to the first. */
	enum ResizeHandle {
		NORTH, NORTHEAST, EAST, SOUTHEAST, SOUTH, SOUTHWEST, WEST, NORTHWEST
	}

	/** In document units. */
	int getResizeHandleSize();

	void resizeHandleHovered(ResizeHandle handle);

	/** Lets the user drag the handle (after a press on it). */
	void resize(ResizeHandle handle);
}
