/*
 * Changes one relation to the "INHERITANCERELATION" type after passing it to makeDirected; replay
 * repeats the change on the model's relation with the same ID.
 */
package tordalor.cmeattic.OLD.seeme.controller.message;

import seeme.controller.message.Message;
import seeme.model.structure.Relation;
import seeme.plugin.PlugInClass;

@Deprecated
@PlugInClass(extensionName="seeme-plugin-CMEAttic")
public class ChangeRelationTypeToVererbRelationMessage extends Message {

	private static final long serialVersionUID = 8787338575950077766L;
	
	private Relation parent;
	
	public ChangeRelationTypeToVererbRelationMessage(Relation r) {
		parent = r;
		setDescription(getResourceGrabber().getText("changeRelationTypeToVererbRelation"));
	}

	public boolean execute() {
		makeDirected(parent);
		parent.setType("INHERITANCERELATION");
		return true;
	}
	
	/**
	 * parent is swapped only while execute runs and is restored afterwards, so
	 * markEffectedElementsAsNormal still clears transparency on the stored relation.
	 */
	public void replay() {
		Relation oelement = parent;
		Long id = oelement.getID();
		parent = (Relation) model.getIdentifiable(id);
		execute();
		parent = oelement;
	}
	
	public void markEffectedElementsAsNormal() {
		parent.setTransparent(false);
	}
}
