/*
 * Shows the detail page for one live course. It reads the course name, a purchase flag and the
 * course id from the launching Intent, builds the title bar and tab pager, then posts a request
 * for the course details. On business code "200", the response data is parsed into videoinfo, the
 * header views are filled by SetUI, and the four-tab adapter is installed; other outcomes switch
 * the loading and error views through HindLayout1. The buy/enroll button leads either to an
 * address popup or to order creation. After a successful order or payment, the page marks the
 * course as enrolled, tells the course fragment, raises the shown enrolled count and passes notes
 * to the notes fragment.
 */
package com.bralabex.gksq.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.wang.avi.AVLoadingIndicatorView;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.BookListInfo;
import com.bralabex.gksq.bean.OrderInfo;
import com.bralabex.gksq.bean.Videoinfo;
import com.bralabex.gksq.callback.OrdersInters;
import com.bralabex.gksq.callback.PayCall;
import com.bralabex.gksq.callback.webCall;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.fragments.AboutTecherFragment;
import com.bralabex.gksq.fragments.DownNotesFragment;
import com.bralabex.gksq.fragments.HomeFragment;
import com.bralabex.gksq.fragments.LiveCourseFragment;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.orders.OrdersService;
import com.bralabex.gksq.payTools.PayUtils;
import com.bralabex.gksq.popupwindow.PayShopPopuWindow;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.MsgInfoTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.view.AlertDialog;
import com.bralabex.gksq.view.CustPrpgressLoad;
import com.bralabex.gksq.view.ErrorMessageInfo;
import com.bralabex.gksq.view.TitleBar;

import java.io.Serializable;

/**
 * 功能：直播详情
 */
public class LiveVideoInfoActivity extends BaseActivity implements webCall {
    private ScrollIndicatorView indicator;
    private IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;
    private LiveCourseFragment courseFragment;

    private DownNotesFragment downNotesFragment;

    /**
     * Tab titles in page order. size is 4, and MyAdapter reports it as its count, so pages 0 to 3
     * are the only positions used.
     */
    private String[] names = {"课程简介", "课程表", "老师简介", "讲义下载"};
    private int size = names.length;

    private AVLoadingIndicatorView cwgs_av;
    private ErrorMessageInfo cwgs_em;
    private LinearLayout mListView;

    private TextView live_coure, live_price, live_rs, live_sk, live_stop, live_teacherName;
    private ImageView live_Teacherimage;
    private DisplayImageOptions options;
    private TextView isPay_tv;

    /**
     * Comes from the "isPay" extra and defaults to false. When true, the sold-out check runs after
     * the details load.
     */
    private boolean isPay;

    /**
     * Comes from the "liveId" extra. It is sent as the request id and handed to the address popup.
     */
    private String LiveId;

    /**
     * Stays null until the first successful response. SetUI, the adapter and every click handler
     * read it, which is why the adapter is installed only after it is assigned.
     */
    private Videoinfo videoinfo;

    private CustPrpgressLoad mCustPrpgressLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video_info);
        initImageLoad();
        String name = getIntent().getStringExtra("liveName");
        isPay = getIntent().getBooleanExtra("isPay", false);
        LiveId = getIntent().getStringExtra("liveId");
        setTab(name);
        initview();
        initData();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof LiveCourseFragment) {
            courseFragment = (LiveCourseFragment) fragment;
        } else if (fragment instanceof DownNotesFragment) {
            downNotesFragment = (DownNotesFragment) fragment;
        }
    }

    private void setTab(String name) {
        // The title bar shows the course name with a back icon whose click finishes the activity.
        TitleBar tb = (TitleBar) findViewById(R.id.live_info_tb);
        tb.ShowLeft(name, R.drawable.public_back_bg, new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initview() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.moretab_viewPager);
        indicator = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);
        // Draws a 5-unit colored bar under the selected tab.
        indicator.setScrollBar(new ColorBar(this, getResources().getColor(R.color.lvese), 5));
        indicator.setCurrentItem(4);
        int unSelectColorId = R.color.tab_top_text_2, selectColorId = R.color.lvese;
        // Tab text fades between the selected and unselected colors as pages scroll.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(this, selectColorId, unSelectColorId));
        // A limit of 4 with only four pages keeps every page alive once created. As a result, the
        // course and notes fragments referenced by the fields are not destroyed when the user
        // swipes away from them.
        viewPager.setOffscreenPageLimit(4);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // getViewForTab uses this inflater to build each tab header.
        inflate = LayoutInflater.from(getApplicationContext());

        indicator.isSplitAuto();


        // Content area, loading indicator and error view; HindLayout1 toggles exactly these three.
        mListView = (LinearLayout) findViewById(R.id.live_info_main);
        cwgs_av = (AVLoadingIndicatorView) findViewById(R.id.live_info_LpLoading);
        cwgs_em = (ErrorMessageInfo) findViewById(R.id.live_info_errorMessageInfo1);

        live_coure = (TextView) findViewById(R.id.live_coure_num);
        live_price = (TextView) findViewById(R.id.live_price);
        live_rs = (TextView) findViewById(R.id.live_rs);
        live_sk = (TextView) findViewById(R.id.live_sk);
        live_stop = (TextView) findViewById(R.id.live_stop);
        live_teacherName = (TextView) findViewById(R.id.live_teacherName);
        live_Teacherimage = (ImageView) findViewById(R.id.live_Teacherimage);
        isPay_tv = (TextView) findViewById(R.id.isPay_tv);

        mCustPrpgressLoad = new CustPrpgressLoad(this, "报名中");
    }

    /**
     * 功能：网络请求详情数据
     */
    private void initData() {
        // Builds the request from a Data holding the course id and the current user id, wrapped in
        // Body and MeshInfo with a header that names the service and method. It is serialized to
        // JSON and sent as the form field "jsonData". The retry buttons in HindLayout1 call this
        // method again.
        Data mData = new Data();
        mData.setId(LiveId);
        mData.setUserId(mApp.getUserInfo(this).getId());
        Body mBody = new Body(mData);
        MeshInfo mesh = new MeshInfo(mApp.getHeader(this, "ems", "DirectSeedingService", "findDirectSeedingById"), mBody);
        RequestParams params = new RequestParams();
        params.put("jsonData", GsonTools.GsonToString(mesh));
        HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler() {
            @Override
            @Deprecated
            public void onFailure(int statusCode, Throwable error, String content) {
                // A transport failure shows the network-error view with a retry button.
                super.onFailure(statusCode, error, content);
                HindLayout1(2, true);
            }

            @Override
            @Deprecated
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // Walks body → result → bussinessCode one level at a time; the value "200" means
                // the details are present.
                String res = GsonTools.getJsonData(content, "body");
                res = GsonTools.getJsonData(res, "result");
                res = GsonTools.getJsonData(res, "bussinessCode");
                if (res.equals("200")) {
                    // res now holds the code, so the data is read again from the full response
                    // under body → data.
                    res = GsonTools.getJsonData(content, "body");
                    res = GsonTools.getJsonData(res, "data");
                    videoinfo = GsonTools.getBean(res, Videoinfo.class);
                    // Applies only when the page was opened with isPay true. A nums value of "0",
                    // or any exception while reading it, shows a sold-out dialog whose button
                    // closes the page. The dialog does not stop the steps below, so SetUI and the
                    // adapter still run behind it.
                    if (isPay) {
                        try {
                            if (videoinfo.getNums().equals("0")) {
                                new AlertDialog(LiveVideoInfoActivity.this).builder().setTitle("温馨提示").setMsg("已售罄，请购买其他课程")
                                        .setNegativeButton("知道了", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        }).show();
                            }
                        } catch (Exception e) {
                            new AlertDialog(LiveVideoInfoActivity.this).builder().setTitle("温馨提示").setMsg("已售罄，请购买其他课程")
                                    .setNegativeButton("知道了", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    }).show();
                        }
                    }
                    // SetUI must come before the adapter, since getFragmentForPage reads videoinfo
                    // for every page. Flag 1 then hides the loader and shows the content.
                    SetUI();
                    indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
                    HindLayout1(1, true);
                } else if (res.equals(AppConfigs.ERRORJSON)) {
                    HindLayout1(2, true);
                } else if (res.equals(AppConfigs.UserDown)) {
                    UserDownUtils.LoadLogin(LiveVideoInfoActivity.this);
                } else {
                    HindLayout1(3, true);
                }
            }
        });
    }

    /**
     * 功能：控制页面显示
     *
     * @param flags 1 显示内容，2 网络错误，3 无数据
     * @param isRel 是否显示错误页面
     */
    private void HindLayout1(int flags, boolean isRel) {
        // Example: a failed request passes (2, true). The loader and content are hidden and the
        // error view appears with a retry. Every call in this class passes isRel as true; the
        // false branches would instead keep the content visible and show a toast. Any flag other
        // than 1–3 changes nothing.
        switch (flags) {
            case 1:
                cwgs_av.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                cwgs_em.setVisibility(View.GONE);
                break;
            case 2:
                cwgs_av.setVisibility(View.GONE);
                if (isRel) {
                    mListView.setVisibility(View.GONE);
                    cwgs_em.setVisibility(View.VISIBLE);
                    cwgs_em.CurrentNoNetAndNo("");
                    // The retry button restores the loading state before requesting again, so the
                    // next outcome replaces it cleanly.
                    cwgs_em.CurrentNoNetAndYes("哦！您的网络似乎去了火星", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cwgs_av.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            cwgs_em.setVisibility(View.GONE);
                            initData();
                        }
                    });
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    Toast.makeText(LiveVideoInfoActivity.this, "加载失败！请稍后尝试！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                cwgs_av.setVisibility(View.GONE);
                if (isRel) {
                    mListView.setVisibility(View.GONE);
                    cwgs_em.setVisibility(View.VISIBLE);
                    // Same retry flow as the network case, but with the no-data message.
                    cwgs_em.CurrentNoDataAndYes("没有找到相关信息！", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cwgs_av.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            cwgs_em.setVisibility(View.GONE);
                            initData();
                        }
                    });
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    Toast.makeText(LiveVideoInfoActivity.this, "加载失败！请稍后尝试！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void initImageLoad() {
        // Uses one placeholder for loading, empty URI and failure, and caches in memory and on
        // disk. RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888. Each load starts
        // after a 100 ms delay.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.load_pic) // resource or drawable
                .showImageForEmptyUri(R.drawable.load_pic) // resource or drawable
                .showImageOnFail(R.drawable.load_pic) // resource or drawable
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100).build();
    }

    /**
     * Each field sits in its own try block, so a missing value only replaces that one field with
     * "暂无信息". For example, an empty teacher list throws on get(0) and only the teacher name falls
     * back.
     */
    private void SetUI() {
        try {
            live_teacherName.setText(videoinfo.getTeacherList().get(0).getName());
        } catch (Exception e) {
            live_teacherName.setText("暂无信息");
        }
        try {
            live_sk.setText(videoinfo.getStartTime());
        } catch (Exception e) {
            live_sk.setText("暂无信息");
        }
        try {
            live_stop.setText(videoinfo.getEndTime());
        } catch (Exception e) {
            live_stop.setText("暂无信息");
        }
        try {
            live_coure.setText("课时：" + videoinfo.getPeriod());
        } catch (Exception e) {
            live_coure.setText("暂无信息");
        }
        try {
            // A null or "0" price leaves the layout's own text in place; a price of "99" shows
            // "￥99".
            if (videoinfo.getPrice() != null) {
                if (!videoinfo.getPrice().equals("0"))
                    live_price.setText("￥" + videoinfo.getPrice());
            }
        } catch (Exception e) {
            live_price.setText("暂无信息");
        }
        try {
            // Shows enrolled over capacity; num "12" and count "30" give "12/30".
            live_rs.setText(videoinfo.getNum() + "/" + videoinfo.getCount());
        } catch (Exception e) {

            live_rs.setText("暂无信息");
        }
        ImageLoader.getInstance().displayImage(videoinfo.getImageSrc(), live_Teacherimage, options);
        // 1 已报名 0 未报名

        try {
            // Status "0" means not enrolled. A paid course then reads "立即购买", while a free one
            // keeps the layout text. Any other status shows "已报名" in the baise color.
            if (videoinfo.getStatus().equals("0")) {
                if (videoinfo.getPrice() != null  ) {
                    if(!videoinfo.getPrice().equals("0"))
                        isPay_tv.setText("立即购买");
                }
            } else {
                isPay_tv.setText("已报名");
                isPay_tv.setTextColor(getResources().getColor(R.color.baise));
            }
            // Every branch below ends in the same status test, so the price checks do not change
            // the result. With status "0", need 1 opens the address popup and any other need
            // starts an order; with any other status the click does nothing.
            isPay_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoinfo.getNeed() == 1) {//判断是否要收货地址
                        if (videoinfo.getPrice() != null) {//判断是否收费
                            if (!videoinfo.getPrice().equals("0")) {
                                if (videoinfo.getStatus().equals("0")) {
                                    showAddress();
                                }
                            } else if (videoinfo.getStatus().equals("0")) {
                                showAddress();
                            }
                        } else if (videoinfo.getStatus().equals("0")) {
                            showAddress();
                        }
                    } else {
                        if (videoinfo.getPrice() != null) {//判断是否收费
                            if (!videoinfo.getPrice().equals("0")) {
                                if (videoinfo.getStatus().equals("0")) {
                                    showPayInfo();
                                }
                            } else if (videoinfo.getStatus().equals("0")) {
                                showPayInfo();
                            }
                        } else if (videoinfo.getStatus().equals("0")) {
                            showPayInfo();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Reached if the status read throws, for example when it is null. The listener is set
            // after that read, so in this case the button shows "立即购买" but gets no click handler.
            isPay_tv.setText("立即购买");
        }
    }

    /**
     * 功能：请求订单并显示支付窗口
     */
    private void showPayInfo() {

        // Requests an order for this course with type "30", its price, an empty Data and an empty
        // string. The outcome comes back through the OrdersInters registered next.
        OrdersService mOrdersService = new OrdersService(this);
        mOrdersService.AddOrder(videoinfo.getId(), videoinfo.getName(), "30",   videoinfo.getPrice(), new Data(), "");
        mOrdersService.setOrder(new OrdersInters() {
            @Override
            public void AddOrders(boolean isPayOR, final OrderInfo info) {
                // When isPayOR is true and the price is neither null, "0" nor "0.00", the user
                // must confirm before paying. A zero or null price, or isPayOR false, goes
                // straight to the enrolled state with a "报名成功" toast.
                if (isPayOR) {

                    if (videoinfo.getPrice() != null
                            && !(videoinfo.getPrice().equals("0") || videoinfo.getPrice().equals("0.00"))) {
                        new AlertDialog(LiveVideoInfoActivity.this).builder().setTitle("支付信息").setMsg("您确定要花费" + videoinfo.getPrice() + "元购买？")
                                .setNegativeButton("支付", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // On confirm, PayUtils pays the returned order and reports
                                        // through PayCall. Success switches to the enrolled state;
                                        // failure passes the Error text to MsgInfoTools.
                                        PayUtils mPayUtils = new PayUtils(LiveVideoInfoActivity.this);
                                        mPayUtils.setIsPay(new PayCall() {
                                            @Override
                                            public void IsPay(boolean isTrue, OrderInfo orderInfo, String Error) {
                                                if (isTrue) {
                                                    isPay_tv.setText("已报名");
                                                    isPay_tv.setTextColor(getResources().getColor(R.color.baise));
                                                    videoinfo.setStatus("1");
                                                    courseFragment.setIsPay(true);
                                                    try {
                                                        // Only the label changes: num "12" and count "30"
                                                        // show "13/30", while videoinfo keeps num "12". A
                                                        // value that fails to parse leaves the label as it
                                                        // was.
                                                        int y = Integer.parseInt(videoinfo.getCount());
                                                        int ym = Integer.parseInt(videoinfo.getNum()) + 1;
                                                        live_rs.setText(ym + "/" + y);
                                                    } catch (Exception e) {

                                                    }
                                                    // Once enrolled, the notes tab is refreshed with
                                                    // this course's notes, if it has any.
                                                    updateNotes();
                                                } else {
                                                    MsgInfoTools.getInfo(LiveVideoInfoActivity.this, Error);
                                                }
                                            }
                                        });
                                        mPayUtils.pay(info);
                                    }
                                }).setPositiveButton("取消", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    } else {
                        // Same enrolled-state updates as after a successful payment, with a toast
                        // because no payment step runs.
                        ToastS("报名成功");
                        isPay_tv.setText("已报名");
                        isPay_tv.setTextColor(getResources().getColor(R.color.baise));
                        videoinfo.setStatus("1");
                        courseFragment.setIsPay(true);
                        try {
                            int y = Integer.parseInt(videoinfo.getCount());
                            int ym = Integer.parseInt(videoinfo.getNum()) + 1;
                            live_rs.setText(ym + "/" + y);
                        } catch (Exception e) {

                        }
                        updateNotes();
                    }
                } else {
                    ToastS("报名成功");
                    isPay_tv.setText("已报名");
                    isPay_tv.setTextColor(getResources().getColor(R.color.baise));
                    videoinfo.setStatus("1");
                    courseFragment.setIsPay(true);
                    try {
                        int y = Integer.parseInt(videoinfo.getCount());
                        int ym = Integer.parseInt(videoinfo.getNum()) + 1;
                        live_rs.setText(ym + "/" + y);
                    } catch (Exception e) {

                    }
                    updateNotes();
                }
            }
        });
    }

    /**
     * 查询讲义的回调
     *
     * @param is 是否已报名
     */
    @Override
    public void noteCall(boolean is) {
        // Callback from the notes query. Only a true result acts, applying the enrolled state
        // without the toast or count change used after an order.
        if (is) {
            isPay_tv.setText("已报名");
            isPay_tv.setTextColor(getResources().getColor(R.color.baise));
            videoinfo.setStatus("1");
            courseFragment.setIsPay(true);
            updateNotes();
        }
    }

    public void showAddress() {
        // Packs name, price and status into a BookListInfo with bussType and type "10". The popup
        // height is 6/10 of the screen height; for example, 1920 px gives 1152 px, using integer
        // division. It is shown centered over the main content area.
        BookListInfo info = new BookListInfo();
        info.setName(videoinfo.getName());
        info.setPrice(videoinfo.getPrice());
        info.setIsPay(videoinfo.getStatus());

        info.setBussType("10");
        info.setType("10");

        PayShopPopuWindow mPopuWindow = new PayShopPopuWindow(this, (PhoneUtils.getPhoneHeight(this) * 6 / 10), 0, "30", "30", LiveId, true, info);
        mPopuWindow.showAtLocation((View) findViewById(R.id.live_info_main), Gravity.CENTER, 0, 0);
    }

    /**
     * 功能：更新讲义
     */
    public void updateNotes() {
        // Skips a null or empty notes list. Otherwise it hands the whole videoinfo to the notes
        // fragment, which is expected to exist because the offscreen limit keeps all pages alive.
        if (videoinfo.getNotes() != null) {
            if (videoinfo.getNotes().size() != 0) {
                downNotesFragment.setNotes(videoinfo);
            }
        }
    }

    /**
     * 功能：Fragment
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * Uses the activity's support fragment manager, the same one whose attachments
         * onAttachFragment tracks.
         */
        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Always 4, the length of names.
            return size;
        }

        @SuppressLint("NewApi")
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a recycled tab view and inflates tab_top only when none is given. The cast
            // below assumes that layout's root is a TextView.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            // Because the count equals names.length, position % names.length is just position.
            textView.setText(names[position % names.length]);
            /** 获取Drawable对象 **/
            Drawable img_off = getResources().getDrawable(R.drawable.public_sx);
            /** 必须加上这一句，否则图片不显示 **/
            img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
            /** 设置Drawable对象 **/
            textView.setCompoundDrawables(null, null, img_off, null);
            // Each tab title carries the public_sx drawable on its right side; setBounds gives it
            // its natural size, as the comment above notes.
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Page 0 gets the course content under "homeJj", page 1 the course hours, page 2 the
            // teacher list, and page 3 the whole videoinfo. The final else builds a plain course
            // list and is not reached while getCount returns 4.
            Fragment fragment = null;
            if (position == 0) {
                fragment = new HomeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("homeJj", videoinfo.getContent());
                fragment.setArguments(bundle);
            } else if (position == 1) {
                // Stored in the field so the payment and note callbacks reach this same instance.
                courseFragment = new LiveCourseFragment();
                Bundle bundle = new Bundle();
                bundle.putString("courseId", videoinfo.getId());
                bundle.putBoolean("isLive", true);
                bundle.putSerializable("Livecourselist", (Serializable) videoinfo.getCourseHoursList());

                // Every branch here gives the same result: isBuy is false for status "0" and true
                // otherwise, whatever the price. For example, status "1" gives true.
                if (videoinfo.getPrice() != null ) {
                    if(!videoinfo.getPrice().equals("0")) {
                        if (videoinfo.getStatus().equals("0")) {
                            bundle.putBoolean("isBuy", false);
                        } else {
                            bundle.putBoolean("isBuy", true);
                        }
                    }else{
                        if (videoinfo.getStatus().equals("0")) {
                            bundle.putBoolean("isBuy", false);
                        } else {
                            bundle.putBoolean("isBuy", true);
                        }
                    }
                }  else {
                    if (videoinfo.getStatus().equals("0")) {
                        bundle.putBoolean("isBuy", false);
                    } else {
                        bundle.putBoolean("isBuy", true);
                    }
                }

                courseFragment.setArguments(bundle);
                fragment = courseFragment;
            } else if (position == 2) {
                fragment = new AboutTecherFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("techer", (Serializable) videoinfo.getTeacherList());
                fragment.setArguments(bundle);
            } else if (position == 3) {
                // Stored in the field so updateNotes can pass fresh notes to the live instance.
                downNotesFragment = new DownNotesFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("notes", videoinfo);
                downNotesFragment.setArguments(bundle);
                fragment = downNotesFragment;
            }else{
                LiveCourseFragment liveCourseFragment = new LiveCourseFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("Livecourselist", (Serializable) videoinfo.getCourseHoursList());
                liveCourseFragment.setArguments(bundle);
                fragment = liveCourseFragment;
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that no existing page keeps its place, so a data-set
            // change rebuilds every page from getFragmentForPage.
            return PagerAdapter.POSITION_NONE;
        }

    }

}
