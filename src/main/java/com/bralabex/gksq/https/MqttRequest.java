/*
 * Publishes one JSON string with QoS 1 over a new MqttClient and reports a single true or false to
 * MqttCall; any exception during connecting or publishing ends as false. The client stays
 * connected after send, and the caller drops it with Mj or Mk, both of which run the same close.
 * Without gksq.mqtt, the broker address defaults to the local machine.
 */
package com.bralabex.gksq.https;

import com.bralabex.gksq.callback.MqttCall;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * 竞赛交卷：把 RaceService.submitRace 报文发布到消息服务器，结果经 MqttCall.isSend 回报。
 * 服务器地址取系统属性 gksq.mqtt。在后台线程调用 send()。
 */
public class MqttRequest {

	public static final String TOPIC = "gksq/race/submit";

	private final String jsonData;
	private final String userId;
	private final MqttCall call;
	private MqttClient client;

	public MqttRequest(String jsonData, String userId, MqttCall call) {
		this.jsonData = jsonData;
		this.userId = userId;
		this.call = call;
	}

	public void send() {
		boolean sent = false;
		try {
			client = new MqttClient(System.getProperty("gksq.mqtt", "tcp://127.0.0.1:1883"),
					"gksq-" + userId + "-" + System.currentTimeMillis(), new MemoryPersistence());
			MqttConnectOptions options = new MqttConnectOptions();
			// Timeout in seconds for connect.
			options.setConnectionTimeout(10);
			client.connect(options);
			MqttMessage message = new MqttMessage(jsonData.getBytes("UTF-8"));
			// With QoS 1 the synchronous publish waits until the broker has acknowledged the
			// message.
			message.setQos(1);
			client.publish(TOPIC, message);
			sent = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs exactly once per send, on the calling thread, whether publishing succeeded or
		// failed.
		call.isSend(sent);
	}

	/** 交卷完成后断开 */
	public void Mj() {
		close();
	}

	/** 页面销毁时断开 */
	public void Mk() {
		close();
	}

	private void close() {
		if (client == null) {
			return;
		}
		try {
			// Paho refuses to close a client that is still connected, so disconnect comes first.
			if (client.isConnected()) {
				client.disconnect();
			}
			client.close();
		} catch (MqttException e) {
			e.printStackTrace();
		}
		// Cleared so that a second close, such as Mj followed by Mk, returns at once.
		client = null;
	}
}
