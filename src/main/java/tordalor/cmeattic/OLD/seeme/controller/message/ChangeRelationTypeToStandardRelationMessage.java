/*
 * Changes one relation to the "STANDARDRELATION" type after makeDirected, unlike the Doppel and
 * Unspez messages, which set the same type but set the anchor heads directly.
 */
package tordalor.cmeattic.OLD.seeme.controller.message;

import seeme.controller.message.Message;
import seeme.model.structure.Relation;
import seeme.plugin.PlugInClass;

@Deprecated
@PlugInClass(extensionName="seeme-plugin-CMEAttic")
public class ChangeRelationTypeToStandardRelationMessage extends Message {

	private static final long serialVersionUID = 8252904815138534556L;
	
	private Relation parent;
	
	public ChangeRelationTypeToStandardRelationMessage(Relation r) {
		parent = r;
		setDescription(getResourceGrabber().getText("changeRelationTypeToStandardRelation"));
	}

	public boolean execute() {
		makeDirected(parent);
		parent.setType("STANDARDRELATION");
		return true;
	}
	
	/**
	 * Replays by running execute on the relation that model holds under the stored ID, then
	 * restoring the original reference.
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
