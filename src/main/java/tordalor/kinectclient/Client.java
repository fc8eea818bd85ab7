/*
 * Background thread that opens a socket to the configured server, reads serialized protocol
 * objects in a loop and passes each one to the manager, while other threads send requests through
 * the same output stream. Construction registers the instance as the shared client and with the
 * manager, so the plug-in's manager must exist first. The run method sets the plug-in's connected
 * flag around the session, and disconnect stops the loop by clearing the run flag and closing the
 * streams.
 */
package tordalor.kinectclient;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

import plugins.KinectClient;

import protocols.TestProtocol;

public class Client extends Thread{
	private static final Logger LOGGER = Logger.getLogger(Client.class);
		
	Socket requestSocket;
	ObjectOutputStream out;
	ObjectInputStream in;
	InputStream inputStream;
	String message;
	
	boolean run = true;
	
	/**
	 * Delay samples averaged by calculateAvgTime; the manager clears them after each average.
	 */
	public ArrayList<Long> verzoegerung = new ArrayList<Long>();
	
	public static Client instance;
	
	public Client(){
		this.setName("Client Thread");
		instance = this;
		KinectClient.getInstance().getKcm().reset();
		KinectClient.getInstance().getKcm().client = this;
	}
	
	public static Client getClient(){
		if(instance == null)
			return instance = new Client();
		return instance;
	}


	public void run() {
		try {
			LOGGER.info("Client started");
			requestSocket = new Socket(Settings.getIp(),Settings.getPort());
			LOGGER.info("Connected to localhost in port 2004");
			

			// The output stream is created and flushed before the input stream because each side's
			// ObjectInputStream constructor blocks until it reads the other side's stream header.
			out = new ObjectOutputStream(requestSocket.getOutputStream());
			out.flush();
			
			inputStream = requestSocket.getInputStream();
			in = createProtocolInputStream(inputStream);
			
			KinectClient.getInstance().setConnected(true);
			while(run){

				if(in != null &&  out != null){
					// Blocks until an object arrives; when disconnect closes the socket this
					// throws an IOException, which ends the loop through the handler and the
					// finally block.
					Object o  = in.readObject();

					if(o instanceof TestProtocol){
						TestProtocol data = (TestProtocol)o;
						doWork(data);
					}		
					else {
			        	LOGGER.info(o);
			        }
				}
			}
			
		}
		catch (UnknownHostException unknownHost) {
			System.err.println("You are trying to connect to an unknown host!");
		}
		catch (IOException ioException) {
			ioException.printStackTrace();
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		finally {
			//Close connections
			try {
				if(KinectClient.getInstance() != null)
					KinectClient.getInstance().setConnected(false);

				if(in != null)
					in.close();
				if(out != null)
					out.close();
				if(requestSocket != null)
					requestSocket.close();
				LOGGER.info("Connection Closed");
				
			}
			catch (IOException ioException) {
				ioException.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns an input stream that rejects any class not allowed by isAcceptedClass, and any proxy
	 * class, before it is loaded.
	 */
	private static ObjectInputStream createProtocolInputStream(InputStream stream) throws IOException {
		return new ObjectInputStream(stream) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if (!isAcceptedClass(desc.getName()))
					throw new InvalidClassException(desc.getName(), "Class not accepted in protocol stream");
				return super.resolveClass(desc);
			}
			@Override
			protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
				throw new InvalidClassException("Proxy classes are not accepted in protocol stream");
			}
		};
	}
	
	/**
	 * Leading '[' marks are stripped to get the element type: a one-letter remainder is a
	 * primitive array, so '[[I' is accepted, while '[Ljava.lang.String;' becomes
	 * 'java.lang.String'. Names under protocols., the Point2D double type and classes directly in
	 * java.lang pass; 'java.lang.reflect.Method' fails because another dot follows the prefix.
	 */
	private static boolean isAcceptedClass(String name) {
		String n = name;
		boolean isArray = false;
		while (n.startsWith("[")) {
			n = n.substring(1);
			isArray = true;
		}
		if (isArray) {
			if (n.length() == 1)
				return true;
			if (n.startsWith("L") && n.endsWith(";"))
				n = n.substring(1, n.length() - 1);
		}
		return n.startsWith("protocols.")
				|| n.equals("java.awt.geom.Point2D$Double")
				|| (n.startsWith("java.lang.") && n.indexOf('.', "java.lang.".length()) < 0);
	}
	
	/**
	 * Mean of the samples, e.g. 10, 20 and 30 give 20; with no samples the division is skipped and
	 * 0 is returned.
	 */
	public double calculateAvgTime(){
		double ret = 0;
		int i = 0;
		for (long t : verzoegerung) {
			ret += t;
			i++;
		}
		if(i != 0)
			ret /= i;
		return ret;
	}
	
	/**
	 * Dispatches on the message state to the matching manager callback; states not listed here are
	 * dropped silently.
	 */
	private void doWork(TestProtocol data) {
		if(data.state == TestProtocol.USERENTERED){
			KinectClient.getInstance().getKcm().userEnteredMessageRecieved(data.user);
			LOGGER.info("USER Entered:" + data.user);
		}
		else if(data.state == TestProtocol.USERLOST){
			KinectClient.getInstance().getKcm().userLostMessageRecieved(data.user);
			LOGGER.info("USER LOST:" + data.user);
		}
		else if(data.state == TestProtocol.ANSWERUSER){
			LOGGER.info("USER TO CLICKPOINT: " + data.user);
			KinectClient.getInstance().getKcm().workWithUserIDToClickPointAnswer(data.clickPoint, data.user);
		}
		else if (data.state == TestProtocol.ANWSERUSERSXPOSONBOARD) {
			KinectClient.getInstance().getKcm().workWithXPosForUser(data.clickPoint, data.user);
		}
		else if(data.state == TestProtocol.USERMERGED){
			KinectClient.getInstance().getKcm().userMergedMessageRecieved(data.user, data.user2);
			LOGGER.info("USER Merged:" + data.user + " ==> " + data.user2);
		}
	}
	
	public void askForUserToCertainClick(Point2D.Double p){
		if(out != null && in != null){
			TestProtocol tp = new TestProtocol();
			tp.state = TestProtocol.AKSINGFORUSER;
			tp.clickPoint = p;

			sendData(tp);
		}else
			LOGGER.info("Client konnte nicht mit Server kommunizieren");
	}
	
	public void askForXPosFromCertainUser(int userID){

		TestProtocol tp = new TestProtocol();
		tp.state = TestProtocol.ASKFORUSERSXPOSONBOARD;
		tp.user = userID;

		sendData(tp);
	}
	
	public void disconnect(){
		try {
			run = false;
			if(in != null)
				in.close();
			if(out != null)
				out.close();
			if(requestSocket != null)
				requestSocket.close();
		}
		catch (IOException ioException) {
			ioException.printStackTrace();
		}
	}
	/**
	 * Synchronized so that requests from different threads never interleave their bytes in the
	 * shared output stream.
	 */
	synchronized void sendData(TestProtocol data){
		try
		{
			out.writeObject(data);
			out.flush();
		}
		catch(IOException ioException){
			ioException.printStackTrace();
		}
	}



}
