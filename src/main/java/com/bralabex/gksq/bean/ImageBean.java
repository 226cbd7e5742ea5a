/*
 * Pairs a selected image's file path with its bitmap. path is public and read directly, as
 * PictureAdapter does.
 */
package com.bralabex.gksq.bean;

import android.graphics.Bitmap;

/** 已选图片：路径和缩略图 */
public class ImageBean {

	public String path;
	private Bitmap bitmap;

	public void setPath(String path) {
		this.path = path;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
