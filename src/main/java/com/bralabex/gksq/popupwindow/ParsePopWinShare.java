/*
 * Shows a small popup action list for one savePraerInfo item, anchored below a view. Its rows
 * favorite or unfavorite the item, ask the hosting context to share, or open ErrorFeedActivity.
 * Callers add ActionItems with addAction and then call show, which rebuilds the adapter only when
 * the actions have changed. The context must implement SharpeCall, cast in the constructor, and
 * SaveParseAddCall, cast in UserSave. A favorite change posts a JSON request, and on business code
 * "200" it tells SaveParseAddCall to add or delete the item for the current page.
 */
package com.bralabex.gksq.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.ActionItem;
import com.bralabex.gksq.bean.savePraerInfo;
import com.bralabex.gksq.callback.SaveParseAddCall;
import com.bralabex.gksq.callback.SharpeCall;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.ui.ErrorFeedActivity;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.CustPrpgressLoad;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ParsePopWinShare extends PopupWindow {

	protected final int LIST_PADDING = 10;

	/**
	 * mRect holds the anchor's on-screen bounds computed in show; only its bottom is used, as the
	 * popup's y.
	 */
	private Rect mRect = new Rect();
	private final int[] mLocation = new int[2];
	private int mScreenWidth, mScreenHeight;
	/**
	 * Set by addAction and cleanAction and cleared by populateActions, so the adapter is rebuilt
	 * only when the actions changed since the last show.
	 */
	private boolean mIsDirty;
	private int popupGravity = 0;
	private OnItemOnClickListener mItemOnClickListener;
	private savePraerInfo anserInfo;
	private int CurrentPage;

	private CustPrpgressLoad custPrpgressLoad;

	private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();

	private Context mContext;
	private ListView mListView;
	private SharpeCall mSharpeCall;
	private SaveParseAddCall mSaveCall;

	public ParsePopWinShare(Context context) {
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public ParsePopWinShare(Context context, int width, int height) {
		mContext = context;
		// The cast throws ClassCastException if the context does not implement SharpeCall.
		mSharpeCall = (SharpeCall) context;
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		mScreenWidth = PhoneUtils.getPhoneWidth(mContext);
		mScreenHeight = PhoneUtils.getPhoneHeight(mContext);

		setWidth(width);
		setHeight(height);
		// With a background set, setOutsideTouchable lets a touch outside the popup dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setContentView(LayoutInflater.from(mContext).inflate(
				R.layout.popwin_share, null));
		initUI();

	}

	private void initUI() {

		mListView = (ListView) getContentView().findViewById(
				R.id.pop_share_list);
		mListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks are handled by row position, not by ActionItem. Row 0 toggles the
				// favorite: a getIsFavorite() of "0" adds it, anything else removes it. Row 1
				// reports sharing to SharpeCall and closes the popup. Row 2 opens the
				// error-feedback screen with the item id as "quesId".
				switch (position) {
				case 0:
					if (anserInfo.getIsFavorite().equals("0")) {
						UserSave("10", anserInfo.getId(), true);
					} else {
						UserSave("10", anserInfo.getId(), false);
					}

					break;
				case 1:
					mSharpeCall.isSharpe(true);
					dismiss();
					break;
				case 2:
					Intent intent = new Intent();
					intent.putExtra("quesId", anserInfo.getId());
					intent.setClass(mContext, ErrorFeedActivity.class);
					mContext.startActivity(intent);
					dismiss();
					break;

				default:
					break;
				}

			}
		});
	}

	/**
	 * show must run before any row is drawn or clicked, because both read anserInfo. The progress
	 * dialog that UserSave uses is also created here.
	 */
	public void show(View anchor, savePraerInfo anserInfo, int currentPage) {
		anchor.getLocationOnScreen(mLocation);
		custPrpgressLoad = new CustPrpgressLoad(mContext, "请稍等");
		CurrentPage = currentPage;

		this.anserInfo = anserInfo;
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(),
				mLocation[1] + anchor.getHeight());

		if (mIsDirty) {
			populateActions();
		}

		// x is the screen width minus 10 minus half the popup width, and y is the anchor's bottom.
		// With a 1080px screen and a 400px popup, x is 1080-10-200 = 870. With WRAP_CONTENT,
		// getWidth returns -2, so x is 1080-10-(-1) = 1071.
		showAtLocation(anchor, popupGravity, mScreenWidth - LIST_PADDING
				- (this.getWidth() / 2), mRect.bottom);
	}

	private void populateActions() {
		mIsDirty = false;
		mListView.setAdapter(new BaseAdapter() {
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				final ActionItem action = mActionItems.get(position);
				PopHolder holder;
				if (convertView == null) {
					holder = new PopHolder();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.view_pop_item, null);
					holder.imageView = (ImageView) convertView
							.findViewById(R.id.pop_img);
					holder.textView = (TextView) convertView
							.findViewById(R.id.pop_tv);

					convertView.setTag(holder);
				} else {
					holder = (PopHolder) convertView.getTag();
				}

				holder.textView.setText(action.mTitle);
				holder.imageView.setImageDrawable(action.mDrawable);

				// Every row's image takes the same selected state from the item's favorite flag.
				if (anserInfo.getIsFavorite().equals("0")) {
					holder.imageView.setSelected(false);
				} else {
					holder.imageView.setSelected(true);
				}

				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return mActionItems.get(position);
			}

			@Override
			public int getCount() {
				return mActionItems.size();
			}

			class PopHolder {
				TextView textView;
				ImageView imageView;
			}
		});

	}

	public void addAction(ActionItem action) {
		if (action != null) {
			mActionItems.add(action);
			mIsDirty = true;
		}
	}

	public void cleanAction() {
		if (!mActionItems.isEmpty()) {
			mActionItems.clear();
			mIsDirty = true;
		}
	}

	public ActionItem getAction(int position) {
		// Out-of-range positions return null instead of throwing.
		if (position < 0 || position >= mActionItems.size())
			return null;
		return mActionItems.get(position);
	}

	public void setItemOnClickListener(
			OnItemOnClickListener onItemOnClickListener) {
		this.mItemOnClickListener = onItemOnClickListener;
	}

	public interface OnItemOnClickListener {
		public void onItemClick(ActionItem item, int position);
	}

	/**
	 * Sends addFavorite or removeFavorite to EmsFavoriteService with the user id, item id and
	 * business type, packed as JSON in the jsonData form field. The progress dialog stays up until
	 * either callback closes it.
	 */
	private void UserSave(String bussType, String bussId, final boolean isSave) {
		mSaveCall = (SaveParseAddCall) mContext;
		custPrpgressLoad.show();
		Data data = new Data();
		data.setUserId(mApp.getUserInfo(mContext).getId());
		data.setBussId(bussId);
		data.setBussType(bussType);
		MeshInfo info;
		if (isSave) {
			info = new MeshInfo(mApp.getHeader(mContext, "ems",
					"EmsFavoriteService", "addFavorite"), new Body(data));
		} else {
			info = new MeshInfo(mApp.getHeader(mContext, "ems",
					"EmsFavoriteService", "removeFavorite"), new Body(data));
		}

		RequestParams requestParams = new RequestParams();
		requestParams.put("jsonData", GsonTools.GsonToString(info));

		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", requestParams,
				new AsyncHttpResponseHandler() {

					@SuppressWarnings("deprecation")
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						custPrpgressLoad.diss();
						Toas.ShowInfo(mContext, "服务器繁忙，请稍后尝试！");
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						custPrpgressLoad.diss();
						// The reply is read as body.result.bussinessCode and body.result.msg.
						// "200" means success, AppConfigs.UserDown sends the user to log in again,
						// and any other code shows msg.
						String bodyString = GsonTools.getJsonData(content,
								"body");
						String restString = GsonTools.getJsonData(bodyString,
								"result");
						String bussinessCode = GsonTools.getJsonData(
								restString, "bussinessCode");
						String Msg = GsonTools.getJsonData(restString, "msg");

						// On success the caller's list for CurrentPage is updated and the popup
						// closes; on any other code the popup stays open.
						if (bussinessCode.equals("200")) {
							if (isSave) {
								mSaveCall.AddInfo(anserInfo, CurrentPage);
								Toas.ShowInfo(mContext, "收藏成功");
							} else {
								mSaveCall.DeleteInfo(anserInfo, CurrentPage);
								Toas.ShowInfo(mContext, "取消成功");
							}
							dismiss();
						} else if (bussinessCode.equals(AppConfigs.UserDown)) {
							UserDownUtils.LoadLogin(mContext);
						} else {
							Toas.ShowInfo(mContext, Msg);
						}
					}

				});
	}
}
