/*
 * Backs a three-row list for one course bundle: row 0 is a clickable banner image, row 1 shows the
 * bundle's remarks, and row 2 holds a grid of course items fed by the inner FreeBottomAdapter. The
 * course list from the bundle is kept as one shared reference. updateItem appends new pages to it
 * and rebinds the grid that is on screen with a fresh inner adapter. Tapping a grid item opens the
 * detail screen with the item id and the isbuch flag. With isMyVideo set this happens for any
 * item; otherwise only when the item's getNums value is non-empty and not "0". The inner adapter
 * labels each item free or paid and shows a sales count or a sold-out mark, loading images with
 * the shared display options.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wb.ui.view.XListView;
import com.bralabex.gksq.bean.FreeVoideInfo;
import com.bralabex.gksq.bean.FreeVoideitemInfo;
import com.bralabex.gksq.ui.FreeViodeInfoActivity;
import com.bralabex.gksq.ui.PublicBookActivity;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.MyGridView;

import java.util.List;

public class freeViodeAdapter extends BaseAdapter {
    private DisplayImageOptions        options;
    /**
     * View type ids run from 1 to 3 and ITEM_COUNT is 4, so every id that getItemViewType returns
     * stays below getViewTypeCount, as ListView requires.
     */
    private int                        ITEM_TOP     = 1;
    private int                        ITEM_CONTENT = 2;
    private int                        ITEM_BOTTOM  = 3;
    private int                        ITEM_COUNT   = 4;
    private Context                    mContext;
    private FreeVoideInfo              voideInfo;
    private List<FreeVoideitemInfo>    mFreeVoideitemInfos;
    private FreeBottomAdapter          mFreeBottomAdapter;
    /**
     * Passed unchanged to the detail screen as the "isbuch" extra.
     */
    private boolean                    isbuch;
    /**
     * Selects both the click rule in setBottom and the sales label rule in FreeBottomAdapter.
     */
    private boolean                    isMyVideo;

    public freeViodeAdapter(Context mContext, FreeVoideInfo voideInfo,
            boolean isbush, boolean isMyVideo) {
        super();
        this.mContext = mContext;
        this.voideInfo = voideInfo;
        // Holds whatever list getCourseList returns; updateItem appends to this same reference,
        // and every inner adapter is built on it.
        this.mFreeVoideitemInfos = voideInfo.getCourseList();
        this.isbuch = isbush;
        this.isMyVideo = isMyVideo;

        initImageLoad();
    }

    /**
     * The same placeholder drawable is shown while loading, for an empty URI and on failure.
     * Images are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel, no alpha)
     * and loaded after a 100 ms delay.
     */
    private void initImageLoad() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.load_pic)
                .showImageForEmptyUri(R.drawable.load_pic)
                .showImageOnFail(R.drawable.load_pic).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(100).build();
    }

    @Override
    public int getCount() {
        // The list always has exactly three rows, whatever the number of course items, because
        // those items live inside the bottom row's grid.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item objects, so getItem gives null and getItemId gives 0 for every
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to ITEM_TOP, position 1 to ITEM_CONTENT and any other position to
        // ITEM_BOTTOM.
        return position == 0 ? ITEM_TOP : position == 1 ? ITEM_CONTENT
                : ITEM_BOTTOM;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_COUNT;
    }

    @Override
    public View getView(int position, View arg1, ViewGroup arg2) {
        int type = getItemViewType(position);
        View view = null;
        // Dispatches on the literal ids 1 and 2 (ITEM_TOP and ITEM_CONTENT), and anything else
        // builds the grid row. ListView only hands back a recycled view for a slot of the same
        // type, so each builder can cast that view's tag to its own holder.
        view = type == 1 ? setTop(arg1) : type == 2 ? setContent(arg1)
                : setBottom(arg1);
        return view;
    }

    private View setTop(View arg1) {
        FreeTopHolder freeTopHolder;
        // The holder is created and stored in the tag only when a view is freshly inflated; a
        // recycled view already carries it.
        if (arg1 == null) {
            freeTopHolder = new FreeTopHolder();
            arg1 = LayoutInflater.from(mContext).inflate(R.layout.public_image,
                    null);
            freeTopHolder.public_image_id = (ImageView) arg1
                    .findViewById(R.id.public_image_id);
            arg1.setTag(freeTopHolder);
        } else {
            freeTopHolder = (FreeTopHolder) arg1.getTag();
        }

        // Reassigned on every bind; a tap opens PublicBookActivity with bussType "20".
        freeTopHolder.public_image_id.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("bussType", "20");
                intent.setClass(mContext, PublicBookActivity.class);
                mContext.startActivity(intent);
            }
        });
        return arg1;
    }

    private View setContent(View arg1) {
        FreeContentHolder freeContentHolder;
        if (arg1 == null) {
            freeContentHolder = new FreeContentHolder();
            arg1 = LayoutInflater.from(mContext).inflate(
                    R.layout.public_djs_item, null);
            freeContentHolder.freevoid_cen_title = (TextView) arg1
                    .findViewById(R.id.freevoid_cen_title);
            arg1.setTag(freeContentHolder);
        } else {
            freeContentHolder = (FreeContentHolder) arg1.getTag();
        }
        // Set on every bind so a recycled row shows the current bundle's remarks.
        freeContentHolder.freevoid_cen_title.setText(voideInfo.getRemarks());
        return arg1;
    }

    private View setBottom(View arg1) {
        FreeBottomHolder freeBottomHolder;
        if (arg1 == null) {
            freeBottomHolder = new FreeBottomHolder();
            arg1 = LayoutInflater.from(mContext).inflate(
                    R.layout.public_freevoide_item, null);
            freeBottomHolder.mGridView = (MyGridView) arg1
                    .findViewById(R.id.gridView22);
            arg1.setTag(freeBottomHolder);
        } else {
            freeBottomHolder = (FreeBottomHolder) arg1.getTag();
        }
        // A new inner adapter over the shared list is built on every bind of the bottom row,
        // replacing the one held in the field.
        mFreeBottomAdapter = new FreeBottomAdapter(mContext,
                mFreeVoideitemInfos);
        freeBottomHolder.mGridView.setAdapter(mFreeBottomAdapter);
        freeBottomHolder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {

                FreeVoideitemInfo freeVoideitemInfo = (FreeVoideitemInfo) arg0.getItemAtPosition(arg2);
                // The tapped item is read through the grid's own adapter. With isMyVideo set, any
                // item opens FreeViodeInfoActivity. Otherwise only an item whose getNums is
                // non-null, non-empty and not "0" does, and a tap on any other item does nothing.
                if (isMyVideo) {
                    FreeVoideitemInfo detailItem = (FreeVoideitemInfo) arg0.getItemAtPosition(arg2);
                    Intent intent = new Intent();
                    intent.putExtra("videoId", detailItem.getId());
                    intent.putExtra("isbuch", isbuch);
                    intent.setClass(mContext, FreeViodeInfoActivity.class);
                    mContext.startActivity(intent);
                } else {
                    if (freeVoideitemInfo.getNums() != null 
                            && !freeVoideitemInfo.getNums().equals("")
                            && !freeVoideitemInfo.getNums().equals("0")) {
                        FreeVoideitemInfo detailItem = (FreeVoideitemInfo) arg0.getItemAtPosition(arg2);
                        Intent intent = new Intent();
                        intent.putExtra("videoId", detailItem.getId());
                        intent.putExtra("isbuch", isbuch);
                        intent.setClass(mContext, FreeViodeInfoActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        return arg1;
    }

    /**
     * Appends a page of items to the shared list, then refreshes only the grid already on screen
     * instead of rebuilding the whole list.
     */
    public void updateItem(List<FreeVoideitemInfo> mFreeVoideitemInfos,
            XListView mListView) {
        this.mFreeVoideitemInfos.addAll(mFreeVoideitemInfos);
        // Child indexes are relative to the first visible position: with first visible 1, list
        // position 3 is child 2. If the first visible position is above 3, the difference is
        // negative and nothing is refreshed.
        int itemIndex = 3;
        int firstindex = mListView.getFirstVisiblePosition();
        if ((itemIndex - firstindex) >= 0) {
            View itemView = mListView.getChildAt(itemIndex - firstindex);
            FreeBottomHolder itemHolder = null;
            // If the child is null or its tag belongs to another holder type, this throws. The
            // exception is printed, itemHolder stays null and the grid is left as it was.
            try {
                itemHolder = (FreeBottomHolder) (itemView.getTag());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A fresh adapter on the grown list is set instead of notifying the old one.
            FreeBottomAdapter mFreeBottomAdapter = new FreeBottomAdapter(
                    mContext, this.mFreeVoideitemInfos);
            if (itemHolder != null) {
                itemHolder.mGridView.setAdapter(mFreeBottomAdapter);
            }
        }
    }

    class FreeTopHolder {
        ImageView public_image_id;
    }

    class FreeContentHolder {
        TextView freevoid_cen_title;
    }

    class FreeBottomHolder {
        MyGridView mGridView;
    }

    public class FreeBottomAdapter extends BaseAdapter {
        private Context                 mContext;
        private List<FreeVoideitemInfo> mFreeVoideitemInfos;

        public FreeBottomAdapter(Context mContext,
                List<FreeVoideitemInfo> mFreeVoideitemInfos) {
            super();
            this.mContext = mContext;
            this.mFreeVoideitemInfos = mFreeVoideitemInfos;
        }

        @Override
        public int getCount() {
            return mFreeVoideitemInfos.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mFreeVoideitemInfos.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            FreeVoideitemInfo freeVoideitemInfo = (FreeVoideitemInfo) getItem(arg0);
            bottomItemHolder itemHolder;
            if (arg1 == null) {
                itemHolder = new bottomItemHolder();
                arg1 = LayoutInflater.from(mContext).inflate(R.layout.view_freevoid_bottom_item, null);
                itemHolder.bottom_info = (TextView) arg1.findViewById(R.id.bottom_info);
                itemHolder.bottom_msg = (TextView) arg1.findViewById(R.id.bottom_msg);
                itemHolder.bottom_title = (TextView) arg1.findViewById(R.id.bottom_title);
                itemHolder.image_bg = (ImageView) arg1.findViewById(R.id.image_bg);
                itemHolder.bottom_scl = (TextView) arg1.findViewById(R.id.bottom_scl);
                arg1.setTag(itemHolder);
            } else {
                itemHolder = (bottomItemHolder) arg1.getTag();
            }
            // Title and info both show the item name. Only bottom_msg depends on getIsGratis: "1"
            // gives the free course label and any other value gives the paid course label.
            itemHolder.bottom_title.setText(freeVoideitemInfo.getName());
            if (freeVoideitemInfo.getIsGratis().equals("1")) {
                itemHolder.bottom_msg.setText("免费课程");
                itemHolder.bottom_info.setText(freeVoideitemInfo.getName());
            } else {
                itemHolder.bottom_msg.setText("收费课程");
                itemHolder.bottom_info.setText(freeVoideitemInfo.getName());
            }
            // Loads the cover asynchronously into the possibly recycled ImageView using the outer
            // adapter's options, so the placeholder shows until the image arrives.
            ImageLoader.getInstance().displayImage(
                    freeVoideitemInfo.getImageSrc(), itemHolder.image_bg,
                    options);

            // In isMyVideo mode the label shows getNum in black, or 0 when getNum is null or
            // empty. Otherwise, a present getNum with a getNums that is null, empty or "0" shows
            // the sold-out text in red. A present getNum with a present getNums shows the count in
            // black, and a missing getNum shows 0. Example: num "12" with nums "0" is red sold-out
            // outside isMyVideo mode and "售出量：12" inside it.
            if (isMyVideo) {
                if (freeVoideitemInfo.getNum() != null
                        && !freeVoideitemInfo.getNum().equals("")) {
                    itemHolder.bottom_scl.setText("售出量：" + freeVoideitemInfo.getNum());
                    itemHolder.bottom_scl.setTextColor(Color.BLACK);
                } else {
                    itemHolder.bottom_scl.setText("售出量：0");
                    itemHolder.bottom_scl.setTextColor(Color.BLACK);
                }
            } else {
                if (freeVoideitemInfo.getNum() != null
                        && !freeVoideitemInfo.getNum().equals("")) {
                    if (freeVoideitemInfo.getNums() != null
                            && !freeVoideitemInfo.getNums().equals("")
                            && !freeVoideitemInfo.getNums().equals("0")) {
                        itemHolder.bottom_scl.setText("售出量：" + freeVoideitemInfo.getNum());
                        itemHolder.bottom_scl.setTextColor(Color.BLACK);
                    } else {
                        itemHolder.bottom_scl.setText("已售罄");
                        itemHolder.bottom_scl.setTextColor(Color.RED);
                    }
                } else {
                    itemHolder.bottom_scl.setText("售出量：0");
                    itemHolder.bottom_scl.setTextColor(Color.BLACK);
                }
            }
            return arg1;
        }

        class bottomItemHolder {
            TextView  bottom_title;
            TextView  bottom_info;
            TextView  bottom_msg;
            ImageView image_bg;
            TextView  bottom_scl;
        }
    }
}
