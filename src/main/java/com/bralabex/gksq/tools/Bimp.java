/*
 * A process-wide static list shared by the album picker and the upload screens; the getter returns
 * that same list, not a copy.
 */
package com.bralabex.gksq.tools;

import com.bralabex.gksq.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片（最多 9 张），上传批改作业时使用，上传成功后清空
 */
public class Bimp {

	public static ArrayList<ImageBean> tempSelectBitmap = new ArrayList<ImageBean>();

	public static List<ImageBean> getTempSelectBitmap() {
		return tempSelectBitmap;
	}
}
