/*
 * Renders on-screen content into new ARGB bitmaps for sharing. Each method sizes the bitmap from
 * the view, falling back to the screen size when the view has not been laid out and reports 0. It
 * then draws the view onto a Canvas backed by that bitmap.
 */
package com.bralabex.gksq.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 把页面内容画成图片（分享用）：WebView 可见部分或全部内容、ListView 全部条目、单个 TextView
 */
public class ContentToPictureUtils {

	/** WebView 当前可见部分 */
	public static Bitmap captureScreen(Context context, WebView webView) {
		// webView.draw paints only what the view currently shows at this size.
		int width = webView.getWidth() > 0 ? webView.getWidth() : PhoneUtils.getPhoneWidth(context);
		int height = webView.getHeight() > 0 ? webView.getHeight() : PhoneUtils.getPhoneHeight(context);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		webView.draw(canvas);
		return bitmap;
	}

	/** WebView 的全部内容（按内容高度，不足时取控件高度） */
	public static Bitmap webviewContent2Png(Context context, WebView webView) {
		int width = webView.getWidth() > 0 ? webView.getWidth() : PhoneUtils.getPhoneWidth(context);
		float density = context.getResources().getDisplayMetrics().density;
		// getContentHeight is in CSS pixels, so it is scaled by screen density. For example, 2000
		// at density 2.0 gives 4000 px.
		int height = (int) (webView.getContentHeight() * density);
		if (height < webView.getHeight()) {
			height = webView.getHeight();
		}
		// Bitmap.createBitmap rejects zero sizes, so an empty, unmeasured view falls back to the
		// screen height.
		if (height <= 0) {
			height = PhoneUtils.getPhoneHeight(context);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		webView.draw(canvas);
		return bitmap;
	}

	/** ListView 的全部条目（含头尾），逐条测量后自上而下画出 */
	public static Bitmap scrollviewContent2Png(Context context, ListView listView) {
		int width = listView.getWidth() > 0 ? listView.getWidth() : PhoneUtils.getPhoneWidth(context);
		ListAdapter adapter = listView.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		View[] views = new View[count];
		int height = 0;
		for (int i = 0; i < count; i++) {
			// Each item is inflated fresh from the adapter without a recycled view. It is measured
			// at the list's exact width with unbounded height, then laid out so that draw works on
			// a view that is not attached to a window.
			View item = adapter.getView(i, null, listView);
			item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			item.layout(0, 0, width, item.getMeasuredHeight());
			views[i] = item;
			// The divider height is added after every item, the last included, but no divider is
			// drawn, which leaves white gaps. For example, three 100px items with 2px dividers
			// give 306px.
			height += item.getMeasuredHeight() + listView.getDividerHeight();
		}
		// An empty adapter still produces a 1px bitmap, because createBitmap rejects a zero
		// height.
		if (height <= 0) {
			height = 1;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		int top = 0;
		for (View item : views) {
			canvas.save();
			// save, translate and restore shift each item down by the total height of the items
			// already drawn.
			canvas.translate(0, top);
			item.draw(canvas);
			canvas.restore();
			top += item.getMeasuredHeight() + listView.getDividerHeight();
		}
		return bitmap;
	}

	/** 按给定宽高排版并画出 TextView（未挂到窗口上的控件也可） */
	public static Bitmap viewToBitmap(TextView view, int width, int height) {
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		// No background is filled, so any area the TextView does not paint stays transparent.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}
}
