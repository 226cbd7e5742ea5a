/*
 * Renders the review page for one answered question as a fixed three-row list. Row 0 shows the
 * question HTML in a WebView above a nested list of options, each coloured by whether the user
 * picked it and whether it is right. Row 1 shows the correct and given answers, counts, the
 * knowledge point and the analysis HTML. Row 2 lists notes under an add-note header and, from
 * three notes on, a footer that opens a page with more notes. Both WebViews inject script after
 * each load so that tapping an image calls back into Java to open an image viewer. Praise taps on
 * a note go through the shared click listener to postZan, and updateView lets the caller put a
 * newly added note at the front.
 */
package com.bralabex.gksq.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.NoteList;
import com.bralabex.gksq.bean.Options;
import com.bralabex.gksq.bean.ParseInfo;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.popupwindow.AddBookPopupWindow;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.ui.LoadMoreActivity;
import com.bralabex.gksq.ui.LookImagePageActivity;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.CustPrpgressLoad;
import com.bralabex.gksq.view.MyListView;
import com.bralabex.gksq.tools.StrHelp;

import java.io.Serializable;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @info 做题Adapter类
 */
public class parseAdapter extends BaseAdapter {
	private ParseInfo mInfo;
	private Context mContext;
	/**
	 * Zero-based position of this question; the header shows it plus one.
	 */
	private int CurrentPage;
	/**
	 * Must hold "TopicName" and "count", because setTopView calls toString on both values, so a
	 * missing key throws NullPointerException.
	 */
	private Map<String, Serializable> map;
	/**
	 * View type tags 1 to 3 stay below TAG_ITEM_COUNT, which getViewTypeCount reports, so the list
	 * can recycle each row only with a row of the same type.
	 */
	private int TAG_ITEM_TOP = 1;
	private int TAG_ITEM_CONTENT = 2;
	private int TAG_ITEM_BOTTOM = 3;
	private int TAG_ITEM_COUNT = 4;
	/**
	 * Replaced each time the bottom row is bound; updateView notifies it, so the bottom row must
	 * be bound before updateView is called.
	 */
	private BottomAdapter mBottomAdapter;
	/**
	 * One list instance shared with every BottomAdapter created here, so in-place edits by
	 * updateView show up after notifyDataSetChanged.
	 */
	private List<NoteList> mNoteLists;

	/**
	 * If getNoteList throws or returns null (addAll(null) throws), the exception is swallowed and
	 * the page starts with no notes.
	 */
	public parseAdapter(ParseInfo mInfo, Context mContext, int postion,
			Map<String, Serializable> map) {
		this.mInfo = mInfo;
		this.mContext = mContext;
		this.CurrentPage = postion;
		this.map = map;
		mNoteLists = new ArrayList<NoteList>();
		try {
			mNoteLists.clear();
		} catch (Exception e) {
		}
		try {
			mNoteLists.addAll(mInfo.getNoteList());
		} catch (Exception e) {
		}
	}

	public int getCount() {
		// Always three rows: question, details, notes.
		return 3;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public int getItemViewType(int position) {
		// Positions outside 0 to 2 fall back to the top type.
		int TAG = TAG_ITEM_TOP;
		switch (position) {
		case 0: {
			TAG = TAG_ITEM_TOP;
			break;
		}
		case 1: {
			TAG = TAG_ITEM_CONTENT;
			break;
		}

		case 2: {
			TAG = TAG_ITEM_BOTTOM;
			break;
		}
		}
		return TAG;
	}

	@Override
	public int getViewTypeCount() {
		return TAG_ITEM_COUNT;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The holders are passed as null; each set*View method creates one or reads it from the
		// recycled view's tag.
		HolderTop holderTop = null;
		HolderContent holderContent = null;
		HolderBottom holderBottom = null;
		int type = getItemViewType(position);
		View view = null;
		// The case values match the tags from getItemViewType, so a recycled view always carries
		// the holder class its method expects.
		switch (type) {
		case 1: {
			view = setTopView(holderTop, convertView);
			break;
		}
		case 2: {
			view = setContentView(holderContent, convertView);
			break;
		}
		case 3: {
			view = setBottomView(holderBottom, convertView);
			break;
		}
		}
		return view;
	}

	/**
	 * @info 设置上面的题
	 **/
	private View setTopView(HolderTop holderTop, View convertView) {
		// Builds the layout only when nothing is recycled; the head view is added to the nested
		// list once here, so rebinding never stacks headers.
		if (convertView == null) {
			holderTop = new HolderTop();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_report_item_san, null);
			holderTop.topListView = (MyListView) convertView
					.findViewById(R.id.report_san_lv);
			View topHeadView = LayoutInflater.from(mContext).inflate(
					R.layout.view_topic_head, null);
			holderTop.timu_tx = (TextView) topHeadView
					.findViewById(R.id.timu_tx);
			holderTop.current_tx = (TextView) topHeadView
					.findViewById(R.id.current_tx);
			holderTop.count_tx = (TextView) topHeadView
					.findViewById(R.id.count_tx);
			holderTop.topListView.addHeaderView(topHeadView);
			holderTop.webView = (WebView) convertView
					.findViewById(R.id.topic_head);
			// JavaScript must be on for the image-click script that MyWebViewClient injects after
			// loading.
			holderTop.webView.getSettings().setJavaScriptEnabled(true);
			holderTop.webView.getSettings().setAllowFileAccess(true);
			holderTop.webView.setBackgroundColor(Color.parseColor("#ffffff"));
			holderTop.webView.getSettings().setDefaultTextEncodingName("UTF-8");
			holderTop.webView.setHorizontalScrollBarEnabled(false);
			holderTop.webView.setVerticalScrollBarEnabled(false);
			convertView.setTag(holderTop);
		} else {
			holderTop = (com.bralabex.gksq.adapter.parseAdapter.HolderTop) convertView
					.getTag();
		}
		// A fresh option adapter is made on every bind with the user's answer string, which
		// ParseAdapter checks against each option id.
		final ParseAdapter mParseAdapter = new ParseAdapter(mInfo.getUserTestinfo().getQuestion().getOptions(),
				mContext,mInfo.getUserTestinfo().getAnswer());
		holderTop.topListView.setAdapter(mParseAdapter);
		holderTop.topListView.setDividerHeight(PhoneUtils.dip2px(mContext, 10));

		// A null base URL lets the problem text load as an inline HTML string.
		holderTop.webView.loadDataWithBaseURL(null, mInfo.getUserTestinfo().getQuestion()
				.getProblem(), "text/html", "UTF-8", null);
		// The name "imagelistner" must match the object the injected script calls,
		// window.imagelistner.openImage.
		holderTop.webView.addJavascriptInterface(new JavascriptInterface(
				mContext), "imagelistner");
		holderTop.webView.setWebViewClient(new MyWebViewClient());
		holderTop.timu_tx.setText(map.get("TopicName").toString());
		// CurrentPage 0 displays "1".
		holderTop.current_tx.setText(new StringBuilder(String
				.valueOf((CurrentPage + 1))).toString());
		holderTop.count_tx.setText(map.get("count").toString());
		return convertView;
	}

	/** 设置主体内容 **/
	private View setContentView(HolderContent holderContent, View convertView) {
		if (convertView == null) {
			holderContent = new HolderContent();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_parse_content_item, null);
			holderContent.right_tv = (TextView) convertView
					.findViewById(R.id.right_tv);
			holderContent.your_tv = (TextView) convertView
					.findViewById(R.id.your_tv);
			holderContent.do_tv = (TextView) convertView
					.findViewById(R.id.do_tv);
			holderContent.zq_tv = (TextView) convertView
					.findViewById(R.id.zq_tv);
			holderContent.kd_tv = (TextView) convertView
					.findViewById(R.id.kd_tv);
			holderContent.jx_tv = (WebView) convertView
					.findViewById(R.id.jx_tv);
			holderContent.jx_tv.getSettings().setJavaScriptEnabled(true);
			holderContent.jx_tv.getSettings().setAllowFileAccess(true);
			holderContent.jx_tv.setBackgroundColor(Color.parseColor("#ffffff"));
			holderContent.jx_tv.getSettings().setDefaultTextEncodingName(
					"UTF-8");
			holderContent.jx_tv.setHorizontalScrollBarEnabled(false);
			holderContent.jx_tv.setVerticalScrollBarEnabled(false);
			convertView.setTag(holderContent);
		} else {
			holderContent = (parseAdapter.HolderContent) convertView.getTag();
		}
		holderContent.kd_tv.setText(mInfo.getUserTestinfo().getQuestion()
				.getKnowsName());
		holderContent.right_tv.setText(mInfo.getCorrectAnswer());
		// A null or empty answer shows the not-answered text instead.
		if (mInfo.getYouAnswer() != null && !mInfo.getYouAnswer().equals("")) {
			holderContent.your_tv.setText(mInfo.getYouAnswer());
		} else {
			holderContent.your_tv.setText("未作答");
		}
		holderContent.do_tv.setText(mInfo.getCountNum());
		holderContent.zq_tv.setText(mInfo.getRatio());
		holderContent.jx_tv.loadDataWithBaseURL(null, mInfo.getUserTestinfo().getQuestion()
				.getAnalysis(), "text/html", "UTF-8", null);
		holderContent.jx_tv.addJavascriptInterface(new JavascriptInterface(
				mContext), "imagelistner");
		holderContent.jx_tv.setWebViewClient(new MyWebViewClient());
		return convertView;
	}
	
	/**
	 * Becomes true once the "more" footer has been added to the notes list; after that neither
	 * setBottomView nor updateView adds one again for the life of this adapter.
	 */
	private boolean isp=false;

	/**
	 * @info 设置下面的笔记
	 **/
	private View setBottomView(HolderBottom holderBottom, View convertView) {
		if (convertView == null) {
			holderBottom = new HolderBottom();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_report_item_san, null);
			holderBottom.bListView = (MyListView) convertView
					.findViewById(R.id.report_san_lv);
			View bootomHeadView = LayoutInflater.from(mContext).inflate(
					R.layout.view_parse_bottom_addbook, null);
			holderBottom.bListView.addHeaderView(bootomHeadView);
			holderBottom.addbook_tv = (TextView) bootomHeadView
					.findViewById(R.id.addbook_tv);
			convertView.setTag(holderBottom);
		} else {
			holderBottom = (HolderBottom) convertView.getTag();
		}
		// Set on every bind; the listener keeps the row root so the add-note popup gets the
		// current bottom view.
		holderBottom.addbook_tv.setOnClickListener(new Oncli(convertView));
		// The "more" footer is only offered from three notes on.
		if (mNoteLists.size() >= 3) {
			View view=LayoutInflater.from(mContext).inflate(R.layout.view_parese_addnote_view, null);
		    try{
		    	holderBottom.bListView.removeFooterView(view);
		    }catch(Exception e){}
		    // Only the footer inflated while isp is still false is attached to the list.
		    if(!isp){
		    	holderBottom.bListView.addFooterView(view);
		    }
		    isp=true;
		    TextView moreView=(TextView) view.findViewById(R.id.load_tv);
		    moreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The question id is read from the first note, so the list must not be empty
					// when the footer is tapped; with three or more notes it is not.
					NoteList note=mNoteLists.get(0);
					Intent intent=new Intent();
					intent.putExtra("questId", note.getQuesId());
					intent.setClass(mContext, LoadMoreActivity.class);
					mContext.startActivity(intent);
				}
			});
		}
		// Rebuilt on every bind over the shared mNoteLists, and kept in the field for updateView.
		mBottomAdapter = new BottomAdapter(mNoteLists, mContext);
		holderBottom.bListView.setAdapter(mBottomAdapter);
		return convertView;
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Re-enabled when each page starts and finishes so the injected script can run.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// Injected after load finishes so that the page's img elements already exist.
			addImageClickListner(view);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	/**
	 * Runs a javascript: URL that gives every img an onclick, which passes the image's src to
	 * openImage on the interface object.
	 */
	private void addImageClickListner(WebView mWebView) {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
		mWebView
				.loadUrl("javascript:(function(){"
						+ "var objs = document.getElementsByTagName(\"img\"); "
						+ "for(var i=0;i<objs.length;i++)  "
						+ "{"
						+ "    objs[i].onclick=function()  "
						+ "    {  "
						+ "        window.imagelistner.openImage(this.src);  "
						+ "    }  " + "}" + "})()");
	}

	/** 内置监听类 **/
	class Oncli implements View.OnClickListener {
		private View view;

		public Oncli(View view) {
			this.view = view;
		}

		@SuppressLint("CutPasteId")
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.addbook_tv: {
				// findViewById also matches the view itself, so this returns the clicked label.
				TextView addbookView = (TextView) v.findViewById(R.id.addbook_tv);
				// A new popup is made on each tap and kept in the field so the addbook_back case
				// can dismiss it.
				addBookPopupWindow = new AddBookPopupWindow(mContext,
						mInfo.getUserTestinfo().getQuesId(), view);
				addBookPopupWindow.showAtLocation(addbookView,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			}
			case R.id.addbook_back: {
				addBookPopupWindow.dismiss();
				break;
			}
            case R.id.userzan_re:
            	// v is the praise area; its zanNum_tv child carries the row position that
            	// BottomAdapter.getView stored as its tag.
            	TextView zanTextView=(TextView) v.findViewById(R.id.zanNum_tv);
            	// Concatenating with "" turns the Integer tag into text for parseInt; for row 2
            	// this posts praise for mNoteLists.get(2).
            	postZan(Integer.parseInt(""+zanTextView.getTag()),zanTextView);
            	break;
			}
		}
	}
	
	//点赞
	private void postZan(int postion,final TextView textView){
		// The progress dialog is dismissed in both callbacks, so it closes on success and on
		// failure alike.
		final CustPrpgressLoad custPrpgressLoad=new CustPrpgressLoad(mContext, "提交中");
		custPrpgressLoad.show();
    	Data data=new Data();
    	data.setUserId(mApp.getUserInfo(mContext).getId());
    	// Praise targets the note at the tapped row's index in the shared list.
    	data.setBussId(mNoteLists.get(postion).getId());//显示的那条笔记
    	data.setBussType("10");
    	 // The request is a header naming service EmsCommentService and method addComment plus a
    	 // body with the data, sent as JSON under the "jsonData" form key.
    	 MeshInfo meshInfo = new MeshInfo(
                 mApp.getHeader(mContext, "ems",
          		"EmsCommentService", "addComment"),
                 new Body(data));
    	RequestParams params=new RequestParams();
    	params.put("jsonData", GsonTools.GsonToString(meshInfo));
    	HttpTools.HttpPostImage("http://203.0.113.55:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler(){
    		
    	 @SuppressWarnings("deprecation")
		@Override
		public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content);
				custPrpgressLoad.diss();
				Toas.ShowInfo(mContext, "网络繁忙，请稍后尝试！");
			}

	    	 @SuppressWarnings("deprecation")
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				custPrpgressLoad.diss();
				try{
				// Reads body.result.bussinessCode from the reply; any missing level or bad JSON
				// falls to the catch and shows the busy message.
				String code=GsonTools.getJsonData(GsonTools.getJsonData(GsonTools.getJsonData(content, "body"), "result"), "bussinessCode");
				if(code.equals("200")){
					// Only the visible count changes, by one: a TextView showing "4" becomes "5".
					textView.setText(""+(Integer.parseInt(textView.getText().toString())+1));
				}else if(code.equals(AppConfigs.UserDown)){
					// The code AppConfigs.UserDown sends the user to log in again.
					UserDownUtils.LoadLogin(mContext);
				}else{
					// Any other code shows the server's body.result.msg text.
					String msg=GsonTools.getJsonData(GsonTools.getJsonData(GsonTools.getJsonData(content, "body"), "result"), "msg");
					Toas.ShowInfo(mContext, msg);
				}
				}catch(Exception e){
					Toas.ShowInfo(mContext, "网络繁忙，请稍后尝试！");
				}
			}
			});
	}

	/**
	 * Holds the views of the question row so rebinding skips the findViewById calls.
	 */
	class HolderTop {
		MyListView topListView;
		WebView webView;
		TextView timu_tx;
		TextView current_tx;
		TextView count_tx;

	}

	class HolderContent {
		TextView right_tv;
		TextView your_tv;
		TextView do_tv;
		TextView zq_tv;
		TextView kd_tv;
		WebView jx_tv;
	}

	public class HolderBottom {
		public MyListView bListView;
		public TextView addbook_tv;
	}

	/**
	 * Lists the options of the question, with a letter badge per row styled by the user's choice
	 * and the correctness flag.
	 */
	public class ParseAdapter extends BaseAdapter {
		private List<Options> infos;
		private Context mContext;
		private String[] images;
		private String currentSelect;

		public ParseAdapter(List<Options> infos, Context mContext,String currentSelect) {
			this.infos = infos;
			this.mContext = mContext;
			// Badge letters by position, so at most eight options can be shown.
			this.images = new String[] { "A", "B", "C", "D", "E", "F", "G", "H" };
			// The user's answer; it is converted to an array of ids and compared with each
			// option's id.
			this.currentSelect=currentSelect;
		}

		public int getCount() {
			return infos.size();
		}

		public Object getItem(int position) {
			return infos.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View conView, ViewGroup parent) {
			HolderTopic holder = null;
			Options info = infos.get(position);
			if (conView == null) {
				holder = new HolderTopic();
				conView = LayoutInflater.from(mContext).inflate(
						R.layout.view_topic_option_item, null);
				holder.textView = (TextView) conView
						.findViewById(R.id.option_item);
				holder.imageView = (TextView) conView
						.findViewById(R.id.topic_xx_img);

				conView.setTag(holder);
			} else {
				holder = (HolderTopic) conView.getTag();
			}
			holder.textView.setText(info.getContent());
			holder.imageView.setText(images[position]);
			try{
			// A chosen option gets the error badge if its isRight flag is "0", otherwise the
			// correct badge; both use the baise text colour.
			if (Arrays.asList(StrHelp.convertStrToArray(currentSelect)).contains(info.getId())) {
				if(info.getIsRight().equals("0")){
					holder.imageView.setBackgroundResource(R.drawable.dtk_yuan_bg_error);
					holder.imageView.setTextColor(mContext.getResources().getColor(R.color.baise));
				}else{
					holder.imageView.setBackgroundResource(R.drawable.dtk_yuan_bg_yes);
					holder.imageView.setTextColor(mContext.getResources().getColor(R.color.baise));
				}
				} else {
			
					// An option not chosen gets the plain badge with lvese text if wrong and the
					// correct badge if right, so the right answers are always marked.
					if(info.getIsRight().equals("0")){
						holder.imageView.setBackgroundResource(R.drawable.dtk_yuan_bg_no);
						holder.imageView.setTextColor(mContext.getResources().getColor(R.color.lvese));
					}else{
						holder.imageView.setBackgroundResource(R.drawable.dtk_yuan_bg_yes);
						holder.imageView.setTextColor(mContext.getResources().getColor(R.color.baise));
					}
				}
			}catch(Exception e){
				if(info.getIsRight().equals("0")){
				holder.imageView.setBackgroundResource(R.drawable.dtk_yuan_bg_no);
				holder.imageView.setTextColor(mContext.getResources().getColor(R.color.lvese));
			}else{
				holder.imageView.setBackgroundResource(R.drawable.dtk_yuan_bg_yes);
				holder.imageView.setTextColor(mContext.getResources().getColor(R.color.baise));
			}
			};
			return conView;
		}

		class HolderTopic {
			TextView textView;
			TextView imageView;
		}
	}

	/**
	 * Lists notes from the shared list; each row shows author, date, praise count and content.
	 */
	public class BottomAdapter extends BaseAdapter {
		private List<NoteList> noteLists;
		private Context mContext;

		public BottomAdapter(List<NoteList> noteLists, Context mContext) {
			this.noteLists = noteLists;
			this.mContext = mContext;
		}

		public int getCount() {
			return noteLists.size();
		}

		public Object getItem(int position) {
			return noteLists.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			HolderNote holderNote = null;
			NoteList noteList = noteLists.get(position);
			if (convertView == null) {
				holderNote = new HolderNote();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.view_parse_bottom_item, null);
				holderNote.username_tv = (TextView) convertView
						.findViewById(R.id.username_tv);
				holderNote.rq_tv = (TextView) convertView
						.findViewById(R.id.rq_tv);
				holderNote.zanNum_tv=(TextView) convertView
						.findViewById(R.id.zanNum_tv);
				holderNote.context_tv = (TextView) convertView
						.findViewById(R.id.context_tv);
				holderNote.userzan_re=(RelativeLayout) convertView.findViewById(R.id.userzan_re);
				convertView.setTag(holderNote);
			} else {
				holderNote = (HolderNote) convertView.getTag();
			}
			// The row position is stored on both views so the praise click can find its note.
			holderNote.zanNum_tv.setTag(position);
			holderNote.userzan_re.setTag(position);
			// A missing user or any exception while reading leaves the field empty instead of
			// failing the row.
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
			// A null or empty praise value shows "0".
			if(noteList.getPraise()!=null&&!noteList.getPraise().equals("")){
				holderNote.zanNum_tv.setText(new StringBuilder(String.valueOf(noteList.getPraise())).toString());
			}else{
				holderNote.zanNum_tv.setText(new StringBuilder("0").toString());
			}
			try {
				holderNote.context_tv.setText(noteList.getContent());
			} catch (Exception e) {
			}
			// Praise taps go to the outer Oncli, which starts postZan.
			holderNote.userzan_re.setOnClickListener(new Oncli(convertView));
			return convertView;
		}

		class HolderNote {
			TextView username_tv;
			TextView rq_tv;
			TextView zanNum_tv;
			TextView context_tv;
			RelativeLayout userzan_re;
		}
	}

	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * Only annotated methods are callable from page script; this one wraps the single image
		 * URL in a list under "ImageUrl" for the viewer.
		 */
		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			ArrayList<String> imageUrl = new ArrayList<String>();
			imageUrl.add(img);
			Intent intent = new Intent();
			intent.putExtra("ImageUrl", imageUrl);
			intent.setClass(context, LookImagePageActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Set when the add-note popup opens, and read by the back case of Oncli.
	 */
	private AddBookPopupWindow addBookPopupWindow;

	/**
	 * @info 重新设置笔记底部笔记里的内容
	 * */
	public void updateView(int item, NoteList noteLists, ListView mListView,
			View view) {
		// view must be the bottom row's root, whose tag is a HolderBottom.
		HolderBottom holderBottom=(HolderBottom) view.getTag();
		// With no notes yet, the new note is just added; mBottomAdapter must already exist from a
		// bind of the bottom row.
		if(mNoteLists.size()==0){
			mNoteLists.add(noteLists);
			mBottomAdapter.notifyDataSetChanged();
		}else{
		// Keeps only the first two old notes: [a, b, c] plus new n becomes [n, a, b], so the list
		// never holds more than three here.
		NoteList oldlist=mNoteLists.get(0);
		NoteList oldlist2 = null;
		try{
		oldlist2=mNoteLists.get(1);
		}catch(Exception e){}
		try{
		mNoteLists.clear();
		}catch(Exception e){}
		mNoteLists.add(noteLists);
		mNoteLists.add(oldlist);
		if(oldlist2!=null){
		mNoteLists.add(oldlist2);
		}
		mBottomAdapter.notifyDataSetChanged();
		// The footer appears once the list reaches three and is attached only if setBottomView has
		// not already attached one.
		if (mNoteLists.size() >= 3) {//三条笔记起才有“更多”
			final View view2=LayoutInflater.from(mContext).inflate(R.layout.view_parese_addnote_view, null);
		    try{
		    	holderBottom.bListView.removeFooterView(view2);
		    }catch(Exception e){}
		    if(!isp){
		    	holderBottom.bListView.addFooterView(view2);
		    }
		    isp=true;
		TextView moreView=(TextView) view2.findViewById(R.id.load_tv);
		    moreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					NoteList note=mNoteLists.get(0);
					Intent intent=new Intent();
					intent.putExtra("questId", note.getQuesId());
					intent.setClass(mContext, LoadMoreActivity.class);
					mContext.startActivity(intent);
				}
			});
		}
		}
	}

}
