/*
 * Top-level object that callers build from a Header and a Body and send as the jsonData form
 * field. header has no getter, so only the body can be read back.
 */
package com.bralabex.gksq.https;

import java.io.Serializable;

/**
 * 请求与应答的外层报文：{"header":{...},"body":{"data":{...},"result":{...}}}
 */
public class MeshInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private Header header;
	private Body body;

	public MeshInfo(Header header, Body body) {
		this.header = header;
		this.body = body;
	}

	public Body getBody() {
		return body;
	}
}
