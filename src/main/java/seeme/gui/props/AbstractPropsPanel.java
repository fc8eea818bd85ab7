package seeme.gui.props;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import seeme.gui.SeeMeModel;

/**
 * A panel that shows properties of an observed object (a SeeMeModel) in a properties dialog tab
 * with its title and icon.
 */
public abstract class AbstractPropsPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    protected String itsTitle;
    protected Icon itsIcon;

    private Object observedObject;

    public abstract String getID();

    /**
     * Shows the properties of the model.
     *
     * @return whether the panel accepts the model
     */
    protected abstract boolean changeObservedModel(SeeMeModel model);

    public Object getObservedObject() {
        return observedObject;
    }

    /** Observes the object; a SeeMeModel is shown at once. */
    public void setObservedObject(Object object) {
        observedObject = object;
        if (object instanceof SeeMeModel) {
            changeObservedModel((SeeMeModel) object);
        }
    }

    public String getTitle() {
        return itsTitle;
    }

    public Icon getIcon() {
        return itsIcon;
    }

    /** A read-only text field (its text can still be selected and copied). */
    protected JTextComponent createDisabledTextField() {
        JTextField field = new JTextField(20);
        field.setEditable(false);
        return field;
    }

    protected JCheckBox createDisabledCheckBox() {
        JCheckBox box = new JCheckBox();
        box.setEnabled(false);
        return box;
    }

    protected JCheckBox createCheckBox() {
        return new JCheckBox();
    }
}
