// Stand-in for the Gensee live/VOD SDK (com.gensee): details of a recording (the stand-in never sends one).
package com.gensee.entity;

public class VodObject {

	public long getStartTime() {
		return 0;
	}

	public long getEndTime() {
		return 0;
	}

	public long getStorage() {
		return 0;
	}

	public long getDuration() {
		return 0;
	}
}
