/*
 * Lists NotesInfo books, and each row shows the name plus a state label chosen by whether
 * FileDownloader already has a record for the book's URL. Tapping the label opens OpenPdfActivity
 * with the recorded file path. If there is no record, it starts a download through downLoad and
 * launches a getThread, but only when Wi-Fi is active or mApp.getVideoState allows it. That thread
 * waits for the download record to appear and then posts to handler, which switches the label text
 * on the handler's own thread.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.NotesInfo;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.ui.OpenPdfActivity;
import com.bralabex.gksq.ui.R;

import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;

/**
 * 我的书籍
 */

public class myBookAdapter extends BaseAdapter {
    private List<NotesInfo> mInfos;
    private Context mContext;

    public myBookAdapter(List<NotesInfo> mInfos, Context mContext) {
        this.mInfos = mInfos;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return mInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final NotesInfo info = (NotesInfo) getItem(i);
        mybookHolder holder = null;
        if (view == null) {
            holder = new mybookHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.view_mybook_item, null);
            holder.fileName = (TextView) view.findViewById(R.id.fileName);
            holder.fileState = (TextView) view.findViewById(R.id.fileState);
            view.setTag(holder);
        } else {
            holder = (mybookHolder) view.getTag();
        }
        //赋值
        holder.fileName.setText(info.getName());
        //获得下载信息
        DownloadFileInfo down = FileDownloader.getDownloadFile(info.getUrl());
        if (down == null) {
            holder.fileState.setText("点击下载");
        } else {
            holder.fileState.setText("点击查看");
        }
        // A new listener is attached on each bind and captures this position's info, so a recycled
        // label acts on the book it now shows.
        holder.fileState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record is looked up again at click time because it may have been created
                // after the row was bound.
                DownloadFileInfo downloadFileInfo = FileDownloader.getDownloadFile(info.getUrl());
                // The click target is the fileState label itself, and findViewById matches a
                // view's own id, so tv is that same label. Both download branches therefore hand
                // the same view to getThread.
                TextView tv = (TextView) view.findViewById(R.id.fileState);
                if (downloadFileInfo == null) {
                    if (PhoneUtils.isWifiActive(mContext)) {
                        StartLoad(info);
                        tv.setText("正在下载");
                        new Thread(new getThread(info.getUrl(), view)).start();
                    } else {
                        if (mApp.getVideoState(mContext)) {
                            StartLoad(info);
                            tv.setText("正在下载");
                            new Thread(new getThread(info.getUrl(), tv)).start();
                        } else {
                            Toas.ShowInfo(mContext, "请在设置中开启，允许非wifi中使用音频！");
                        }
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("filePath", downloadFileInfo.getFilePath());
                    intent.setClass(mContext, OpenPdfActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        return view;
    }

    class getThread implements Runnable {
        private String filePath;
        private View textView;

        public getThread(String filePath, View textView) {
            this.filePath = filePath;
            this.textView = textView;
        }

        @Override
        public void run() {
            DownloadFileInfo info = null;
            // Queries FileDownloader repeatedly and leaves the loop only once a record for the URL
            // exists, then sends what=1 with the label as obj.
            while (true) {
                info = FileDownloader.getDownloadFile(filePath);
                if (info != null) {
                    Message message = new Message();
                    message.obj = textView;
                    message.what = 1;
                    handler.sendMessage(message);
                    break;
                }
            }
        }
    }

    //监听更新
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ((TextView) msg.obj).setText("点击查看");
                    break;
                default:
                    break;
            }
        }
    };

    class mybookHolder {
        TextView fileName;//文字名称
        TextView fileState;//文件状态
    }

    //下载电子书
    private void StartLoad(NotesInfo list) {
        downLoad(list);
        Toas.ShowInfo(mContext, "开始下载中，您可以在课程下载中查看");
    }

    /**
     * 开始下载资源
     */
    private void downLoad(final NotesInfo list) {
        // The detect callbacks pick the action. A new URL is saved as name + ".pdf" under saveDir
        // + "/NoteDown", so a book named Math becomes Math.pdf in that folder. A URL already known
        // is resumed with start. A failed detection shows its reason as a toast.
        FileDownloader.detect(list.getUrl(), new OnDetectBigUrlFileListener() {

            @Override
            public void onDetectNewDownloadFile(String url, String fileName, String saveDir, long fileSize) {
                FileDownloader.createAndStart(url, saveDir + "/NoteDown", list.getName() + ".pdf");
            }

            @Override
            public void onDetectUrlFileExist(String url) {
                FileDownloader.start(url);// 继续之前的下载
            }

            @Override
            public void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason) {
                // 探测出错
                Toas.ShowInfo(mContext, failReason.getMessage());
            }
        });
    }

}
