// Stand-in for the android-pdfview library (com.joanzapata.pdfview): page change callback.
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {

	/** page is 1-based. */
	void onPageChanged(int page, int pageCount);
}
