/*
 * Builds a list of knowledge categories, each row a caption plus a nested grid of numbered
 * question cells coloured by correctness. DtkFlAdapter binds each Statistics row and creates a
 * fresh DtkItemAdapter over that row's user answer list. A tap on a cell parses the cell's sort
 * text as an integer and hands it to the hosting context through TopicCall.getResult. The context
 * given to the constructor must therefore also implement TopicCall.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralabex.gksq.bean.Statistics;
import com.bralabex.gksq.bean.UserAnserInfo;
import com.bralabex.gksq.callback.TopicCall;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.MyGridView;

import java.util.List;

public class DtkFlAdapter extends BaseAdapter {
	
	private List<Statistics> mAnserInfos;
	private Context mContext;
	private TopicCall mTopicCall;
	
	public DtkFlAdapter(Context mContext ,List<Statistics> mAnserInfos) {
		// The cast throws ClassCastException at construction time if the context does not
		// implement TopicCall.
		mTopicCall = (TopicCall) mContext;
		this.mContext = mContext;
		this.mAnserInfos = mAnserInfos;
	}
	@Override
	public int getCount() {

		return mAnserInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mAnserInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Statistics statistics = (Statistics) getItem(position);
		DtkFItemlHolder mHolder ;
		if(convertView==null){
			mHolder = new DtkFItemlHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dtk_fl_item, null);
			mHolder.dtk_fl_gv = (MyGridView) convertView.findViewById(R.id.dtk_fl_gv);
			mHolder.dtk_fl_tv = (TextView) convertView.findViewById(R.id.dtk_fl_tv);
			convertView.setTag(mHolder);
		}else{
			mHolder = (DtkFItemlHolder) convertView.getTag();
		}
		mHolder.dtk_fl_tv.setText(statistics.getKnowsName());
		// A new inner adapter and click listener are created on every bind, so a recycled row
		// never keeps the previous row's cells or click target.
		DtkItemAdapter adapter = new DtkItemAdapter(statistics.getUserTestinfoList(), mContext);
		mHolder.dtk_fl_gv.setAdapter(adapter);
		mHolder.dtk_fl_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				  // The sort text must be a decimal integer, for example "12" becomes 12; anything
				  // else makes Integer.parseInt throw NumberFormatException inside the click
				  // handler.
				  String sort = ((UserAnserInfo) statistics.getUserTestinfoList().get(position)).getSort();
				  mTopicCall.getResult(Integer.parseInt(sort), "");
			}
		});
		return convertView;
	}
	
	class DtkFItemlHolder{
		MyGridView dtk_fl_gv;
		TextView dtk_fl_tv;
	}
	
	class DtkItemAdapter extends BaseAdapter {
		private List<UserAnserInfo> mAnserInfos;
		private Context mContext;
		public DtkItemAdapter(List<UserAnserInfo> mAnserInfos ,Context mContext) {
			this.mAnserInfos = mAnserInfos;
			this.mContext = mContext;
		}
		@Override
		public int getCount() {

			return mAnserInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mAnserInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UserAnserInfo mAnserInfo = (UserAnserInfo) getItem(position);
			DtkItemMygHolder mHolder ;
			if(convertView==null){
				mHolder = new DtkItemMygHolder();
			    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_topic_item_answer, null);
			    mHolder.textView = (TextView) convertView.findViewById(R.id.dtk_id);
			    convertView.setTag(mHolder);
			}else{
				mHolder = (DtkItemMygHolder) convertView.getTag();
			}
			mHolder.textView.setText(mAnserInfo.getSort());
			mHolder.textView.setTextColor(mContext.getResources().getColor(R.color.baise));
			// Only the exact string "0" marks a wrong answer with the error background; any other
			// value, such as "1", gets the correct background. getIsRight must not return null
			// here.
			if(mAnserInfo.getIsRight().equals("0")){
				mHolder.textView.setBackgroundResource(R.drawable.dtk_yuan_bg_error);
			}else{
				mHolder.textView.setBackgroundResource(R.drawable.dtk_yuan_bg_yes);
			}
			
			return convertView;
		}
	}

	class DtkItemMygHolder {
		TextView textView;
	}
}
