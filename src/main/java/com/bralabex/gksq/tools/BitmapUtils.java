/*
 * Decodes an image file scaled down toward the screen size, and stacks three bitmaps vertically
 * into one new bitmap.
 */
package com.bralabex.gksq.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * 图片工具：按屏幕尺寸压缩读取、把分享图的头、内容、尾竖直拼接
 */
public class BitmapUtils {

	/** 读取图片，按屏幕宽高取 2 的幂缩小采样；无法解码时返回 null */
	public static Bitmap getCompressedBitmap(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image's width and height, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int reqWidth = PhoneUtils.getPhoneWidth(context);
		int reqHeight = PhoneUtils.getPhoneHeight(context);
		int sampleSize = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			// Doubles the sample size while halving once more would still leave the width or
			// height at least the screen's. For example, a 4000x3000 image on a 1080x1920 screen
			// stops at 2 and decodes to 2000x1500.
			while (options.outWidth / (sampleSize * 2) >= reqWidth
					|| options.outHeight / (sampleSize * 2) >= reqHeight) {
				sampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 自上而下拼接三张图，宽取最大者，空白处为白色 */
	public static Bitmap addBitmap(Bitmap top, Bitmap middle, Bitmap bottom) {
		// Each part is drawn at x = 0, so narrower parts leave white on their right.
		int width = Math.max(top.getWidth(), Math.max(middle.getWidth(), bottom.getWidth()));
		int height = top.getHeight() + middle.getHeight() + bottom.getHeight();
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(top, 0, 0, null);
		canvas.drawBitmap(middle, 0, top.getHeight(), null);
		canvas.drawBitmap(bottom, 0, top.getHeight() + middle.getHeight(), null);
		return result;
	}
}
