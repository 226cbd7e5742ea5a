// Stand-in for the Gensee live/VOD SDK (com.gensee): the site service types.
package com.gensee.common;

public enum ServiceType {
	ST_CASTLINE("webcast"), ST_TRAINING("training"), ST_MEETING("meeting");

	private final String value;

	ServiceType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
