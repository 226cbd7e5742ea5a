/*
 * Shows comment rows with author, date, like count and text, and lets the user like a comment.
 * getView binds each NoteList and attaches a click listener that captures that row's NoteList.
 * postZan shows a progress dialog, posts the like request through HttpTools and, on code "200",
 * adds one to the count shown in the tapped row. Both callbacks close the dialog. The list is read
 * directly by getCount, getItem and getView.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.NoteList;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.CustPrpgressLoad;

import java.util.List;

/**
 * 
 *@类名 loadMoreAdapter.java
 *@描述    加载评论
 */
public class loadMoreAdapter extends BaseAdapter {

	private List<NoteList> noteLists;
	private Context mContext;

	
	public loadMoreAdapter(List<NoteList> noteLists, Context mContext) {
		this.noteLists = noteLists;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return noteLists.size();
	}

	@Override
	public Object getItem(int position) {
		return noteLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	   final  NoteList noteList = noteLists.get(position);
		HolderNote holderNote;
		if (convertView == null) {
			holderNote = new HolderNote();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_parse_bottom_item, null);
			holderNote.username_tv = (TextView)convertView.findViewById(R.id.username_tv);
			holderNote.rq_tv = (TextView)convertView.findViewById(R.id.rq_tv);
			holderNote.zanNum_tv = (TextView)convertView.findViewById(R.id.zanNum_tv);
			holderNote.zanNum_tv.setTag(position);
			holderNote.context_tv = (TextView)convertView.findViewById(R.id.context_tv);
			holderNote.userzan_re = (RelativeLayout)convertView.findViewById(R.id.userzan_re);
			holderNote.userzan_re.setTag(position);
			convertView.setTag(holderNote);
		} else {
			holderNote =(HolderNote)convertView.getTag();
		}
		
		// Each field is set inside its own try/catch, so an exception while reading it, such as a
		// null user for the name, leaves that field empty instead of failing the whole row.
		try {
			holderNote.username_tv.setText(noteList.getUser().getName());
		} catch (Exception e) {
			holderNote.username_tv.setText("");
		}
		
		try {
			holderNote.rq_tv.setText(noteList.getCreateDate());
		} catch (Exception e) {
			holderNote.rq_tv.setText("");
		}
		
		// A null or empty praise shows "0". This keeps the later Integer.parseInt on this text
		// from failing for those cases.
		if (noteList.getPraise() ==null || noteList.getPraise().equals("")) {
			holderNote.zanNum_tv.setText("0");
		}else{
			holderNote.zanNum_tv.setText(noteList.getPraise()+"");
		}
		
		try {
			holderNote.context_tv.setText(noteList.getContent());
		} catch (Exception e) {
			holderNote.context_tv.setText("");
		}
		
		// A new listener replaces the previous one on every bind, so a recycled row always likes
		// the NoteList currently bound to it.
		holderNote.userzan_re.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The count TextView is found inside the clicked layout, so the increment lands on
				// the row that was tapped.
				TextView textView = (TextView) v.findViewById(R.id.zanNum_tv);
				postZan(noteList,textView);
			}
		});

		return convertView;
	}
	
	private void postZan(final NoteList noteList,final TextView textView){
		final CustPrpgressLoad custPrpgressLoad = new CustPrpgressLoad(mContext, "提交中");
       	custPrpgressLoad.show();
		//点赞
		Data data = new Data();
		data.setUserId(mApp.getUserInfo(mContext).getId());
		data.setBussId(noteList.getId());
		data.setBussType("10");
		MeshInfo info = new MeshInfo(mApp.getHeader(mContext, "ems", "EmsCommentService", "addComment"),new Body(data));
		RequestParams params = new RequestParams();
		// The whole MeshInfo is serialized to JSON by GsonTools and sent as the single jsonData
		// form field.
		params.put("jsonData", GsonTools.GsonToString(info));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,new AsyncHttpResponseHandler(){

			@Deprecated
			@Override
			public void onFailure(int statusCode,
					Throwable error, String content) {
				// The dialog is dismissed in both callbacks so it closes whatever the network
				// outcome.
				super.onFailure(statusCode, error, content);
				custPrpgressLoad.diss();
				Toas.ShowInfo(mContext, "网络繁忙，请稍后尝试！");
			}

			@Deprecated
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				custPrpgressLoad.diss();
					try {
						// The reply is read as body.result.bussinessCode. Code "200" adds one to
						// the shown count, so "4" becomes "5". The AppConfigs.UserDown code sends
						// the user to login through UserDownUtils. Any other code shows
						// body.result.msg. Any exception while parsing, including a null code,
						// shows the busy-network message instead.
						String bodyJosn  = GsonTools.getJsonData(content, "body");
						String resultJosn = GsonTools.getJsonData(bodyJosn, "result");
						String bussinessCode = GsonTools.getJsonData(resultJosn, "bussinessCode");
						if (bussinessCode.equals("200")) {
							textView.setText((Integer.parseInt(textView.getText().toString())+1)+"");
							}else if (bussinessCode.equals(AppConfigs.UserDown)) {
							UserDownUtils.LoadLogin(mContext);
							}else{
							//提示点赞失败
							String result = GsonTools.getJsonData(bodyJosn, "result");
							String resultLost = GsonTools.getJsonData(result, "msg");
							Toas.ShowInfo(mContext, resultLost);
							}
					} catch (Exception e) {
						Toas.ShowInfo(mContext, "网络繁忙，请稍后尝试！");
					}
					
				
			}});
	}
	

	class HolderNote {
		TextView context_tv;
		TextView username_tv;
		TextView rq_tv;
		TextView zanNum_tv;
		RelativeLayout userzan_re;
	}
}
