package seeme.canvas.event;

import java.awt.geom.Point2D;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import seeme.commons.message.IMessage;
import seeme.controller.message.CreateSegmentLineMessage;
import seeme.controller.message.CreateVerticalSegmentLineMessage;
import seeme.model.structure.Element;
import seeme.model.structure.ElementSet;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.Model;
import seeme.model.util.ModelUtils;
import seeme.system.SeeMeContextFactory;

public class TrackerUtils {

  /**
   * Neither middle nor right button: a vertical segment line is added if the griddified point hits
   * a modifier that owns one; otherwise a horizontal line goes into the hit parent. Middle or
   * right button: a horizontal line on basic modifiers, a vertical one on other hits. Each
   * insertion records one undo step, and each failure beeps.
   */
  public static void createSegment(IDocMouseEvent e, Controller controller) {
    Point2D.Double p = controller.getGridController().griddifyPoint(e.getPoint());

    Model aModel = e.getModel();

    double distance;

    if (!e.isButton2_Middle() && !e.isButton3_Right()) { // Horizontale Segmentlinie

      ElementSet set = ElementSet.getElementSet("VERTICALSEGMENTLINE");
      Element hitElement = ModelUtils.getHitVerticalSegmentLineParent(aModel, p, set);

      if (hitElement != null && (ElementTypes.isElementModifier(hitElement) || ElementTypes.isRelationModifier(hitElement)
          || ElementTypes.isBasicModifier(hitElement))) { // eine vertikale Segmentlinie wird beruehrt

        // bestimme den Abstand von links
        distance = p.getX() - hitElement.getX();

        // erzeuge Nachricht
        IMessage message = new CreateVerticalSegmentLineMessage(hitElement, distance);

        // process Nachricht
        aModel.getMessageController().process(message);

        SeeMeContextFactory.getContext().getUndoRedoManager().createUndoStep(aModel);
      } else { // keine vertikale Segmentlinie wird beruehrt

        // pruefe, ob ein beliebiges Element getroffen wurde
        hitElement = ModelUtils.getHitHorizontalSegmentLineParent(aModel, p,
            ElementSet.getElementSet("SEGMENTLINE"));

        // falls Element, das die horizontale Segmentlinie besitzt, getroffen
        // wurde
        if (hitElement != null) {
          // bestimme den Abstand von oben
          distance = p.getY() - hitElement.getY();

          // korrigiere, falls zu klein
          if (distance < ModelUtils.getMinimalSegmentDistance()) {
            // The distance is at least the minimum from the top and then at most height minus
            // minimum. When both apply, the bottom rule wins. For example, height 30, minimum 20,
            // click 15 below the top gives 10.
            distance = ModelUtils.getMinimalSegmentDistance();
          }

          // korrigiere, falls zu nah am unteren Rand
          if (((hitElement.getY() + hitElement.getHeight()) - p.getY()) < ModelUtils.getMinimalSegmentDistance()) {
            distance = hitElement.getHeight() - ModelUtils.getMinimalSegmentDistance();
          }

          // kann noch eine hor. SegLine eingefuegt werden?
          // iRoom: welcher Platz wurde uebrig gelassen
          double moeglich = hitElement.enoughSpaceForSegment(distance);
          // Zero means no room is left. Any other value lets the line be created.
          if (moeglich != 0) { // Ja
            // erzeuge Nachricht
            IMessage message = new CreateSegmentLineMessage(hitElement, distance);

            // process Nachricht
            aModel.getMessageController().process(message);

            SeeMeContextFactory.getContext().getUndoRedoManager().createUndoStep(aModel);
          } else { // Nein
            controller.beep("not enough space for segment line.");
          }
        } else { // kein Element, das die horizontale Segmentlinie besitzt,
          // getroffen wurde
          controller.beep("no parent of horizontal segment line hit.");
        }
      }
    } else if (e.isButton2_Middle() || e.isButton3_Right()) { // Vertikale Segmentlinie

      ElementSet set = ElementSet.getElementSet("VERTICALSEGMENTLINE");

      Element hitElement = ModelUtils.getHitVerticalSegmentLineParent(aModel, p, set);

      if (hitElement != null && ElementTypes.isBasicModifier(hitElement)) {
        // bestimme den Abstand von oben
        distance = p.getY() - hitElement.getY();

        // erzeuge Nachricht
        IMessage message = new CreateSegmentLineMessage(hitElement, distance);

        // process Nachricht
        aModel.getMessageController().process(message);
        SeeMeContextFactory.getContext().getUndoRedoManager().createUndoStep(e.getModel());
      } else if (hitElement != null) { // eine vertikale Segmentlinie wird
        // beruehrt
        // bestimme den Abstand von links
        distance = p.getX() - hitElement.getX();

        // erzeuge Nachricht
        IMessage message = new CreateVerticalSegmentLineMessage(hitElement, distance);

        // process Nachricht
        aModel.getMessageController().process(message);
        SeeMeContextFactory.getContext().getUndoRedoManager().createUndoStep(e.getModel());
      } else {
        controller.beep("no parent of vertical segment line hit.");
      }
    }
  }

  /**
   * Setzt die selektierten Elemente und ihre Element-Modifier-Kinder transparent und liefert die geaenderten Elemente.
   */
  public static HashSet<Element> setSelectionTransparent(List<Element> selectedElements) {
    // Only elements whose flag actually changes are collected. This lets
    // setSelectionNonTransparent restore just those and leave already transparent elements alone.
    HashSet<Element> transElements = new HashSet<Element>();
    for (Element se : selectedElements) {
      for (Element ch : se.getAllChilds()) {
        if (ElementTypes.isElementModifier(ch) && !ch.isTransparent()) {
          ch.setTransparent(true);
          transElements.add(ch);
        }
      }

      if (!(se.isTransparent())) {
        se.setTransparent(true);
        transElements.add(se);
      }
    }

    return transElements;
  }

  public static void setSelectionNonTransparent(Set<Element> transElements) {
    // A null set is a no-op. Every element in the set is made opaque, whatever its state was
    // before.
    if (transElements != null) {
      for (Element se : transElements) {
        se.setTransparent(false);
      }
    }
  }
}
