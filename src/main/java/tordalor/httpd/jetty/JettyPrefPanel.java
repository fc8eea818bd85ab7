/*
 * Swing preference page for the embedded server's listening port. The port is kept as an int under
 * the key "port" in the settings node "Jetty". initPrefPanel fills the field from the stored
 * value, and saveSettings checks the field and reports whether a restart is needed.
 */
package tordalor.httpd.jetty;

import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import seeme.gui.prefs.AbstractPrefPanel;
import seeme.gui.prefs.InvalidInputException;
import seeme.system.SeeMeContextFactory;
import seeme.system.settings.SettingsStore;

/**
 * Preferences of the embedded web server: the port it listens on (0 = any free port). A changed
 * port takes effect after a restart.
 */
public class JettyPrefPanel extends AbstractPrefPanel
{
  private static final long serialVersionUID = 1L;

  private static final String PORT_KEY = "port";
  private static final int DEFAULT_PORT = 8080;

  private JTextField itsPortField;

  /**
   * The port stored in the editor's settings (node "Jetty").
   */
  static int getStoredPort()
  {
    // Falls back to 8080 while the node holds no port.
    return getPrefs().getInt(PORT_KEY, DEFAULT_PORT);
  }

  private static SettingsStore getPrefs()
  {
    return SeeMeContextFactory.getContext().getSeeMeSettings().getBasePrefs().node("Jetty");
  }

  public void initPrefPanel()
  {
    title = "Jetty";
    setLayout(new MigLayout());
    add(new JLabel("Port:"));
    itsPortField = new JTextField(String.valueOf(getStoredPort()), 6);
    add(itsPortField);
  }

  public Exitcode saveSettings() throws InvalidInputException
  {
    int port;
    try
    {
      port = Integer.parseInt(itsPortField.getText().trim());
    }
    catch (NumberFormatException ex)
    {
      // Non-numeric text becomes -1, so the single range check below rejects it with the same
      // message as an out-of-range number.
      port = -1;
    }
    if (port < 0 || port > 65535)
    {
      throw new InvalidInputException("Port: a number from 0 to 65535");
    }
    // Saving an unchanged value, such as 8080 over a stored 8080, writes nothing and asks for no
    // restart.
    if (port == getStoredPort())
    {
      return Exitcode.OK;
    }
    getPrefs().putInt(PORT_KEY, port);
    return Exitcode.RESTART_REQUIRED;
  }

  public String getID()
  {
    return "Jetty";
  }
}
