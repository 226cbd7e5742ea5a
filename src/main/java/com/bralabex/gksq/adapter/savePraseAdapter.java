/*
 * Shows one saved question in a ListView as one row, or three rows when isLoookParse is set. The
 * first row holds the question HTML, its lettered options and a page counter. In parse mode a
 * second row holds the knowledge point and the analysis HTML, and a third row holds user notes.
 * getView dispatches on the view type to setTopView, setContentView or setBottomView; each one
 * inflates or reuses a holder and rebinds from mInfo, map and mNoteLists. The note list is owned
 * here and shared with BottomAdapter, so updateView changes what the notes row shows and postZan
 * changes a note's shown count. Each WebView gets a JavaScript bridge named imagelistner, and
 * MyWebViewClient adds a script after each page load so that tapping an image opens
 * LookImagePageActivity.
 */
package com.bralabex.gksq.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.NoteList;
import com.bralabex.gksq.bean.Options;
import com.bralabex.gksq.bean.savePraerInfo;
import com.bralabex.gksq.callback.LookParseCall;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.popupwindow.AddBookPopupWindow;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.ui.LoadMoreActivity;
import com.bralabex.gksq.ui.LookImagePageActivity;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.CustPrpgressLoad;
import com.bralabex.gksq.view.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 *@Description: 收藏解析
 */
public class savePraseAdapter extends BaseAdapter {

    /**
     * Needs an Activity context: it is cast to LookParseCall, used to start activities without a
     * new-task flag, and used to anchor popups.
     */
    private Context mContext;

    private LookParseCall mLookParseCall;

    private savePraerInfo mInfo;

    /**
     * Zero-based index of this question. The header shows it plus one.
     */
    private int CurrentPage;

    /**
     * Must hold "TopicName" and "count". setTopView calls toString on both values, so a missing
     * key throws NullPointerException on every bind of the top row.
     */
    private Map<String, Serializable> map;

    /**
     * View type ids returned by getItemViewType. They start at 1, so TAG_ITEM_COUNT has to exceed
     * 3.
     */
    private int TAG_ITEM_TOP = 1;// 顶部
    private int TAG_ITEM_CONTENT = 2;// 内容
    private int TAG_ITEM_BOTTOM = 3;// 底部
    private int TAG_ITEM_COUNT = 4;// 类型数

    /**
     * Set once the load-more footer has been added to a notes list, so later binds and updateView
     * do not add it again. Nothing resets it.
     */
    private boolean isp = false;

    /**
     * Created on each add-book click. The addbook_back case dismisses whichever popup was made
     * last.
     */
    private AddBookPopupWindow addBookPopupWindow;
    /**
     * Holds the BottomAdapter made by the latest setBottomView call. updateView notifies it, so
     * the notes row must have been bound before updateView runs.
     */
    private BottomAdapter mBottomAdapter;
    /**
     * Owned list of notes, passed by reference to each BottomAdapter, so edits made here show up
     * after notifyDataSetChanged.
     */
    private List<NoteList> mNoteLists;

    /**
     * Parse mode gives three rows (question, analysis, notes). Otherwise only the question row is
     * shown, with its look-parse footer.
     */
    private boolean isLoookParse;

    /**
     * Not read here except to pass it back through lookP when look_parse is tapped.
     */
    private boolean isOpen;

    public savePraseAdapter(savePraerInfo infos, Context context, int CurrentPage, Map<String, Serializable> map, boolean isLoookParse, boolean isOpen) {
        this.mInfo = infos;
        this.mContext = context;
        this.CurrentPage = CurrentPage;
        this.map = map;
        this.mNoteLists = new ArrayList<>();
        try {
            this.mNoteLists.clear();
        } catch (Exception e) {
        }
        // If infos.getNoteList() returns null, addAll throws, the exception is swallowed and the
        // note list stays empty.
        try {
            this.mNoteLists.addAll(infos.getNoteList());
        } catch (Exception e) {
        }
        // Throws ClassCastException if the context does not implement LookParseCall.
        this.mLookParseCall = (LookParseCall) context;
        this.isLoookParse = isLoookParse;
        this.isOpen = isOpen;
    }

    @Override
    public int getCount() {
        return isLoookParse ? 3 : 1;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 map to types 1, 2 and 3. Any other position falls back to the top
        // type.
        switch (position) {
            case 0:
                return TAG_ITEM_TOP;
            case 1:
                return TAG_ITEM_CONTENT;
            case 2:
                return TAG_ITEM_BOTTOM;
            default:
                return TAG_ITEM_TOP;
        }
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every view type below this count, so 4 covers types 1 to 3.
        return TAG_ITEM_COUNT;
    }

    class HolderTop {
        MyListView topListView;
        WebView webView;
        TextView look_parse;
        // 头部变量
        TextView timu_tx;
        TextView current_tx;
        TextView count_tx;
    }

    class HolderContent {
        TextView right_tv;// 正确答案
        TextView your_tv;// 你的选择
        TextView do_tv;// 做题反馈按钮
        TextView zq_tv;// 整卷反馈
        TextView kd_tv;// 考点
        WebView jx_tv;// 解析
    }

    public class HolderBottom {
        public MyListView bListView;
        public TextView addbook_tv;
    }

    /**
     * Holders are passed in as null and are built or looked up inside the setters. Outside parse
     * mode the single row is always the top view. The final null is reached only for a type
     * outside 1 to 3, which getItemViewType never returns.
     */
    @Override
    public View getView(final int postion, View convertView, ViewGroup parent) {

        HolderTop holderTop = null;
        HolderContent holderContent = null;
        HolderBottom holderBottom = null;
        int itemtype = getItemViewType(postion);
        if (isLoookParse) {
            if (itemtype == 1) {
                convertView = setTopView(holderTop, convertView);
                return convertView;
            } else if (itemtype == 2) {
                convertView = setContentView(holderContent, convertView);
                return convertView;
            } else if (itemtype == 3) {
                convertView = setBottomView(holderBottom, convertView);
                return convertView;
            }
        } else {
            convertView = setTopView(holderTop, convertView);
            return convertView;
        }

        return null;
    }

    private View setTopView(HolderTop holderTop, View convertView) {
        if (convertView == null) {
            holderTop = new HolderTop();
            // Inflated with no parent. The row's root is the list view of options, with a header
            // and an optional footer added around it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_report_item_san, null);
            holderTop.topListView = (MyListView) convertView.findViewById(R.id.report_san_lv);
            holderTop.topListView.setDividerHeight(PhoneUtils.dip2px(mContext, 10.0F));

            // 添加头布局
            View headView = LayoutInflater.from(mContext).inflate(R.layout.view_topic_head, null);
            View footView = LayoutInflater.from(mContext).inflate(R.layout.view_saveparse_item, null);

            holderTop.topListView.addHeaderView(headView);
            // In parse mode the footer is built but not attached, so look_parse exists yet never
            // appears on screen.
            if (!isLoookParse)
                holderTop.topListView.addFooterView(footView);

            holderTop.look_parse = (TextView) footView.findViewById(R.id.look_parse);

            holderTop.timu_tx = (TextView) headView.findViewById(R.id.timu_tx);

            holderTop.current_tx = (TextView) headView.findViewById(R.id.current_tx);
            holderTop.count_tx = (TextView) headView.findViewById(R.id.count_tx);

            holderTop.webView = (WebView) convertView.findViewById(R.id.topic_head);
            // JavaScript must be on for the image-click script injected after loading.
            holderTop.webView.getSettings().setJavaScriptEnabled(true);
            holderTop.webView.getSettings().setAllowFileAccess(true);
            holderTop.webView.setBackgroundColor(Color.parseColor("#ffffff"));
            holderTop.webView.getSettings().setDefaultTextEncodingName("UTF-8");
            holderTop.webView.setHorizontalScrollBarEnabled(false);
            holderTop.webView.setVerticalScrollBarEnabled(false);

            convertView.setTag(holderTop);
        } else {
            holderTop = (HolderTop) convertView.getTag();
        }
        // Rebound on every call, including recycled rows, with a fresh ParseAdapter over mInfo's
        // options.
        holderTop.topListView.setAdapter(new ParseAdapter(mInfo.getOptions(), mContext));
        holderTop.webView.loadDataWithBaseURL(null, mInfo.getProblem(), "text/html", "UTF-8", null);
        // The name imagelistner must match window.imagelistner in the script that
        // addImageClickListner injects.
        holderTop.webView.addJavascriptInterface(new JavascriptInterface(mContext), "imagelistner");
        holderTop.webView.setWebViewClient(new MyWebViewClient());

        holderTop.timu_tx.setText(map.get("TopicName").toString());

        // CurrentPage + 1 is evaluated before the string join, so index 4 shows "5" rather than
        // "41".
        holderTop.current_tx.setText(CurrentPage + 1 + "");
        holderTop.count_tx.setText(map.get("count").toString());

        holderTop.look_parse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Asks the host to show the parse view, passing isOpen through unchanged.
                mLookParseCall.lookP(true, isOpen);
            }
        });

        return convertView;
    }

    /**
     * Builds or reuses the analysis row. On each bind, kd_tv gets the knowledge point name and
     * jx_tv gets the analysis HTML, with the same bridge and client as the question WebView.
     */
    private View setContentView(HolderContent holderContent, View convertView) {
        if (convertView == null) {
            holderContent = new HolderContent();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_saveparse_content_item, null);
            holderContent.right_tv = (TextView) convertView.findViewById(R.id.right_tv);
            holderContent.your_tv = (TextView) convertView.findViewById(R.id.your_tv);
            holderContent.do_tv = (TextView) convertView.findViewById(R.id.do_tv);
            holderContent.zq_tv = (TextView) convertView.findViewById(R.id.zq_tv);
            holderContent.kd_tv = (TextView) convertView.findViewById(R.id.kd_tv);
            holderContent.jx_tv = (WebView) convertView.findViewById(R.id.jx_tv);
            holderContent.jx_tv.getSettings().setJavaScriptEnabled(true);
            holderContent.jx_tv.getSettings().setAllowFileAccess(true);
            holderContent.jx_tv.setBackgroundColor(Color.parseColor("#ffffff"));
            holderContent.jx_tv.getSettings().setDefaultTextEncodingName("UTF-8");
            holderContent.jx_tv.setHorizontalScrollBarEnabled(false);
            holderContent.jx_tv.setVerticalScrollBarEnabled(false);
            convertView.setTag(holderContent);
        } else {
            holderContent = (HolderContent) convertView.getTag();
        }
        holderContent.kd_tv.setText(mInfo.getKnowsName());
        holderContent.jx_tv.loadDataWithBaseURL(null, mInfo.getAnalysis(), "text/html", "UTF-8", null);
        holderContent.jx_tv.addJavascriptInterface(new JavascriptInterface(mContext), "imagelistner");
        holderContent.jx_tv.setWebViewClient(new MyWebViewClient());
        return convertView;
    }

    /**
     * Builds or reuses the notes row: a list with an add-book header, a note per item and, from
     * three notes up, a load-more footer.
     */
    private View setBottomView(HolderBottom holderBottom, View convertView) {
        if (convertView == null) {
            holderBottom = new HolderBottom();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_report_item_san, null);
            holderBottom.bListView = (MyListView) convertView.findViewById(R.id.report_san_lv);

            View addbook = LayoutInflater.from(mContext).inflate(R.layout.view_parse_bottom_addbook, null);
            holderBottom.bListView.addHeaderView(addbook);

            holderBottom.addbook_tv = (TextView) addbook.findViewById(R.id.addbook_tv);

            convertView.setTag(holderBottom);
        } else {
            holderBottom = (HolderBottom) convertView.getTag();
        }

        // Oncli keeps this row view and hands it to AddBookPopupWindow when the header button is
        // tapped.
        holderBottom.addbook_tv.setOnClickListener(new Oncli(convertView));

        // The load-more footer is handled only from three notes up. For example, two notes are
        // listed with no footer.
        if (mNoteLists.size() >= 3) {
            View footview = LayoutInflater.from(mContext).inflate(R.layout.view_parese_addnote_view, null);
            try {
                holderBottom.bListView.removeFooterView(footview);
            } catch (Exception e) {
            }
            if (!isp)
                holderBottom.bListView.addFooterView(footview);

            isp = true;

            TextView loadTv = (TextView) footview.findViewById(R.id.load_tv);

            loadTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sends the first note's question id as questId to LoadMoreActivity.
                    NoteList list = mNoteLists.get(0);
                    Intent intent = new Intent();
                    intent.putExtra("questId", list.getQuesId());
                    intent.setClass(mContext, LoadMoreActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }

        // A new BottomAdapter is made on each bind over the same mNoteLists. mBottomAdapter keeps
        // the latest one for updateView.
        mBottomAdapter = new BottomAdapter(mNoteLists, mContext);
        holderBottom.bListView.setAdapter(mBottomAdapter);


        return convertView;
    }


    /**
     * 每一项的数据注入
     */

    public class ParseAdapter extends BaseAdapter {
        private List<Options> infos;
        private String[] images;

        private Context mContext;

        /**
         * images gives each option a letter by position, so at most eight options can be shown; a
         * ninth would throw ArrayIndexOutOfBoundsException.
         */
        public ParseAdapter(List<Options> infos, Context mContext) {
            this.infos = infos;
            this.mContext = mContext;
            this.images = new String[]{"A", "B", "C",
                    "D", "E", "F", "G", "H"};
        }

        class HolderTopic {
            TextView textView;
            TextView imageView;
        }

        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public Object getItem(int arg0) {
            return infos.get(arg0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View conView, ViewGroup parent) {

            Options options = infos.get(position);
            HolderTopic holderTopic = null;
            if (conView == null) {
                holderTopic = new HolderTopic();
                conView = LayoutInflater.from(mContext).inflate(R.layout.view_topic_option_item, null);
                holderTopic.textView = (TextView) conView.findViewById(R.id.option_item);
                holderTopic.imageView = (TextView) conView.findViewById(R.id.topic_xx_img);
                conView.setTag(holderTopic);
            } else {
                holderTopic = (HolderTopic) conView.getTag();
            }
            holderTopic.textView.setText(options.getContent());
            holderTopic.imageView.setText(images[position]);

            // In parse mode the badge marks right answers: isRight "0" gets the no style and any
            // other value gets the yes style. A null isRight throws, the exception is swallowed,
            // and the badge keeps the style the recycled view already had.
            if (isLoookParse) {
                try {
                    if (options.getIsRight().equals("0")) {
                        holderTopic.imageView.setBackgroundResource(R.drawable.dtk_yuan_bg_no);
                        holderTopic.imageView.setTextColor(mContext.getResources().getColor(R.color.lvese));
                    } else {
                        holderTopic.imageView.setBackgroundResource(R.drawable.dtk_yuan_bg_yes);
                        holderTopic.imageView.setTextColor(mContext.getResources().getColor(R.color.baise));
                    }
                } catch (Exception e) {
                }
            }
            return conView;
        }
    }


    /**
     * Lists the notes it is given, which is always the outer adapter's mNoteLists.
     */
    public class BottomAdapter extends BaseAdapter {
        private List<NoteList> noteLists;
        private Context mContext;

        public BottomAdapter(List<NoteList> noteLists, Context mContext) {
            this.noteLists = noteLists;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return noteLists.size();
        }

        @Override
        public Object getItem(int position) {
            return noteLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            HolderNote holderNote = null;

            NoteList noteList = noteLists.get(position);


            if (convertView == null) {
                holderNote = new HolderNote();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_parse_bottom_item, null);
                holderNote.username_tv = (TextView) convertView.findViewById(R.id.username_tv);
                holderNote.rq_tv = (TextView) convertView.findViewById(R.id.rq_tv);
                holderNote.zanNum_tv = (TextView) convertView.findViewById(R.id.zanNum_tv);
                // The position is stored only when the row is inflated. postZan later reads this
                // tag back as the index into mNoteLists.
                holderNote.zanNum_tv.setTag(position);
                holderNote.context_tv = (TextView) convertView.findViewById(R.id.context_tv);
                holderNote.userzan_re = (RelativeLayout) convertView.findViewById(R.id.userzan_re);
                holderNote.userzan_re.setTag(position);

                convertView.setTag(holderNote);
            } else {
                holderNote = (HolderNote) convertView.getTag();
            }


            // A note with no user, or whose getter throws, shows an empty name instead of
            // crashing.
            try {
                holderNote.username_tv.setText(noteList.getUser().getName());
            } catch (Exception e) {
                holderNote.username_tv.setText("");
            }
            try {
                holderNote.rq_tv.setText(noteList.getCreateDate());
            } catch (Exception e) {
                holderNote.rq_tv.setText("");
            }
            // Null or empty praise shows as "0", so postZan can always parse the text as a number.
            if (noteList.getPraise() != null && !noteList.getPraise().equals("")) {
                holderNote.zanNum_tv.setText(noteList.getPraise() + "");
            } else {
                holderNote.zanNum_tv.setText("0");
            }
            try {
                holderNote.context_tv.setText(noteList.getContent());
            } catch (Exception e) {
            }

            // Oncli looks up zanNum_tv inside userzan_re, so the count view must sit within that
            // layout.
            holderNote.userzan_re.setOnClickListener(new Oncli(convertView));


            return convertView;
        }


        class HolderNote {
            TextView username_tv, rq_tv, zanNum_tv, context_tv;
            RelativeLayout userzan_re;
        }
    }

    /**
     * Shared click handler that dispatches on the tapped view's id. view is the row the handler
     * was made for.
     */
    class Oncli implements View.OnClickListener {
        private View view;

        public Oncli(View v) {
            view = v;
        }

        @SuppressLint("CutPasteId")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.addbook_tv:
                    // findViewById on v returns v itself, since v already is addbook_tv.
                    TextView addbook = (TextView) v.findViewById(R.id.addbook_tv);
                    // The popup gets the question id and the stored row view, and is shown at the
                    // bottom centre of the window.
                    addBookPopupWindow = new AddBookPopupWindow(mContext, mInfo.getId(), view);
                    addBookPopupWindow.showAtLocation(addbook, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.userzan_re:
                    TextView zanTv = (TextView) v.findViewById(R.id.zanNum_tv);
                    // The tag holds the note position stored at inflation; it is turned back into
                    // an int by way of its string form.
                    postZan(Integer.parseInt("" + zanTv.getTag()), zanTv);
                    break;
                case R.id.addbook_back:

                    // Needs a popup from an earlier addbook_tv click; without one,
                    // addBookPopupWindow is null.
                    addBookPopupWindow.dismiss();

                    break;
            }
        }
    }

    /**
     * Sends one praise request for the note at position through the addComment service header. On
     * success it raises the count shown in textView.
     */
    private void postZan(int position, final TextView textView) {
        // The progress dialog is dismissed in both callbacks before anything else runs.
        final CustPrpgressLoad custPrpgressLoad = new CustPrpgressLoad(mContext, "提交中");
        custPrpgressLoad.show();
        Data data = new Data();
        data.setUserId(mApp.getUserInfo(mContext).getId());
        data.setBussId(mNoteLists.get(position).getId());
        data.setBussType("10");
        MeshInfo info = new MeshInfo(mApp.getHeader(mContext, "ems", "EmsCommentService", "addComment"),
                new Body(data));
        RequestParams params = new RequestParams();
        // The whole request is serialised to JSON and sent as the single jsonData form field.
        params.put("jsonData", GsonTools.GsonToString(info));
        HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler() {
            @Deprecated
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content);
                custPrpgressLoad.diss();
                Toas.ShowInfo(mContext, "网络繁忙，请稍后尝试！");
            }

            @Deprecated
            @Override
            public void onSuccess(int arg0, String content) {
                super.onSuccess(arg0, content);
                custPrpgressLoad.diss();
                try {
                    String jsonBody = GsonTools.getJsonData(content, "body");
                    String jsonResult = GsonTools.getJsonData(jsonBody, "result");
                    String Code = GsonTools.getJsonData(jsonResult, "bussinessCode");
                    if (Code.equals("200")) {
                        // Only the shown text changes, so "5" becomes "6". mNoteLists keeps its
                        // old praise value, so a later rebind shows that value again.
                        int zanCount = Integer.parseInt(textView.getText().toString()) + 1;
                        textView.setText(zanCount + "");
                    } else if (Code.equals(AppConfigs.UserDown)) {
                        // The AppConfigs.UserDown code hands off to UserDownUtils.LoadLogin
                        // instead of showing a message.
                        UserDownUtils.LoadLogin(mContext);
                    } else {
                        // Any other code shows the server's msg text.
                        String msg = GsonTools.getJsonData(jsonResult, "msg");
                        Toas.ShowInfo(mContext, msg);
                    }
                } catch (Exception e) {
                    Toas.ShowInfo(mContext, "网络繁忙，请稍后尝试！");
                }

            }
        });
    }

    /**
     * Maps option letters back to positions: "A" to "H" give 0 to 7, so "C" gives 2. Any other
     * string gives 10000, and so does null, whose exception is swallowed.
     */
    private int getSwi(String x) {
        int ii = 10000;
        try {
            if (x.equals("A")) {
                ii = 0;
            } else if (x.equals("B")) {
                ii = 1;
            } else if (x.equals("C")) {
                ii = 2;
            } else if (x.equals("D")) {
                ii = 3;
            } else if (x.equals("E")) {
                ii = 4;
            } else if (x.equals("F")) {
                ii = 5;
            } else if (x.equals("G")) {
                ii = 6;
            } else if (x.equals("H")) {
                ii = 7;
            }
        } catch (Exception e) {
        }
        return ii;
    }

    /**
     * Puts mNoteList at the front and keeps at most three notes, so [a, b, c] plus n becomes [n,
     * a, b]. mView must be the notes row, whose tag is a HolderBottom.
     */
    public void updateView(int itemIndex, NoteList mNoteList, ListView mListView, View mView) {
        HolderBottom holderBottom = (HolderBottom) mView.getTag();

        // An empty list just gains the note. One note never reaches three, so the footer is not
        // touched.
        if (mNoteLists.size() == 0) {
            this.mNoteLists.add(mNoteList);
            mBottomAdapter.notifyDataSetChanged();
        }else{



            //得到设置好的数据
            NoteList noteList1 = this.mNoteLists.get(0);

            NoteList noteList2 = null;
            try {
                // A list with one note has no second entry: the exception is swallowed and
                // noteList2 stays null, giving [n, a].
                noteList2 = this.mNoteLists.get(1);
            }catch (Exception e){

            }

            try {
                this.mNoteLists.clear();
            }catch (Exception e){

            }

            //数据改变
            this.mNoteLists.add(mNoteList);
            this.mNoteLists.add(noteList1);
            if (noteList2 != null)
                this.mNoteLists.add(noteList2);

            View footview = null;
            // The footer is added once, when the list first reaches three notes, guarded by isp.
            // For example, [n, a] plus m becomes [m, n, a] and gets the footer.
            if(mNoteLists.size() >= 3){
                footview = LayoutInflater.from(mContext).inflate(R.layout.view_parese_addnote_view, null);
                try {
                    holderBottom.bListView.removeFooterView(footview);
                } catch (Exception e) {
                }
                if (!isp)
                    holderBottom.bListView.addFooterView(footview);

                isp = true;
            }

            // The shared list changed in place, so notifying mBottomAdapter redraws the notes.
            mBottomAdapter.notifyDataSetChanged();

            TextView loadTv = footview == null ? null : (TextView) footview.findViewById(R.id.load_tv);

            // 未添加“加载更多”尾布局时没有该控件
            if (loadTv != null) {
                loadTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NoteList list = mNoteLists.get(0);
                        Intent intent = new Intent();
                        intent.putExtra("questId", list.getQuesId());
                        intent.setClass(mContext, LoadMoreActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Runs a one-off script in the loaded page. It sets a click handler on each img present at
     * that moment, and each handler calls the imagelistner bridge with the image's src.
     */
    private void addImageClickListner(WebView webView) {
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  " + "{"
                + "    objs[i].onclick=function()" + "      {"
                + "          window.imagelistner.openImage(this.src);"
                + "      }  " + "}" + "})()");
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Leaves link taps to the default handling.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is turned on again before the script URL is run.
            view.getSettings().setJavaScriptEnabled(true);

            super.onPageFinished(view, url);

            addImageClickListner(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    /**
     * Object exposed to page scripts as imagelistner; it starts activities with the context it was
     * given.
     */
    public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Only methods with this annotation can be called from JavaScript on API 17 and later.
         * WebView calls it on its own background thread, not the UI thread.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            // Wraps the one tapped URL in a list and sends it under ImageUrl to
            // LookImagePageActivity.
            ArrayList<String> imgs = new ArrayList<>();
            imgs.add(img);

            Intent intent = new Intent();

            intent.putExtra("ImageUrl", imgs);
            intent.setClass(context, LookImagePageActivity.class);
            context.startActivity(intent);
        }

    }
}
