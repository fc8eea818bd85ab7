package seeme.controller.message;

import java.util.Vector;

import seeme.commons.model.IElement;
import seeme.commons.model.message.IElementCreationMessage;
import seeme.model.structure.Connector;
import seeme.model.structure.Element;

/**
 * Message that creates one connector at a given position. The kind of connector is chosen by the
 * type string.
 */
public class CreateConnectorMessage extends BasicMessage implements IElementCreationMessage {


    private static final long serialVersionUID = 7057094042635079748L;
    /**
     * It describes the type of connector that has to be created.
     * Possible Types are:
     * <li> ANDCONNECTOR
     * <li> ORCONNECTOR
     * <li> EXORCONNECTOR
     * <li> EMPTYCONNECTOR
     * <li> OPTIONALCONNECTOR
     * <li> SYNCCONNECTOR
     */
    private String type;
    @Deprecated
    private Vector<?> usedRemoteIDs;


    /**
      * More generic constructor for connectors.
      *
      * @param type which type of connector to be created.
      * @param x x-coord of the mouse cursor.
      * @param y y-coord of the mouse cursor.
      */
    public CreateConnectorMessage(final String type, final double x, final double y) {
        super(x, y);
        this.type = type;
        // The type is matched by equals, so a null type throws a NullPointerException. Any other
        // unknown type leaves the description unset.
        if (type.equals("ANDCONNECTOR")) {
            this.setDescription(getResourceGrabber().getText("newANDCon"));
        } else if (type.equals("ORCONNECTOR")) {
            this.setDescription(getResourceGrabber().getText("newORCon"));
        } else if (type.equals("EXORCONNECTOR")) {
            this.setDescription(getResourceGrabber().getText("newEXORCon"));
        } else if (type.equals("EMPTYCONNECTOR")) {
            this.setDescription(getResourceGrabber().getText("newEMPTYCon"));
        } else if (type.equals("OPTIONALCONNECTOR")) {
            this.setDescription(getResourceGrabber().getText("newOPTIONALCon"));
        } else if (type.equals("SYNCCONNECTOR")) {
            this.setDescription(getResourceGrabber().getText("newSYNCCon"));
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see seeme.controller.message.Message#execute()
     */
    @Override
    public boolean execute() {
        // An unknown type creates nothing and leaves element unchanged, yet the method still
        // reports success.
        if (type.equals("ANDCONNECTOR")) {
            element = Connector.createAndConnector(model, getX(), getY());
        } else if (type.equals("ORCONNECTOR")) {
            element = Connector.createOrConnector(model, getX(), getY());
        } else if (type.equals("EXORCONNECTOR")) {
            element = Connector.createXorConnector(model, getX(), getY());
        } else if (type.equals("EMPTYCONNECTOR")) {
            element = Connector.createEmptyConnector(model, getX(), getY());
        } else if (type.equals("OPTIONALCONNECTOR")) {
            element = Connector.createOptionalConnector(model, getX(), getY());
        } else if (type.equals("SYNCCONNECTOR")) {
            element = Connector.createSyncConnector(model, getX(), getY());
        }
        return true;
    }

    /**
     * @return type of connector which is created.
     */
    public String getType() {
        return type;
    }

    /*
     * (non-Javadoc)
     *
     * @see seeme.controller.message.Message#replay()
     */
    @Override
    public void replay() {
        // Replay creates another connector in the model. Afterwards element is restored, so
        // getCreatedElement keeps returning the connector from the first execute rather than the
        // replayed one.
        final Element oelement = element;

        execute();
        element = oelement;
    }

    /*
     * (non-Javadoc)
     *
     * @see seeme.controller.message.Message#markEffectedElementsAsNormal()
     */
    @Override
    public void markEffectedElementsAsNormal() {
        this.element.setTransparent(false);
    }

    @Override
    public Element getElement() {
        return this.element;
    }

    @Override
    public IElement getCreatedElement() {
        // The untyped accessor delegates to the typed one, so both always return the same object.
        return getElement();
    }
}
