/*
 * Shows a bottom popup listing course notes, one selectable row each, and starts PDF downloads for
 * the chosen ones. Row taps and the select-all toggle update two shared lists: haveDown holds the
 * notes to fetch and integers holds tapped list positions as strings. The adapter reads both lists
 * back whenever it draws a row. Pressing down checks the network rule, dismisses the window and
 * hands haveDown to StartLoad, which skips notes that already have a HaveDownInfo record. Each
 * remaining note goes through FileDownloader.detect, whose callback saves the record and then
 * starts or resumes the file.
 */
package com.bralabex.gksq.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
import com.bralabex.gksq.bean.HaveDownInfo;
import com.bralabex.gksq.bean.NotesInfo;
import com.bralabex.gksq.dao.DbHelper;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;

/**
 * 描述：下载课件选择窗
 *
 */
@SuppressLint("NewApi")
public class DownNoteListPopuWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context mContext;

    private View contentView;

    private XListView mListView;
    private LinearLayout allselect;
    private TextView down;
    private TextView back;

    /**
     * Copy of the constructor's list, never null, so a null or empty input gives zero rows and the
     * list shows its nodata_tv empty view.
     */
    private List<NotesInfo> vidoInfos;
    private List<NotesInfo> haveDown = new ArrayList<>();

    /**
     * Positions are kept as strings so that remove(String) in onItemClick removes by value, not by
     * index.
     */
    private List<String> integers = new ArrayList<>();


    /**
     * The height is 4/7 of the screen height minus the status bar and 60 dp, multiplied before the
     * integer division: a 1920 px screen, a 72 px status bar and 180 px for 60 dp give (1920 - 72
     * - 180) * 4 / 7 = 953 px.
     */
    public DownNoteListPopuWindow(Context context, List<NotesInfo> mNotesInfos) {
        super(context);
        mContext = context;
        //设置contentView  
        contentView = LayoutInflater.from(context).inflate(R.layout.view_down_item, null);
        setContentView(contentView);
        //setWidth  
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        //setHeight  
        setHeight((PhoneUtils.getPhoneHeight(context) - PhoneUtils.getStatusBarHeight(context) - PhoneUtils.dip2px(mContext, 60)) * 4 / 7);
        //setFocusable  
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景  
        setBackgroundDrawable(dw);

        vidoInfos = new ArrayList<>();
        if (mNotesInfos == null || mNotesInfos.size() == 0) {

        } else {
            vidoInfos.addAll(mNotesInfos);
        }

        mListView = (XListView) contentView.findViewById(R.id.public_xlistview);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setDivider(null);
        mListView.setEmptyView(contentView.findViewById(R.id.nodata_tv));
        mListView.setAdapter(new DwonVideoAdapter(vidoInfos, context, false));

        allselect = (LinearLayout) contentView.findViewById(R.id.allselect);
        down = (TextView) contentView.findViewById(R.id.down);
        back = (TextView) contentView.findViewById(R.id.back);

        allselect.setOnClickListener(this);
        down.setOnClickListener(this);
        back.setOnClickListener(this);
        // The tag holds the select-all state and must be set before the first click, since onClick
        // unboxes it with a boolean cast that would throw on null.
        allselect.setTag(false);

        mListView.setOnItemClickListener(this);

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.dismiss();
                break;
            case R.id.allselect:
                // Both selections are emptied on every toggle, so switching on starts from nothing
                // before getAllDown fills haveDown, and switching off leaves every row unselected.
                try {
                    haveDown.clear();
                    integers.clear();
                }catch (Exception e) {}

                if (!((boolean) allselect.getTag())) {
                    // A new adapter makes the list rebuild its rows on the next layout pass, after
                    // getAllDown below has filled haveDown, so every row is drawn selected.
                    mListView.setAdapter(new DwonVideoAdapter(vidoInfos, mContext, true));
                    allselect.setSelected(true);
                    allselect.setTag(true);
                    getAllDown();
                } else {
                    mListView.setAdapter(new DwonVideoAdapter(vidoInfos, mContext, false));
                    allselect.setSelected(false);
                    allselect.setTag(false);
                }
                break;
            case R.id.down:
                if (haveDown == null || haveDown.size() == 0) {
                    Toas.ShowInfo(mContext, "您尚未选择要下载的视频!");
                } else {

                    // Downloads go ahead on Wi-Fi, or off Wi-Fi only when mApp.getVideoState
                    // returns true; otherwise the window stays open with a hint about the setting.
                    if (PhoneUtils.isWifiActive(mContext)) {
                        this.dismiss();
                        StartLoad(haveDown);
                    } else if (mApp.getVideoState(mContext)) {
                        this.dismiss();
                        StartLoad(haveDown);
                    }else {
                        Toas.ShowInfo(mContext, "请在设置中开启，允许非wifi中使用音频！");
                    }
                }
                break;
        }
    }

    /**
     * A row's selection lives in its course_select tag: null means unselected and the note's URL
     * means selected, and each tap flips it while keeping haveDown and integers in step.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        NotesInfo vidoInfo = (NotesInfo) adapterView.getItemAtPosition(i);
        ImageView imageView = (ImageView) view.findViewById(R.id.course_select);
        if (imageView.getTag() == null) {
            // getView looks for position + 1, so a stored i is found again only when it draws
            // adapter position i - 1.
            integers.add(i + "");
            imageView.setSelected(true);
            imageView.setTag(vidoInfo.getUrl());
            haveDown.add(vidoInfo);
        } else {
            integers.remove(i + "");
            imageView.setSelected(false);
            imageView.setTag(null);
            haveDown.remove(vidoInfo);
        }
    }

    private void getAllDown() {
        for (NotesInfo info : vidoInfos) {
            haveDown.add(info);
        }
    }

    /**
     * When isAll is true, every row still in the selection is drawn selected.
     */
    class DwonVideoAdapter extends BaseAdapter {
        private List<NotesInfo> videos;
        private Context mContext;
        private boolean isAll;

        public DwonVideoAdapter(List<NotesInfo> videos, Context mContext, boolean isAll) {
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

        /**
         * Rows are recycled through the holder kept in the view tag, and the code below rewrites
         * name, label, selection and tag so a reused row keeps nothing from its previous note.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NotesInfo videoinfo = (NotesInfo) getItem(position);
            DownVideoHolder downVideoHolder;
            if (convertView == null) {
                downVideoHolder = new DownVideoHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_course_item, null);
                downVideoHolder.course_name = (TextView) convertView.findViewById(R.id.course_name);
                downVideoHolder.course_select = (ImageView) convertView.findViewById(R.id.course_select);
                downVideoHolder.course_count = (TextView) convertView.findViewById(R.id.course_count);

                convertView.setTag(downVideoHolder);
            } else {
                downVideoHolder = (DownVideoHolder) convertView.getTag();
            }
            //判断视频是否已下载
            boolean isdown = false;

            if (!isdown) {
                downVideoHolder.course_name.setText(videoinfo.getName());
            } else {
                downVideoHolder.course_name.setText(videoinfo.getName() + "(已下载)");
            }
            // Labels count from one: position 0 reads "课件1：".
            downVideoHolder.course_count.setText("课件" + (position + 1) + "：");

            // Under isAll, membership in haveDown decides; a note tapped off after select-all has
            // left haveDown and falls through to the integers test.
            if (isAll && haveDown.contains(videoinfo)) {
                downVideoHolder.course_select.setSelected(true);
                downVideoHolder.course_select.setTag(videoinfo.getUrl());
            } else {
                if (integers.contains((position + 1) + "")) {
                    downVideoHolder.course_select.setSelected(true);
                    downVideoHolder.course_select.setTag(videoinfo.getUrl());
                } else {
                    // Clearing the tag is what makes onItemClick treat this row as unselected on
                    // its next tap.
                    downVideoHolder.course_select.setSelected(false);
                    downVideoHolder.course_select.setTag(null);
                }
            }

            return convertView;
        }

        class DownVideoHolder {
            TextView course_name;
            ImageView course_select;
            TextView course_count;
        }

    }

    /**
     * Each selected note is looked up by the key "<id>.pdf" in the FileId column. A note that has
     * a record gets an "already exists" toast and the others start downloading, with one toast per
     * note.
     */
    private void StartLoad(List<NotesInfo> list) {
        for (NotesInfo st : list) {
            HaveDownInfo downInfos = (HaveDownInfo) DbHelper.getInstance(mContext).searchBy(HaveDownInfo.class, st.getId() + ".pdf", "FileId");
            if (downInfos == null) {
                Toas.ShowInfo(mContext,"开始下载中，您可以在课程下载中查看");
                DownLoad(st);
            } else {
                Toas.ShowInfo(mContext, st.getName() + "已存在无需下载！");
            }
        }
    }

    /**
     * detect answers through the listener, so the record is written from the callback, after
     * StartLoad has checked for it.
     */
    private void DownLoad(final NotesInfo info) {
        FileDownloader.detect(info.getUrl(), new OnDetectBigUrlFileListener() {
            @Override
            public void onDetectNewDownloadFile(String url,
                                                String fileName, String saveDir, long fileSize) {
                // The file is named "<id>.pdf", the record key, so the download list shows the
                // record's name and deleting the file also deletes its record.
                saveDownInfo(info);
                FileDownloader.createAndStart(url, saveDir + "/NoteDown", info.getId() + ".pdf");

            }

            // The downloader already knows this URL, so it is started again rather than created,
            // and the record is still written.
            @Override
            public void onDetectUrlFileExist(String url) {
                saveDownInfo(info);
                FileDownloader.start(url);
            }

            @Override
            public void onDetectUrlFileFailed(String url,
                                              DetectBigUrlFileFailReason failReason) {
                // A failed detection shows the reason and writes no record, so the note can be
                // chosen again later.
                Toas.ShowInfo(mContext, failReason.getMessage());
            }
        });
    }

    // The record is saved once the download starts, so running the same selection again skips
    // this note.
    private void saveDownInfo(NotesInfo info) {
        // Only the name and the "<id>.pdf" key are filled in, and the key must match the string
        // StartLoad searches for.
        HaveDownInfo downInfo = new HaveDownInfo();
        downInfo.setName(info.getName());
        downInfo.setFileId(info.getId() + ".pdf");
        DbHelper.getInstance(mContext).save(downInfo);
    }
}
