// Stand-in for the android-pdfview library (com.joanzapata.pdfview): a plain View that does not
// render pages. It reads the page count of the file and shows "page i / n"; a tap on the right
// half goes to the next page, on the left half to the previous one. A missing or unreadable file
// shows a message instead and reports no page.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

	/** A page object: "/Type /Page" not followed by "s" (that is the page tree). */
	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int pageCount;
	private int currentPage;// 1-based, 0 when nothing is loaded
	private String message = "";
	private OnPageChangeListener onPageChangeListener;

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.WHITE);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * getResources().getDisplayMetrics().density);
	}

	public Configurator fromFile(File file) {
		return new Configurator(file);
	}

	/** Options for one load, applied by load(). */
	public class Configurator {

		private final File file;
		private int defaultPage = 1;
		private OnPageChangeListener listener;

		Configurator(File file) {
			this.file = file;
		}

		/** 1-based. */
		public Configurator defaultPage(int page) {
			defaultPage = page;
			return this;
		}

		public Configurator onPageChange(OnPageChangeListener listener) {
			this.listener = listener;
			return this;
		}

		public void load() {
			PDFView.this.load(file, defaultPage, listener);
		}
	}

	private void load(File file, int defaultPage, OnPageChangeListener listener) {
		onPageChangeListener = listener;
		pageCount = countPages(file);
		if (pageCount > 0) {
			message = "";
			showPage(Math.max(1, Math.min(defaultPage, pageCount)));
		} else {
			currentPage = 0;
			message = "无法打开文件";
			invalidate();
		}
	}

	private void showPage(int page) {
		currentPage = page;
		invalidate();
		if (onPageChangeListener != null) {
			onPageChangeListener.onPageChanged(currentPage, pageCount);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (pageCount > 0) {
				int page = event.getX() >= getWidth() / 2f ? currentPage + 1 : currentPage - 1;
				if (page >= 1 && page <= pageCount) {
					showPage(page);
				}
			}
			performClick();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = pageCount > 0 ? currentPage + " / " + pageCount : message;
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, paint);
	}

	/** Counts the page objects in the file; 0 when it is missing or holds no readable page. */
	private static int countPages(File file) {
		if (!file.isFile()) {
			return 0;
		}
		int count = 0;
		try {
			InputStream in = new FileInputStream(file);
			byte[] data;
			try {
				data = new byte[(int) file.length()];
				int off = 0;
				int n;
				while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
					off += n;
				}
			} finally {
				in.close();
			}
			Matcher m = PAGE.matcher(new String(data, "ISO-8859-1"));
			while (m.find()) {
				count++;
			}
		} catch (IOException e) {
			return 0;
		}
		if (count == 0) {
			// Page objects inside compressed object streams cannot be counted from the bytes; let
			// the platform renderer try (it is not available everywhere, e.g. in unit tests).
			ParcelFileDescriptor fd = null;
			try {
				fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
				PdfRenderer renderer = new PdfRenderer(fd);
				fd = null;// now owned by the renderer
				count = renderer.getPageCount();
				renderer.close();
			} catch (Throwable t) {
				count = 0;
			} finally {
				if (fd != null) {
					try {
						fd.close();
					} catch (IOException e) {
						// ignore
					}
				}
			}
		}
		return count;
	}
}
