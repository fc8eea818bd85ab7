/*
 * Starts syncing the current brainstorming session through the sync service of the tracked
 * service, and shows the result to the user. actionPerformed reads the shared
 * Brainstorming2GUIContext and starts the sync service, then reads the key it produced. A null key
 * ends the action with a failure message. Otherwise it updates the session state, writes the key
 * into the label given at construction and relabels the shared publish button. Finally it opens a
 * dialog showing the key, a QR code and the browser URL.
 */
package tordalor.brainstorming.action;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;

import javax.annotation.Resource;
import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import net.glxn.qrgen.QRCode;
import net.glxn.qrgen.image.ImageType;

import seeme.commons.ui.SeeMeResourceGrabber;
import seeme.system.SeeMeContextFactory;
import seeme.system.ctx.GenericContextFactory;

import tordalor.brainstorming.SeeMeBrainstormingService;
import tordalor.brainstorming.ctx.Brainstorming2GUIContext;
import tordalor.brainstorming.gui.inspector.BrainstormingInspectorBody;
import tordalor.brainstorming.gui.inspector.PublishComponent;
import tordalor.brainstorming.sync.SeeMeBrainstormingSyncService;
import tordalor.brainstorming.util.ResourceHelper;

public class PublishAction extends AbstractAction {

    @Resource
    private BrainstormingInspectorBody body;

    JLabel localLabel;
    /**
     * Replaced on every successful action with the sync service of the service tracked at that
     * moment.
     */
    SeeMeBrainstormingSyncService syncService;

    /**
     * The label passed here is the one that changeLabel later overwrites with the published key.
     */
    public PublishAction(JLabel label) {
        putValue(NAME, ResourceHelper.getMessage("publish.action.label"));
        localLabel = label;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Brainstorming2GUIContext context = (Brainstorming2GUIContext) GenericContextFactory.getContext(Brainstorming2GUIContext.class);
        SeeMeBrainstormingService service = context.getBrainstormingService();
        // With no tracked service, only a message is shown and no sync service is started or
        // stored.
        if (context.getServiceTracker().getService() != null) {
            syncService =  context.getServiceTracker().getService().getSyncService();
            // The key is only read after start, so start has to come first.
            syncService.start(service);

            String key = syncService.getKey();
            // A null key counts as a failed start; returning here skips the session update, the
            // label change and the dialog.
            if (key == null) {
                JOptionPane.showMessageDialog(null, ResourceHelper.getMessage("message.starting.failed"));
                return;
            }
            service.updateSessionState();
            changeLabel(key);
            showPublishDialog(key);
       } else {
            JOptionPane.showMessageDialog(null, ResourceHelper.getMessage("no.publish.target.selected"));
        }

    }

    public void changeLabel(String key) {
        // A key equal to "single" leaves the label and button untouched, but actionPerformed still
        // opens the dialog for it.
        if (!"single".equals(key)) {
            localLabel.setText(key);
            PublishComponent.getInstance().publishButton.setText(ResourceHelper.getMessage("publish.action.label2"));
        }
    }

    private void showPublishDialog(String key) {

        // The QR code encodes the browser URL with the key as a query parameter, e.g. key "abc"
        // gives the URL followed by "?key=abc", rendered as a 400 by 400 PNG.
        ByteArrayOutputStream out = QRCode.from(SeeMeContextFactory.getContext().getSeeMeSettings().getBrainstormingUrlForBrowser() + "?key=" + key).withSize(400, 400).to(ImageType.PNG).stream();
        ImageIcon icon = new ImageIcon(out.toByteArray());

        JPanel contentPane = new JPanel();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.PAGE_AXIS));

        JLabel keyLabel = new JLabel(SeeMeResourceGrabber.getText("textKey") + ":");
        keyLabel.setFont(new Font("font", Font.BOLD, 12));
        // A read-only, borderless text field with the label's colour and font looks like a label,
        // but its text can still be selected and copied.
        JTextField keyField = new JTextField(key);
        keyField.setEditable(false);

        keyField.setBorder(null);

        keyField.setForeground(UIManager.getColor("Label.foreground"));
        keyField.setFont(UIManager.getFont("Label.font"));

        keyField.setFont(new Font("font", Font.PLAIN, 12));

        JLabel qrCodeLabel = new JLabel(icon);
        JLabel urlLabel = new JLabel("URL:");
        urlLabel.setFont(new Font("font", Font.BOLD, 12));
        // This field shows the bare URL without the key parameter; the key appears only in the
        // field above and in the QR code.
        JTextField adressField = new JTextField(SeeMeContextFactory.getContext().getSeeMeSettings().getBrainstormingUrlForBrowser());
        adressField.setEditable(false);
        adressField.setBorder(null);

        adressField.setForeground(UIManager.getColor("Label.foreground"));
        adressField.setFont(UIManager.getFont("Label.font"));

        adressField.setFont(new Font("font", Font.PLAIN, 12));

        contentPane.add(keyLabel);
        contentPane.add(keyField);
        // Rigid areas add a fixed 10 pixel vertical gap around the QR code in the page-axis
        // layout.
        contentPane.add(Box.createRigidArea(new Dimension(0, 10)));
        contentPane.add(qrCodeLabel);
        contentPane.add(Box.createRigidArea(new Dimension(0, 10)));
        contentPane.add(urlLabel);
        contentPane.add(adressField);
        // A null parent means the dialog is not tied to any particular window.
        JOptionPane.showMessageDialog(null, contentPane, "Brainstorming Server: " + key, JOptionPane.INFORMATION_MESSAGE);
    }

}
