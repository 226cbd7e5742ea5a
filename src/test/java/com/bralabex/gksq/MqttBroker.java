package com.bralabex.gksq;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;

import org.junit.rules.ExternalResource;

import io.moquette.broker.Server;

/**
 * A Moquette MQTT broker on a free port of 127.0.0.1 (one the system hands out); system property gksq.mqtt points at it while it
 * runs. As a @ClassRule it starts before ServerTestBase's stand-in server, which then takes the
 * contest submissions from it.
 */
public class MqttBroker extends ExternalResource {

	private final Server broker = new Server();

	@Override
	protected void before() throws Throwable {
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		Properties config = new Properties();
		config.setProperty("host", "127.0.0.1");
		config.setProperty("port", String.valueOf(port));
		config.setProperty("websocket_port", "disabled");
		config.setProperty("persistence_enabled", "false");
		config.setProperty("allow_anonymous", "true");
		broker.startServer(config);
		System.setProperty("gksq.mqtt", "tcp://127.0.0.1:" + port);
	}

	@Override
	protected void after() {
		System.clearProperty("gksq.mqtt");
		broker.stopServer();
	}
}
