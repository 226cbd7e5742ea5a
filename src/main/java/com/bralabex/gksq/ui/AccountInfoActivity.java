/*
 * Shows the signed-in user's phone number, name and chosen exam, all read from mApp.getUserInfo.
 * Each row opens an editor. The password row starts an activity. The nickname row opens a popup
 * that reports back through getUpdateNick. The phone row and the exam row start activities for
 * result with request codes 10 and 8. When a result or callback comes back, the matching label is
 * refreshed: the exam from the returned "exam" extra, and the phone and name by reading the user
 * info again. The title bar and its back action are set in onStart.
 */
package com.bralabex.gksq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.UserInfo;
import com.bralabex.gksq.popupwindow.UpdateNickPopupWindow;
import com.bralabex.gksq.view.TitleBar;

/**
 * 账号信息
 * 
 *
 */
public class AccountInfoActivity extends BaseActivity implements
		android.view.View.OnClickListener, UpdateNickPopupWindow.updateNickCall {

	private RelativeLayout exam_ll;

	private RelativeLayout update_nick, updata_pwd_rl;
	private RelativeLayout update_phone;

	private TextView phoneName_tv;// 当前手机号码
	
	private TextView username_tv;
	private TextView examName_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_info);
		initView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.account_info, menu);
		return true;
	}

	/**
	 * Runs on every start, so the title bar is set again each time the screen comes back to the
	 * foreground.
	 */
	protected void onStart() {
		super.onStart();
		TitleBar bar = (TitleBar) findViewById(R.id.account_tb);
		bar.ShowLeft("账号信息", R.drawable.public_back_bg,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						AccountInfoActivity.this.finish();
					}
				});
	};

	private void initView() {
		UserInfo userInfo = mApp.getUserInfo(this);
		
		updata_pwd_rl=(RelativeLayout)findViewById(R.id.updata_pwd_rl);
		updata_pwd_rl.setOnClickListener(this);
		
		phoneName_tv = (TextView) findViewById(R.id.phoneName_tv);
		username_tv = (TextView) findViewById(R.id.username_tv);
		// A null or empty mobile number both show as blank text.
		if(userInfo.getMobile()!=null){
			if(!userInfo.getMobile().equals("")){
				phoneName_tv.setText(userInfo.getMobile());
			}else{
				phoneName_tv.setText("");
			}
		}else{
			phoneName_tv.setText("");
		}
		if(userInfo.getName()!=null){
			username_tv.setText(userInfo.getName());
		}else{
			username_tv.setText("");
		}
		
		examName_tv=(TextView) findViewById(R.id.examName_tv);
		exam_ll = (RelativeLayout) findViewById(R.id.exam_ll);
		exam_ll.setOnClickListener(this);
		// User info is read again here; a null or empty exam name shows "未选择".
		if (mApp.getUserInfo(this).getExamName() != null
				&& !mApp.getUserInfo(this).getExamName().equals("")) {
			examName_tv.setText(mApp.getUserInfo(this).getExamName());
		} else {
			examName_tv.setText("未选择");
		}
		update_nick = (RelativeLayout) findViewById(R.id.update_nick);
		update_phone = (RelativeLayout) findViewById(R.id.update_phone);
		update_phone.setOnClickListener(this);
		update_nick.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.updata_pwd_rl://修改密码
		
			
			startActivity(new Intent(this,UpdatePassWordActivity.class));
			
			break;
		case R.id.update_nick:
			// The popup is seeded with the name currently on screen and is given this activity as
			// its updateNickCall listener.
			UpdateNickPopupWindow downVideoPopuWindow = new UpdateNickPopupWindow(
					this,username_tv.getText().toString());
			downVideoPopuWindow.showAtLocation(
					(View) findViewById(R.id.main_po), Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.update_phone:
			startActivityForResult(new Intent(this,
					UpdatePhoneActivity.class), 10);
			break;
		case R.id.exam_ll:
			Intent intent = new Intent();
			// Sends isFrist=false together with the exam name currently shown.
			intent.putExtra("isFrist", false);
			intent.putExtra("examName", examName_tv
					.getText().toString());
			intent.setClass(this, SelectTestActivity.class);
			startActivityForResult(intent, 8);
			break;
		default:
			break;
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled. The request codes 8 and 10 match the ones passed in
		// onClick, and any other code is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 8:
				// Expects the returned intent to carry the new exam name under "exam".
				Bundle bData = data.getExtras();
				examName_tv.setText(bData.getString("exam"));
				break;
			case 10:// 修改手机
				UserInfo userInfo = mApp.getUserInfo(this);
				// Unlike initView, a null or empty number here leaves the previous text on screen.
				if(userInfo.getMobile()!=null){
					if(!userInfo.getMobile().equals("")){
						phoneName_tv.setText(userInfo.getMobile());
					}
				}
				break;
			}
		}
	}

	@Override
	public void getUpdateNick(boolean b) {
		// The label is refreshed from the stored user info only when the popup reports success.
		if (b == true) {
			UserInfo userInfo = mApp.getUserInfo(this);
			username_tv.setText(userInfo.getName());
		}
	}

}
