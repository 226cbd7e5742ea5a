/*
 * Shows a full-width bottom popup where the user types note text for a question and posts it to
 * the server's NoteService addNote action. The constructor inflates the layout and routes both
 * buttons to onClick. Tapping save checks that the text is non-empty and that the network is
 * reachable, then addBook wraps the user id, question id and text in a Data, Body and MeshInfo
 * envelope and posts it as JSON in a "jsonData" form field. On business code "200" the popup
 * closes and hands the parsed NoteList and the anchor view back to the hosting context.
 */
package com.bralabex.gksq.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.NoteList;
import com.bralabex.gksq.callback.AddBookCall;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.CustPrpgressLoad;
import com.bralabex.gksq.view.ToastCommom;

//添加笔记本
public class AddBookPopupWindow extends PopupWindow implements View.OnClickListener {
	private Context mContext;
	private LinearLayout addbook_back,addbook_save;
	private EditText addBook_et;
	private String questId;
	private View mView,contentView;
	private CustPrpgressLoad mCustPrpgressLoad;
	private AddBookCall mAddBookCall;
	
	public AddBookPopupWindow(Context context,String quesId,View view) {
		super(context);
		mContext = context;
		// The hosting context must implement AddBookCall, or construction fails here with a
		// ClassCastException.
		mAddBookCall = (AddBookCall)mContext;
		mView = view;
		questId = quesId;
		mCustPrpgressLoad = new CustPrpgressLoad(mContext, "增添中");
		LayoutInflater mLayoutInflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		contentView=mLayoutInflater.inflate(R.layout.view_parse_addbook, null);
		addbook_back=(LinearLayout)contentView.findViewById(R.id.addbook_back);
		addbook_save=(LinearLayout)contentView.findViewById(R.id.addbook_save);
		addBook_et=(EditText)contentView.findViewById(R.id.addBook_et);
		addbook_save.setOnClickListener(this);
		addbook_back.setOnClickListener(this);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Screen height minus status bar height, so the popup fills everything below the status
		// bar.
		setHeight(PhoneUtils.getPhoneHeight(context)-PhoneUtils.getStatusBarHeight(context));
		// Focusable so the EditText can receive keyboard input.
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);	
		ColorDrawable dw = new ColorDrawable(0xb0000000);  
		setBackgroundDrawable(dw);  
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addbook_back:
			dismiss();
			break;			
		case R.id.addbook_save:
			// Only a zero-length text is refused; text made only of spaces passes and is sent.
			if(addBook_et.getText().toString().isEmpty()){
				Toast.makeText(mContext, "不能为空", Toast.LENGTH_SHORT).show();
			}else{
				// When the network check fails, no request is made and the popup stays open.
				if(PhoneUtils.checkNetwork(mContext, true))
					addBook(addBook_et.getText().toString(),questId);
			}
			break;
		default:
			break;
		}
		
	}
	private void addBook(String content,String quesId){
		// Each response callback below dismisses this progress dialog.
		mCustPrpgressLoad.show();
		Data data = new Data();
		data.setUserId(mApp.getUserInfo(mContext).getId());
		data.setQuesId(quesId);
		data.setContent(content);
		Body body = new Body(data);
		MeshInfo info = new MeshInfo(mApp.getHeader(mContext, "ems", "NoteService", "addNote"), body);	
		String jsonData = GsonTools.GsonToString(info);
		RequestParams params = new RequestParams();
		params.put("jsonData", jsonData);	
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,new AsyncHttpResponseHandler(){
			@Override
			@Deprecated
			public void onFailure(int statusCode, Throwable error,
					String content) {
				super.onFailure(statusCode, error, content);
				mCustPrpgressLoad.diss();
				Toast.makeText(mContext, "服务器繁忙，请稍后尝试！", Toast.LENGTH_SHORT).show();		
			}
			
			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				mCustPrpgressLoad.diss();
				try {
					// The business code sits at body.result.bussinessCode; if any step of the
					// parse throws, the catch below only prints it and the popup stays open.
					String jsonBody = GsonTools.getJsonData(content, "body");
					String jsonResult = GsonTools.getJsonData(jsonBody, "result");		
					String code = GsonTools.getJsonData(jsonResult, "bussinessCode");		
					if(code.equals("200")){
						// Requires the context to be an Activity, because the custom toast is
						// built inside its toast_layout_root view.
						Activity activity = (Activity)mContext;
						ViewGroup mViewGroup = (ViewGroup)activity.findViewById(R.id.toast_layout_root);
						ToastCommom toastCommom = ToastCommom.createToastConfig();
						toastCommom.ToastShow(mContext, mViewGroup, "增添成功！");	
						String data = GsonTools.getJsonData(jsonBody, "data");
						NoteList mNoteList = (NoteList) GsonTools.getBean(data, NoteList.class);
						// The popup is dismissed before the host callback runs, so the callback
						// receives the new note with the popup already closed.
						dismiss();
						mAddBookCall.addBook(mNoteList,mView);
					}else if(code.equals(AppConfigs.UserDown)){
						UserDownUtils.LoadLogin(mContext);
					}else{
						// For any other code, the server's own msg text is shown.
						String msg = GsonTools.getJsonData(jsonResult, "msg");
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}					 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
				});
		
	}

	
}
