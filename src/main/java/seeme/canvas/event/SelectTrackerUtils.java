/*
 * Helper operations for SelectTracker: enabling the Comment action, the divider context menu,
 * selecting a divider's connected elements, selecting or deselecting a relation's anchor points
 * and waypoints, checking for substitutions and starting double-click editing. It reaches the
 * model and message factory through the tracker passed to its constructor.
 */
package seeme.canvas.event;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import seeme.canvas.InPlaceEditor;
import seeme.canvas.editor.SeeMePopupMenu;
import seeme.commons.message.IMessage;
import seeme.commons.model.message.IElementCreationMessage;
import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.controller.message.SetNameMessageWithAlignment;
import seeme.gui.SeeMeActions;
import seeme.model.structure.Divider;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;
import seeme.model.structure.Relation;
import seeme.model.structure.TextContainer;
import seeme.model.structure.WayPoint;
import seeme.model.structure.utils.builder.BuilderUtil;
import seeme.system.SeeMeContextFactory;

public class SelectTrackerUtils {
	private Tracker selectTracker;

	public SelectTrackerUtils(Tracker selectTracker) {
		this.selectTracker = selectTracker;
	}

	private Controller getController() {
		return selectTracker.getController();
	}

	/**
	 * The Comment action is enabled only for basic elements, entities on relations, connectors,
	 * modifiers and relations, and then only if the settings allow drawing comments; null or any
	 * other kind disables it.
	 */
	public void checkForCommentAction(Element element) {
		if (element != null
				&& (ElementTypes.isBasicElement(element)
						|| ElementTypes.isEntityOnRelation(element)
                        || ElementTypes.isConnector(element)
						|| ElementTypes.isModifier(element) || ElementTypes
							.isRelation(element))) {
			SeeMeActions.getSeeMeAction("action.Comment")
					.setEnabled(
							SeeMeContextFactory.getContext().getSeeMeSettings()
									.isDrawingComments());
		} else {
			SeeMeActions.getSeeMeAction("action.Comment")
					.setEnabled(false);
		}
	}

	/**
	 * Displays the popup menu for a hit divider. If the div is not selected all
	 * previously selected divider will be deselected and this divider is
	 * selected instead. All connected elements will be selected as well
	 * afterwards.
	 * 
	 * @param e
	 *            The user interaction used.
	 */
	public void displayContextMenuForDivider(IDocMouseEvent e) {
		// The divider is looked up again at the event point rather than taken from the tracker's
		// hit state.
		Divider div = e.getModel().getHitDivider(e.getPoint());
		if (!e.getModel().getSelectedDividers().contains(div)) {
			 e.getModel().deselectAllDividers();
		} 
		div.setSelected(true);
		selectElementsConnectedToDivider(div);
		SeeMePopupMenu.getInstance().displayDividerPopUpMenu(e,
				e.getOriginalPoint(), div,e.getModel().getAllSelectedElements());
	}

	/**
	 * Selects all elements connected to the divider.
	 * 
	 * @param div
	 *            Divider whose elements will be selected.
	 */
	public void selectElementsConnectedToDivider(Divider div) {
		// addElement adds to the existing selection, so earlier selected elements are kept.
		Iterator elements = div.getConnectedElements().iterator();
		while (elements.hasNext()) {
			getController().getModel().addElement((Element) elements.next());
		}
		getController().getModel().repaint();
	}

	/**
	 * Handles the selection of RelationPoints
	 */
	public void selectRelationPoints(Model model,
			Relation relation) {

		// anchor point 1
		if (model.isInSelection(relation.getAnchorPoint1().getParent())) {

			// Anchorpoint1 im Selection-Set
			model.addElement(relation.getAnchorPoint1());
		}

		// anchor point 2
		if (model.isInSelection(relation.getAnchorPoint2().getParent())) {
			// Anchorpoint2 im Selection-Set
			model.addElement(relation.getAnchorPoint2());

		}

		// waypoints
		if (model.isInSelection(relation.getAnchorPoint1()) &&
				model.isInSelection(relation.getAnchorPoint2())) {

			// Beide AnchorPoints vorhanden

			Collection<WayPoint> wp = relation.getWayPoints();

			// Waypoints are added only when both anchor points are selected, which follows from
			// both end elements being selected. Example: with only the start element selected,
			// anchor point 1 is added and the waypoints are not.
			Iterator<WayPoint> iterator = wp.iterator();

			while (iterator.hasNext())
				model.addElement(iterator.next());

		}

	}

	/**
	 * Removes both anchor points and every waypoint, whether or not the end elements are still
	 * selected.
	 */
	public void deselectRelationPoints(Model model,
			Relation relation) {

		// AnchorPoint1 abwählen
		model.deselectElement(relation.getAnchorPoint1());

		// AnchorPoint2 abwählen
		model.deselectElement(relation.getAnchorPoint2());

		// Ermitteln der WayPoints
		Collection wp = relation.getWayPoints();
		Iterator iterator = wp.iterator();

		// Iteration über alle Elements
		while (iterator.hasNext()) {
			model.deselectElement((Element) iterator.next());
		}

	}

	public boolean substitutionPossible(IDocMouseEvent e) {
		// True only for exactly two selected elements joined by a visible relation that is not a
		// substitution; contains() checks both ends, so direction does not matter.
		if (e.getModel().getAllSelectedElements().size() == 2) {
			for (Relation rel : e.getModel().getAllRelations()) {
				if ((e.getModel().getAllSelectedElements()
						.contains(rel.getAnchorPoint1().getParent()))
						&& (e.getModel().getAllSelectedElements()
								.contains(rel.getAnchorPoint2().getParent()))) {
					if (!ElementTypes.isSubstitutionRelation(rel)
							&& rel.isVisible())
						// wenn beide Endelemente selektiert
						return true;
				}
			}
		}
		return false;
	}

	public boolean unsubstitutionPossible(IDocMouseEvent e) {
		// True as soon as any selected element is a substitution relation.
		for (Element el : e.getModel().getAllSelectedElements())
			if (ElementTypes.isSubstitutionRelation(el)) {
				return true;
			}
		return false;
	}

	/**
	 * A named basic element or entity gets an in-place name editor. An unnamed one first receives
	 * a default name (alignment 1 for roles, else 0) and then a new-element editor. Modifiers are
	 * handled the same way for their CONDITION, and cardinality containers are edited only for a
	 * CARDINALITY specification.
	 */
	public void displayEditDialogForElementOnDoubleClick(Element element,
			IDocMouseEvent e) {
		if (ElementTypes.isBasicElement(element)
				|| ElementTypes.isEntityOnRelation(element)) {
			// Double click on name handling
			if (element.hasName()) {
				InPlaceEditor.createInPlaceEditor(element.getName()
						.getDisplay());
			} else {
				int alignment = 0;
				if (ElementTypes.isRole(element)) {
					alignment = 1;
				}
				SetNameMessageWithAlignment message = new SetNameMessageWithAlignment(
						element, true, BuilderUtil.getDefaultName(element),
						alignment, null, false);
				// Not recorded, so the default name is not kept as its own undo step.
				message.setShallBeRecorded(false);
				element.getModel().getMessageController().process(message);

				InPlaceEditor.createInPlaceEditorForNewElement(element
						.getName().getDisplay());
			}
		} else if (ElementTypes.isElementModifier(element)
				|| ElementTypes.isRelationModifier(element)) {
			// Double click on condition handling
			if (element.getSpecification("CONDITION") != null) {
				InPlaceEditor.createInPlaceEditor(element
						.getSpecification("CONDITION").getDisplay());

			} else {
				String newCond = SeeMeResourceGrabber
						.getText("attributeDialog.newCondition");
				IElementCreationMessage message = selectTracker
						.getMessageFactory(e.getModel())
						.createSetConditionMessage(element, newCond, null,
								e.getX(), e.getY(), 0);
				message.setShallBeRecorded(false);
				element.getModel().getMessageController().process(message);
				InPlaceEditor
						.createInPlaceEditorForNewElement(element
								.getSpecification("CONDITION").getDisplay());

				// After a new condition is created, every text-container child is given alignment
				// 9.
				Vector<Element> children = element.getAllChilds();
				Iterator<Element> childElements = children.iterator();
				while (childElements.hasNext()) {
					Element child = childElements.next();
					if (ElementTypes.isTextContainer(child))
						child
								.setAlignment(9);
				}
			}
		} else if (ElementTypes.isCardinalityContainerOfElement(element)
				|| ElementTypes.isCardinalityContainerOfRelation(element)) {
			TextContainer el = (TextContainer) element;
			if (el.getSpecification().getKey().equals("CARDINALITY"))
				InPlaceEditor.createInPlaceEditor(el);
		}

		// A LINK container is opened through a show-link message instead of being edited; other
		// text containers, except preview containers, get an in-place editor.
		if (ElementTypes.isTextContainer(element)) {
			TextContainer el = (TextContainer) element;
			// if it's a LinkContainer open the link and don't edit it
			if (el.getSpecification().getKey().equals("LINK")) {
				IMessage message = selectTracker.getMessageFactory(
						e.getModel()).createShowLinkMessage(el);
				e.getModel().getMessageController().process(message);

			} else {
				// edit every container except preview containers
				if (!ElementTypes.isPreviewContainer(element))
					InPlaceEditor.createInPlaceEditor((TextContainer) element);
			}
		}
	}

}
