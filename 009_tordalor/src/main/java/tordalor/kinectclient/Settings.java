package tordalor.kinectclient;

/**
 * Address of the Kinect server; set from the inspector's IP field before a connect.
 */
public class Settings {

	private static String ip = "localhost";

	public static String getIp() {
		return ip;
	}

	public static void setIp(String ip) {
		Settings.ip = ip;
	}
}
