/*
 * Renders the answer options of one question as list rows, pairing each option's text with a
 * letter badge taken from its position. Every row reads the shared KonwsInfo answer. When the
 * answer is null or empty, all badges use the plain style. Otherwise each row whose option id
 * appears in the answer gets the highlighted badge. Rows are recycled through a HolderTopic stored
 * as the view's tag.
 */
package com.bralabex.gksq.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralabex.gksq.bean.KonwsInfo;
import com.bralabex.gksq.bean.Options;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.tools.StrHelp;

import java.util.Arrays;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class TopicAdapter extends BaseAdapter {

	private List<Options> infos;
	private Context mContext;
	private String[] images;
	private KonwsInfo konwsInfo;
	private String UserSelectOption;

	public TopicAdapter(List<Options> infos, Context mContext,KonwsInfo konwsInfo) {
		super();
		this.infos = infos;
		this.mContext = mContext;
		this.konwsInfo=konwsInfo;
		// option letters A-H
		this.images = new String[] { "A", "B", "C", "D", "E", "F", "G", "H" };
		
		
	}

	@Override
	public int getCount() {

		return infos.size();
	}

	@Override
	public Object getItem(int position) {

		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		Options options=infos.get(position);
		HolderTopic holderTopic;
		if (conView == null) {
			holderTopic = new HolderTopic();
			conView = LayoutInflater.from(mContext).inflate(R.layout.view_topic_option_item, null);
			holderTopic.textView = (TextView) conView.findViewById(R.id.option_item);
			holderTopic.imageView = (TextView) conView.findViewById(R.id.topic_xx_img);
			conView.setTag(holderTopic);
		} else {
			holderTopic = (HolderTopic) conView.getTag();
		}

		holderTopic.textView.setText(options.getContent());
		// The badge letter comes from the row position, not from the option: position 0 shows "A"
		// and position 2 shows "C".
		holderTopic.imageView.setText(images[position]);
		// Every branch below sets both the background and the text colour, because a recycled row
		// may still carry the highlighted style of the option it showed before.
		if(konwsInfo.getAnswer()==null||konwsInfo.getAnswer().equals("")){//用户没选择答案
        	holderTopic.imageView.setBackgroundResource(R.drawable.dtk_xx_bg);
        	Resources resource=mContext.getResources();
        	ColorStateList csl=resource.getColorStateList(R.color.text_dtk_ys);
        	holderTopic.imageView.setTextColor(csl);
		}else{//有选择的答案
			// The answer is split into its ids, so an answer holding several ids highlights each
			// of those rows.
			if (Arrays.asList(StrHelp.convertStrToArray(konwsInfo.getAnswer())).contains(options.getId())) {//答案中有这个
				holderTopic.imageView.setBackgroundResource(R.drawable.dtk_yuan_bg_yes);
				holderTopic.imageView.setTextColor(mContext.getResources().getColor(R.color.baise));
       		 
			}else{//答案中没有
				holderTopic.imageView.setBackgroundResource(R.drawable.dtk_xx_bg);
				Resources resource=mContext.getResources();
       			ColorStateList csl=resource.getColorStateList(R.color.text_dtk_ys);//颜色文件
       			holderTopic.imageView.setTextColor(csl);
			}
		}
         
         
		return conView;
	}

	/**
	 * Caches the two views found once at inflation so recycled rows skip findViewById; imageView
	 * is a TextView that holds the letter badge.
	 */
	class HolderTopic {
		TextView textView;
		TextView imageView;
	}

}
