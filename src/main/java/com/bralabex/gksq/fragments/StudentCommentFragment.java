/*
 * Shows a purchased item's comment list and lets the user post a new comment to it. The first page
 * arrives through the fragment arguments, and later pages are fetched from the server through the
 * XListView pull-to-refresh and load-more callbacks. Both paths feed the single mCommentListInfos
 * list that the adapter also reads. A new comment is added to that list at once and removed again
 * if the server rejects it. onLoad stops the list's refresh and load-more indicators after every
 * fetch.
 */
package com.bralabex.gksq.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wb.ui.view.XListView;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.CommentListInfo;
import com.bralabex.gksq.bean.UserInfo;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.ui.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StudentCommentFragment extends Fragment implements
		View.OnClickListener,XListView.IXListViewListener {
	private View rootView;
	private List<CommentListInfo> mCommentListInfos;
	private XListView mListView;
	private StudentAdapter mAdapter;
	private TextView comment_send;
	private EditText comment_msg;
	private String bussId;
	private boolean  isBuy;

	/**
	 * Page number for the next load-more request. It starts at 2 because the argument list counts
	 * as page 1 of 10. onRefresh resets it to 1, and each successfully parsed page adds 1.
	 */
	private int currentPage=2;
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
						rootView = inflater.inflate(R.layout.public_mylistview,
						null);
			// getArguments() must not be null. "studentComment" is the first page, "isbuy"
			// controls whether sending is allowed, and "bussId" is sent with both the comment and
			// list requests.
			Bundle bundle=getArguments();
			List<CommentListInfo> commentListInfos=(List<CommentListInfo>) bundle.getSerializable("studentComment");
			isBuy = bundle.getBoolean("isbuy");
			bussId = bundle.getString("bussId");
			initView(commentListInfos);
		return rootView;
	}
	private void initView(List<CommentListInfo> commentListInfos) {
		mCommentListInfos = new ArrayList<CommentListInfo>();
		// A null or empty argument list leaves the list empty. The items are copied into a new
		// list that this fragment owns and changes.
		if(commentListInfos!=null&&commentListInfos.size()!=0)
		{
			mCommentListInfos.addAll(commentListInfos);
		}
		mListView = (XListView) rootView.findViewById(R.id.public_xlistview);
		mListView.setPullRefreshEnable(true);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Shown in place of the list while the adapter has no rows.
		mListView.setEmptyView(rootView.findViewById(R.id.nodata_tv));
		mListView.setDivider(null);
		mAdapter = new StudentAdapter(getActivity(), mCommentListInfos);
		mListView.setAdapter(mAdapter);
		comment_send = (TextView) rootView.findViewById(R.id.comment_send);
		comment_send.setOnClickListener(this);
		comment_msg = (EditText) rootView.findViewById(R.id.comment_msg);
		// 10 is the page size that getLoadData requests. A full first page means more may exist,
		// so load-more is turned on; any other size turns it off.
		if(mCommentListInfos.size()==10)
		{
			mListView.setPullLoadEnable(true);
		}else
		{
			mListView.setPullLoadEnable(false);
		}
		mListView.setXListViewListener(this);
		
	}

	/**
	 * 添加评论
	 */
	private void addStudentComment(String msg) {
		// Builds the row that is shown locally. It uses the same business id and type "20" as the
		// request body built below.
		final CommentListInfo commentListInfo = new CommentListInfo();
		commentListInfo.setBussId(bussId);
		commentListInfo.setBussType("20");
		commentListInfo.setContent(msg);
		// Uses the device's local time. A successful response does not replace it, so the row
		// keeps this time until a refresh.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String newDate = df.format(new Date());
		commentListInfo.setCreateDate(newDate);
		UserInfo user = mApp.getUserInfo(getActivity());
		commentListInfo.setUser(user);
		// The row is added before the request is sent, and the handlers below remove it again
		// if the server does not save the comment.
		mCommentListInfos.add(commentListInfo);
		mAdapter.notifyDataSetChanged();
		// Scrolls to the newly added last row.
		mListView.smoothScrollToPosition(mAdapter.getCount());
		comment_msg.setText("");
		
		Data data=new Data();
		data.setUserId(mApp.getUserInfo(getActivity()).getId());
		data.setBussId(bussId);
		data.setContent(msg);
		data.setBussType("20");
		Body body=new Body(data);
		// The header picks the service "EmsCommentService" and the method "addComment".
		MeshInfo info=new MeshInfo(mApp.getHeader(getActivity(), "ems", "EmsCommentService", "addComment"), body);
		RequestParams params=new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(info));
		
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api",params,new AsyncHttpResponseHandler()
		{
			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// The business code is read from content.body.result.bussinessCode. Any value
				// other than "200", even with an HTTP success, rolls the row back.
				String body=GsonTools.getJsonData(content, "body");
				String result=GsonTools.getJsonData(body, "result");
				if(!"200".equals(GsonTools.getJsonData(result, "bussinessCode")))
				{
					mCommentListInfos.remove(commentListInfo);
					mAdapter.notifyDataSetChanged();
					// The response can arrive after the fragment is detached, so the toast is
					// skipped when there is no activity.
					if (getActivity() != null)
					Toas.ShowInfo(getActivity(), "评论失败，请重试！");
				}
			}
			@Override
			@Deprecated
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A transport failure rolls back the same captured row.
				mCommentListInfos.remove(commentListInfo);
				mAdapter.notifyDataSetChanged();
				if (getActivity() != null)
				Toas.ShowInfo(getActivity(), "评论失败，请重试！");
			}
		});
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_send:
			// isBuy comes from the arguments and can later be switched by setIspay.
			if(isBuy){
				String msg=comment_msg.getText().toString();
				// Only a zero-length string is rejected, so text made only of whitespace is still
				// sent.
				if(msg.isEmpty())
				{
					Toas.ShowInfo(getActivity(), "评论内容不能为空！");
				}
				else
				{
					// 评论提交
					addStudentComment(msg);
				}
				
			}else
			{
				Toas.ShowInfo(getActivity(), "您未购买,请购买！");
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// When this page becomes visible, it shows the comment input container. This relies on
		// rootView, which onCreateView sets.
		if (isVisibleToUser) {
			// 相当于Fragment的onResume
			LinearLayout Mainlayout = (LinearLayout) rootView
					.findViewById(R.id.comment_main_ll);
			Mainlayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 评论列表适配器
	 */
	class StudentAdapter extends BaseAdapter {
		/**
		 * This is the same list object that the fragment changes, so the rows follow every add,
		 * remove or clear once notifyDataSetChanged is called.
		 */
		private List<CommentListInfo> mCommentListInfos;
		private Context mContext;

		public StudentAdapter(Context context,
				List<CommentListInfo> commentListInfos) {
			mContext = context;
			mCommentListInfos = commentListInfos;
		}

		@Override
		public int getCount() {
			return mCommentListInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mCommentListInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StudentHolder studentHolder;
			CommentListInfo commentListInfo = (CommentListInfo) getItem(position);
			// A recycled row reuses the holder stored in its tag instead of looking up its views
			// again.
			if ((convertView == null)) {
				studentHolder = new StudentHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.view_studentcomment_item, null);
				studentHolder.comment_msg = (TextView) convertView
						.findViewById(R.id.comment_msg);
				studentHolder.comment_time = (TextView) convertView
						.findViewById(R.id.comment_time);
				studentHolder.comment_username = (TextView) convertView
						.findViewById(R.id.username);
				convertView.setTag(studentHolder);
			} else {
				studentHolder = (StudentHolder) convertView.getTag();
			}			
			studentHolder.comment_msg.setText(commentListInfo.getContent());
			studentHolder.comment_time.setText(commentListInfo.getCreateDate());
			// Every item needs a non-null user. Locally added rows take it from mApp.getUserInfo.
			studentHolder.comment_username.setText(commentListInfo.getUser().getName());
			return convertView;
		}

		class StudentHolder {
			TextView comment_msg;
			TextView comment_time;
			TextView comment_username;
		}

	}

	@Override
	public void onRefresh() {

		if (PhoneUtils.checkNetwork(getActivity(), true)) {
			// A refresh asks for page 1, and the true flag makes the result replace the list.
			currentPage = 1;
			getLoadData(true);
		} else {
			onLoad();
		}
	}

	@Override
	public void onLoadMore() {

		if (PhoneUtils.checkNetwork(getActivity(), true)) {
			// Load-more sends currentPage unchanged; it only advances after a page is parsed.
			getLoadData(false);
		} else {
			onLoad();
		}
	
	}

	/**
	 * Posts a findCommentlistPage request for bussId, currentPage and 10 rows. isRel chooses
	 * between replacing the list (refresh) and appending to it (load-more). Example: a refresh
	 * returns 10 rows, so the list holds 10, load-more is on and currentPage becomes 2. A later
	 * load-more returns 4 rows, so the list holds 14, load-more turns off and currentPage becomes
	 * 3. Every branch ends with onLoad.
	 */
	private void getLoadData(final boolean isRel) {
		
		Data data=new Data();
		data.setBussId(bussId);
		data.setPageNo(currentPage+"");
		data.setPageSize("10");
		Body body=new Body(data);
		MeshInfo info=new MeshInfo(mApp.getHeader(getActivity(),"ems","EmsCommentService","findCommentlistPage"), body);
		RequestParams params=new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(info));
		
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api",params,new AsyncHttpResponseHandler()
		{
			@Override
			@Deprecated
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (getActivity() != null)
				Toas.ShowInfo(getActivity(), getActivity().getResources().getString(R.string.Net_work_error));
				onLoad();
			}
			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				   String body=GsonTools.getJsonData(content, "body");
				   String result=GsonTools.getJsonData(body, "result");
				   String bussinessCode=GsonTools.getJsonData(result, "bussinessCode");
					if(bussinessCode.equals("200"))	
					{
						   String Brushs=GsonTools.getJsonData(body, "data");
							
							try {
								Gson gson=new Gson();
								List<CommentListInfo> brushs=gson.fromJson(Brushs, new TypeToken<List<CommentListInfo>>(){}.getType());
								if(isRel)
								{
									try {
										// The list is cleared only after the new page has parsed,
										// so a parse error leaves the old rows in place.
										mCommentListInfos.clear();
									} catch (Exception e) {
									}									
								}
								mCommentListInfos.addAll(brushs);
								mAdapter.notifyDataSetChanged();
								
								// Fewer than 10 rows means this was the last page.
								if(brushs.size()==10)
								{
									mListView.setPullLoadEnable(true);
								}else
								{
									
									mListView.setPullLoadEnable(false);
								}
								currentPage ++;
								
							} catch (Exception e) {
								// If parsing fails, a network error is shown and currentPage stays
								// the same, so the same page is requested again.
								Toas.ShowInfo(getActivity(), getActivity().getResources().getString(R.string.Net_work_error));
								
							}		
							onLoad();
					}else if(bussinessCode.equals(AppConfigs.ERRORJSON))
					{
						// AppConfigs.ERRORJSON is reported as a network error for both refresh and
						// load-more.
						Toas.ShowInfo(getActivity(), getActivity().getResources().getString(R.string.Net_work_error));
						onLoad();
					}
					else
						{
						// Any other code counts as an error on refresh. On load-more it counts as
						// the end of the data, and load-more is turned off.
						if(isRel)
						{
							Toas.ShowInfo(getActivity(), getActivity().getResources().getString(R.string.Net_work_error));
						}else
						{
							Toas.ShowInfo(getActivity(), "已经没有更多的数据了");
							mListView.setPullLoadEnable(false);
						}
						 onLoad();
					}
			}
			
		});
		
	}
	/**
	 * 停止刷新
	 */
	private void onLoad() {
		// Both indicators are stopped, whichever one started the request.
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}
	/**
	 * 设置是否支付成功
	 */
	public void setIspay(boolean isPay){
		// Lets the host unlock sending after a payment without rebuilding the fragment.
		isBuy = isPay;
	}

}
