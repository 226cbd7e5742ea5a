/*
 * A two-option switch header that inflates its layout into itself and reports user choices to a
 * ZlfxCall listener. Tapping either half runs getResult with index 0 or 1 and moves the selected
 * icon and the lvese text colour to that half; the back area reports 9 with true. An optional
 * area, hidden until ShowInfo2, forwards a Boolean stored in its tag to a DeleteCall. The tap
 * handlers are attached only when a ShowInfo variant runs, and only if setPass has not turned
 * isPass off first. ShowLeft and ShowRight change the highlight without sending a callback.
 */
package com.bralabex.gksq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralabex.gksq.callback.DeleteCall;
import com.bralabex.gksq.callback.ZlfxCall;
import com.bralabex.gksq.ui.R;

public class XiangXiangView extends RelativeLayout {
    private View titleBarView;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private LinearLayout xianxiang_back, xianxiang_bj;
    private RelativeLayout cgws_top_re1, cgws_top_re2;
    private ImageView cgws_top_left, cgws_top_right;
    private TextView cgws_top_tv1, cgws_top_tv2;
    private TextView tv_delete;

    private DeleteCall mDeleteCall;
    /**
     * Checked when a ShowInfo variant runs. Setting it to false with setPass before that call
     * means no tab click handlers are attached. Handlers attached by an earlier call stay in
     * place.
     */
    private boolean isPass = true;
    /**
     * Mirrors the Boolean kept in the tag of xianxiang_bj. The click handler reads the tag, not
     * this field.
     */
    private boolean isDelete = false;

    public void initTitleBar(Context context) {
        mContext = context;
        // If the context does not implement ZlfxCall, the ClassCastException is swallowed and
        // mZlfxCall keeps its current value. setOnZlfxCall can supply a listener afterwards.
        try {
            mZlfxCall = (ZlfxCall) context;
        } catch (Exception e) {
        }
        mLayoutInflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout directly to this view, so
        // titleBarView refers to this view itself.
        titleBarView = mLayoutInflater.inflate(R.layout.public_xianxiang, this);

        cgws_top_re1 = (RelativeLayout) titleBarView
                .findViewById(R.id.cgws_top_re1);
        cgws_top_re2 = (RelativeLayout) titleBarView
                .findViewById(R.id.cgws_top_re2);

        cgws_top_left = (ImageView) titleBarView
                .findViewById(R.id.cgws_top_left);
        cgws_top_right = (ImageView) titleBarView
                .findViewById(R.id.cgws_top_right);

        cgws_top_tv1 = (TextView) titleBarView.findViewById(R.id.cgws_top_tv1);
        cgws_top_tv2 = (TextView) titleBarView.findViewById(R.id.cgws_top_tv2);
        xianxiang_back = (LinearLayout) titleBarView
                .findViewById(R.id.xianxiang_back);
        // The back area always reports the fixed pair 9 and true, whichever tab is selected.
        xianxiang_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mZlfxCall.getResult(9, true);
            }
        });

        // 默认选中左侧
        cgws_top_left.setSelected(true);
        cgws_top_right.setSelected(false);
        // Colour convention used throughout: lvese marks the selected tab's text and baise the
        // unselected one.
        cgws_top_tv1.setTextColor(mContext.getResources().getColor(
                R.color.lvese));
        cgws_top_tv2.setTextColor(mContext.getResources().getColor(
                R.color.baise));

        // 删除
        tv_delete = (TextView) titleBarView.findViewById(R.id.tv_delete);
        xianxiang_bj = (LinearLayout) titleBarView
                .findViewById(R.id.xianxiang_bj);
        // The tag must hold a Boolean, because the click handler unboxes it with a cast. setDelete
        // keeps the tag and isDelete in step.
        xianxiang_bj.setTag(isDelete);
        // Stays hidden unless ShowInfo2 makes it visible.
        xianxiang_bj.setVisibility(View.GONE);
        xianxiang_bj.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // setDeleteBj must have supplied mDeleteCall before this area can be clicked. The
                // tag value is passed through unchanged, together with tv_delete.
                if ((Boolean) xianxiang_bj.getTag()) {
                    mDeleteCall.deleteDown(tv_delete, true);
                } else {
                    mDeleteCall.deleteDown(tv_delete, false);
                }
            }
        });

    }

    public XiangXiangView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTitleBar(context);
    }

    public XiangXiangView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTitleBar(context);
    }

    public XiangXiangView(Context context) {
        super(context);
        initTitleBar(context);
    }

    /**
     * Sets both labels. When isPass is true it also installs handlers that replace any earlier
     * ones. Left reports 0 and right reports 1, each with false, and then moves the highlight.
     */
    public void ShowInfo(String leftTx, String rightTx) {
        cgws_top_tv1.setText(leftTx);
        cgws_top_tv2.setText(rightTx);
        if (isPass) {
            cgws_top_re1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mZlfxCall.getResult(0, false);
                    cgws_top_left.setSelected(true);
                    cgws_top_right.setSelected(false);
                    cgws_top_tv1.setTextColor(mContext.getResources().getColor(
                            R.color.lvese));
                    cgws_top_tv2.setTextColor(mContext.getResources().getColor(
                            R.color.baise));
                }
            });

            cgws_top_re2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mZlfxCall.getResult(1, false);
                    cgws_top_left.setSelected(false);
                    cgws_top_right.setSelected(true);
                    cgws_top_tv1.setTextColor(mContext.getResources().getColor(
                            R.color.baise));
                    cgws_top_tv2.setTextColor(mContext.getResources().getColor(
                            R.color.lvese));
                }
            });
        }
    }

    /**
     * Same as the two-argument ShowInfo, except that it first makes the delete area visible. No
     * variant hides that area again.
     */
    public void ShowInfo2(String leftTx, String rightTx) {
        xianxiang_bj.setVisibility(View.VISIBLE);
        cgws_top_tv1.setText(leftTx);
        cgws_top_tv2.setText(rightTx);
        if (isPass) {
            cgws_top_re1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mZlfxCall.getResult(0, false);
                    cgws_top_left.setSelected(true);
                    cgws_top_right.setSelected(false);
                    cgws_top_tv1.setTextColor(mContext.getResources().getColor(
                            R.color.lvese));
                    cgws_top_tv2.setTextColor(mContext.getResources().getColor(
                            R.color.baise));
                }
            });

            cgws_top_re2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mZlfxCall.getResult(1, false);
                    cgws_top_left.setSelected(false);
                    cgws_top_right.setSelected(true);
                    cgws_top_tv1.setTextColor(mContext.getResources().getColor(
                            R.color.baise));
                    cgws_top_tv2.setTextColor(mContext.getResources().getColor(
                            R.color.lvese));
                }
            });
        }
    }

    /**
     * Same as the two-argument ShowInfo, but also shows or hides the back area. For example,
     * passing false sets it to GONE, so the 9 callback can no longer be triggered.
     */
    public void ShowInfo(String leftTx, String rightTx, boolean isback) {
        cgws_top_tv1.setText(leftTx);
        cgws_top_tv2.setText(rightTx);
        if (!isback) {
            xianxiang_back.setVisibility(View.GONE);
        } else {
            xianxiang_back.setVisibility(View.VISIBLE);
        }
        if (isPass) {
            cgws_top_re1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mZlfxCall.getResult(0, false);
                    cgws_top_left.setSelected(true);
                    cgws_top_right.setSelected(false);
                    cgws_top_tv1.setTextColor(mContext.getResources().getColor(
                            R.color.lvese));
                    cgws_top_tv2.setTextColor(mContext.getResources().getColor(
                            R.color.baise));
                }
            });

            cgws_top_re2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mZlfxCall.getResult(1, false);
                    cgws_top_left.setSelected(false);
                    cgws_top_right.setSelected(true);
                    cgws_top_tv1.setTextColor(mContext.getResources().getColor(
                            R.color.baise));
                    cgws_top_tv2.setTextColor(mContext.getResources().getColor(
                            R.color.lvese));
                }
            });
        }
    }

    /**
     * Highlights the left half without calling mZlfxCall. This lets a caller sync the header with
     * a change made elsewhere without reporting it back.
     */
    public void ShowLeft() {
        cgws_top_left.setSelected(true);
        cgws_top_right.setSelected(false);
        cgws_top_tv1.setTextColor(mContext.getResources().getColor(
                R.color.lvese));
        cgws_top_tv2.setTextColor(mContext.getResources().getColor(
                R.color.baise));
    }

    public void ShowRight() {
        cgws_top_left.setSelected(false);
        cgws_top_right.setSelected(true);
        cgws_top_tv1.setTextColor(mContext.getResources().getColor(
                R.color.baise));
        cgws_top_tv2.setTextColor(mContext.getResources().getColor(
                R.color.lvese));
    }

    /**
     * Only affects ShowInfo calls made after it.
     */
    public void setPass(boolean is) {
        isPass = is;
    }

    /**
     * Has no initializer, so a value assigned by the cast in initTitleBar during construction is
     * not reset afterwards.
     */
    private ZlfxCall mZlfxCall;

    /**
     * Replaces any listener taken from the context.
     */
    public void setOnZlfxCall(ZlfxCall zlfxCall) {
        mZlfxCall = zlfxCall;
    }

    public void setDeleteBj(DeleteCall call) {
        mDeleteCall = call;
    }

    /**
     * Updates the tag read by the delete area's click handler. The area's text and visibility are
     * left unchanged.
     */
    public void setDelete(boolean b) {
        isDelete = b;
        xianxiang_bj.setTag(b);
    }

}
