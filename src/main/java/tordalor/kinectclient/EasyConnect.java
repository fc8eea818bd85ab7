/*
 * Runs a command-line connection to the protocol server with its own list of present users. main
 * sets the server IP, and the constructor's background thread connects, reads TestProtocol objects
 * and updates the user list through doWork. starteAbfrager runs a second thread that regularly
 * asks for the x position of the first listed user. The two threads share users and sendProtocol
 * under this object's monitor.
 */
package tordalor.kinectclient;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.Socket;
import java.util.ArrayList;

import org.apache.log4j.Logger;

import protocols.TestProtocol;

/**
 * Standalone client with its own user list. The constructor already starts the connection thread.
 */
public class EasyConnect extends Thread{
	private static final Logger LOGGER = Logger.getLogger(EasyConnect.class);
	ObjectOutputStream out;
	ObjectInputStream in;
	InputStream inputStream;

	Socket requestSocket;

	/**
	 * The IP from the first argument must be set before construction, because the constructor at
	 * once starts the thread that reads Settings.getIp().
	 */
	public static void main(String[] args) {

		if (args.length > 0) Settings.setIp(args[0]);
		EasyConnect ea = new EasyConnect();
		ea.start();
		ea.starteAbfrager();

	}
	
	/**
	 * These are volatile because one thread writes them and another reads them: disconnect() stops
	 * the read loop, and connected is set inside the connection thread.
	 */
	volatile boolean run = true;
	volatile boolean connected = false;
	public ArrayList<Integer> users = new ArrayList<Integer>();
	
	Thread connectionThread = new Thread();

	
	public EasyConnect(){

		connectionThread = new Thread( new Runnable() {
			
			public void run() {

				try {
					LOGGER.info("Client started");
					requestSocket = new Socket(Settings.getIp(),Settings.getPort());
					LOGGER.info("Connected to localhost in port 2004");

					// Output before input, for the same stream-header reason as in Client.
					out = new ObjectOutputStream(requestSocket.getOutputStream());
					out.flush();

					inputStream = requestSocket.getInputStream();
					in = createProtocolInputStream(inputStream);

					// Set only once both streams exist; the finally block clears it however the
					// loop ends.
					connected = true;
					while(run){
						if(in != null &&  out != null){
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
				catch(Exception ex){
					// Any failure ends the loop and falls through to finally, which closes the
					// streams. This includes a class rejected by the filtered stream, a
					// ClassNotFoundException or a state 6 message with a null point.
					ex.printStackTrace();
				}
				finally{
					try{
						connected = false;
						if(in != null)
							in.close();
						if(out != null)
							out.close();
						if(requestSocket != null)
							requestSocket.close();
						LOGGER.info("Connection Closed");
					}
					catch(IOException ioException){
						ioException.printStackTrace();
					}
				}
			} 
		});
		connectionThread.start();
	}
	
	/**
	 * Only clears the flag; the loop notices it after the next readObject returns.
	 */
	public void disconnect(){
		run=false;
	}
	
	/**
	 * Applies the same class filter as Client. Only names accepted by isAcceptedClass are
	 * resolved, and proxy classes are always refused.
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
	 * Example: "[Ljava.lang.String;" is stripped to "java.lang.String" and passes, while
	 * "java.util.ArrayList" fails every test.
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
	 * Tracks users locally. State 7 drops the first id of the merge; state 6 only logs the x
	 * value.
	 */
	private synchronized void doWork(TestProtocol data) {
		if(data.state == TestProtocol.ANWSERUSERSXPOSONBOARD){

			double xpos = data.clickPoint.getX();
			LOGGER.info(xpos);

		}
		else if(data.state == TestProtocol.USERENTERED){
			// Integer objects make remove below act by value, not by index as remove(int) would.
			users.add(new Integer(data.user));
			LOGGER.info("USER Entered:" + data.user);
		}
		else if(data.state == TestProtocol.USERLOST){
			users.remove(new Integer(data.user));
			LOGGER.info("USER LOST:" + data.user);
		}
		else if(data.state == TestProtocol.USERMERGED){
			users.remove(new Integer(data.user));
			LOGGER.info("USER Merged:" + data.user + " ==> " + data.user2);
		}

	}
	
	/**
	 * Volatile, so that stopAbfrager's write is seen by the polling loop running on its own
	 * thread.
	 */
	volatile boolean run2 = true;
	TestProtocol sendProtocol;
	
	long lastTimeStamp;
	/**
	 * Busy loop: every 22500 ms (22.5 s) it asks for the x position of users.get(0). The timer
	 * resets even when no users are present.
	 */
	public void starteAbfrager(){
		lastTimeStamp = System.currentTimeMillis();
		abfrageThread = new Thread( new Runnable() {
			
			public void run() {
				
				while(run2){
					// The loop spins without sleeping. With lastTimeStamp at 0, the first request
					// goes out once 22501 ms have passed.
					if(System.currentTimeMillis() - lastTimeStamp> 22500){	
						// Holds the same monitor as doWork, so users cannot shrink between the
						// size check and get(0).
						synchronized (EasyConnect.this) {
							if(users.size() >= 1){
								sendProtocol = new TestProtocol();
								sendProtocol.state = TestProtocol.ASKFORUSERSXPOSONBOARD;
								sendProtocol.user = users.get(0);
		
								sendData(sendProtocol);
								LOGGER.info("SENDEN!");
							}
						}
						lastTimeStamp = System.currentTimeMillis();
					}
				}
				
			}
			
		});
		abfrageThread.start();
	}
	public void stopAbfrager(){
		run2 = false;
	}
	Thread abfrageThread;
	
	/**
	 * Not synchronized; in the shown code only the polling thread calls it, and it does so while
	 * holding the monitor.
	 */
	void sendData(TestProtocol data){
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
