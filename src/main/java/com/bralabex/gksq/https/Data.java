/*
 * One flat set of request parameters shared by every endpoint. Each caller sets only the keys its
 * call needs and leaves the rest null, and Gson's default of omitting null fields keeps those keys
 * out of the JSON. OrdersService depends on this when it checks whether "name" appears in the
 * serialized tree. The constructors cover the common shapes: user only, login, and a knows request
 * that carries either a type or a list of saved answers. Getters exist only for id, loginName,
 * mobile, isNoExam and code, the values read back when the class is filled from a reply.
 */
package com.bralabex.gksq.https;

import com.bralabex.gksq.bean.KonwsInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 报文数据：请求参数，也是应答中的用户信息（与 bean.UserInfo 同一 JSON）。为 null 的字段不发送。
 */
public class Data implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Identifies the caller in most requests. OrdersService and PayUtils fill it from
	 * mApp.getUserInfo.
	 */
	private String userId;
	private String id;
	private String bussId;
	private String bussType;
	private String type;
	private String name;
	private String sex;
	private String phone;
	private String station;
	private String candidatesNum;
	private String place;
	private String address;
	private String mobile;
	private String quesId;
	private String content;
	private String knowsId;
	/**
	 * The JSON key is the field name itself, so renaming konwsName changes the key the server
	 * receives.
	 */
	private String konwsName;
	/**
	 * Paging values are text like every other field here, for example "1" and "20".
	 */
	private String pageNo;
	private String pageSize;
	private String examId;
	private String isGratis;
	private String testId;
	private String paperId;
	private String raceId;
	private String flag;
	private String code;
	private String password;
	private String parentId;
	private String isRegis;
	private String payType;
	private String orderNo;
	private String money;
	private String value;
	private String loginName;
	private String bookId;
	private String stateDetail;
	private String isPay;
	private String posid;
	private String rotateType;
	private String favoriteUserId;
	private String myPay;
	private String isNoExam;
	private String examName;
	/**
	 * The only field that is not a String. It is sent as a JSON array of KonwsInfo, the same class
	 * DbHelper stores locally.
	 */
	private List<KonwsInfo> userTestinfoList;

	/**
	 * Used by requests that are built through setters, as PayUtils does. Every field starts as
	 * null and is therefore left out.
	 */
	public Data() {
	}

	public Data(String userId) {
		this.userId = userId;
	}

	/** 登录：type 为登录方式，account 为登录名或手机号 */
	public Data(String type, String loginName, String password) {
		this.type = type;
		this.loginName = loginName;
		this.password = password;
	}

	/**
	 * Differs from the next constructor only in its fourth argument: a type string here, a list of
	 * answers there.
	 */
	public Data(String userId, String knowsId, String konwsName, String type) {
		this.userId = userId;
		this.knowsId = knowsId;
		this.konwsName = konwsName;
		this.type = type;
	}

	public Data(String userId, String knowsId, String konwsName, List<KonwsInfo> userTestinfoList) {
		this.userId = userId;
		this.knowsId = knowsId;
		this.konwsName = konwsName;
		// The list is stored, not copied, so changes made to it before serialization appear in the
		// request.
		this.userTestinfoList = userTestinfoList;
	}

	public String getId() {
		return id;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getIsNoExam() {
		return isNoExam;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Each setter only overwrites its own field. Setting null takes the key out of the JSON again.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setBussId(String bussId) {
		this.bussId = bussId;
	}

	public void setBussType(String bussType) {
		this.bussType = bussType;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public void setCandidatesNum(String candidatesNum) {
		this.candidatesNum = candidatesNum;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setQuesId(String quesId) {
		this.quesId = quesId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setKnowsId(String knowsId) {
		this.knowsId = knowsId;
	}

	public void setKonwsName(String konwsName) {
		this.konwsName = konwsName;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public void setIsGratis(String isGratis) {
		this.isGratis = isGratis;
	}

	public void setTestId(String testId) {
		this.testId = testId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public void setRaceId(String raceId) {
		this.raceId = raceId;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setIsRegis(String isRegis) {
		this.isRegis = isRegis;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public void setStateDetail(String stateDetail) {
		this.stateDetail = stateDetail;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	public void setPosid(String posid) {
		this.posid = posid;
	}

	public void setRotateType(String rotateType) {
		this.rotateType = rotateType;
	}

	public void setFavoriteUserId(String favoriteUserId) {
		this.favoriteUserId = favoriteUserId;
	}

	public void setMyPay(String myPay) {
		this.myPay = myPay;
	}

	/**
	 * Replaces the answer list; passing null removes userTestinfoList from the request.
	 */
	public void setUserTestinfoList(List<KonwsInfo> userTestinfoList) {
		this.userTestinfoList = userTestinfoList;
	}
}
