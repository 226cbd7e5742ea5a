/*
 * Binds myInfo entries to rows with a title, left and right icons, and an optional message line
 * that shows the user's name from mApp.getUserInfo. getView reuses rows through a HolderDan tag
 * and adjusts the container's margins by position. Middle rows get back the inflated margins saved
 * in the holder. UpdataNick edits the message text of the first row in place when that row is on
 * screen.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.myInfo;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.ui.R;

import java.util.List;

/**
 * 我的adapter
 */

public class myserfAdapter extends BaseAdapter {
    private List<myInfo> myInfos;
    private Context mContext;

    public myserfAdapter(List<myInfo> myInfos, Context mContext) {
        this.myInfos = myInfos;
        this.mContext = mContext;
    }


    @Override
    public int getCount() {
        return myInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return myInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int postion, View view, ViewGroup viewGroup) {
        myInfo info = myInfos.get(postion);
        HolderDan holderDan = null;
        if (view == null) {
            holderDan = new HolderDan();
            view = LayoutInflater.from(mContext).inflate(R.layout.view_myserf_item_dan, null);
            holderDan.title_tv = (TextView) view.findViewById(R.id.title_tv);
            holderDan.message_tv = (TextView) view.findViewById(R.id.message_tv);
            holderDan.left_iamge = (ImageView) view.findViewById(R.id.left_image);
            holderDan.right_iamge = (ImageView) view.findViewById(R.id.right_image);
            holderDan.myserf_re = (RelativeLayout) view.findViewById(R.id.myserf_re);
            RelativeLayout.LayoutParams defParams = (RelativeLayout.LayoutParams) holderDan.myserf_re.getLayoutParams();
            // The margins are captured once per inflated row, before any position-specific margins
            // are applied. This lets a recycled row that served as the first or last row be put
            // back to the layout's own margins later.
            holderDan.defMargins = new int[]{defParams.leftMargin, defParams.topMargin, defParams.rightMargin, defParams.bottomMargin};
            view.setTag(holderDan);
        } else {
            holderDan = (HolderDan) view.getTag();
        }
        //首项与末项设置边距
        if (postion == 0) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holderDan.myserf_re.getLayoutParams();
            // Only the first and last positions set custom margins; all other rows get back the
            // margins they were inflated with. The first row gets 15dp on top and 10dp at the sides, with no
            // bottom margin.
            linearParams.setMargins(PhoneUtils.dip2px(mContext, 10), PhoneUtils.dip2px(mContext, 15), PhoneUtils.dip2px(mContext, 10), 0);
            holderDan.myserf_re.setLayoutParams(linearParams);
        } else if (postion == myInfos.size() - 1) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holderDan.myserf_re.getLayoutParams();
            // The last row keeps the 15dp top and 10dp side margins and adds a 10dp bottom margin.
            linearParams.setMargins(PhoneUtils.dip2px(mContext, 10), PhoneUtils.dip2px(mContext, 15), PhoneUtils.dip2px(mContext, 10), PhoneUtils.dip2px(mContext, 10));
            holderDan.myserf_re.setLayoutParams(linearParams);
        } else {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holderDan.myserf_re.getLayoutParams();
            linearParams.setMargins(holderDan.defMargins[0], holderDan.defMargins[1], holderDan.defMargins[2], holderDan.defMargins[3]);
            holderDan.myserf_re.setLayoutParams(linearParams);
        }
        holderDan.title_tv.setText(info.getTitle());
        holderDan.left_iamge.setImageResource(info.getLeftImageId());
        holderDan.right_iamge.setImageResource(info.getRightImageId());
        // Visibility is set in both branches because a recycled row may still show the message
        // from another item.
        if (info.isShow()) {
            holderDan.message_tv.setVisibility(View.VISIBLE);
            holderDan.message_tv.setText(mApp.getUserInfo(mContext).getName());
        } else {
            holderDan.message_tv.setVisibility(View.GONE);
        }
        return view;
    }

    //更新信息
    public void UpdataNick(ListView myserfL,String nickName) {
        int indexItem = 0;
        // Only row 0 is targeted, and its child index is 0 minus the first visible position. With
        // first visible position 0 it is child 0; with first visible position 2 the result is -2
        // and nothing changes.
        int postionIndex = myserfL.getFirstVisiblePosition();
        if(indexItem-postionIndex>=0){
            View view = myserfL.getChildAt(indexItem-postionIndex);
            HolderDan holderDan = (HolderDan) view.getTag();
            holderDan.message_tv = (TextView) view.findViewById(R.id.message_tv);
            // The new text lives only in the view, and a later getView for a shown item writes
            // mApp.getUserInfo(mContext).getName() back into it.
            holderDan.message_tv.setText(nickName);
        }
    }
    class HolderDan {
        TextView title_tv;
        TextView message_tv;
        ImageView left_iamge;
        ImageView right_iamge;
        RelativeLayout myserf_re;
        /**
         * Holds the left, top, right and bottom margins read from the inflated layout params.
         */
        int[] defMargins;

    }
}
