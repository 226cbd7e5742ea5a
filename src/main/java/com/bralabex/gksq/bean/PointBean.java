/*
 * A public, mutable holder for a label string, a RectF area and an x coordinate.
 */
package com.bralabex.gksq.bean;

import android.graphics.RectF;

public class PointBean
{
	public String dushu;
	public RectF rectF;
	public float x;
}
