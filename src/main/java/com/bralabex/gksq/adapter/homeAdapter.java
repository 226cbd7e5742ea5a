/*
 * Drives a two-row home list whose row types come from the MyBean list: a grid of feature entries
 * and a report summary row. A banner row is updated through UpdateTopItem. The adapter is also the
 * grid's item click listener. It sends each grid position to a screen, a notice dialog or the
 * host's PageCall. Data that arrives later is pushed into rows already on screen: UpdateBottomItem
 * fills the report fields and starts the score animation, and UpdateTopItem replaces the banner
 * images and their tap handling.
 */
package com.bralabex.gksq.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.HotInfo;
import com.bralabex.gksq.bean.MyBean;
import com.bralabex.gksq.bean.ReportInfo;
import com.bralabex.gksq.callback.PageCall;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.inters.ViewpageCall;
import com.bralabex.gksq.ui.BrushActivity;
import com.bralabex.gksq.ui.BunchActivity;
import com.bralabex.gksq.ui.CusultinfoActivity;
import com.bralabex.gksq.ui.FreeVideoActivity;
import com.bralabex.gksq.ui.LiveVideoActivity;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.ui.TopicMainActivity;
import com.bralabex.gksq.ui.ZnfxReportActivity;
import com.bralabex.gksq.view.AlertDialog;
import com.bralabex.gksq.view.MyGridView;
import com.bralabex.gksq.view.RiseNumberTextView;
import com.bralabex.gksq.view.SlideShowView;

import java.util.ArrayList;
import java.util.List;

public class homeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context        mContext;

    /**
     * Type ids 0 to 2 stay below TYPE_COUNT 3, as ListView requires.
     */
    private int            TYPE_COUNT   = 3;
    private int            TYPE_TOP     = 0;
    private int            TYPE_CONTENT = 1;
    private int            TYPE_BOTTOM  = 2;

    /**
     * Holds the grid adapter of the most recently inflated content row.
     */
    private contentAdapter mAdapter;
    private PageCall mCall;
  

    public homeAdapter(Context context, List<MyBean> myBeans) {
        super();
        this.mContext = context;
        this.myBeans = myBeans;
        // The context doubles as the page callback, so a context that does not implement PageCall
        // throws ClassCastException here.
        mCall = (PageCall)context;
    }

    private List<MyBean> myBeans;

    @Override
    public int getCount() {
        // Only the first two beans are shown, and getItemViewType reads them, so myBeans needs at
        // least two entries.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return myBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Bean type 1 maps to TYPE_TOP (0), type 2 to TYPE_CONTENT (1), and any other value to
        // TYPE_BOTTOM (2).
        return myBeans.get(position).getType() == 1 ? TYPE_TOP
                : myBeans.get(position).getType() == 2 ? TYPE_CONTENT
                        : TYPE_BOTTOM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View arg1, ViewGroup arg2) {
        int type = getItemViewType(position);
        HolderContent mContent = null;
        HolderBottom mBottom = null;
        View view = null;
        // Type 0 builds the feature grid row and type 1 builds the report row.
        switch (type) {
            case 0:
                view = setTypeContent(mContent, arg1, position);
                break;
            case 1:
                view = setTypeBottom(mBottom, arg1, position);
                break;
        }
        return view;
    }

    @SuppressLint("NewApi")
    private View setTypeTop(HolderTop mHolderTop, View arg1, int postion) {
        HolderTop holderTop;
        if (arg1 == null) {
            holderTop = new HolderTop();
            arg1 = LayoutInflater.from(mContext).inflate(R.layout.view_index_item_top, null);
            holderTop.imageCycleView = (SlideShowView) arg1.findViewById(R.id.icv_topView);
            List<HotInfo> banners = new ArrayList<HotInfo>();
            HotInfo brush = new HotInfo();
            brush.setImageSrc("");
            banners.add(brush);
            holderTop.imageCycleView.setImageUtils(banners, true);
            arg1.setTag(holderTop);
        } else {
            holderTop = (HolderTop) arg1.getTag();
        }
        return arg1;
    }

    private View setTypeContent(HolderContent mContent, View arg1, int postion) {
        HolderContent holderContent;
        // The grid adapter is created and attached only when the row is first inflated, so a
        // recycled row keeps its grid and adapter.
        if (arg1 == null) {
            holderContent = new HolderContent();
            arg1 = LayoutInflater.from(mContext).inflate(R.layout.view_index_item_content, null);
            holderContent.mGridView = (MyGridView) arg1.findViewById(R.id.contentGv);
            mAdapter = new contentAdapter(mContext);
            holderContent.mGridView.setAdapter(mAdapter);
            arg1.setTag(holderContent);
                } else {
            holderContent = (HolderContent) arg1.getTag();
        }
        // Set on every bind; grid taps reach onItemClick below, keyed by grid position.
        holderContent.mGridView.setOnItemClickListener(this);
        return arg1;
    }

    private View setTypeBottom(HolderBottom mBottom, View arg1, int postion) {
        HolderBottom holderBottom;
        if (arg1 == null) {
            holderBottom = new HolderBottom();
            arg1 = LayoutInflater.from(mContext).inflate(R.layout.view_index_item_bottom, null);
            holderBottom.ycFsTv = (RiseNumberTextView) arg1.findViewById(R.id.ycFsTv);
            holderBottom.strongroint = (TextView) arg1.findViewById(R.id.strongroint);
            holderBottom.winratio = (TextView) arg1.findViewById(R.id.winratio);
            holderBottom.weakpoint = (TextView) arg1.findViewById(R.id.weakpoint);
            holderBottom.testnum = (TextView) arg1.findViewById(R.id.testnum);
            holderBottom.index_yc = (LinearLayout) arg1.findViewById(R.id.index_yc);
            arg1.setTag(holderBottom);
        } else {
            holderBottom = (HolderBottom) arg1.getTag();
        }
        // Reassigned on every bind; a tap opens ZnfxReportActivity with no extras.
        holderBottom.index_yc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ZnfxReportActivity.class);
                mContext.startActivity(intent);
            }
        });
        return arg1;
    }

    class HolderTop {
        SlideShowView imageCycleView;
    }

    class HolderContent {
        MyGridView mGridView;
    }

    class HolderBottom {
        RiseNumberTextView ycFsTv;
        TextView strongroint;
        TextView winratio;
        TextView weakpoint;
        TextView testnum;
        LinearLayout index_yc;
    }

    /**
     * Routes by grid position. 0 opens TopicMainActivity with knowsId "znst" and type "10", and 1
     * opens BrushActivity. 2 and 3 only show a notice that the feature is still being developed. 4
     * opens FreeVideoActivity with isGratis "1", 5 opens LiveVideoActivity and 6 opens
     * BunchActivity. 7 passes 1 to the host's setNum. Any other position does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        switch (position) {
            case 0: //智能答题
                Intent intent = new Intent();
                intent.putExtra("topicName", "智能答题");
                intent.putExtra("knowsId", "znst");
                intent.putExtra("type", "10");
                intent.setClass(mContext, TopicMainActivity.class);
                mContext.startActivity(intent);
                break;
            case 1: // 刷题训练
                mContext.startActivity(new Intent(mContext, BrushActivity.class));
                break;
            case 2:
                new AlertDialog(mContext).builder().setTitle("温馨提示")
                    .setMsg("该功能正在开发中，敬请期待！")
                    .setNegativeButton("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          
                        }
                    }).show();
                break;
            case 3:
                new AlertDialog(mContext).builder().setTitle("温馨提示")
                    .setMsg("该功能正在开发中，敬请期待！")
                    .setNegativeButton("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          
                        }
                    }).show();
                break;
            case 4: // 免费视频
                Intent intent2 = new Intent();
                intent2.putExtra("isGratis", "1");
                intent2.setClass(mContext, FreeVideoActivity.class);
                mContext.startActivity(intent2);
                break;
            case 5: // 直播课程
                mContext.startActivity(new Intent(mContext, LiveVideoActivity.class));
                break;
            case 6:
                mContext.startActivity(new Intent(mContext, BunchActivity.class));
                break;
            case 7:
                mCall.setNum(1);
                break;
        }
    }

    /**
     * Fills the report row in place once report data arrives. The child index is 2 minus the first
     * visible position: first visible 1 gives child 1. A negative difference skips the update.
     */
    public void UpdateBottomItem(ReportInfo reportIfo, ListView listView) {
        int bottomIndex = 2;
        int firstIndex = listView.getFirstVisiblePosition();
        if ((bottomIndex - firstIndex) >= 0) {
            int index = bottomIndex - firstIndex;
            // Any failure here is printed and skips the remaining steps, such as no child at that
            // index, a tag of another holder type, or a score that cannot be parsed. Text already
            // set before the failure stays.
            try {
                View view = listView.getChildAt(index);
                HolderBottom holder = (HolderBottom) view.getTag();
                holder.strongroint.setText(reportIfo.getStrongPoint());
                holder.testnum.setText(reportIfo.getTotalNums());
                holder.weakpoint.setText(reportIfo.getWeakPoint());
                holder.winratio.setText(reportIfo.getWinRatio());
                // The score is parsed as a float and the cast truncates toward zero, so "87.9"
                // becomes 87. The number view gets that value and a duration of 5000 before it
                // starts.
                float num = Float.parseFloat(reportIfo.getScore());
                holder.ycFsTv.withNumber((int)num);
                holder.ycFsTv.setDuration(5000);
                holder.ycFsTv.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the banner images once hot items arrive. The banner is list position 0, so the
     * update runs only while the first visible position is 0, using child 0.
     */
    public void UpdateTopItem(final List<HotInfo> brushs, ListView listView) {
        int index = 0;
        int firstIndex = listView.getFirstVisiblePosition();
        if ((index - firstIndex) >= 0) {
            int index_a = index - firstIndex;
            // Failures from a missing child or a tag of another holder type are caught and
            // ignored, so the banner keeps its previous images.
            try {
                View view = listView.getChildAt(index_a);
                HolderTop holder = (HolderTop) view.getTag();
                holder.imageCycleView.setImageUtils(brushs, false);
                // A tap on banner index num builds a Data with that item's id and the current
                // user's id. It wraps the Data in a MeshInfo with the header for cms,
                // ArticleService and getArticleById, then passes the id and the MeshInfo to
                // CusultinfoActivity. A null entry is ignored.
                holder.imageCycleView.setViewPageCall(new ViewpageCall() {
                    @Override
                    public void onClickListener(int num) {
                        HotInfo hotInfo = brushs.get(num);
                        if (hotInfo != null) {
                            Data table = new Data();
                            table.setId(hotInfo.getId());
                            table.setUserId(mApp.getUserInfo(mContext).getId());
                            MeshInfo meshinfo = new MeshInfo(mApp.getHeader(mContext, "cms",
                                "ArticleService", "getArticleById"), new Body(table));
                            Intent intent = new Intent();
                            intent.putExtra("cusultId", hotInfo.getId());
                            intent.putExtra("meshinfo", meshinfo);
                            intent.setClass(mContext, CusultinfoActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                });
            } catch (Exception e) {

            }
        }
    }

}
