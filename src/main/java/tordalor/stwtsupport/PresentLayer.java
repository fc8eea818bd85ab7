/*
 * Drives a presentation mode on the canvas: a left drag pans, a right drag draws a rectangle to
 * zoom to, a click zooms to the element hit or, with only a left click on empty canvas, to the
 * whole model, and the wheel zooms around the cursor. On each zoom animation's finish, elements
 * outside the focused region turn transparent, a GrayComponent marks the region and labels are
 * resized. The shared flag clb.paint is cleared before an animation and set in its callback; while
 * false, drags and releases are consumed without effect. calculateMaximumTextSizeForAllElements
 * must run first, since resizing reads what it stores.
 */
package tordalor.stwtsupport;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

import javax.swing.text.StyleContext;

import plugins.Animation;
import plugins.STWTSupport;

import seeme.canvas.event.IDocMouseEvent;
import seeme.canvas.layer.CanvasLayer;
import seeme.canvas.layer.LayerComponent;
import seeme.canvas.layer.feedback.SelectTrackerFeedback;
import seeme.canvas.tools.Transformation;
import seeme.controller.message.HideElementsMessage;
import seeme.model.structure.Connector;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;
import seeme.model.structure.Modifier;
import seeme.model.structure.Relation;
import seeme.model.structure.TextContainer;
import seeme.system.SeeMeContextFactory;
import seeme.utils.EasyHyphernator;

import tordalor.animation.IAnimationFinishedListener;

public class PresentLayer extends CanvasLayer<LayerComponent> {

	/**
	 * Anchor of the current gesture: set on press (or on the first drag if still null), used as
	 * the pan reference and as the first corner of the right-drag rectangle.
	 */
	private Point2D.Double lastPoint;
	private Point2D.Double newPoint;
	private Point2D.Double startPoint;

	boolean hit = false;
	/**
	 * Becomes true once a drag passes dragTreshold and stays true until the next press, so a
	 * release after a drag is not treated as a click.
	 */
	boolean dragged = false;
	boolean grayed = false;
	Rectangle2D.Double ungrayed;
	/**
	 * Element whose bounds are currently grayed, or null when the focus is a drawn rectangle or
	 * the whole model.
	 */
	Element grayedElement = null;

	/**
	 * Largest font size found by setMaximumTextSize per label, with the matching line-broken text
	 * in maxString; both are filled only when set is false.
	 */
	HashMap<Element, Integer> maxSizes = new HashMap<Element, Integer>();
	HashMap<Element, String> maxString = new HashMap<Element, String>();

	/**
	 * Non-null only during a right-button drag; its presence on release selects the rectangle-zoom
	 * path.
	 */
	private SelectTrackerFeedback rectFeedback;

	Timer t = null;
	Transformation transformation;

	public PresentLayer() {
		viewCoordinateSystem = true;
	}

	@Override
	public void mousePressed(IDocMouseEvent e) {

		viewCoordinateSystem = true;

		super.mousePressed(e);
		dragged = false;
		hit = false;
		// Recorded on every press, so a pan or rectangle always starts from the last press point.
		lastPoint = e.getPoint();
		e.consume();
		return;
	}

	@Override
	public void mouseDragged(IDocMouseEvent e) {
		super.mouseDragged(e);
		if (!e.isConsumed()) {
			// Pans and rectangles are ignored while clb.paint is false, that is during a zoom
			// animation; the event is still consumed below.
			if (STWTSupport.getInstance().clb.paint) {
				e.getModel().deselectAllDividers();

				newPoint = e.getPoint();

				if (lastPoint != null) {
					// Both points go through the main view's transformation before the distance is
					// measured; once dragged is true, later moves skip the threshold.
					if (SeeMeContextFactory
							.getContext()
							.getMainView()
							.getTransformation()
							.toView(lastPoint)
							.distance(
									SeeMeContextFactory
											.getContext()
											.getMainView()
											.getTransformation()
											.toView(newPoint)) > STWTSupport
							.getInstance().getManager().dragTreshold
							|| dragged) {

						dragged = true;
						if (e.isButton1_Left()) {
							// Vector from the pointer back to the anchor; e.g. anchor (100,100)
							// and pointer (90,100) give (10,0), the amount the view centre moves.
							Point2D.Double moveVector = new Point2D.Double(
									lastPoint.x - newPoint.x, lastPoint.y
											- newPoint.y);
							// newPoint plus moveVector equals lastPoint's own value, so the anchor
							// stays fixed and each step pans by the whole offset from it.
							lastPoint
									.setLocation(new Point2D.Double(newPoint
											.getX()
											+ moveVector.getX(), newPoint
											.getY()
											+ moveVector.getY()));

							e.getCanvas().moveViewCenter(moveVector);
						} else if (e.isButton3_Right()) {

							// Created once per right drag, starting at the anchor; later drags
							// only move the second corner.
							if (rectFeedback == null) {
								rectFeedback = new SelectTrackerFeedback();
								rectFeedback.start(lastPoint);
							}
							rectFeedback.setSecondCorner(e.getPoint());

						}
					}
				} else {
					lastPoint = e.getPoint();
				}

			}
			e.consume();
		}
		return;
	}

	double zoomV = 0;

	int g_x = 0, g_y = 0;

	@Override
	public void mouseReleased(IDocMouseEvent e) {
		super.mouseReleased(e);
		if (STWTSupport.getInstance().clb.paint) {
			// A pending rectangle takes precedence over click handling; only a right drag creates
			// it.
			if (rectFeedback != null) {
				final Point2D.Double startPoint = new Point2D.Double(
						rectFeedback.x, rectFeedback.y);
				rectFeedback.stop();

				// Normalised so width and height are non-negative whichever way the drag went;
				// e.g. anchor (50,80) and release (20,100) give x 20, y 80, width 30, height 20.
				final Rectangle2D.Double rectBounds = new Rectangle2D.Double(
						Math.min(lastPoint.x, e.getPoint().x), Math.min(lastPoint.y, e.getPoint().y),
						Math.abs(lastPoint.x - e.getPoint().x), Math.abs(lastPoint.y - e.getPoint().y));
				// The previous focus is cleared and all elements restored before the new region is
				// grayed and animated to.
				ungray();
				rebuildNormalView();
				// Stays false until the finish callback sets it again, which blocks drags and
				// releases meanwhile.
				STWTSupport.getInstance().clb.paint = false;
				gray(rectBounds);
				Animation.getAnimationInstance()
						.getAnimationController()
						.startZA(rectBounds, new IAnimationFinishedListener() {
							@Override
							public void sendAnimationFinished() {
								STWTSupport.getInstance().clb.paint = true;
								// Uses the zoom reached at the end of the animation, so label
								// sizes match the final view.
								setMaximumViewableFontSizeAndMakeTransparent(
										rectBounds,
										SeeMeContextFactory.getContext().getMainView()
												.getZoom());
							}
						});

				e.consume();
				rectFeedback = null;
			} else if (!e.isConsumed()) {
				// A click without drag on any element zooms to the first element returned for that
				// spot; with nothing hit, only a left click zooms out to the model.
				List<Element> list = e.getModel().getAllElementOnTarget(e.getX(), e.getY());
				if (dragged == false && list.size() != 0) {
					hit = true;

					Element el = list.get(0);
					zoomToElement(el);
				} else
					// Zoom onto the model if clicked on a spot on the canvas
					if (dragged == false && e.isButton1_Left()) {
						zoomToModel(e);
					}

				e.consume();
			}

		} else {
			// While an animation runs, releases do nothing but are consumed.
			e.consume();
		}
		return;
	}

	/**
	 * Measuring pass: stores each element's best size and layout in maxSizes and maxString without
	 * changing the model.
	 */
	public void calculateMaximumTextSizeForAllElements() {
		for (Element el : SeeMeContextFactory.getContext().getController()
				.getModel().getAllElements()) {

			setMaximumTextSize(el, false);
		}
	}

	/**
	 * Applying pass: writes each best size and layout straight into the labels.
	 */
	private void setMaximumTextSizeForAllElements() {
		for (Element el : SeeMeContextFactory.getContext().getController()
				.getModel().getAllElements()) {
			setMaximumTextSize(el, true);
		}
	}

	/**
	 * Size of s in the label's font at the given size, padded by 10 wide and 4 high; null gives
	 * 0x0. Height is lines times line height plus (pitch - 1) line heights per gap, e.g. 3 lines,
	 * height 15, pitch 1.5 give 45 + 2*0.5*15 = 60, then 64 padded. split drops trailing empty
	 * strings, so a final newline adds no line.
	 */
	private Dimension getDimensionOfStringWithBorder(String s, int size,
			TextContainer tc) {
		Dimension result = new Dimension();
		if (s != null) {
			FontMetrics fmet = StyleContext.getDefaultStyleContext()
					.getFontMetrics(
							new Font(tc.getFontName(), tc.getFontStyle(), size));
			String[] lines = s.split("\n");
			result.height = (int) (lines.length * fmet.getHeight() + (lines.length - 1)
					* (tc.getPitch() - 1) * fmet.getHeight());

			for (int i = 0; i < lines.length; i++) {
				int tmp = fmet.stringWidth(lines[i]);
				if (tmp > result.width) {
					result.width = tmp;
				}
			}
			result.width = result.width + 10;
			result.height = result.height + 4;
		}
		return result;
	}

	/**
	 * Resets to the whole model: removes change-layer buttons, selection, gray region,
	 * transparency and label sizes, then animates to the model's bounds and re-enables input when
	 * done.
	 */
	private void zoomToModel(IDocMouseEvent e) {
		Rectangle2D.Double docBounds = e.getModel().getBounds();

		STWTSupport.getInstance().removeAllCLButtons();
		SeeMeContextFactory.getContext().getController().getModel()
				.deselectElements();
		ungray();
		rebuildNormalView();

		STWTSupport.getInstance().clb.paint = false;
		STWTSupport.getInstance().getManager().restoreOriginalSizesToArray();
		Animation.getAnimationInstance().getAnimationController()
				.startZA(docBounds, new IAnimationFinishedListener() {

					@Override
					public void sendAnimationFinished() {
						grayedElement = null;
						STWTSupport.getInstance().clb.paint = true;
					}

				});
	}

	private void zoomToElement(Element el) {
		// A click on a label zooms to the element that owns it.
		if (ElementTypes.isTextContainer(el) && el.hasParent()) {
			el = el.getParent();
		}
		// Only basic elements are zoom targets; any other hit does nothing.
		if (ElementTypes.isBasicElement(el)) {
			Rectangle2D.Double docBounds = el.getBounds();
			// bounds is grayed and measured after the animation; docBounds is padded below and
			// serves only as the animation target.
			final Rectangle2D.Double bounds = el.getBounds();

			// Padding is 100 divided by the estimated zoom on each side; e.g. estZ 2 adds 50 on
			// each side and 100 to width and height.
			double estZ = SeeMeContextFactory.getContext().getSeeMeFrame()
					.calcZoomToSelection(docBounds);
			docBounds.x = docBounds.x - (100 / estZ);
			docBounds.y = docBounds.y - (100 / estZ);
			docBounds.width = docBounds.width + (200 / estZ);
			docBounds.height = docBounds.height + (200 / estZ);
			Element zoomTarget = el;
			SeeMeContextFactory.getContext().getController().getModel()
					.deselectElements();
			rebuildNormalView();
			ungray();
			// Input stays blocked until the finish callback below.
			STWTSupport.getInstance().clb.paint = false;
			Animation.getAnimationInstance().getAnimationController()
					.startZA(docBounds, new IAnimationFinishedListener() {

						@Override
						public void sendAnimationFinished() {
							// Order in the callback: labels and transparency use the final zoom,
							// then the region is grayed and the element recorded, then input is
							// re-enabled and one ChangeLayerButton replaces any existing ones at
							// the element's top-left.
							setMaximumViewableFontSizeAndMakeTransparent(
									bounds,
									SeeMeContextFactory.getContext().getMainView()
											.getZoom());
							gray(bounds);
							grayedElement = zoomTarget;
							STWTSupport.getInstance().clb.paint = true;

							ChangeLayerButton clb = new ChangeLayerButton();
							clb.setWidth2(bounds.width);

							clb.setOriginValues(bounds.x, bounds.y);
							STWTSupport.getInstance().removeAllCLButtons();
							STWTSupport.getInstance().addCLButton(clb,
									zoomTarget);
						}

					});
		}
	}

	/**
	 * 1 hides only a label that is too large; 2 hides its whole element and then connectors left
	 * with fewer than two visible relations.
	 */
	int hideMode = 1;

	/**
	 * Makes everything outside grayBounds transparent and sizes labels for the given zoom. A
	 * relation stays opaque only when both anchor points are inside; any other element stays
	 * opaque when it intersects or lies inside the bounds.
	 */
	public void setMaximumViewableFontSizeAndMakeTransparent(
			Rectangle2D grayBounds, double zoom) {

		Model model = SeeMeContextFactory.getContext().getController()
				.getModel();

		List<Element> elements = model.getAllElements();

		Vector<Element> toHide = new Vector<Element>();

		STWTSupport.getInstance().getManager().recreateHideStates();

		SeeMeContextFactory.getContext().getController().getView().getZoom();

		// Font size that shows at about 20 on screen: zoom 0.5 gives 40, zoom 2 gives 10, zoom 3
		// gives 6 after truncation.
		int optimumTextSize = (int) (20 / zoom);

		for (Element el : elements) {
			if (el.isHidden() == false) {
				boolean inside = false;
				if (ElementTypes.isRelation(el)) {
					Relation r = (Relation) el;
					if (grayBounds.contains(r.getAnchorPoint1().getPosition())
							&& grayBounds.contains(r.getAnchorPoint2()
									.getPosition())) {

						el.setTransparent(false);
					} else {

						el.setTransparent(true);
					}
				} else {
					if (!el.getBounds().intersects(grayBounds)
							&& !grayBounds.contains(el.getBounds())) {
						el.setTransparent(true);
					} else {

						el.setTransparent(false);
						// Only non-relation elements can be inside; relations keep inside false
						// and take the outside rules below.
						inside = true;

					}
				}

				if (Settings.autoSizeText) {
					TextContainer tc = STWTSupport.getTextContainer(el);
					if (tc != null) {
						boolean hidden = false;
						if (tc.hasParent()) {
							if (tc.getParent().isHidden()) {
								hidden = true;
							}
						}
						// The lookup is unboxed, so the map rebuilt by recreateHideStates needs an
						// entry for each label reached here; labels marked hidden there are left
						// untouched.
						if (STWTSupport.getInstance().getManager().elementHideStates
								.get(tc) == false) {

							tc.setVisible(true);

							// If it is an comment, do not change size
							if (ElementTypes.isComment(tc) == false) {

								tc.setFormatIndependent(true);
								// Each label starts at the zoom-based size and keeps it when it
								// still fits inside its element.
								tc.setFontSize(optimumTextSize);

								boolean contains = el.getBounds().contains(
										tc.getBounds());

								// The label overflows at the zoom-based size, so it falls back to
								// the stored line breaks.
								if (contains == false) {

									if (inside == false) {
										if (ElementTypes
												.isCanvasConnector(el
														.getParent()) == false) {
											// Outside the region a label keeps the zoom-based size
											// only if it does not exceed the stored maximum;
											// otherwise it is hidden according to hideMode.
											if (optimumTextSize <= maxSizes
													.get(tc)) {

												tc.setText(maxString.get(tc));
												tc.setX(el.getX() + 5);
												tc.setY(el.getY() + 5);
												tc.setFontSize(optimumTextSize);
											} else {

												if (hideMode == 2) {
													toHide.add(el);
												} else if (hideMode == 1) {
													tc.setVisible(false);
												}
											}
										} else {

											// Labels of elements directly under the canvas
											// connector are never hidden here; they get the stored
											// maximum size.
											tc.setText(maxString.get(tc));
											tc.setX(el.getX() + 5);
											tc.setY(el.getY() + 5);
											tc
													.setFontSize(maxSizes
															.get(tc));
										}
									} else {
										// Inside the region an overflowing label takes the stored
										// maximum, which was found to fit its element.
										tc.setText(maxString.get(tc));
										tc.setX(el.getX() + 5);
										tc.setY(el.getY() + 5);
										tc.setFontSize(maxSizes.get(tc));
									}
								}

							}
						}
					}
				}
			}

		}
		// In mode 2 hiding is sent as one batch through the message controller, and connectors are
		// checked only after that batch is processed.
		if (Settings.autoSizeText && hideMode == 2) {

			HideElementsMessage hem = new HideElementsMessage(toHide, true);
			SeeMeContextFactory.getContext().getController()
					.getMessageController().process(hem);

			Vector<Element> toHide2 = new Vector<Element>();

			for (Element el : model.getAllElements()) {

				if (ElementTypes.isConnector(el)) {

					Connector c = (Connector) el;
					int count = 0;

					for (Relation r : c.getRelations()) {

						if (r.isHidden() == false) {
							count++;
						}
					}

					// Hide connectors that are left with fewer than two visible relations
					if (count < 2) {
						toHide2.add(c);

					}
				}

			}
			HideElementsMessage hem2 = new HideElementsMessage(toHide2, true);
			SeeMeContextFactory.getContext().getController()
					.getMessageController().process(hem2);
		}

	}

	public static boolean hasTextContainer(Element el) {

		boolean ret = false;

		return ret;
	}

	/**
	 * Undoes the presentation changes: unhides everything below the canvas connector, clears
	 * transparency and restores original label sizes; the gray region is left to ungray.
	 */
	public void rebuildNormalView() {

		Model model = SeeMeContextFactory.getContext().getController()
				.getModel();

		List<Element> elements = model.getAllElements();

		model.unhideAllSubelements(model.getCanvasConnector());

		for (Element el : elements) {

			el.setTransparent(false);
		}

		STWTSupport.getInstance().getManager().restoreOriginalSizesToArray();
	}

	GrayComponent gc = null;

	/**
	 * Keeps at most one GrayComponent from this layer on the visible layer by removing the
	 * previous one before adding the new one.
	 */
	private void gray(Rectangle2D.Double bounds) {

		if (gc != null) {
			STWTSupport.getInstance().getVisibleLayer()
					.removeLayerComponent(gc);
		}

		gc = new GrayComponent(bounds);
		STWTSupport.getInstance().getVisibleLayer().addLayerComponent(gc);
		SeeMeContextFactory.getContext().getController().getModel().repaint();
	}

	/**
	 * Restores the state saved by storeGrayStates; a saved element takes precedence over a saved
	 * component and is grayed again at its current bounds. With neither saved, nothing happens.
	 */
	public void rebuildPreviewView() {

		if (oldElement != null) {
			grayedElement = oldElement;
			gray(oldElement.getBounds());
			STWTSupport.getInstance().getVisibleLayer().removeLayerComponent(gc);
			STWTSupport.getInstance().getVisibleLayer().addLayerComponent(gc);
			SeeMeContextFactory.getContext().getController().getModel().repaint();

			// Transparency and label sizes are recomputed from the restored region at the current
			// zoom.
			setMaximumViewableFontSizeAndMakeTransparent(
					gc.getBounds2D(),
					SeeMeContextFactory.getContext().getMainView().getZoom());

		} else if (oldGc != null) {
			gc = oldGc;
			STWTSupport.getInstance().getVisibleLayer().removeLayerComponent(gc);
			STWTSupport.getInstance().getVisibleLayer().addLayerComponent(gc);
			SeeMeContextFactory.getContext().getController().getModel().repaint();

			setMaximumViewableFontSizeAndMakeTransparent(
					gc.getBounds2D(),
					SeeMeContextFactory.getContext().getMainView()
							.getZoom());
		}

	}

	GrayComponent oldGc = null;
	Element oldElement = null;

	/**
	 * Clears the focus; the repaint happens only if a region was shown.
	 */
	public void ungray() {
		grayedElement = null;
		if (gc != null) {
			STWTSupport.getInstance().getVisibleLayer()
					.removeLayerComponent(gc);
			gc = null;
			SeeMeContextFactory.getContext().getController().getModel().repaint();
		}

	}

	/**
	 * Snapshot read by rebuildPreviewView; ungray clears gc and grayedElement but not these
	 * copies.
	 */
	public void storeGrayStates() {
		oldElement = grayedElement;
		oldGc = gc;
	}

	/**
	 * Clicks are always consumed; zooming on click is handled in mouseReleased.
	 */
	@Override
	public void mouseClicked(IDocMouseEvent e) {
		super.mouseClicked(e);

		if (e.isConsumed() == false) {
			e.consume();
		}
		return;
	}

	@Override
	public void mouseWheelMoved(IDocMouseEvent e) {
		MouseWheelEvent mwe = (MouseWheelEvent) e.getMouseEvent();

		// Negative rotation zooms in by 0.05; anything else, including zero, zooms out.
		if (mwe.getWheelRotation() < 0) {
			zoomCenteredAtFocusPoint(e, .05);
		} else {
			zoomCenteredAtFocusPoint(e, -.05);
		}

		e.consume();

	}

	/**
	 * Keeps the document point under the cursor fixed while the zoom changes.
	 */
	private void zoomCenteredAtFocusPoint(IDocMouseEvent e, double zoomstep) {
		Point2D.Double DocumentCenterBefore = e.getCanvas().getViewCenter();
		double oldzoom = e.getCanvas().getZoom();

		// The step grows with zoom: at 1.5 a 0.05 step becomes 0.1, above 2 it becomes 0.2.
		if (oldzoom > 1)
			zoomstep *= 2;
		if (oldzoom > 2)
			zoomstep *= 2;

		Point2D.Double documentZoomFocusPoint = e.getPoint();
		double newzoom = oldzoom + zoomstep;

		// Hidden while centre and zoom change, and shown again once both are set.
		e.getCanvas().setVisible(false);

		// Center the view on the focus point, then move it back by the
		// scaled distance so the point stays under the cursor
		e.getCanvas().setViewCenter(documentZoomFocusPoint);

		double extramove = 0.01;
		// Offset from focus to old centre, scaled by old over new zoom, with extramove slightly
		// enlarging the divisor; e.g. centre x 500, focus 400, zoom 1 to 1.05: 100 / 1.06 * 1 is
		// about 94.3, so the new centre is about 494.3.
		Point2D.Double absDistanceVector = new Point2D.Double(
				((DocumentCenterBefore.x - documentZoomFocusPoint.x) / (newzoom + extramove))
						* oldzoom,
				((DocumentCenterBefore.y - documentZoomFocusPoint.y) / (newzoom + extramove))
						* oldzoom);
		// Unscaled offset, used to put the old centre back when the zoom does not change.
		Point2D.Double notZoomedBackMoveVector = new Point2D.Double(
				(DocumentCenterBefore.x - documentZoomFocusPoint.x), (DocumentCenterBefore.y - documentZoomFocusPoint.y));
		SeeMeContextFactory.getContext().getSeeMeFrame().setZoom(newzoom);
		
		
		double currentzoom = e.getCanvas().getZoom();
		e.getCanvas().setVisible(true);

		// If setZoom left the zoom as it was, the old centre is restored exactly.
		if (currentzoom == oldzoom) {
			e.getCanvas().setViewCenter(new Point2D.Double(documentZoomFocusPoint.x + notZoomedBackMoveVector.x, documentZoomFocusPoint.y + notZoomedBackMoveVector.y));
		} else {
			// From the focus point itself: the view cannot be centred on a point near the canvas edge.
			e.getCanvas().setViewCenter(new Point2D.Double(documentZoomFocusPoint.x + absDistanceVector.x, documentZoomFocusPoint.y + absDistanceVector.y));
		}

	}

	/**
	 * Searches the largest font size at which the label fits its element, trying the text as is,
	 * on one line, broken into two lines and into three lines. With set true the result is written
	 * to the label, otherwise stored in maxSizes and maxString.
	 */
	public void setMaximumTextSize(Element el, boolean set) {

		boolean debug = false;

		TextContainer tc = STWTSupport.getTextContainer(el);

		// If it is an comment, do not calculate max. Size
		if (ElementTypes.isComment(el) == false) {

			// A label is measured against its parent's box; the comment check above uses the
			// element as passed in.
			if (ElementTypes.isTextContainer(el)) {
				el = el.getParent();
			}

			if (tc != null) {
				String text = tc.getText();
				String tmpText = text;
				int maxTextsize = 0;
				// Growing from size 2, the last size before the text overflows width or height is
				// the fit; e.g. fitting up to 14 and overflowing at 15 gives 14. If size 2 already
				// overflows, the result is 1.
				int tmpTextsize = 2;

				String maxText = "";

				Dimension tmpDimension = getDimensionOfStringWithBorder(
						tmpText, tmpTextsize, tc);
				while (tmpDimension.getWidth() <= el.getWidth()
						&& tmpDimension.getHeight() <= el.getHeight()) {
					tmpTextsize++;
					tmpDimension = getDimensionOfStringWithBorder(tmpText,
							tmpTextsize, tc);
				}

				maxTextsize = tmpTextsize - 1;
				maxText = tmpText;

				if (debug)
					System.out.println("Wie er ist: " + tmpTextsize + "(-1)"
							+ " :W:"
							+ tmpDimension.getWidth() + " < "
							+ el.getBounds().getWidth() + " :H: "
							+ tmpDimension.getHeight() + " < " + el.getHeight()
							+ " for " + tc.getText());

				// Single-line form: hyphenated breaks are joined first, then remaining breaks
				// become spaces. The search continues from the size where the first form failed,
				// so only larger sizes can win.
				text = text.replace("-\n", "");
				text = text.replace("\n", " ");

				tmpText = text;

				if (debug)
					System.out.println(tmpText);

				tmpDimension = getDimensionOfStringWithBorder(tmpText,
						tmpTextsize, tc);
				while (tmpDimension.getWidth() <= el.getWidth()
						&& tmpDimension.getHeight() <= el.getHeight()) {
					tmpTextsize++;
					tmpDimension = getDimensionOfStringWithBorder(tmpText,
							tmpTextsize, tc);
				}

				if (debug)
					System.out.println("Einzeilig: " + tmpTextsize + "(-1)"
							+ " :W:"
							+ tmpDimension.getWidth() + " < "
							+ el.getBounds().getWidth() + " :H: "
							+ tmpDimension.getHeight() + " < " + el.getHeight()
							+ " for " + tc.getText());
				if (tmpTextsize - 1 > maxTextsize) {
					maxTextsize = tmpTextsize - 1;
					maxText = tmpText;
				}

				ArrayList<ArrayList<String>> words = new ArrayList<ArrayList<String>>();

				// A second line at one size above the best must still fit in height, otherwise no
				// two- or three-line layout can be larger.
				tmpDimension = getDimensionOfStringWithBorder(tmpText
						+ "\n a", maxTextsize + 1, tc);

				// Try two lines only if a second line fits at all
				if (tmpDimension.getHeight() < el.getHeight()) {

					int tmpIndex = 0;

					// Splits on single spaces and skips blank pieces from repeated spaces. Words
					// longer than 10 characters become syllable lists when EasyHyphernator gives
					// at least three parts, which adds break points inside the word.
					while (tmpText.indexOf(" ", tmpIndex) != -1) {

						String tmpS = tmpText
								.substring(tmpIndex, tmpText.indexOf(" ",
										tmpIndex));
						if (tmpS.trim().length() != 0) {

							ArrayList<String> wordDetail = new ArrayList<String>();
							words.add(wordDetail);

							if (tmpS.trim().length() > 10) {
								String[] sylbs = EasyHyphernator
										.spellWord(tmpS);

								if (sylbs.length >= 3) {

									for (String s : sylbs) {

										wordDetail.add(s);

									}
								} else {
									wordDetail.add(tmpS);
								}
							} else {
								wordDetail.add(tmpS);
							}

						}
						tmpIndex = tmpText.indexOf(" ", tmpIndex) + 1;
					}

					// The piece after the last space is handled the same way.
					String tmpS = tmpText.substring(tmpIndex);
					if (tmpS.trim().length() != 0) {

						ArrayList<String> wordDetail = new ArrayList<String>();

						if (tmpS.trim().length() > 10) {
							String[] sylbs = EasyHyphernator.spellWord(tmpS);

							if (sylbs.length >= 3) {

								for (String s : sylbs) {

									wordDetail.add(s);

								}
							} else {
								wordDetail.add(tmpS);
							}

						} else {

							wordDetail.add(tmpS);

						}

						words.add(wordDetail);
					}

					// With a single word, its first two parts are merged so no break falls after
					// the first syllable; e.g. s1, s2, s3 become s1s2, s3. A one-part word is left
					// empty and offers no break.
					if (words.size() == 1) {

						if (words.get(0).size() > 1)
							words
									.get(0)
									.set(
											1,
											words.get(0).get(0)
													+ words.get(0).get(1));

						words.get(0).remove(0);

					}

					// Two-line pass: each part in turn gets a break marker, a newline after a
					// word's last part or hyphen plus newline inside a word; the text is measured
					// from one size above the best, then the marker is removed.
					for (ArrayList<String> sylbs : words) {

						for (int i = sylbs.size() - 1; i >= 0; i--) {

							if (sylbs.size() - 1 == i) {
								sylbs.set(i, sylbs.get(i) + "\n");
							} else {
								sylbs.set(i, sylbs.get(i) + "-\n");
							}

							String tmpTextTwoLines = "";

							for (ArrayList<String> wordParts : words) {

								for (String s : wordParts) {
									tmpTextTwoLines += s;
								}
								// A space goes after each word unless the text just ended in a
								// break marker.
								if (!tmpTextTwoLines.endsWith("\n"))
									tmpTextTwoLines += " ";
							}

							// Removes the space left after the last word.
							if (tmpTextTwoLines.indexOf(" ",
									tmpTextTwoLines.length() - 1) != -1)
								tmpTextTwoLines = tmpTextTwoLines
										.substring(0, tmpTextTwoLines
												.length() - 1);

							tmpTextsize = maxTextsize + 1;

							tmpDimension = getDimensionOfStringWithBorder(
									tmpTextTwoLines, tmpTextsize, tc);
							while (tmpDimension.getWidth() <= el.getWidth()
									&& tmpDimension.getHeight() <= el
											.getHeight()) {
								tmpTextsize++;
								tmpDimension = getDimensionOfStringWithBorder(
										tmpTextTwoLines, tmpTextsize, tc);
							}

							if (tmpTextsize - 1 > maxTextsize) {
								maxTextsize = tmpTextsize - 1;
								maxText = tmpTextTwoLines;
							}

							if (debug)
								System.out.println("Zweizeilig (Umbruch hinter "
										+ sylbs.get(i).replace("\n", "") + "  :"
										+ tmpTextsize + "(-1) " + " :W:"
										+ tmpDimension.getWidth() + " < "
										+ el.getBounds().getWidth() + " :H: "
										+ tmpDimension.getHeight() + " < "
										+ el.getHeight() + " for "
										+ tc.getText());

							sylbs.set(i, sylbs.get(i).replace("-\n", ""));
							sylbs.set(i, sylbs.get(i).replace("\n", ""));

						}
					}
				} else {
					if (debug)
						System.out.println("Zweite Zeile passt nicht");

				}

				// Starting spread for the three-line pass; a three-line layout at the current best
				// size with a smaller spread replaces the earlier result.
				int maxDistanceBetweenLettersInARow = 100;

				// Measured on text, the single-line form, with two extra lines at one size above
				// the best.
				tmpDimension = getDimensionOfStringWithBorder(text
						+ "\n asd \n asd", maxTextsize + 1, tc);

				// Try three lines, preferring the most even line lengths at equal size
				if (tmpDimension.getHeight() < el.getHeight() && words.size() > 0) {

					if (debug) {
						String debugText = "";
						for (ArrayList<String> wordParts : words) {

							for (String s : wordParts) {
								debugText += s + "-";
							}

						}
						System.out.println(debugText);

					}

					// Three-line pass: the later break runs backwards over all parts, skipping the
					// last part of the last word; for each, the earlier break runs over every part
					// before it.
					for (int i_word = words.size() - 1; i_word >= 0; i_word--) {

						ArrayList<String> sylbs = words.get(i_word);

						int i_sylbs = (sylbs.size() - 1);

						if (i_word == words.size() - 1) {
							i_sylbs--;
						}

						for (; i_sylbs >= 0; i_sylbs--) {

							if (sylbs.size() - 1 == i_sylbs) {
								sylbs.set(i_sylbs, sylbs.get(i_sylbs) + "\n");
							} else {
								sylbs.set(i_sylbs, sylbs.get(i_sylbs) + "-\n");
							}

							for (int j_word = i_word; j_word >= 0; j_word--) {

								ArrayList<String> otherParts = words.get(j_word);

								int j_sylbs;

								if (i_word == j_word)
									j_sylbs = i_sylbs - 1;
								else
									j_sylbs = otherParts.size() - 1;

								for (; j_sylbs >= 0; j_sylbs--) {
									if (otherParts.size() - 1 == j_sylbs) {
										otherParts.set(j_sylbs, otherParts
												.get(j_sylbs)
												+ "\n");
									} else {
										otherParts.set(j_sylbs, otherParts
												.get(j_sylbs)
												+ "-\n");
									}

									String tmpTextTwoLines = "";

									for (ArrayList<String> wordParts : words) {

										for (String s : wordParts) {
											tmpTextTwoLines += s;
										}
										if (!tmpTextTwoLines.endsWith("\n"))
											tmpTextTwoLines += " ";
									}

									if (tmpTextTwoLines
											.indexOf(
													" ",
													tmpTextTwoLines.length() -
															1) != -1)

										tmpTextTwoLines = tmpTextTwoLines
												.substring(
														0,
														tmpTextTwoLines
																.length() -
																1);

									// Starts at the current best size rather than one above, so
									// layouts of equal size can be compared by spread.
									tmpTextsize = maxTextsize;

									tmpDimension = getDimensionOfStringWithBorder(
											tmpTextTwoLines, tmpTextsize, tc);
									while (tmpDimension.getWidth() <= el
											.getWidth()
											&& tmpDimension.getHeight() <= el
													.getHeight()) {
										tmpTextsize++;
										tmpDimension = getDimensionOfStringWithBorder(
												tmpTextTwoLines, tmpTextsize, tc);
									}

									// A larger size wins outright and its spread becomes the new
									// reference.
									if (tmpTextsize - 1 > maxTextsize) {
										maxTextsize = tmpTextsize - 1;
										maxText = tmpTextTwoLines;

										// Line lengths from the two newline positions, hyphens
										// included; for ab\ncd\nef, newlines at 2 and 5, length 8:
										// l1 2, l2 4-2 = 2, l3 6-4 = 2, spread 0.
										int n1 = tmpTextTwoLines.indexOf("\n",
												0);
										int n2 = tmpTextTwoLines.indexOf("\n",
												n1 + 1) - 1;
										int n3 = tmpTextTwoLines.length() - 2;

										int l1 = n1;
										int l2 = n2 - n1;
										int l3 = n3 - n2;

										int distance12 = Math.abs(l1 - l2);
										int distance23 = Math.abs(l2 - l3);
										int distance13 = Math.abs(l1 - l3);

										int maxDist = Math.max(Math.max(
												distance13, distance23),
												distance12);

										maxDistanceBetweenLettersInARow = maxDist;
									}

									// Right after a larger size is adopted this also holds, but
									// the spread equals the stored one and nothing changes.
									if (tmpTextsize - 1 == maxTextsize) {

										int n1 = tmpTextTwoLines.indexOf("\n",
												0);
										int n2 = tmpTextTwoLines.indexOf("\n",
												n1 + 1) - 1;
										int n3 = tmpTextTwoLines.length() - 2;

										int l1 = n1;
										int l2 = n2 - n1;
										int l3 = n3 - n2;

										int distance12 = Math.abs(l1 - l2);
										int distance23 = Math.abs(l2 - l3);
										int distance13 = Math.abs(l1 - l3);

										int maxDist = Math.max(Math.max(
												distance13, distance23),
												distance12);

										if (maxDist < maxDistanceBetweenLettersInARow) {
											maxTextsize = tmpTextsize - 1;
											maxText = tmpTextTwoLines;

											maxDistanceBetweenLettersInARow = maxDist;
										}
									}

									// Removes the earlier break before trying the next position.
									if (j_sylbs >= 0) {
										otherParts.set(j_sylbs, otherParts.get(
												j_sylbs).replace("-\n", ""));
										otherParts.set(j_sylbs, otherParts.get(
												j_sylbs).replace("\n", ""));
									}
									tmpTextTwoLines = "";

									if (debug && i_sylbs >= 0 && j_sylbs >= 0)

										System.out
												.println("Dreizeilig (Umbruch hinter "
														+ sylbs
																.get(i_sylbs)
																.replace("\n",
																		"")
														+ " und "
														+ otherParts
																.get(j_sylbs)
																.replace("\n",
																		"")
														+ "  :"
														+ tmpTextsize
														+ "(-1) "
														+ " :W:"
														+ tmpDimension
																.getWidth()
														+ " < "
														+ el
																.getBounds()
																.getWidth()
														+ " :H: "
														+ tmpDimension
																.getHeight()
														+ " < "
														+ el.getHeight()
														+ " for " + text);

								}

							}

							// Removes the later break once all earlier positions were tried.
							if (i_sylbs >= 0) {
								sylbs.set(i_sylbs, sylbs.get(i_sylbs).replace(
										"-\n", ""));
								sylbs.set(i_sylbs, sylbs.get(i_sylbs).replace(
										"\n", ""));
							}

						}
					}
				}

				// Writes the best size and layout to the label and places it 5 in from the
				// element's top-left.
				if (set) {
					if (!tc.isFormatIndependent()) {
						tc.setFormatIndependent(true);
					}
					tc.setFontSize(maxTextsize);
					tc.setText(maxText);
					tc.setX(el.getX() + 5);
					tc.setY(el.getY() + 5);
					// Modifiers get a left inset of 10 instead of 5.
					if (el instanceof Modifier) {
						tc.setX(el.getX() + 10);
					}
					SeeMeContextFactory.getContext().getMainView().repaint();
				} else {

					// Keyed by the label, which is how
					// setMaximumViewableFontSizeAndMakeTransparent looks them up.
					maxSizes.put(tc, maxTextsize);
					maxString.put(tc, maxText);
				}

			}

		}

	}

	/**
	 * Same measurement as getDimensionOfStringWithBorder without the 10 and 4 padding.
	 */
	private Dimension getDimensionOfString(String s, int size, TextContainer tc) {
		Dimension result = new Dimension();
		if (s != null) {
			FontMetrics fmet = StyleContext.getDefaultStyleContext()
					.getFontMetrics(
							new Font(tc.getFontName(), tc.getFontStyle(), size));
			String[] lines = s.split("\n");
			result.height = (int) (lines.length * fmet.getHeight() + (lines.length - 1)
					* (tc.getPitch() - 1) * fmet.getHeight());

			for (int i = 0; i < lines.length; i++) {
				int tmp = fmet.stringWidth(lines[i]);
				if (tmp > result.width) {
					result.width = tmp;
				}
			}
		}
		return result;
	}

}
