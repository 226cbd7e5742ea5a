/*
 * Lets the user pick up to nine photos and type a remark, then uploads them together in one
 * multipart POST. The grid shows the pictures held in Bimp.tempSelectBitmap. The extra cell after
 * them opens a camera/album popup, and tapping a picture opens GalleryActivity at that index.
 * Camera shots are added to that list in onActivityResult, and onResume redraws the grid. The
 * title bar's right button runs SendTopic and then sendImage, which send the ids, the remark and
 * every selected file. On business code "200" it clears the list, returns RESULT_OK and finishes.
 */
package com.bralabex.gksq.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.adapter.PictureAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.BookListInfo;
import com.bralabex.gksq.bean.ImageBean;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.popupwindow.SelectPicPopupWindow;
import com.bralabex.gksq.tools.Bimp;
import com.bralabex.gksq.tools.BitmapUtils;
import com.bralabex.gksq.tools.FileUtils;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.view.CustPrpgressLoad;
import com.bralabex.gksq.view.NoScrollGridView;
import com.bralabex.gksq.view.TitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentTopicActivity extends BaseActivity {
	
	private TextView send_remark;//文本区
	private TextView count_num;//图片总数
	private String bookId;
	private String id;
	private CommentTopicActivity instence;
	private NoScrollGridView noScrollGridView;//网格view
	private PictureAdapter adapter;//适配器
	private TitleBar titleBar;
	private SelectPicPopupWindow menuWindow;//popupWindow
	private CustPrpgressLoad custPrpgressLoad;
	/**
	 * Request code for the camera intent, matched again in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	public static Bitmap bimap;
	private String filepath;
	/**
	 * Gets a timestamped name when the activity is built. goCamera replaces it before each
	 * capture, and onActivityResult reads the photo back from this path.
	 */
	File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
	private boolean newFeek;
	private String itemId;
	private String feedbackId;
	private BookListInfo mBookListInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instence=this;
		setContentView(R.layout.activity_comment_topic);
		// bookId and id are copied into the request Data in sendImage.
		bookId=getIntent().getStringExtra("bookId");
		id=getIntent().getStringExtra("id");
		mBookListInfo =(BookListInfo) getIntent().getSerializableExtra("mBookListInfo");
		initViews();
	}
	
	private void initViews(){
		noScrollGridView=(NoScrollGridView) findViewById(R.id.noScrollgridview);
		adapter=new PictureAdapter(this);
		noScrollGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A position equal to the list size is treated as the add cell. For example, with
				// three pictures, position 3 opens the picker and positions 0–2 open the gallery.
				if (position == Bimp.getTempSelectBitmap().size()) {
					selectImgs();
				} else {
					Intent intent=new Intent(instence,GalleryActivity.class);
					// The tapped index goes to GalleryActivity under the key "ID".
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
		noScrollGridView.setAdapter(adapter);
		send_remark=(TextView) findViewById(R.id.send_remark);
		count_num=(TextView) findViewById(R.id.count_num);
		
		titleBar=(TitleBar) findViewById(R.id.titleBar1);
		titleBar.ShowRightTextAndLeftImage("图片上传", "完成", R.drawable.public_back_bg,
				new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						finish();
					}
				}, new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						SendTopic();
					}
				});
		// Shown just before the upload and dismissed in both the failure and success callbacks.
		custPrpgressLoad=new CustPrpgressLoad(this, "上传中");
	}

	private void selectImgs() {
		// Hides the keyboard from the remark field before the popup appears at the bottom of
		// llImage.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				instence.getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
 		menuWindow=new SelectPicPopupWindow(this, itemsOnClick);
		menuWindow.showAtLocation((View) findViewById(R.id.llImage), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
	}
	
	
	
	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {
			// The popup is dismissed before the switch, so any other view id just closes it.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.item_popupwindows_camera:
				goCamera();
				break;
			case R.id.item_popupwindows_Photo:
				Intent intent=new Intent(instence,AlbumActivity.class);
				// Started without a request code, so nothing comes back to onActivityResult. Album
				// changes reach the grid only through onResume.
				startActivity(intent); 
				break;
			default:
				break;
			}
		}
	};
	private void goCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// Each capture gets a new file named from the pattern plus ".jpg". The name has one-second
		// resolution.
		tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));

		startActivityForResult(intent, TAKE_PICTURE);
	}

	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// Only a successful capture is kept, and only while fewer than nine pictures are
			// selected. Otherwise the shot is dropped without a message.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				String name = String.valueOf(System.currentTimeMillis());
				// The compressed bitmap is saved under a millisecond name and kept for display.
				// The recorded path is still the original capture file, so that file is what gets
				// uploaded.
				Bitmap bm = BitmapUtils.getCompressedBitmap(instence, tempFile.getPath());
				FileUtils.saveBitmap(bm, name);
				ImageBean takePhoto=new ImageBean();
				takePhoto.setBitmap(bm);
				takePhoto.setPath(tempFile.getPath());
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The camera, album and gallery screens all change the shared list, so the grid is redrawn
		// whenever this screen comes back.
		adapter.notifyDataSetChanged();
	}
	

	@SuppressLint("NewApi")
	private void SendTopic(){
		// An empty remark stops the send with a toast. The network check comes after it.
		if(send_remark.getText().toString().isEmpty()){
			Toas.ShowInfo(CommentTopicActivity.this, "备注不能为空!");
		}else {
			if(PhoneUtils.checkNetwork(this, true)){
				try {
					sendImage(send_remark.getText().toString());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
}

	private void sendImage(String msg) throws FileNotFoundException {
		List<File> files = new ArrayList<File>();
		// Builds one File per selected picture, in list order.
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			File file = new File(Bimp.tempSelectBitmap.get(i).path);
			files.add(file);
		}

			// With no pictures selected it shows a toast and sends no request.
			if (files == null || files.size() == 0) {
				Toas.ShowInfo(this, "至少上传一张图片!");
				
			} else {
				custPrpgressLoad.show();
				RequestParams params = new RequestParams();// 上传参数
				Data d=new Data();
				d.setUserId(mApp.getUserInfo(this).getId());//用户Id
				d.setBookId(bookId);
				d.setId(id);
				d.setStateDetail(msg);//备注
				// Wraps the header from mApp.getHeader with the Data built above. The whole object
				// is serialised to JSON below.
				MeshInfo M=new MeshInfo(mApp.getHeader(this, "ems", "UserDetailService", "addUserDetail"),new Body(d));
				for (int i = 0; i < files.size(); i++) {
					File file = files.get(i);
					// Files become multipart parts named photo0, photo1 and so on, following the
					// list order.
					params.addBodyParameter("photo" + i, file);
				}
				// The JSON goes in the query string as jsonData, while the photos travel in the
				// body.
				params.addQueryStringParameter("jsonData", GsonTools.GsonToString(M));
				Log.e("测试号i", GsonTools.GsonToString(M));

				HttpUtils httpUtils = new HttpUtils();// xUtils组件
				// Cache expiry set to 5000 ms.
				httpUtils.configCurrentHttpCacheExpiry(1000 * 5);// 设置缓存过期超时时间
				httpUtils.send(HttpRequest.HttpMethod.POST,
						"http://203.0.113.10:8080/OfficialExam/app/api",
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String errorMsg) {
								// On failure the selection is kept, so the user can retry.
								custPrpgressLoad.diss();
								Log.e("服务而去", errorMsg);
								Toas.ShowInfo(CommentTopicActivity.this, "服务器繁忙，请稍后尝试！");
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String content = responseInfo.result;
								Log.e("服务而去2", content);
								custPrpgressLoad.diss();
								// Both bussinessCode and msg are read from the nested body →
								// result object of the response.
								String bussinessCode = GsonTools.getJsonData(
										GsonTools.getJsonData((GsonTools.getJsonData(content, "body")),
												"result"), "bussinessCode");
								String msg = GsonTools.getJsonData(
										GsonTools.getJsonData((GsonTools.getJsonData(content, "body")),
												"result"), "msg");
								// Code "200" clears the shared selection so the next screen starts
								// empty, then returns RESULT_OK to the caller.
								// AppConfigs.ERRORJSON shows the generic busy toast, and any other
								// code shows the server's msg.
								if (bussinessCode.equals("200")) {
									Bimp.tempSelectBitmap.clear();
									Intent intent=new Intent();
									setResult(RESULT_OK, intent);
									CommentTopicActivity.this.finish();
								} else if (bussinessCode.equals(AppConfigs.ERRORJSON)) {
									Toas.ShowInfo(CommentTopicActivity.this, "服务器繁忙，请稍后尝试！");
								} else {
									Toas.ShowInfo(CommentTopicActivity.this, msg);
								}
							}
						});
			}
		}
}
