// Stand-in for the app's backend data: the in-memory store of the stand-in server. Content comes
// from one data file (seed.json, same field names as the app's JSON); what users do is kept here.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

public class Store {

	// ---- content and accounts, from seed.json ----
	public List<User> users = new ArrayList<User>();
	public List<Exam> exams = new ArrayList<Exam>();
	public List<Knows> knows = new ArrayList<Knows>();
	public List<Question> questions = new ArrayList<Question>();
	public List<Paper> papers = new ArrayList<Paper>();
	public List<Race> races = new ArrayList<Race>();
	public List<Article> articles = new ArrayList<Article>();
	public List<Course> courses = new ArrayList<Course>();
	/** The remark shown above the course lists. */
	public String courseRemarks = "";
	public List<Live> lives = new ArrayList<Live>();
	public List<Book> books = new ArrayList<Book>();
	public List<ShareRule> shareRules = new ArrayList<ShareRule>();
	public ShareCycle shareCycle = new ShareCycle();
	public List<Note> notes = new ArrayList<Note>();
	/** Course comments (bussType 20 of addComment). */
	public List<Comment> comments = new ArrayList<Comment>();

	// ---- made by use ----
	/** SMS codes by mobile. */
	public Map<String, SmsCode> codes = new HashMap<String, SmsCode>();
	public List<Feedback> feedbacks = new ArrayList<Feedback>();
	public List<UserTest> tests = new ArrayList<UserTest>();
	public List<Favorite> favorites = new ArrayList<Favorite>();
	public List<QuestionError> questionErrors = new ArrayList<QuestionError>();
	public List<Order> orders = new ArrayList<Order>();
	public List<Shipment> shipments = new ArrayList<Shipment>();
	/** Essay-marking rows, one per paid marking order. */
	public List<Detail> details = new ArrayList<Detail>();
	public List<Share> shares = new ArrayList<Share>();

	private int seq = 1000;

	/** Reads the seed file; "{base}" in it becomes the server's address (for images and files). */
	static Store load(Path seed, String base) throws IOException {
		String text = new String(Files.readAllBytes(seed), StandardCharsets.UTF_8).replace("{base}", base);
		return new Gson().fromJson(text, Store.class);
	}

	String newId(String prefix) {
		return prefix + (++seq);
	}

	static String now() {
		return date(System.currentTimeMillis());
	}

	static String date(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	// ---- lookups ----
	public User user(String id) {
		for (User u : users) if (u.id.equals(id)) return u;
		return null;
	}

	public User userByMobile(String mobile) {
		for (User u : users) if (!mobile.isEmpty() && mobile.equals(u.mobile)) return u;
		return null;
	}

	public Exam exam(String id) {
		for (Exam e : exams) if (e.id.equals(id)) return e;
		return null;
	}

	public Note note(String id) {
		for (Note n : notes) if (n.id.equals(id)) return n;
		return null;
	}

	public Article article(String id) {
		for (Article a : articles) if (a.id.equals(id)) return a;
		return null;
	}

	public Course course(String id) {
		for (Course c : courses) if (c.id.equals(id)) return c;
		return null;
	}

	public Live live(String id) {
		for (Live l : lives) if (l.id.equals(id)) return l;
		return null;
	}

	public Book book(String id) {
		for (Book b : books) if (b.id.equals(id)) return b;
		return null;
	}

	public Order order(String id) {
		for (Order o : orders) if (o.id.equals(id)) return o;
		return null;
	}

	/** True when the user has a paid order of this type for the item (bought, enrolled). */
	public boolean owns(String userId, String orderType, String bussId) {
		for (Order o : orders)
			if (o.userId.equals(userId) && o.orderType.equals(orderType) && o.bussId.equals(bussId) && o.orderStatus.equals("30"))
				return true;
		return false;
	}

	public Favorite favorite(String userId, String bussType, String bussId) {
		for (Favorite f : favorites)
			if (f.userId.equals(userId) && f.bussType.equals(bussType) && f.bussId.equals(bussId)) return f;
		return null;
	}

	public Knows knows(String id) {
		for (Knows k : knows) if (k.id.equals(id)) return k;
		return null;
	}

	public Question question(String id) {
		for (Question q : questions) if (q.id.equals(id)) return q;
		return null;
	}

	/** The marking item named by its id or by the id of the order that paid for it. */
	public Detail detail(String id) {
		for (Detail d : details) if (d.id.equals(id) || id.equals(d.orderId)) return d;
		return null;
	}

	public Paper paper(String id) {
		for (Paper p : papers) if (p.id.equals(id)) return p;
		return null;
	}

	public UserTest test(String id) {
		for (UserTest t : tests) if (t.id.equals(id)) return t;
		return null;
	}

	/** True when knowledge point id is root or lies under it. */
	boolean under(String id, String root) {
		for (Knows k = knows(id); k != null; k = knows(k.parentId)) if (k.id.equals(root)) return true;
		return false;
	}

	// ---- records ----
	public static class User {
		public String id, loginName, mobile = "", password, name = "", examId = "", examName = "", isNoExam = "0";
	}

	public static class Exam {
		public String id, name, shortName;
	}

	/** Knowledge point; parentId "" for a top-level point. */
	public static class Knows {
		public String id, examId, parentId = "", name;
	}

	public static class Question {
		/** quesModel "0" single choice, "1" multiple choice; quesHeader is a shared passage (HTML) or "". */
		public String id, knowsId, quesModel, quesModelName, quesHeader = "", problem, analysis;
		public List<Option> options = new ArrayList<Option>();
	}

	public static class Option {
		public String id, content, isRight;
	}

	/** type "10" papers are listed for practice; "40" papers belong to races. timeLong in seconds. */
	public static class Paper {
		public String id, examId, type, name, difficulty;
		public int timeLong;
		public List<String> questionIds = new ArrayList<String>();
	}

	/** Times are relative to the server's start: startsInMinutes (negative = already started), minutes long. */
	public static class Race {
		public String id, name, content, examShow, awardSetting, paperId;
		public int startsInMinutes, minutes, alreadyCount;
	}

	/** posid "1" puts the article in the home banner. */
	public static class Article {
		public String id, title, categoryName, updateDate, imageSrc, posid = "", copyfrom, content;
		public int hits;
	}

	public static class Course {
		/** need 1 = ships something by post; nums = stock left ("0" sold out), num = sold. */
		public String id, name, isGratis, price, imageSrc, num, nums, content;
		public int need;
		public List<Lesson> courseHours = new ArrayList<Lesson>();
		public List<Teacher> teacherList = new ArrayList<Teacher>();
		public List<Lesson> vido = new ArrayList<Lesson>();
		public List<Lesson> notes = new ArrayList<Lesson>();
	}

	/** A lesson, video or handout: vidoSrc/url is a file address. Live lessons add their schedule. */
	public static class Lesson {
		public String id, name, vidoSrc, url, broadcastDate, startTime, endTime, isOld, homeNumber;
	}

	public static class Teacher {
		public String name, content, imageSrc;
	}

	/** isOld "10" soon, "20" live, "30" replay, "40" none. */
	public static class Live {
		public String id, name, content, price, imageSrc, count, num, nums, isOld, startTime, endTime, period;
		public int need;
		public List<Teacher> teacherList = new ArrayList<Teacher>();
		public List<Lesson> courseHoursList = new ArrayList<Lesson>();
		public List<Lesson> notes = new ArrayList<Lesson>();
	}

	/** bussType "10" books (type "10" paper, "20" e-book with url), "20" classes, "30" essay marking. */
	public static class Book {
		public String id, bussType, type, name, price, imageSrc, count, num, nums, teacherName, content, url;
	}

	public static class ShareRule {
		public String bussType, bussTypeName, title, textWords, money;
	}

	public static class ShareCycle {
		public String upperLimit, cycleName, timePoint;
	}

	public static class Note {
		public String id, quesId, userId, content, createDate;
		public int praise;
		/** Users who liked the note (one like each). */
		public List<String> praisedBy = new ArrayList<String>();
	}

	public static class Comment {
		public String bussId, userId, content, createDate;
	}

	public static class SmsCode {
		public String code;
		public long sentAt;
	}

	public static class Feedback {
		public String userId, content;
	}

	public static class Favorite {
		/** bussType "10" question, "20" article. */
		public String userId, bussType, bussId;
	}

	public static class QuestionError {
		public String userId, quesId, value;
	}

	/**
	 * orderType "10" book, "20" course, "30" live class, "40" face-to-face class (books of bussType 20),
	 * "50" essay marking (bussType 30); orderStatus "10" unpaid, "20" sold out, "30" paid, "40" cancelled.
	 * The buyer's name, phone and address go to the order's shipment.
	 */
	public static class Order {
		public String id, orderNo, userId, orderType, bussId, bussName, money, orderStatus;
		public String name = "", phone = "", address = "";
	}

	/** status "10" not shipped, "20" shipped, "30" received, "40" returned, "50" refunding. */
	public static class Shipment {
		public String id, userId, bussName, addressee, addresseePhone, addresseeAddress, operator, number, status;
	}

	/** status "2" photos to upload, "0" awaiting marking, "1" feedback ready (detail text, video URL). */
	public static class Detail {
		public String id, userId, orderId, bookId, bookName, createDate, status, stateDetail = "", detail = "", video = "";
		/** The uploaded answer photos. */
		public List<byte[]> photos = new ArrayList<byte[]>();
	}

	/** A practice session, paper or race sitting. Open until end > 0; then report holds its report. */
	public static class UserTest {
		public String id, userId, type, paperId = "", raceId = "", knowsId = "", knowsName = "";
		public List<String> questionIds = new ArrayList<String>();
		public long start, end;
		public List<Answer> answers = new ArrayList<Answer>();
		public int correct;
		public double score;
		public Map<String, Object> report;
	}

	public static class Answer {
		/** answer: comma-joined option ids, "" when unanswered; isRight "1"/"0". */
		public String quesId, sort, answer, isRight;
	}

	/** A share reward earned by a user. */
	public static class Share {
		public String userId, money;
	}
}
