package tordalor.brainstorming;

import javax.swing.DefaultComboBoxModel;

import seeme.plugin.IServiceListener;
import seeme.plugin.IServiceManager;

import tordalor.brainstorming.sync.SeeMeBrainstormingSyncServiceDescriptor;

/**
 * The sync services registered with the editor, as the model of the publish bar's chooser.
 */
public class SyncServiceTracker extends DefaultComboBoxModel<SeeMeBrainstormingSyncServiceDescriptor> implements
		IServiceListener {

	private static final long serialVersionUID = 1L;

	/** Takes the services registered so far and follows the later ones. */
	public void init(IServiceManager serviceManager) {
		for (Object service : serviceManager.getServices(SeeMeBrainstormingSyncServiceDescriptor.SERVICE_NAME)) {
			serviceRegistered(SeeMeBrainstormingSyncServiceDescriptor.SERVICE_NAME, service);
		}
		serviceManager.addServiceListener(this);
	}

	public void shutdown(IServiceManager serviceManager) {
		serviceManager.removeServiceListener(this);
	}

	/** The chosen service; null when there is none. */
	public SeeMeBrainstormingSyncServiceDescriptor getService() {
		return (SeeMeBrainstormingSyncServiceDescriptor) getSelectedItem();
	}

	public void serviceRegistered(String name, Object service) {
		if (SeeMeBrainstormingSyncServiceDescriptor.SERVICE_NAME.equals(name)) {
			addElement((SeeMeBrainstormingSyncServiceDescriptor) service);
		}
	}

	public void serviceUnregistered(String name, Object service) {
		if (SeeMeBrainstormingSyncServiceDescriptor.SERVICE_NAME.equals(name)) {
			removeElement(service);
		}
	}
}
