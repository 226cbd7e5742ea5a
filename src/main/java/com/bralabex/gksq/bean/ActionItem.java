/*
 * Holds a menu entry's title and an icon, which the constructor loads from a drawable resource id
 * through the given context.
 */
package com.bralabex.gksq.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** 弹出菜单项：标题和图标 */
public class ActionItem {

	public Drawable mDrawable;
	public String mTitle;

	public ActionItem(Context context, String title, int drawableId) {
		this.mTitle = title;
		this.mDrawable = context.getResources().getDrawable(drawableId);
	}

}
