/*
 * Fills a grid of round numbered cells from exactly one of three lists (answer records, parse
 * records or saved records), passed to the constructor with the other two set to null. getCount,
 * getItem and getView each pick the active list by checking which two lists are null, so the same
 * null pattern must hold for the adapter's whole life. Answer cells are coloured by whether an
 * answer is filled in. Cells from the other two lists always get the answered style.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralabex.gksq.bean.KonwsInfo;
import com.bralabex.gksq.bean.ParseInfo;
import com.bralabex.gksq.bean.savePraerInfo;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.ui.R;

import java.util.List;

public class DtkAdapter extends BaseAdapter {
	private List<KonwsInfo> mAnserInfos;
	private Context mContext;
	private List<ParseInfo> mParseInfos;
	private List<savePraerInfo> savePraerInfos;
	public DtkAdapter(List<KonwsInfo> mAnserInfos ,Context mContext ,List<ParseInfo> mParseInfos,List<savePraerInfo> savePraerInfos) {
		this.mAnserInfos = mAnserInfos;
		this.mContext = mContext;
		this.mParseInfos = mParseInfos;
		this.savePraerInfos = savePraerInfos;
	}
	@Override
	public int getCount() {
		// If more than one list is non-null, or all three are null, no branch matches and the
		// count stays 0, so the grid shows nothing.
		int size = 0;
		if(mAnserInfos == null&&savePraerInfos == null){
			size = mParseInfos.size();
		}else if(mParseInfos == null&&savePraerInfos == null){
			size = mAnserInfos.size();
		}else if(mAnserInfos == null&&mParseInfos == null){
			size = savePraerInfos.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the null pattern matches no branch; getView's casts rely on getCount
		// having returned 0 in that case, so getItem is not asked for a position.
		Object object = null;
		if(mAnserInfos == null&&savePraerInfos==null){
			object = mParseInfos.get(position);
		}else if(mParseInfos==null&&savePraerInfos==null){
			object =  mAnserInfos.get(position);
		}else if(mAnserInfos==null&&mParseInfos==null){
			object = savePraerInfos.get(position);
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderDtk mHolder ;
		// The 40dp square size and the 5dp top and bottom margins are applied only when a cell is
		// first inflated; recycled cells keep them and are reached through the holder tag.
		if(convertView==null){
			mHolder = new HolderDtk();
		    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_topic_item_answer, null);
		    mHolder.textView = (TextView) convertView.findViewById(R.id.dtk_id);
		    mHolder.textView.setWidth(PhoneUtils.dip2px(mContext, 40));
		    mHolder.textView.setHeight(PhoneUtils.dip2px(mContext, 40));
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    params.setMargins(0, PhoneUtils.dip2px(mContext, 5), 0, PhoneUtils.dip2px(mContext, 5));
		    mHolder.textView.setLayoutParams(params);
		    convertView.setTag(mHolder);
		}else{
			mHolder = (HolderDtk) convertView.getTag();
		}
		if(mParseInfos == null&&savePraerInfos == null){
			KonwsInfo mAnserInfo = (KonwsInfo) getItem(position);
			   // A null or empty answer counts as unanswered and gets green text on the unanswered
			   // background; any other value gets white text on the answered background.
			   if(mAnserInfo.getAnswer() != null  && !mAnserInfo.getAnswer().equals("")){
		    		mHolder.textView.setTextColor(mContext.getResources().getColor(R.color.baise));
		    		mHolder.textView.setBackgroundResource(R.drawable.dtk_yuan_bg_yes);
		    	}else{
		    		mHolder.textView.setTextColor(mContext.getResources().getColor(R.color.lvese));
		    		mHolder.textView.setBackgroundResource(R.drawable.dtk_yuan_bg_no);
		    	}
			// Concatenating with an empty string makes the argument a String whatever type getSort
			// returns.
			mHolder.textView.setText(mAnserInfo.getSort()+"");
		}
		if(mAnserInfos == null&&savePraerInfos == null){
			ParseInfo parseInfo = (ParseInfo) getItem(position);
			mHolder.textView.setTextColor(mContext.getResources().getColor(R.color.baise));
			mHolder.textView.setBackgroundResource(R.drawable.dtk_yuan_bg_yes);
			mHolder.textView.setText(parseInfo.getSort());
		}
		if(mParseInfos == null&&mAnserInfos == null){
			savePraerInfo	savePraerInfo = (savePraerInfo) getItem(position);
			mHolder.textView.setTextColor(mContext.getResources().getColor(R.color.baise));
			mHolder.textView.setBackgroundResource(R.drawable.dtk_yuan_bg_yes);
			mHolder.textView.setText(savePraerInfo.getSort());
		}
		
		return convertView;
	}

	class HolderDtk {
		TextView textView;
	}
}
