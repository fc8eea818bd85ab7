/*
 * Handles button commands from the inspector. Connecting starts a fresh client thread with the
 * entered IP, and the layer toggle adds or removes the layer both as a display and as an observer.
 * The other commands clear the layer or log the average delay.
 */
package tordalor.kinectclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import org.apache.log4j.Logger;

import plugins.KinectClient;

import seeme.system.SeeMeContextFactory;

public class KinectClientController implements ActionListener {

	private static final Logger LOGGER = Logger.getLogger(KinectClientController.class);
	
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("Connect")){
			Settings.setIp(KinectClient.getInstance().getKci().IPAdessTxt.getText());
			// A running client is disconnected first; the new Client's constructor then resets the
			// manager's user data and makes itself the manager's client.
			if(KinectClient.getInstance().getClient().isAlive())
				KinectClient.getInstance().getClient().disconnect();
			Client c = new Client();
			KinectClient.getInstance().setClient(c);
			c.start();
		}
		if(e.getActionCommand().equals("ResetLayer")){
			KinectClient.getInstance().getL().removeAll();
			
			SeeMeContextFactory.getContext().getSeeMeFrame().repaint();
		}
		if(e.getActionCommand().equals("SwitchTestLayer")){
			JButton jb = (JButton)e.getSource();
			// The button text holds the toggle state, so it is flipped at the end of each branch.
			if(jb.getText().equals("AddTestLayer")){
				SeeMeContextFactory.getContext().getLayerManager().addLayer(KinectClient.getInstance().getL());
				KinectClient.getInstance().getKcm().addObserver(KinectClient.getInstance().getL());
				
				KinectClient.getInstance().getL().start2();
				
				Thread t1 = new Thread(KinectClient.getInstance().getL());
				t1.start();
				jb.setText("RemoveTestLayer");
			}
				
			else{
				KinectClient.getInstance().getL().cancel2();
				SeeMeContextFactory.getContext().getLayerManager().removeLayer(KinectClient.getInstance().getL());
				KinectClient.getInstance().getKcm().removeObserver(KinectClient.getInstance().getL());
				jb.setText("AddTestLayer");
			}
				
			
		}
		
		if (e.getActionCommand().equals("XPos")) {
			// Reading the average also clears the collected samples.
			double time = KinectClient.getInstance().getKcm().calculateAvgTime();
			
			LOGGER.info("time" + time);
		}
	}

}
