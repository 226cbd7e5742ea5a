package com.bralabex.gksq;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.ui.TopicMainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PracticeRulesTest extends PracticeTestBase {

	private static String practise(String userId, String knowsId) throws Exception {
		return api("QuestionService", "getIntelligentQuestions", data("userId", userId, "knowsId", knowsId, "type", "20"))
				.getAsJsonObject("data").get("id").getAsString();
	}

	private static String column(JsonArray items, String key) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < items.size(); i++) b.append(i == 0 ? "" : " ").append(items.get(i).getAsJsonObject().get(key).getAsString());
		return b.toString();
	}

	@Test
	public void choicesAreGradedByTheirOptionSetAndWrongOnesReviewed() throws Exception {
		String testId = practise("3", "k3");
		JsonObject report = submit("testResultSummary", "3", testId,
				"q9", "q9-C,q9-A", "q10", "q10-A", "q11", "q11-C", "q12", "q12-A,q12-C");
		assertEquals("1 0 1 0", column(report.getAsJsonArray("userTestinfoList"), "isRight"));
		assertEquals("2", report.get("correctNums").getAsString());
		assertEquals("50%", report.get("ratio").getAsString());
		assertEquals("逻辑判断 图形推理", column(report.getAsJsonArray("statistics"), "knowsName"));
		assertEquals("1/2 1/2", column(report.getAsJsonArray("statistics"), "ratioText"));

		JsonArray wrong = api("QuestionService", "getAllTestResult", data("userId", "3", "testId", testId, "flag", "1"))
				.getAsJsonArray("data");
		assertEquals("2 4", column(wrong, "sort"));
		assertEquals("A AC", column(wrong, "youAnswer"));
		assertEquals("B ACD", column(wrong, "correctAnswer"));
		assertEquals(4, api("QuestionService", "getAllTestResult", data("userId", "3", "testId", testId, "flag", "0"))
				.getAsJsonArray("data").size());
	}

	@Test
	public void paperAverageAndRankCountEachTakersLatestScore() throws Exception {
		sitPaper("1", "p2", 5);
		sitPaper("4", "p2", 1);
		JsonObject mine = sitPaper("3", "p2", 3);
		assertEquals("60", mine.get("score").getAsString());
		assertEquals("60", mine.get("avageScore").getAsString());
		assertEquals("3", mine.get("testNum").getAsString());
		assertEquals("33%", mine.get("winRatio").getAsString());
		JsonObject retake = sitPaper("4", "p2", 4);
		assertEquals("80", retake.get("avageScore").getAsString());
		assertEquals("3", retake.get("testNum").getAsString());
		JsonObject p2 = api("PaperService", "findPaperListPage", data("examId", "e1", "type", "10", "pageNo", "1", "pageSize", "10"))
				.getAsJsonArray("data").get(1).getAsJsonObject();
		assertEquals("3", p2.get("testNum").getAsString());
		assertEquals("80", p2.get("averageScore").getAsString());
	}

	@Test
	public void aNoteIsLikedOnceByEachUser() throws Exception {
		JsonObject like = data("userId", "1", "bussId", "n2", "bussType", "10");
		assertEquals(200, api("EmsCommentService", "addComment", like).getAsJsonObject("result").get("bussinessCode").getAsInt());
		JsonObject again = api("EmsCommentService", "addComment", like).getAsJsonObject("result");
		assertEquals("您已经赞过了", again.get("msg").getAsString());
		like.addProperty("userId", "3");
		assertEquals(200, api("EmsCommentService", "addComment", like).getAsJsonObject("result").get("bussinessCode").getAsInt());
		assertEquals(3, server.store().note("n2").praise);
	}

	@Test
	public void answeredQuestionsAreCountedNotTaps() throws Exception {
		login("1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicMainActivity.class);
		intent.putExtra("topicName", "模块刷题");
		intent.putExtra("knowsId", "k3");
		intent.putExtra("type", "20");
		TopicMainActivity activity = topic(intent);
		ViewPager pager = pager(activity);
		choose(pager, 0);
		choose(pager, 2);
		choose(pager, 0);
		activity.findViewById(R.id.img2).performClick();
		((GridView) popup().getContentView().findViewById(R.id.dtk)).performItemClick(null, 1, 1);
		choose(pager, 0);
		activity.findViewById(R.id.img2).performClick();
		((GridView) popup().getContentView().findViewById(R.id.dtk)).performItemClick(null, 1, 1);
		choose(pager, 1);
		activity.findViewById(R.id.chronometer).performClick();
		assertEquals("共4道题，还剩2道未做", dialogText());
	}
}
