/*
 * Shows an anchored popup list of actions for one question record (KonwsInfo), chosen by list
 * position: favorite toggle, share and error feedback. Items are added with addAction, which marks
 * the list dirty so that the next show rebuilds the adapter. show also records the record and page
 * number that the click handler uses. A favorite tap posts an add or remove request through
 * HttpTools and, on business code 200, reports back through SaveCall; sharing is handed to
 * SharpeCall, and the host Context must implement both interfaces.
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
import com.bralabex.gksq.bean.KonwsInfo;
import com.bralabex.gksq.callback.SaveCall;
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
public class PopWinShare extends PopupWindow {
	/**
	 * Pixels kept between the popup's horizontal position and the right screen edge when show
	 * places it.
	 */
	protected final int LIST_PADDING = 10;
	private Rect mRect = new Rect();
	private final int[] mLocation = new int[2];
	/**
	 * Gravity passed to showAtLocation; it stays 0 because nothing in this class assigns it.
	 */
	private int popupGravity = 0;

	private OnItemOnClickListener mItemOnClickListener;

	/**
	 * Set when mActionItems changes. show rebuilds the adapter only while this is true, so items
	 * added after the last show appear on the next show.
	 */
	private boolean mIsDirty;

	private int mScreenWidth;
	private int mScreenHeight;

	private ListView mListView;

	private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();

	private Context mContext;

	private SharpeCall mSharpeCall;// 分享

	private SaveCall mSaveCall;// 收藏

	/**
	 * Page number handed back to SaveCall together with the record after a favorite change.
	 */
	private int CurrentPage;

	/**
	 * Record set by each show. The click handler and the row views both read it, so show must run
	 * before any list interaction.
	 */
	private KonwsInfo anserInfo;

	private CustPrpgressLoad custPrpgressLoad;

	public PopWinShare(Context context) {
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public PopWinShare(Context context, int width, int height) {
		mContext = context;
		// The context is cast here, so a Context that does not implement SharpeCall throws
		// ClassCastException during construction.
		mSharpeCall = (SharpeCall) mContext;
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		mScreenWidth = PhoneUtils.getPhoneWidth(mContext);
		mScreenHeight = PhoneUtils.getPhoneHeight(mContext);
		setWidth(width);
		setHeight(height);
		// 设置弹窗背景和内容布局
		setBackgroundDrawable(new BitmapDrawable());
		setContentView(LayoutInflater.from(mContext).inflate(
				R.layout.popwin_share, null));
		initUI();
	}

	private void initUI() {
		mListView = (ListView) getContentView().findViewById(
				R.id.pop_share_list);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are fixed: 0 toggles the favorite, 1 shares and 2 opens error
				// feedback. Any other position does nothing, so the order of addAction calls must
				// match.
				switch (position) {
				case 0:
					// An isFavorite of "0" means the record is not yet a favorite, so the tap adds
					// it; any other value removes it. The popup stays open until the request
					// succeeds.
					if (anserInfo.getIsFavorite().equals("0")) {
						UserSave("10", anserInfo.getId(), true);
					} else {
						UserSave("10", anserInfo.getId(), false);
					}
					break;
				case 1:
					// 分享
					mSharpeCall.isSharpe(true);
					dismiss();
					break;
				case 2:
					// 纠错反馈
					Intent intent = new Intent();
					// ErrorFeedActivity receives the record id under the key quesId.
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
	 * 显示弹出列表
	 */
	public void show(View anchor, KonwsInfo anserInfo, int CurrentPage) {
		// Reads the anchor's screen position into mLocation. mRect then spans the anchor, but only
		// its bottom edge is used, as y.
		anchor.getLocationOnScreen(mLocation);
		// A new progress dialog is created on each show. UserSave relies on it, which holds
		// because UserSave runs only from list clicks while the popup is shown.
		custPrpgressLoad = new CustPrpgressLoad(mContext, "请稍等");
		this.CurrentPage = CurrentPage;
		this.anserInfo = anserInfo;
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(),
				mLocation[1] + anchor.getHeight());
		if (mIsDirty) {
			populateActions();
		}

		// x is the screen width minus the padding minus half the popup width: for a 1080 px screen
		// and a 400 px popup, 1080 - 10 - 200 = 870. With WRAP_CONTENT, getWidth returns -2, so x
		// becomes the screen width minus 9.
		showAtLocation(anchor, popupGravity, mScreenWidth - LIST_PADDING
				- (this.getWidth() / 2), mRect.bottom);
	}

	private void populateActions() {
		// The flag is cleared first, so the next show skips the rebuild unless items change again.
		mIsDirty = false;
		mListView.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are reused through PopHolder tags; only new rows inflate view_pop_item.
				final ActionItem action = mActionItems.get(position);
				PopHolder ph = null;
				if (convertView == null) {
					ph = new PopHolder();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.view_pop_item, null);
					ph.imageView = (ImageView) convertView
							.findViewById(R.id.pop_img);
					ph.textView = (TextView) convertView
							.findViewById(R.id.pop_tv);
					convertView.setTag(ph);
				} else {
					ph = (PopHolder) convertView.getTag();
				}
				ph.textView.setText(action.mTitle);
				ph.imageView.setImageDrawable(action.mDrawable);
				// Every row's icon takes its selected state from the current record's favorite
				// flag, read at bind time. A later show with another record therefore changes the
				// icons even without a rebuild.
				if (anserInfo.getIsFavorite().equals("0")) {
					ph.imageView.setSelected(false);
				} else {
					ph.imageView.setSelected(true);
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
				ImageView imageView;
				TextView textView;
			}
		});
	}

	/**
	 * 添加弹出项
	 */
	public void addAction(ActionItem action) {
		// Null items are ignored and leave the dirty flag unchanged.
		if (action != null) {
			mActionItems.add(action);
			mIsDirty = true;
		}
	}

	/**
	 * 清除弹出项
	 */
	public void cleanAction() {
		// Clearing an already empty list does not mark it dirty, so no rebuild follows.
		if (!mActionItems.isEmpty()) {
			mActionItems.clear();
			mIsDirty = true;
		}
	}

	/**
	 * 获得弹出项
	 */
	public ActionItem getAction(int position) {
		// Positions out of range return null instead of throwing.
		if (position < 0 || position >= mActionItems.size())
			return null;
		return mActionItems.get(position);
	}

	/**
	 * 方面回调
	 */
	public interface OnItemOnClickListener {
		public void onItemClick(ActionItem item, int position);
	}

	/**
	 * 设置监听
	 */
	public void setItemOnClickListener(OnItemOnClickListener onItemClickListener) {
		this.mItemOnClickListener = onItemClickListener;
	}

	private void UserSave(String bussType, String bussId, final boolean isSave) {
		// The cast is repeated on each call; the context must implement SaveCall or this throws
		// ClassCastException.
		mSaveCall = (SaveCall) mContext;
		custPrpgressLoad.show();
		Data data = new Data();
		data.setUserId(mApp.getUserInfo(mContext).getId());
		data.setBussId(bussId);
		data.setBussType(bussType);
		MeshInfo mInfo;
		// isSave picks the remote method: addFavorite when true, removeFavorite when false. Both
		// requests send the same user id, business id and type.
		if (isSave) {
			mInfo = new MeshInfo(
					mApp.getHeader(mContext, "ems", "EmsFavoriteService",
							"addFavorite"), new Body(data));
		} else {
			mInfo = new MeshInfo(mApp.getHeader(mContext, "ems",
					"EmsFavoriteService", "removeFavorite"), new Body(data));
		}

		RequestParams params = new RequestParams();
		// GsonTools serializes the whole MeshInfo into the single jsonData form field.
		params.put("jsonData", GsonTools.GsonToString(mInfo));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
				new AsyncHttpResponseHandler() {
					@Override
					@Deprecated
					public void onFailure(int statusCode, Throwable error, String content) {
						super.onFailure(statusCode, error, content);
						// A network failure only hides the progress dialog and shows a busy
						// message. The popup stays open and no callback fires.
						custPrpgressLoad.diss();
						Toas.ShowInfo(mContext, "服务器繁忙，请稍后尝试！");
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						custPrpgressLoad.diss();
						// Reads body, then result, then bussinessCode and msg from the response
						// JSON, one level at a time.
						String body = GsonTools.getJsonData(content, "body");
						String result = GsonTools.getJsonData(body, "result");
						String bussinessCode = GsonTools.getJsonData(result,
								"bussinessCode");
						String Msg = GsonTools.getJsonData(result, "msg");
						// With code 200, the host updates its list with the record and page, then
						// the popup closes. The UserDown code starts the login flow; any other
						// code shows the server's message.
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
