/*
 * Shows a near-full-screen popup that lists course videos so the user can pick some and download
 * them. The constructor copies the given list and starts a getData thread that keeps only entries
 * whose getIsOld() is "30". The result comes back through handler, which replaces vidoInfos and
 * sets the adapter on the UI thread. Row clicks and the select-all toggle fill haveDown. The down
 * button passes haveDown to StartLoad, which skips videos already recorded in the database and
 * hands the rest to DownLoad for FileDownloader.
 */
package com.bralabex.gksq.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wb.ui.view.XListView;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.CourseHoursInfo;
import com.bralabex.gksq.bean.HaveDownInfo;
import com.bralabex.gksq.dao.DbHelper;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.ui.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;

@SuppressLint("NewApi")
public class LiveDownVideo extends PopupWindow implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private Context mContext;
	private View contentView;

	private LinearLayout allselect;
	private TextView down, back;

	private XListView mListView;

	/**
	 * vidoInfos is the list shown in the list view, and it is replaced by the filtered list once
	 * getData finishes. haveDown holds the entries currently picked for download, and it is what
	 * the down button acts on.
	 */
	private List<CourseHoursInfo> vidoInfos, haveDown = new ArrayList<CourseHoursInfo>();

	public LiveDownVideo(Context context, List<CourseHoursInfo> videoinfos) {
		super(context);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.view_down_item, null);
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(PhoneUtils.getPhoneHeight(context)
				- PhoneUtils.getStatusBarHeight(context) - PhoneUtils.dip2px(mContext, 50));
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// Taking a copy means later changes to the caller's list don't change what gets filtered.
		// A null or empty input leaves the copy empty, and the list view then shows nodata_tv.
		vidoInfos = new ArrayList<CourseHoursInfo>();

		if (videoinfos != null && videoinfos.size() != 0) {
			vidoInfos.addAll(videoinfos);
		}

		mListView = (XListView) contentView.findViewById(R.id.public_xlistview);
		mListView.setOverScrollMode(2);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setDivider(null);
		mListView.setEmptyView(contentView.findViewById(R.id.nodata_tv));

		// Filtering runs off the UI thread, and no adapter is set until its message arrives, so
		// the empty view shows meanwhile. The handler field is initialized before this constructor
		// body runs, so it already exists when the thread posts.
		new Thread(new getData(vidoInfos)).start();

		allselect = (LinearLayout) contentView.findViewById(R.id.allselect);
		down = (TextView) contentView.findViewById(R.id.down);
		back = (TextView) contentView.findViewById(R.id.back);

		allselect.setOnClickListener(this);
		down.setOnClickListener(this);
		back.setOnClickListener(this);

		// The tag stores the select-all state as a Boolean; onClick reads it back through
		// toString() and flips it.
		allselect.setTag(false);

		mListView.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.dismiss();
			break;
		case R.id.allselect:
			// Clearing first means that both select-all and deselect-all discard any rows the user
			// picked one by one.
			try {
				haveDown.clear();
			} catch (Exception e) {

			}

			// When not all rows are selected yet, a new adapter with isAll true marks each row
			// whose entry is in haveDown. getAllDown then fills haveDown within the same click,
			// before the list lays out its rows, so getView sees the full set.
			if (Boolean.valueOf(allselect.getTag().toString()) == false) {
				mListView.setAdapter(new DwonVideoAdapter(vidoInfos, mContext,
						true));
				allselect.setSelected(true);
				allselect.setTag(true);
				getAllDown();
			} else {
				// Turning select-all off rebuilds the adapter with isAll false, so every row is
				// drawn unselected, matching the emptied haveDown.
				mListView.setAdapter(new DwonVideoAdapter(vidoInfos, mContext,
						false));
				allselect.setSelected(false);
				allselect.setTag(false);
			}

			break;
		case R.id.down:
			// Downloading needs at least one pick. Off Wi-Fi it also needs mApp.getVideoState to
			// allow it, and the popup is dismissed before the downloads start.
			if (haveDown == null || haveDown.size() == 0) {
				Toas.ShowInfo(mContext, "您尚未选择要下载的视频!");
			} else {
				if (PhoneUtils.isWifiActive(mContext)) {
					this.dismiss();
					StartLoad(haveDown);
				} else {
					if (mApp.getVideoState(mContext)) {
						this.dismiss();
						StartLoad(haveDown);
					} else {
						Toas.ShowInfo(mContext, "请在设置中开启，允许非wifi中使用音频！");
					}

				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Toggles one row: the entry is added to haveDown and its image is selected, or it is
		// removed and unselected if it was already picked. While a row is selected, the image's
		// tag holds the video source. contains and remove rely on CourseHoursInfo's equals.
		CourseHoursInfo vidoInfo = (CourseHoursInfo) parent
				.getItemAtPosition(position);
		ImageView imageView = (ImageView) view.findViewById(R.id.course_select);
		if (!haveDown.contains(vidoInfo)) {
			imageView.setSelected(true);
			imageView.setTag(vidoInfo.getVidoSrc());
			haveDown.add(vidoInfo);
		} else {
			imageView.setSelected(false);
			imageView.setTag(null);
			haveDown.remove(vidoInfo);
		}
	}

	private void getAllDown() {
		for (CourseHoursInfo info : vidoInfos) {
			haveDown.add(info);
		}
	}

	/**
	 * Each picked video is looked up in the database under FileId, which is its id plus ".mp4".
	 * Only videos with no record are downloaded; the others get an "already exists" toast. One
	 * toast is shown per video.
	 */
	private void StartLoad(List<CourseHoursInfo> list) {
		for (CourseHoursInfo vidoInfo : list) {
			HaveDownInfo downInfos = (HaveDownInfo) DbHelper.getInstance(
					mContext).searchBy(HaveDownInfo.class,
					vidoInfo.getId() + ".mp4", "FileId");
			if (downInfos == null) {
				Toas.ShowInfo(mContext, "开始下载中，您可以在课程下载中查看");
				DownLoad(vidoInfo);
			} else {
				Toas.ShowInfo(mContext, vidoInfo.getName() + "已存在无需下载！");
			}
		}
	}

	/**
	 * Records the video under the same id+".mp4" file id that StartLoad searches by, so a later
	 * run skips it.
	 */
	private void saveDownInfo(CourseHoursInfo vidoInfo) {
		HaveDownInfo downInfo = new HaveDownInfo();
		downInfo.setName(vidoInfo.getName());
		downInfo.setFileId(vidoInfo.getId() + ".mp4");
		DbHelper.getInstance(mContext).save(downInfo);
	}

	private void DownLoad(final CourseHoursInfo vidoInfo) {

		String videoUrl = null;
		try {
			// The stored source is URL-encoded, so it is decoded as UTF-8 before being handed to
			// FileDownloader.detect.
			videoUrl = URLDecoder.decode(vidoInfo.getVidoSrc(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// detect reports one of three outcomes later. On failure it shows the reason. A new file
		// is recorded and created under saveDir/.VideoDown and named id+".mp4". A URL the
		// downloader already knows is recorded and then started or resumed.
		FileDownloader.detect(videoUrl, new OnDetectBigUrlFileListener() {

			@Override
			public void onDetectUrlFileFailed(String url,
					DetectBigUrlFileFailReason failReason) {
				Toas.ShowInfo(mContext, failReason.getMessage());
			}

			@Override
			public void onDetectNewDownloadFile(String url, String fileName,
					String saveDir, long fileSize) {
				// 将要进行新的文件下载，调用FileDownloader.createAndStart()可创建并开始一个文件下载
				// 创建并开始下载任务
				saveDownInfo(vidoInfo);
				FileDownloader.createAndStart(url, saveDir + "/.VideoDown",
						vidoInfo.getId() + ".mp4");
			}

			@Override
			public void onDetectUrlFileExist(String url) {
				// 发现数据库中已存在该下载或下载中，FileDownloader不会进行任何处理
				// 开始或继续下载任务
				saveDownInfo(vidoInfo);
				FileDownloader.start(url);
			}
		});
	}

	/**
	 * Adapter over a given video list. isAll decides whether rows may show as selected at all, and
	 * then only those rows also in the outer haveDown.
	 */
	class DwonVideoAdapter extends BaseAdapter {
		private List<CourseHoursInfo> videos;
		private Context mContext;
		private boolean isAll;

		public DwonVideoAdapter(List<CourseHoursInfo> videos, Context mContext,
				boolean isAll) {
			this.videos = videos;
			this.mContext = mContext;
			this.isAll = isAll;
		}

		@Override
		public int getCount() {
			return videos.size();
		}

		@Override
		public Object getItem(int position) {
			return videos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CourseHoursInfo videoinfo = (CourseHoursInfo) getItem(position);
			DownVideoHolder downVideoHolder;
			// Rows are inflated once and then reused; the holder kept in the view's tag avoids
			// calling findViewById again.
			if (convertView == null) {
				downVideoHolder = new DownVideoHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.view_course_item, null);
				downVideoHolder.course_name = (TextView) convertView
						.findViewById(R.id.course_name);
				downVideoHolder.course_select = (ImageView) convertView
						.findViewById(R.id.course_select);
				downVideoHolder.course_count = (TextView) convertView
						.findViewById(R.id.course_count);
				convertView.setTag(downVideoHolder);
			} else {
				downVideoHolder = (DownVideoHolder) convertView.getTag();
			}

			if (0 == 0) {
				downVideoHolder.course_name.setText(videoinfo.getName());
			} else {
				downVideoHolder.course_name.setText(videoinfo.getName()
						+ "(已下载)");
			}
			// Rows are numbered from 1; for example, position 0 shows "视频1：".
			downVideoHolder.course_count.setText("视频" + (position + 1)+"：");
			if (isAll && haveDown.contains(videoinfo)) {
				downVideoHolder.course_select.setSelected(true);
			} else {
				downVideoHolder.course_select.setSelected(false);
			}
			return convertView;
		}

		class DownVideoHolder {
			TextView course_name, course_count;
			ImageView course_select;
		}

	}

	/**
	 * The handler is created on the thread that builds the popup, so handleMessage runs there.
	 * Message 1 carries the filtered list from getData; that list becomes vidoInfos and gets a new
	 * adapter with no row marked.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List<CourseHoursInfo> courseHoursInfos = null;
			switch (msg.what) {
			case 1:
				// msg中的对应obj
				courseHoursInfos = (List<CourseHoursInfo>) msg.obj;
				vidoInfos = courseHoursInfos;
				mListView.setAdapter(new DwonVideoAdapter(courseHoursInfos,
						mContext, false));
				break;
			}
		}
	};
	
	
	/**
	 * Runs on a worker thread over the list passed in, which is vidoInfos at construction time. It
	 * copies each entry whose getIsOld() equals "30" into shownInfos and posts that list to
	 * handler as what=1.
	 */
	class getData implements Runnable{
		private List<CourseHoursInfo> courseHoursInfos,shownInfos = new ArrayList<CourseHoursInfo>();
		
		public getData(List<CourseHoursInfo> courseHoursInfos){
			this.courseHoursInfos = courseHoursInfos;
		}
		
		@Override
		public void run() {
			for (int i = 0; i < courseHoursInfos.size(); i++) {
				if(courseHoursInfos.get(i).getIsOld().equals("30")){
					shownInfos.add(courseHoursInfos.get(i));
				}
			}
			
			Message message = new Message();
			message.obj = shownInfos;
			message.what = 1;
			handler.sendMessage(message);//发送message信息
		}
	}
}
