package tordalor.kinectclient;

/**
 * Address of the Kinect server; set from the inspector's IP field before a connect. The port is the
 * protocol's 2004 unless set otherwise (tests use a free one).
 */
public class Settings {

	private static String ip = "localhost";

	private static int port = 2004;

	public static int getPort() {
		return port;
	}

	public static void setPort(int port) {
		Settings.port = port;
	}

	public static String getIp() {
		return ip;
	}

	public static void setIp(String ip) {
		Settings.ip = ip;
	}
}
