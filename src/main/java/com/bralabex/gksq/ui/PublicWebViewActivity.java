/*
 * Shows one book-list item's HTML content and price in a WebView and runs its purchase and share
 * flows. The bussType and Type strings from the launching Intent choose each path. onCreate reads
 * the extras, initView renders the item, and onStart wires the title bar's back and share buttons.
 * Tapping the pay label runs payType, which either creates an order through OrdersService and pays
 * it through PayUtils, or opens a PayShopPopuWindow. Paid e-books are downloaded through
 * FileDownloader, with one HaveDownInfo row per file keyed as id plus ".pdf". Every success dialog
 * shown here finishes the activity when its button is tapped.
 */
package com.bralabex.gksq.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.BookListInfo;
import com.bralabex.gksq.bean.HaveDownInfo;
import com.bralabex.gksq.bean.OrderInfo;
import com.bralabex.gksq.bean.SharpeInfo;
import com.bralabex.gksq.bean.VidoInfo;
import com.bralabex.gksq.callback.OrdersInters;
import com.bralabex.gksq.callback.PayCall;
import com.bralabex.gksq.callback.ShareDataCall;
import com.bralabex.gksq.callback.webCall;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.dao.DbHelper;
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
import com.bralabex.gksq.tools.SharpeHelp;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.view.AlertDialog;
import com.bralabex.gksq.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;

/**
 * Acts as its own click listener for the pay label and as the receiver of ShareDataCall and
 * webCall results, which arrive in getShareInfo and noteCall.
 */
public class PublicWebViewActivity extends BaseActivity implements ShareDataCall, OnClickListener, webCall {
    private WebView mWebView;
    /**
     * Item passed in as the "bookListInfo" extra. It supplies the HTML content, price, id, name,
     * download url and paid flag, and its paid flag is set to "1" in place after successful
     * purchase steps.
     */
    private BookListInfo mBookListInfo;
    private TextView pay_tv;
    /**
     * Business code from the "bussType" extra. The values "30", "20" and "10" select both the
     * share key in getShareInfo and the purchase route in payType, and postData also sends it as
     * the bussType field.
     */
    private String bussType;
    /**
     * Sub-type from the "Type" extra. Within the "20" and "10" routes, a value of "10" picks the
     * first branch and anything else the second. postData also copies it into the request.
     */
    private String Type;
    /**
     * Text handed to the title bar in onStart.
     */
    private String ActivityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_web_view);
        bussType = getIntent().getStringExtra("bussType");
        Type = getIntent().getStringExtra("Type");
        ActivityName = getIntent().getStringExtra("ActivityName");
        // Must be read before initView runs, because initView dereferences it at once for content
        // and price.
        mBookListInfo = (BookListInfo) getIntent().getSerializableExtra("bookListInfo");

        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mWebView = (WebView) findViewById(R.id.comment_wb);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Loads the item's HTML string rather than a URL, and with a null base URL, relative links
        // in that content have no page origin to resolve against. JavaScript is enabled on the
        // line before, so the setting applies to this load.
        mWebView.loadDataWithBaseURL(null, mBookListInfo.getContent(), "text/html", "UTF-8", null);
        pay_tv = (TextView) findViewById(R.id.pay_tv);
        pay_tv.setOnClickListener(this);
        public_price = (TextView) findViewById(R.id.public_price);
        // The price string is shown as-is after the yuan sign, with no formatting or rounding:
        // "19.9" becomes "￥19.9".
        public_price.setText("￥" + mBookListInfo.getPrice());
    }

    /**
     * Declared below initView but assigned inside it. It is used only for the price label.
     */
    private TextView public_price;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.public_web_view, menu);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, including returns from CommentTopicActivity, so the title bar is
        // configured again each time the activity becomes visible.
        TitleBar bar = (TitleBar) findViewById(R.id.comment_tb);
        bar.ShowAllImage(ActivityName, R.drawable.public_back_bg, R.drawable.zlfx_item_shape_bg, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opened here is closed in getShareInfo, this activity's
                // ShareDataCall method. SharpeHelp receives this activity in its constructor.
                ShowProgressDialog("请稍后");
                SharpeHelp help = new SharpeHelp(PublicWebViewActivity.this);
                help.getData();
            }
        });
    }

    @Override
    public void getShareInfo(List<SharpeInfo> data) {
        CloseProgressDialog();
        SharpeInfo sharpeInfo = null;
        // Maps bussType to the share key searched for in the fetched list: "30" to "90", "20" to
        // "70" and "10" to "80". Any other bussType leaves sharpeInfo null.
        if (bussType.equals("30")) {
            sharpeInfo = SharpeHelp.getSharpeInfo("90", data);
        } else if (bussType.equals("20")) {
            sharpeInfo = SharpeHelp.getSharpeInfo("70", data);
        } else if (bussType.equals("10")) {
            sharpeInfo = SharpeHelp.getSharpeInfo("80", data);
        }
        // A null result, from an unmatched bussType or from a key missing in data, gives the
        // failure toast instead of starting a share.
        if (sharpeInfo == null) {
            ToastS("分享失败，您暂时不能分享");
        } else {
            // The share is started with the WebView and the current user's id taken from mApp.
            StartSharpe(mWebView, sharpeInfo, mApp.getUserInfo(this).getId());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the pay label is registered with this listener in the shown code, so any other id
        // falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.pay_tv:
                payType();
                break;
            default:
                break;
        }
    }

    /**
     * 支付
     */
    private void payType() {
        // Route "30" creates an order of type "50" for the item's price and then waits for
        // OrdersInters.AddOrders. True passes the order to PayOrder for confirmation and payment.
        // False marks the item paid and opens CommentTopicActivity straight away, without the "id"
        // extra.
        if (bussType.equals("30")) {
            OrdersService mOrdersService = new OrdersService(this);
            mOrdersService.AddOrder(mBookListInfo.getId(), mBookListInfo.getName(), "50", mBookListInfo.getPrice(), new Data(), "");
            mOrdersService.setOrder(new OrdersInters() {
                @Override
                public void AddOrders(boolean b, OrderInfo orderInfo) {
                    if (b) {
                        PayOrder(orderInfo);
                    } else {
                        mBookListInfo.setIsPay("1");
                        Intent intent = new Intent();
                        intent.putExtra("bookId", mBookListInfo.getId());
                        intent.putExtra("mBookListInfo", mBookListInfo);
                        intent.putExtra("orderinfo", orderInfo);
                        intent.setClass(PublicWebViewActivity.this, CommentTopicActivity.class);
                        // Request code 9 is the one onActivityResult answers with the success
                        // dialog.
                        startActivityForResult(intent, 9);
                    }
                }
            });
        } else if (bussType.equals("20")) {
            // Route "20" only opens a PayShopPopuWindow sized to 60% of the screen height, for
            // example 1920 * 6 / 10 = 1152 px. Multiplying before the integer division keeps the
            // result exact to the pixel for such heights. Type "10" passes 0 and "10", while any
            // other Type passes 1 and "20". Both pass "40" and false.
            if (Type.equals("10")) {
                PayShopPopuWindow payWindow = new PayShopPopuWindow(this, PhoneUtils.getPhoneHeight(this) * 6 / 10, 0, "10", "40", mBookListInfo.getId(), false, mBookListInfo);
                // The popup is anchored on the WebView and centred on screen with no offset.
                payWindow.showAtLocation((View) findViewById(R.id.comment_wb), Gravity.CENTER, 0, 0);//显示PopWindow
            } else {
                PayShopPopuWindow payWindow = new PayShopPopuWindow(this, PhoneUtils.getPhoneHeight(this) * 6 / 10, 1, "20", "40", mBookListInfo.getId(), false, mBookListInfo);
                payWindow.showAtLocation((View) findViewById(R.id.comment_wb), Gravity.CENTER, 0, 0);//显示PopWindow
            }
        } else if (bussType.equals("10")) {
            // Route "10" with Type "10" uses the same popup with 0, "10", "10" and true, so
            // payment there is left to the popup.
            if (Type.equals("10")) {
                PayShopPopuWindow payWindow = new PayShopPopuWindow(this, PhoneUtils.getPhoneHeight(this) * 6 / 10, 0, "10", "10", mBookListInfo.getId(), true, mBookListInfo);
                payWindow.showAtLocation((View) findViewById(R.id.comment_wb), Gravity.CENTER, 0, 0);//显示PopWindow
            } else {
                // For other Types, an item already flagged "1" first asks for confirmation. The
                // negative button, labelled continue, starts the order, and the positive button,
                // labelled cancel, finishes the activity. An unflagged item goes straight to the
                // same order code in the else branch below.
                if (mBookListInfo.getIsPay().equals("1")) {
                    new AlertDialog(this).builder()
                            .setTitle("温馨提示")
                            .setMsg("您已经购买过，是否继续购买？")
                            .setNegativeButton("继续", new OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    OrdersService mOrdersService = new OrdersService(PublicWebViewActivity.this);
                                    // Creates an order of type "10" with trailing argument "20"
                                    // and an empty Data. On true, PayUtils pays it and the PayCall
                                    // result decides between downloading and showing the message.
                                    // On false, payment is skipped and the download starts at
                                    // once.
                                    mOrdersService.AddOrder(mBookListInfo.getId(), mBookListInfo.getName(), "10", mBookListInfo.getPrice(), new Data(), "20");
                                    mOrdersService.setOrder(new OrdersInters() {
                                        @Override
                                        public void AddOrders(boolean b, OrderInfo orderInfo) {
                                            if (b) {
                                                PayUtils mPayUtils = new PayUtils(PublicWebViewActivity.this);
                                                mPayUtils.pay(orderInfo);
                                                mPayUtils.setIsPay(new PayCall() {
                                                    @Override
                                                    public void IsPay(boolean b, OrderInfo orderInfo, String msg) {
                                                        if (b) {
                                                            // Builds a one-item list from the book's url, id and
                                                            // name, so StartLoad can check it against stored
                                                            // rows and download it as a PDF.
                                                            List<VidoInfo> vidoList = new ArrayList<VidoInfo>();
                                                            VidoInfo vidoInfo = new VidoInfo();
                                                            vidoInfo.setUrl(mBookListInfo.getUrl());
                                                            vidoInfo.setId(mBookListInfo.getId());
                                                            vidoInfo.setName(mBookListInfo.getName());
                                                            vidoList.add(vidoInfo);
                                                            StartLoad(vidoList);
                                                            new AlertDialog(PublicWebViewActivity.this).builder()
                                                                    .setTitle("温馨提示")
                                                                    .setMsg("购买成功，请在我的电子书中查看")
                                                                    .setNegativeButton("知道了", new OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            finish();
                                                                        }
                                                                    }).show();
                                                        } else {
                                                            // On a failed payment, MsgInfoTools shows the
                                                            // message PayUtils reported, and the activity stays
                                                            // open so the user can try again.
                                                            MsgInfoTools.getInfo(PublicWebViewActivity.this, msg);
                                                        }
                                                    }
                                                });
                                            } else {
                                                // AddOrders returning false skips PayUtils entirely
                                                // and goes straight to the download and the success
                                                // dialog.
                                                List<VidoInfo> vidoList = new ArrayList<VidoInfo>();
                                                VidoInfo vidoInfo = new VidoInfo();
                                                vidoInfo.setUrl(mBookListInfo.getUrl());
                                                vidoInfo.setId(mBookListInfo.getId());
                                                vidoInfo.setName(mBookListInfo.getName());
                                                vidoList.add(vidoInfo);
                                                StartLoad(vidoList);
                                                new AlertDialog(PublicWebViewActivity.this).builder()
                                                        .setTitle("温馨提示")
                                                        .setMsg("购买成功，请在我的电子书中查看")
                                                        .setNegativeButton("知道了", new OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                finish();
                                                            }
                                                        }).show();
                                            }
                                        }
                                    });

                                }
                            }).setPositiveButton("取消", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling here closes the whole activity, not just the dialog.
                            finish();
                        }
                    }).show();
                } else {
                    // For an unpaid item, runs the same order, payment and download sequence as
                    // the confirmation branch above, without the prompt.
                    OrdersService mOrdersService = new OrdersService(PublicWebViewActivity.this);
                    mOrdersService.AddOrder(mBookListInfo.getId(), mBookListInfo.getName(), "10", mBookListInfo.getPrice(), new Data(), "20");
                    mOrdersService.setOrder(new OrdersInters() {
                        @Override
                        public void AddOrders(boolean b, OrderInfo orderInfo) {
                            if (b) {
                                PayUtils mPayUtils = new PayUtils(PublicWebViewActivity.this);
                                mPayUtils.pay(orderInfo);
                                mPayUtils.setIsPay(new PayCall() {
                                    @Override
                                    public void IsPay(boolean b, OrderInfo orderInfo, String msg) {
                                        // On successful payment, queues the PDF download and then
                                        // shows the success dialog. The download is started before
                                        // the dialog, so finishing the activity from the dialog
                                        // does not prevent it from being queued.
                                        if (b) {
                                            List<VidoInfo> vidoList = new ArrayList<VidoInfo>();
                                            VidoInfo vidoInfo = new VidoInfo();
                                            vidoInfo.setUrl(mBookListInfo.getUrl());
                                            vidoInfo.setId(mBookListInfo.getId());
                                            vidoInfo.setName(mBookListInfo.getName());
                                            vidoList.add(vidoInfo);
                                            StartLoad(vidoList);
                                            new AlertDialog(PublicWebViewActivity.this).builder()
                                                    .setTitle("温馨提示")
                                                    .setMsg("购买成功，请在我的电子书中查看")
                                                    .setNegativeButton("知道了", new OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            finish();
                                                        }
                                                    }).show();
                                        } else {
                                            // The failure message from PayUtils is shown and the
                                            // activity is left open.
                                            MsgInfoTools.getInfo(PublicWebViewActivity.this, msg);
                                        }
                                    }
                                });
                            } else {
                                // When AddOrders reports false, no payment is made. The book is
                                // queued for download and the same success dialog follows.
                                List<VidoInfo> vidoList = new ArrayList<VidoInfo>();
                                VidoInfo vidoInfo = new VidoInfo();
                                vidoInfo.setUrl(mBookListInfo.getUrl());
                                vidoInfo.setId(mBookListInfo.getId());
                                vidoInfo.setName(mBookListInfo.getName());
                                vidoList.add(vidoInfo);
                                StartLoad(vidoList);
                                new AlertDialog(PublicWebViewActivity.this).builder()
                                        .setTitle("温馨提示")
                                        .setMsg("购买成功，请在我的电子书中查看")
                                        .setNegativeButton("知道了", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        }).show();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void noteCall(boolean play) {
        // On a true webCall result, the item is marked paid and a success dialog is shown whose
        // button finishes the activity. On false, the activity finishes at once with no message.
        if (play) {
            mBookListInfo.setIsPay("1");
            new AlertDialog(this).builder()
                    .setTitle("温馨提示")
                    .setMsg("购买成功！")
                    .setPositiveButton("知道了", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).show();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 9, the code both CommentTopicActivity launches use,
        // shows the success dialog. Any other result leaves the activity open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9:
                    new AlertDialog(this).builder()
                            .setTitle("温馨提示")
                            .setMsg("购买成功！")
                            .setPositiveButton("知道了", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }).show();
                    break;
            }
        }
    }

    /**
     * 课程购买
     */
    private void postData(String order, String price) {
        // Builds a purchase record from the user id, bussType, item id, Type, pay type "20", the
        // given order number and amount. It is wrapped in a MeshInfo whose header names service
        // UserTimetableService and method addUserTimetable, then serialized by GsonTools into the
        // single "jsonData" form field.
        ShowProgressDialog("请稍等");
        Data data = new Data();
        data.setUserId(mApp.getUserInfo(this).getId());
        data.setBussType(bussType);
        data.setBussId(mBookListInfo.getId());
        data.setType(Type);
        data.setPayType("20");
        data.setOrderNo(order);
        data.setMoney(price);
        MeshInfo meshInfo = new MeshInfo(mApp.getHeader(this, "ems", "UserTimetableService", "addUserTimetable"), new Body(data));
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("jsonData", GsonTools.GsonToString(meshInfo));

        // Both callbacks close the progress dialog before doing anything else, so every outcome of
        // the request dismisses it.
        HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", mRequestParams, new AsyncHttpResponseHandler() {
            @Deprecated
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                CloseProgressDialog();
                Toas.ShowInfo(PublicWebViewActivity.this, "服务器繁忙，请稍后尝试！");
            }

            @Deprecated
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                CloseProgressDialog();
                // The code is read from body.result.bussinessCode, one level per
                // GsonTools.getJsonData call. msg is read from the same result object and used by
                // the final fallback toast.
                String ystem = GsonTools.getJsonData(GsonTools.getJsonData(GsonTools.getJsonData(content, "body"), "result"), "bussinessCode");

                String msg = GsonTools.getJsonData(GsonTools.getJsonData(GsonTools.getJsonData(content, "body"), "result"), "msg");
                // Dispatches on the code. "200" shows the success dialog, AppConfigs.ERRORJSON
                // gives the busy toast, and AppConfigs.UserDown sends the user to login through
                // UserDownUtils. Anything else toasts the server's msg.
                if (ystem.equals("200")) {
                    String url = GsonTools.getJsonData(GsonTools.getJsonData(GsonTools.getJsonData(GsonTools.getJsonData(content, "body"), "data"), "book"), "url");
                    VidoInfo vidoInfo = new VidoInfo();
                    vidoInfo.setUrl(url);
                    List<VidoInfo> list = new ArrayList<VidoInfo>();
                    list.add(vidoInfo);
                    new AlertDialog(PublicWebViewActivity.this).builder()
                            .setTitle("支付信息")
                            .setMsg("购买成功,请在课程下载中查看！")
                            .setPositiveButton("知道了", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }).show();
                } else if (ystem.equals(AppConfigs.ERRORJSON)) {
                    Toas.ShowInfo(PublicWebViewActivity.this, "服务器繁忙，请稍后尝试！");
                } else if (ystem.equals(AppConfigs.UserDown)) {
                    UserDownUtils.LoadLogin(PublicWebViewActivity.this);
                } else {
                    Toas.ShowInfo(PublicWebViewActivity.this, msg);
                }
            }
        });
    }

    /**
     * 下载列表中尚未下载过的文件
     */
    private void StartLoad(List<VidoInfo> list) {
        // Each entry is checked against the HaveDownInfo table by FileId, formed as id plus
        // ".pdf", so id "42" looks up "42.pdf". A match shows a toast naming the item and skips
        // it.
        for (VidoInfo info : list) {
            HaveDownInfo downInfo = DbHelper.getInstance(this).searchBy(HaveDownInfo.class, info.getId() + ".pdf", "FileId");
            if (downInfo == null) {
                // The row is saved by DownLoad only once detection succeeds.
                DownLoad(info);
            } else {
                Toas.ShowInfo(PublicWebViewActivity.this, info.getName() + "已存在无需下载！");
            }
        }
    }

    /**
     * 下载
     */
    private void DownLoad(final VidoInfo vidoInfo) {
        // FileDownloader.detect reports whether the url is a new file or one it already knows, and
        // the matching callback below either creates the task or restarts the existing one.
        FileDownloader.detect(vidoInfo.getUrl(), new OnDetectBigUrlFileListener() {
            @Override
            public void onDetectNewDownloadFile(String url, String fileName, String saveDir, long fileSize) {
                // The row is saved before the download starts, so a later StartLoad call for the
                // same id finds it and skips the item even while this download is still running.
                saveDownInfo(vidoInfo);
                // The file goes in the NoteDown folder under the detected save directory and is
                // named after the item, so name "Notes" gives "Notes.pdf".
                FileDownloader.createAndStart(url, saveDir + "/NoteDown", vidoInfo.getName() + ".pdf");
            }

            @Override
            public void onDetectUrlFileExist(String url) {
                saveDownInfo(vidoInfo);
                // For a url the downloader already knows, the row is recorded and the existing
                // task is started again instead of a second one being created.
                FileDownloader.start(url);
            }

            @Override
            public void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason) {
                // Nothing is retried after a failure. No HaveDownInfo row is saved for it.
                ToastS(failReason.getMessage());
            }
        });
    }

    /**
     * Stores only the name and FileId. FileId uses the same id plus ".pdf" form that StartLoad
     * searches by, so the two must change together.
     */
    private void saveDownInfo(VidoInfo info) {
        HaveDownInfo dInfo = new HaveDownInfo();
        dInfo.setName(info.getName());
        dInfo.setFileId(info.getId() + ".pdf");
        DbHelper.getInstance(this).save(dInfo);
    }

    /**
     * 获取随机流水号
     */
    private String getOutTradeNo() {
        // The trade number is the ten-character month-to-second timestamp followed by the start of
        // a random int's decimal text, cut to 15 characters. For example, "0315142530" plus
        // "-123456789" gives "0315142530-1234", so a negative int contributes its minus sign to
        // those five characters.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    /**
     * 支付
     */
    private void PayOrder(final OrderInfo orderInfo) {
        // Asks for confirmation showing the item's price. The negative button, labelled pay,
        // starts payment, and the positive button, labelled cancel, finishes the activity.
        new AlertDialog(this).builder()
                .setTitle("支付信息")
                .setMsg("您确定花费" + mBookListInfo.getPrice() + "元购买?")
                .setNegativeButton("支付", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PayUtils mPayUtils = new PayUtils(PublicWebViewActivity.this);
                        // The PayCall is registered before pay() is called, so the callback is in
                        // place before payment starts.
                        mPayUtils.setIsPay(new PayCall() {
                            @Override
                            public void IsPay(boolean b, OrderInfo orderInfo, String msg) {
                                // On success, the item is marked paid and CommentTopicActivity
                                // opens with request code 9, whose RESULT_OK brings up the success
                                // dialog. On failure, the PayUtils message is toasted and the
                                // activity stays open.
                                if (b) {
                                    mBookListInfo.setIsPay("1");
                                    Intent intent = new Intent();
                                    intent.putExtra("bookId", mBookListInfo.getId());
                                    // Only this route adds the "id" extra: the paid order's id,
                                    // which names its marking item. The route taken when
                                    // AddOrders reports false leaves it out.
                                    intent.putExtra("id", orderInfo.getId());
                                    intent.putExtra("mBookListInfo", mBookListInfo);
                                    intent.putExtra("orderinfo", orderInfo);
                                    intent.setClass(PublicWebViewActivity.this, CommentTopicActivity.class);
                                    startActivityForResult(intent, 9);
                                } else {
                                    ToastS(msg);
                                }
                            }
                        });
                        mPayUtils.pay(orderInfo);
                    }
                }).setPositiveButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).show();
    }
}
