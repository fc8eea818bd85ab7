/*
 * Stand-in for the Kinect sensor PC: the TCP server on port 2004 that tracks the people in front
 * of the board and that the KinectClient plug-in and EasyConnect talk to. The sensor cannot be had
 * here, so the people are typed in on stdin (enter, move, leave, merge); the server speaks the
 * same protocol (protocols.TestProtocol, Java serialization) as the sensor PC.
 */
package stubs.kinect;

import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import protocols.TestProtocol;

/**
 * Listens on port 2004 (or the port given as first argument), greets each client with a
 * USERENTERED for every present user, answers AKSINGFORUSER with the present user whose x is
 * nearest the click (or the id fixed by "answer") and ASKFORUSERSXPOSONBOARD with that user's x.
 * USERENTERED, USERLOST and USERMERGED go to all clients.
 */
public class KinectServerStandIn {

	private static final String HELP = "commands: enter <id> <x> | move <id> <x> | leave <id> | merge <id> <into> | answer <id>|off | list";

	private final ServerSocket serverSocket;

	/** Present users: id to screen x. Guarded by this. */
	private final Map<Integer, Integer> users = new LinkedHashMap<Integer, Integer>();

	/** The id every click answer gets; null = the nearest user. Guarded by this. */
	private Integer answer;

	private final List<Connection> connections = new CopyOnWriteArrayList<Connection>();

	public static void main(String[] args) throws IOException {
		KinectServerStandIn server = new KinectServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 2004);
		System.out.println("Kinect stand-in listening on port " + server.getPort());
		System.out.println(HELP);
		BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = stdin.readLine()) != null) {
			if (!line.isBlank())
				System.out.println(server.command(line));
		}
	}

	public KinectServerStandIn(int port) throws IOException {
		serverSocket = new ServerSocket(port);
		new Thread(this::acceptClients, "Kinect stand-in").start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/**
	 * Runs one typed command and returns what to print.
	 */
	public synchronized String command(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			switch (w[0]) {
			case "enter": {
				int id = Integer.parseInt(w[1]);
				if (id < 1 || users.containsKey(id))
					return "the id must be >= 1 and not present yet";
				users.put(id, Integer.parseInt(w[2]));
				broadcast(TestProtocol.USERENTERED, id, 0);
				return "entered " + id;
			}
			case "move": {
				int id = Integer.parseInt(w[1]);
				if (!users.containsKey(id))
					return "user " + id + " is not present";
				users.put(id, Integer.parseInt(w[2]));
				return "moved " + id;
			}
			case "leave": {
				int id = Integer.parseInt(w[1]);
				if (users.remove(id) == null)
					return "user " + id + " is not present";
				broadcast(TestProtocol.USERLOST, id, 0);
				return "left " + id;
			}
			case "merge": {
				int id = Integer.parseInt(w[1]);
				int into = Integer.parseInt(w[2]);
				if (id == into || !users.containsKey(id) || !users.containsKey(into))
					return "both users must be present";
				users.remove(id);
				broadcast(TestProtocol.USERMERGED, id, into);
				return "merged " + id + " into " + into;
			}
			case "answer":
				answer = w[1].equals("off") ? null : Integer.valueOf(w[1]);
				return answer == null ? "answers: nearest user" : "answers: user " + answer;
			case "list":
				return "users (id=x): " + users + ", answer: " + (answer == null ? "nearest" : answer) + ", clients: "
						+ connections.size();
			default:
				return HELP;
			}
		} catch (RuntimeException e) {
			return HELP;
		}
	}

	private void acceptClients() {
		try {
			while (true) {
				Socket socket = serverSocket.accept();
				new Thread(() -> serve(socket), "Kinect stand-in client " + socket.getPort()).start();
			}
		} catch (IOException e) {
			System.out.println("server socket closed: " + e.getMessage());
		}
	}

	private void serve(Socket socket) {
		Connection c = null;
		try {
			c = new Connection(socket);
			synchronized (this) {
				connections.add(c);
				for (int id : users.keySet())
					c.send(TestProtocol.USERENTERED, id, 0, null);
			}
			System.out.println(c + " connected");
			while (true) {
				TestProtocol req = (TestProtocol) c.in.readObject();
				System.out.println(c + ": state " + req.state + " user " + req.user + " clickPoint " + req.clickPoint);
				if (req.state == TestProtocol.AKSINGFORUSER) {
					c.send(TestProtocol.ANSWERUSER, clicker(req.clickPoint.x), 0,
							new Point2D.Double(req.clickPoint.x, req.clickPoint.y));
				} else if (req.state == TestProtocol.ASKFORUSERSXPOSONBOARD) {
					Integer x;
					synchronized (this) {
						x = users.get(req.user);
					}
					if (x != null)
						c.send(TestProtocol.ANWSERUSERSXPOSONBOARD, req.user, 0, new Point2D.Double(x, 0));
				}
			}
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			System.out.println((c == null ? socket : c) + " gone: " + e);
		} finally {
			connections.remove(c);
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** The fixed answer, else the present user nearest to x, else 0. */
	private synchronized int clicker(double x) {
		if (answer != null)
			return answer;
		int best = 0;
		double bestDistance = Double.MAX_VALUE;
		for (Map.Entry<Integer, Integer> u : users.entrySet()) {
			double d = Math.abs(u.getValue() - x);
			if (d < bestDistance) {
				best = u.getKey();
				bestDistance = d;
			}
		}
		return best;
	}

	/** Called under the lock of this, so clients see the changes in order. */
	private void broadcast(int state, int user, int user2) {
		for (Connection c : connections) {
			try {
				c.send(state, user, user2, null);
			} catch (IOException e) {
				connections.remove(c);
			}
		}
	}

	private static class Connection {
		final Socket socket;
		final ObjectOutputStream out;
		final ObjectInputStream in;

		Connection(Socket socket) throws IOException {
			this.socket = socket;
			// the header must go out at once: the client's ObjectInputStream waits for it
			out = new ObjectOutputStream(socket.getOutputStream());
			out.flush();
			in = new ObjectInputStream(socket.getInputStream());
			in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("protocols.TestProtocol;java.awt.geom.Point2D$Double;!*"));
		}

		/** A new object each time and a reset afterwards, so the client never gets a back-reference. */
		synchronized void send(int state, int user, int user2, Point2D.Double p) throws IOException {
			TestProtocol tp = new TestProtocol();
			tp.state = state;
			tp.user = user;
			tp.user2 = user2;
			tp.clickPoint = p;
			out.writeObject(tp);
			out.reset();
			out.flush();
		}

		@Override
		public String toString() {
			return "client " + socket.getPort();
		}
	}
}
