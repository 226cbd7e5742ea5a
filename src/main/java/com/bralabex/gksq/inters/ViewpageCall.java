package com.bralabex.gksq.inters;

/**
 * Click on a banner page of SlideShowView. position is the index of the clicked item in the list
 * last given to SlideShowView.setImageUtils.
 */
public interface ViewpageCall {

	public void onClickListener(int position);
}
