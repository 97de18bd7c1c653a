package stb;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;

import stubs.MediaServer;

/** A test that runs the stand-in content server around each of its tests. */
public abstract class ServerTest {

	protected MediaServer server;

	@Before
	public void startServer() throws IOException {
		server = MediaServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Stops the server and leaves the proxy setting on its port, where nothing listens now. */
	protected void killServer() {
		String port = System.getProperty("http.proxyPort");
		server.stop();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
	}

}
