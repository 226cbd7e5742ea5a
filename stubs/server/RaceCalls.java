// Stand-in for the app's backend: the mock-exam contests (RaceService). Open and ended races with
// the user's entry, a race with the countdown to its start, registration (idempotent: one race test
// per user on the race paper), submissions graded as paper practice, over HTTP or taken from the
// MQTT broker the app publishes them to (system property gksq.mqtt, topic gksq/race/submit), and
// the report ranked among all who submitted in the race. Seed race times count from the server's start.
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import server.StandInServer.Call;
import server.StandInServer.Fail;
import server.StandInServer.Req;

class RaceCalls extends Calls {
	static final String TOPIC = "gksq/race/submit";
	private final long zero = System.currentTimeMillis();
	private final PracticeCalls practice;

	RaceCalls(Store store) {
		super(store);
		practice = new PracticeCalls(store);
	}

	@Override
	void register(Map<String, Call> routes) {
		routes.put("RaceService.findListRacePage", r -> list(r, false));
		routes.put("RaceService.findListEndRacePage", r -> list(r, true));
		routes.put("RaceService.findRaceById", this::findRaceById);
		routes.put("RaceService.registerExam", this::registerExam);
		routes.put("RaceService.findRacePaper", this::registerExam);
		routes.put("RaceService.submitRace", this::submitRace);
		routes.put("QuestionService.getPaperResultSummaryByUserTestId", this::result);
		if (System.getProperty("gksq.mqtt") != null) listen(System.getProperty("gksq.mqtt"));
	}

	private long start(Store.Race race) {
		return zero + race.startsInMinutes * 60000L;
	}

	private long end(Store.Race race) {
		return start(race) + race.minutes * 60000L;
	}

	private Store.Race race(String id) throws Fail {
		for (Store.Race race : store.races) if (race.id.equals(id)) return race;
		throw new Fail(StandInServer.NOT_FOUND, "比赛不存在");
	}

	/** The user's race test, or null when not registered. */
	private Store.UserTest entry(String userId, String raceId) {
		for (Store.UserTest t : store.tests)
			if ("40".equals(t.type) && t.raceId.equals(raceId) && t.userId.equals(userId)) return t;
		return null;
	}

	/** "0" not registered, "10" registered without a graded submission, "30" submitted. */
	private String status(Store.User u, Store.Race race) {
		Store.UserTest t = entry(u.id, race.id);
		return t == null ? "0" : t.end == 0 ? "10" : "30";
	}

	/** #27 open races, soonest first; #31 ended races, latest first. */
	Object list(Req r, boolean ended) throws Fail {
		Store.User u = user(r, "userId");
		long now = System.currentTimeMillis();
		List<Store.Race> races = new ArrayList<Store.Race>();
		for (Store.Race race : store.races) if (now >= end(race) == ended) races.add(race);
		Collections.sort(races, (a, b) -> (ended ? -1 : 1) * Long.compare(start(a), start(b)));
		List<Object> out = new ArrayList<Object>();
		for (Store.Race race : page(races, r)) out.add(map("id", race.id, "name", race.name, "status", status(u, race)));
		return out;
	}

	/** #28: the race, the user's entry and the time left until it starts (all "0" once started). */
	Object findRaceById(Req r) throws Fail {
		Store.User u = user(r, "userId");
		Store.Race race = race(r.s("id"));
		long left = Math.max(0, (start(race) - System.currentTimeMillis() + 999) / 1000);
		return map("id", race.id, "content", race.content, "status", status(u, race),
				"alreadyCount", String.valueOf(race.alreadyCount), "examShow", race.examShow,
				"awardSetting", race.awardSetting, "day", String.valueOf(left / 86400),
				"hour", String.valueOf(left / 3600 % 24), "min", String.valueOf(left / 60 % 60), "s", String.valueOf(left % 60));
	}

	/** #29 and #30: registers the user once and returns the user's race test with its questions. */
	Object registerExam(Req r) throws Fail {
		Store.User u = user(r, "userId");
		Store.Race race = race(r.s("raceId"));
		Store.UserTest t = entry(u.id, race.id);
		if (t == null) {
			t = new Store.UserTest();
			t.id = store.newId("t");
			t.userId = u.id;
			t.type = "40";
			t.raceId = race.id;
			t.paperId = race.paperId;
			t.knowsName = race.name;
			t.questionIds.addAll(store.paper(race.paperId).questionIds);
			t.start = System.currentTimeMillis();
			store.tests.add(t);
			race.alreadyCount++;
		}
		return map("userTest", practice.sitting(t), "race", map("id", race.id, "alreadyCount", String.valueOf(race.alreadyCount)));
	}

	/** #33: grades the user's race test as #15 does (once: a second submission gets the first report). */
	Object submitRace(Req r) throws Fail {
		Store.User u = user(r, "userId");
		Store.Race race = race(r.s("raceId"));
		Store.UserTest t = entry(u.id, race.id);
		if (t == null) throw new Fail(StandInServer.NOT_FOUND, "您没有报名本次比赛");
		if (t.end == 0) t.start = Math.max(t.start, Math.min(start(race), System.currentTimeMillis()));
		r.data.addProperty("testId", t.id);
		practice.submit(r);
		return ranked(t, race);
	}

	/** #32: the report of the user's race test. */
	Object result(Req r) throws Fail {
		Store.User u = user(r, "userId");
		Store.Race race = race(r.s("raceId"));
		Store.UserTest t = entry(u.id, race.id);
		if (t == null || t.end == 0) throw new Fail(StandInServer.NOT_FOUND, "没有找到您本次比赛的成绩");
		return ranked(t, race);
	}

	/** The report with the race's standing: average score, entrants, share of entrants who scored lower. */
	private Map<String, Object> ranked(Store.UserTest t, Store.Race race) {
		double sum = 0;
		int n = 0, lower = 0;
		for (Store.UserTest e : store.tests) {
			if (!"40".equals(e.type) || !e.raceId.equals(race.id) || e.end == 0) continue;
			sum += e.score;
			n++;
			lower += e.score < t.score ? 1 : 0;
		}
		Map<String, Object> report = new LinkedHashMap<String, Object>(t.report);
		report.put("avageScore", num(n == 0 ? 0 : sum / n));
		report.put("testNum", String.valueOf(n));
		report.put("winRatio", percent(lower, n));
		return report;
	}

	// ---- MQTT ----

	/** Subscribes to the submissions the app publishes and handles each as #33. */
	private void listen(String broker) {
		try {
			MqttClient client = new MqttClient(broker, MqttClient.generateClientId(), new MemoryPersistence());
			client.setCallback(new MqttCallback() {
				@Override
				public void connectionLost(Throwable cause) {
					System.out.println("[stand-in] MQTT connection lost: " + cause);
				}

				@Override
				public void messageArrived(String topic, MqttMessage message) {
					take(new String(message.getPayload(), StandardCharsets.UTF_8));
				}

				@Override
				public void deliveryComplete(IMqttDeliveryToken token) {
				}
			});
			client.connect();
			client.subscribe(TOPIC, 1);
			System.out.println("[stand-in] taking contest submissions from " + broker + " " + TOPIC);
		} catch (MqttException e) {
			System.out.println("[stand-in] no MQTT broker at " + broker + ": " + e);
		}
	}

	/** One published envelope, as the API would get it. */
	private void take(String envelope) {
		String outcome = "200";
		try {
			JsonObject data = JsonParser.parseString(envelope).getAsJsonObject().getAsJsonObject("body").getAsJsonObject("data");
			synchronized (store) {
				submitRace(new Req(data, Collections.<String, byte[]>emptyMap()));
			}
		} catch (Fail f) {
			outcome = f.code + " " + f.getMessage();
		} catch (RuntimeException e) {
			outcome = StandInServer.INVALID + " " + e;
		}
		System.out.println("[stand-in] MQTT RaceService.submitRace -> " + outcome);
	}
}
