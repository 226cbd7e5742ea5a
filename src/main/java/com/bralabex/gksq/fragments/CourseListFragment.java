/*
 * Shows a video course's lesson list passed in through the fragment arguments and lets the user
 * pick a lesson to play. onCreateView reads the serialised "courselist", the "isPlay" flag and
 * "CoursePrice", copies the lessons into its own list and binds them to the inner
 * courseListAdapter. When isPlay is true, a tap moves the highlight and passes the lesson's video
 * source and name to the host activity through VideoCall. Otherwise the tap shows a purchase
 * prompt. setIspay lets the host change the playable state after creation.
 */
package com.bralabex.gksq.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wb.ui.view.XListView;
import com.bralabex.gksq.bean.CourseHoursInfo;
import com.bralabex.gksq.callback.VideoCall;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频课程-列表
 */
@SuppressLint("NewApi")
public class CourseListFragment extends Fragment implements
        AdapterView.OnItemClickListener {
    private View rootView;
    private XListView myListView;
    private List<CourseHoursInfo> mCourseHoursInfos; // 数据源
    private VideoCall mCall;
    private courseListAdapter mAdapter; // 适配器
    private boolean isPlay;
    private String CoursePrice;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The arguments bundle is read without a null check, so the fragment must be created with
        // arguments set.
        rootView = inflater.inflate(R.layout.public_mylistview, null);
        // 获取传递的值
        Bundle bundle = getArguments();
        List<CourseHoursInfo> mHoursInfos = (List<CourseHoursInfo>) bundle
                .getSerializable("courselist");
        isPlay = bundle.getBoolean("isPlay", false);
        CoursePrice = bundle.getString("CoursePrice");
        initView(mHoursInfos);
        return rootView;
    }

    /**
     * @param mHoursInfos 课程列表
     */
    private void initView(List<CourseHoursInfo> mHoursInfos) {
        // The lessons are copied into a list this fragment owns; a null or empty argument leaves
        // it empty.
        mCourseHoursInfos = new ArrayList<CourseHoursInfo>();
        if (mHoursInfos != null && mHoursInfos.size() != 0) {
            mCourseHoursInfos.addAll(mHoursInfos);
        }
        myListView = (XListView) rootView.findViewById(R.id.public_xlistview);
        myListView.setPullLoadEnable(false);
        myListView.setPullRefreshEnable(false);
        myListView.setDivider(null);
        myListView.setOverScrollMode(XListView.OVER_SCROLL_NEVER);
        // With no lessons the list shows the nodata_tv view instead of rows.
        myListView.setEmptyView(rootView.findViewById(R.id.nodata_tv));
        mAdapter = new courseListAdapter(mCourseHoursInfos, getActivity());
        myListView.setAdapter(mAdapter);
        myListView.setOnItemClickListener(this);
    }

    /**
     * <p>
     * 隐藏控件
     * </p>
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The rootView check covers a visibility change that arrives before onCreateView has built
        // the view.
        if (isVisibleToUser && rootView != null) {
            LinearLayout linearLayout = (LinearLayout) rootView
                    .findViewById(R.id.comment_main_ll);
            linearLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        CourseHoursInfo courseHoursInfo = (CourseHoursInfo) parent
                .getItemAtPosition(position);
        // 是否开放
        if (isPlay) {
            // The adapter index is taken as position - 1; for example, tapping position 1
            // highlights index 0, which matches one row ahead of the items.
            mAdapter.setSelectedIndex(position - 1);
            mAdapter.notifyDataSetChanged();
            // mCall is set in onAttach, so a tap can only happen after the host activity has been
            // attached.
            mCall.isPlay(true, courseHoursInfo.getVidoSrc(),
                    courseHoursInfo.getName());
        } else {
            Toas.ShowInfo(getActivity(), "您未购买,请购买！");
        }
    }

    public void setIspay(boolean b) {
        isPlay = b;

    }

    @Deprecated
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement VideoCall; otherwise this cast throws
        // ClassCastException.
        mCall = (VideoCall) activity;
    }

    /**
     *
     * <p>课程列表适配器</p>
     *
     */
    class courseListAdapter extends BaseAdapter {
        private List<CourseHoursInfo> mCourseHoursInfos; // 数据源
        private Context mContext; // 上下文
        /**
         * Starts at 0, so the first lesson is highlighted before any tap.
         */
        private int selectedIndex = 0;

        public courseListAdapter(List<CourseHoursInfo> mCourseHoursInfos,
                                 Context mContext) {
            super();
            this.mCourseHoursInfos = mCourseHoursInfos;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return mCourseHoursInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mCourseHoursInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CourseHolder courseHolder;
            final CourseHoursInfo hoursInfo = (CourseHoursInfo) getItem(position);
            // A new row is inflated and its child views are cached in a holder only when no
            // recycled view is offered.
            if (convertView == null) {
                courseHolder = new CourseHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.view_course_item, null);
                courseHolder.course_count = (TextView) convertView
                        .findViewById(R.id.course_count);
                courseHolder.course_name = (TextView) convertView
                        .findViewById(R.id.course_name);
                courseHolder.course_select = (ImageView) convertView
                        .findViewById(R.id.course_select);
                convertView.setTag(courseHolder);
            } else {
                courseHolder = (CourseHolder) convertView.getTag();
            }
            // Both branches are needed because a recycled row keeps the selected state of the
            // lesson it showed before.
            if (position == selectedIndex) {
                courseHolder.course_select.setSelected(true);
            } else {
                courseHolder.course_select.setSelected(false);
            }
            courseHolder.course_name.setText(hoursInfo.getName());
            // The label is 1-based: position 0 shows 课件1.
            courseHolder.course_count.setText("课件" + (position + 1) + "：");
            return convertView;
        }

        /**
         * Only stores the index; the caller must call notifyDataSetChanged to redraw the
         * highlight.
         */
        public void setSelectedIndex(int ind) {
            selectedIndex = ind;
        }

        class CourseHolder {
            TextView course_count;
            TextView course_name;
            ImageView course_select;
        }
    }
}
