/*
 * Lists feedback records, one row per BookListInfo, showing its creation date, book name and a
 * status image chosen from its status code. Rows are recycled through a holder stored as the view
 * tag, and updataItem repaints the status image of a single on-screen row in place without
 * rebuilding the list.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.ui.view.XListView;
import com.bralabex.gksq.bean.BookListInfo;
import com.bralabex.gksq.ui.R;

import java.util.List;

/**
 * 反馈状态adapter
 */
public class feedBackAdapter extends BaseAdapter {

	/**
	 * Held by reference and must be non-null, since getCount reads its size directly.
	 */
	private List<BookListInfo> mBookListInfos;
	private Context mContext;
	
	public feedBackAdapter(List<BookListInfo> mBookListInfos,Context mContext){
		this.mBookListInfos=mBookListInfos;
		this.mContext=mContext;
	}
	
	@Override
	public int getCount() {
		return mBookListInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mBookListInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order.
		return position;
	}

	@Override
	public  View getView(int position, View convertView, ViewGroup parent) {
		
		BookListInfo mBookListInfo=(BookListInfo)getItem(position);
		
		feedBackHolder mfeedBackHolder;
		
		if(convertView==null){
			
			mfeedBackHolder=new feedBackHolder();
			
			convertView=LayoutInflater.from(mContext).inflate(R.layout.view_feedback_item, null);
			
			mfeedBackHolder.pay_state=(ImageView)convertView.findViewById(R.id.pay_state);
			
			mfeedBackHolder.paynr=(TextView)convertView.findViewById(R.id.paynr);
			
			mfeedBackHolder.paytime=(TextView)convertView.findViewById(R.id.paytime);
			
			convertView.setTag(mfeedBackHolder);
			
		}else{
			mfeedBackHolder=(feedBackHolder)convertView.getTag();
		}
		
		
		mfeedBackHolder.paytime.setText(mBookListInfo.getCreateDate());
		
		mfeedBackHolder.paynr.setText(mBookListInfo.getBookName());
		
		// Status must be non-null; "0", "1" and "2" each have an image, and any other value leaves
		// whatever image the recycled row last showed.
		if(mBookListInfo.getStatus().equals("0")){
			mfeedBackHolder.pay_state.setImageResource(R.drawable.comment_feedback_wfk);
			
		}else if(mBookListInfo.getStatus().equals("1")){
			mfeedBackHolder.pay_state.setImageResource(R.drawable.comment_feedback_yfk);
			
		}else if(mBookListInfo.getStatus().equals("2")){
			mfeedBackHolder.pay_state.setImageResource(R.drawable.comment_feedback_noload);
		}
		
		
		
		
		return convertView;
	}

	/**
	 * indexItem is a list position; subtracting the first visible position gives the index among
	 * the list's current child views, so item 7 with item 5 at the top is child 2. A negative
	 * result means the row is above the screen and nothing is done.
	 */
	public void updataItem(XListView mListView, int indexItem) {
		
		int postionItem= mListView.getFirstVisiblePosition();
		if(indexItem - postionItem >= 0){
			
			View view=mListView.getChildAt(indexItem- postionItem);
			// the row is only present while it is on screen
			if (view != null) {
				// Only the view changes, to the status "0" image; mBookListInfos is untouched, so
				// the next getView for this position draws the image from the item's status again.
				feedBackHolder mfeedBackHolder = (feedBackHolder) view.getTag();
				mfeedBackHolder.pay_state = ((ImageView) view.findViewById(R.id.pay_state));
				mfeedBackHolder.pay_state.setImageResource(R.drawable.comment_feedback_wfk);
			}
			
		}
		
		
		
	
	}
		
/**
 * Caches the three views of one feedback row.
 */
class feedBackHolder{
	
	   ImageView pay_state;
	   
	   TextView paynr;
	   
	   TextView paytime;
	
	
	
}

}
