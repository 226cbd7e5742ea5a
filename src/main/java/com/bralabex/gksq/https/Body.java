/*
 * Middle layer of the MeshInfo envelope. result has no setter and is not a constructor argument,
 * so it stays null in requests built here.
 */
package com.bralabex.gksq.https;

import java.io.Serializable;

/**
 * 报文体：请求时带 data，应答时带 data 与 result
 */
public class Body implements Serializable {

	private static final long serialVersionUID = 1L;
	private Data data;
	private Result result;

	public Body(Data data) {
		this.data = data;
	}

	public Data getData() {
		return data;
	}

	public Result getResult() {
		return result;
	}
}
