/*
 * Maps a downloaded file name to its display name. DownloadFileListAdapter reads the name back by
 * matching the FileId column.
 */
package com.bralabex.gksq.bean;

/** 已下载文件记录（数据库表，fileId 为文件名 "<id>.mp4" / "<id>.pdf"） */
public class HaveDownInfo {

	private String fileId;
	private String name;

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
