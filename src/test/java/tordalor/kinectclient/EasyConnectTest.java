/*
 * Runs the console client against the scripted Kinect server and checks what it logs, by adding a
 * log4j appender to the EasyConnect logger that puts each rendered message into a thread-safe
 * list. Users enter, merge and leave by server commands, and the test waits on log lines rather
 * than fixed delays, except for the final poll.
 */
package tordalor.kinectclient;

import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

import stubs.kinect.KinectServerStandIn;

public class EasyConnectTest {

	/** The console client connects to the address given to it, logs the users and polls an x every 22.5 s. */
	@Test
	public void logsTheUsersAndPollsTheFirstUsersX() throws Exception {
		List<String> log = new CopyOnWriteArrayList<String>();
		Logger.getLogger(EasyConnect.class).addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent e) {
				log.add(e.getRenderedMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		});
		KinectServerStandIn server = CanvasDriver.server();
		server.command("enter 1 300");
		// The stored address is a host that cannot resolve, so the connection can only come from
		// the command-line argument.
		Settings.setIp("nohost.invalid");
		EasyConnect.main(new String[] { "localhost" });
		CanvasDriver.waitFor(() -> log.contains("USER Entered:1"));
		server.command("enter 2 500");
		server.command("merge 2 1");
		server.command("enter 3 700");
		server.command("leave 3");
		CanvasDriver.waitFor(() -> log.contains("USER LOST:3"));
		assertTrue(log.toString(), String.join(",", log).contains("USER Entered:2,USER Merged:2 ==> 1,USER Entered:3,USER LOST:3"));
		// Up to 300 waits of 100 ms, 30 s in all, which covers one 22.5 s poll period.
		for (int i = 0; i < 300 && !log.contains("300.0"); i++)
			Thread.sleep(100);
		assertTrue(log.toString(), log.contains("SENDEN!") && log.contains("300.0"));
	}
}
