/*
 * Plug-in entry point. Its init builds the Kinect client's layer, controller, inspector panel,
 * manager and network client, and it publishes itself through a static instance that the other
 * classes reach. Its shutdown tears down the layer, the inspector and the connection. The
 * connected flag is written by the client thread and read by the manager before it sends requests.
 */
package plugins;

import org.apache.log4j.Logger;

import seeme.plugin.PlugInContext;
import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.SimplePlugInImpl;
import seeme.system.SeeMeContextFactory;

import tordalor.kinectclient.Client;
import tordalor.kinectclient.KinectClientController;
import tordalor.kinectclient.KinectClientManager;
import tordalor.kinectclient.Layer;
import tordalor.kinectclient.ctx.KinectClientContext;
import tordalor.kinectclient.gui.KinectClientInspector;

@PlugInDetail(plugInId = "plugins.KinectClient", provider = "jmuster", resourceBundle = "tordalor.kinectclient.KinectClient", imageBase = "/tordalor/kinectclient/images", displayName = "KinectClient")
@PlugInContext(beans = "META-INF/spring/plugins.KinectClient-context.xml", contextType = KinectClientContext.class)
public class KinectClient extends SimplePlugInImpl {

	private static final Logger LOGGER = Logger.getLogger(KinectClient.class);
	
	Layer l;
	Client client;
		
	/**
	 * Set first in init so that constructors called next, notably Client's, can reach this plug-in
	 * through getInstance.
	 */
	static KinectClient kinectClient;
	
	KinectClientController kcc;
	KinectClientInspector kci;
	KinectClientManager kcm;
	
	/**
	 * Set true once the client thread has its streams and false when its connection closes; the
	 * manager sends nothing while it is false.
	 */
	boolean isConnected = false;
	
	public void init() throws PlugInException {
		
		
		
		kinectClient = this;
		l = new Layer();
		kcc = new KinectClientController();
 
		kci = new KinectClientInspector(); 
		kci.initInspector();
		l.setPriority(100);
		l.setName("KinectClient_Layer");

		// The manager must exist before the Client below, because the Client constructor resets it
		// and registers itself on it through getKcm.
		kcm = new KinectClientManager();
		
		client = new Client();
		
						
		SeeMeContextFactory.getContext().getInspectorPanel().addInspector(kci);

	}
	public boolean isConnected(){
		return isConnected;
	}
	public void setConnected(Boolean isConnected){
		this.isConnected= isConnected;
	}
	
	@Override
	public void shutdown() throws PlugInException {

		SeeMeContextFactory.getContext().getLayerManager().removeLayer(l);
		SeeMeContextFactory.getContext().getInspectorPanel().removeInspector(kci);
		
		client.disconnect();

	}
	public Layer getL() {
		return l;
	}
	public void setL(Layer l) {
		this.l = l;
	}
	public Client getClient() {
		return client;
	}
	
	public static KinectClient getInstance() {
		return kinectClient;
	}
	public KinectClientController getKcc() {
		return kcc;
	}
	public void setKcc(KinectClientController kcc) {
		this.kcc = kcc;
	}
	public KinectClientInspector getKci() {
		return kci;
	}
	public void setKci(KinectClientInspector kci) {
		this.kci = kci;
	}
	public void setClient(Client c){
		this.client = c;
	}
	public KinectClientManager getKcm() {
		return kcm;
	}
	public void setKcm(KinectClientManager kcm) {
		this.kcm = kcm;
	}

}
