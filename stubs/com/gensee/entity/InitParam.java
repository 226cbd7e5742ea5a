// Stand-in for the Gensee live/VOD SDK (com.gensee): parameters for joining a live room or looking
// up a recording. Only the number is kept (VodSite answers with it); nothing else is sent anywhere.
package com.gensee.entity;

import com.gensee.common.ServiceType;

public class InitParam {

	private String number;

	public void setDomain(String domain) {
	}

	/** The room or recording number. */
	public void setNumber(String number) {
		this.number = number;
	}

	public String getNumber() {
		return number;
	}

	public void setLoginAccount(String loginAccount) {
	}

	public void setLoginPwd(String loginPwd) {
	}

	public void setNickName(String nickName) {
	}

	public void setJoinPwd(String joinPwd) {
	}

	public void setVodPwd(String vodPwd) {
	}

	public void setServiceType(ServiceType serviceType) {
	}
}
