/*
 * Holds one logistics record as strings. status has the only setter, so it is the one field a
 * caller can change once the object exists; every other field keeps the value it was built with.
 */
package com.bralabex.gksq.bean;

/** 物流信息实体类 */
public class LookFlowInfo {

	private String id;
	private String status;
	private String bussName;
	private String addressee;
	private String addresseePhone;
	private String addresseeAddress;
	private String operator;
	private String number;

	public String getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBussName() {
		return bussName;
	}

	public String getAddressee() {
		return addressee;
	}

	public String getAddresseePhone() {
		return addresseePhone;
	}

	public String getAddresseeAddress() {
		return addresseeAddress;
	}

	public String getOperator() {
		return operator;
	}

	public String getNumber() {
		return number;
	}

}
