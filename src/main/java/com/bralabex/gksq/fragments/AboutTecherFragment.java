/*
 * Shows a read-only list of teacher entries handed in through the fragment arguments under the
 * "techer" key, each row pairing a text block with an image. onCreateView inflates the list
 * layout, reads the serialized list and passes it to initView. initView copies the list into a
 * list the fragment owns, turns off both pull gestures and attaches the inner adapter. The adapter
 * shares that same list, reuses rows through a view holder and loads each image asynchronously
 * through the Universal Image Loader singleton.
 */
package com.bralabex.gksq.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wb.ui.view.XListView;
import com.bralabex.gksq.bean.TeacherInfo;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.MixtureTextView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AboutTecherFragment extends Fragment {

    private View rootView;

    private List<TeacherInfo> mInfos;

    private XListView public_xlistview;

    TextView down_item;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root attributes are not resolved against
        // container and the view is not attached here; the Fragment attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.public_mylistview, null);
        // Unchecked cast: the argument under "techer" must be a serializable List of TeacherInfo,
        // and the fragment must have been created with arguments.
        List<TeacherInfo> infos = (List<TeacherInfo>) getArguments().getSerializable("techer");
        initView(infos);
        return rootView;
    }

    private void initView(List<TeacherInfo> infos) {
        // A fresh list is built every time, so the adapter never sees null; a null or empty
        // argument leaves it empty, and the list then shows nodata_tv.
        mInfos = new ArrayList<>();
        if (infos != null && infos.size() != 0)
            mInfos.addAll(infos);
        public_xlistview = (XListView) rootView.findViewById(R.id.public_xlistview);
        // The entries come entirely from the arguments, so refresh and load-more have nothing to
        // fetch and are both turned off.
        public_xlistview.setPullLoadEnable(false);
        public_xlistview.setPullRefreshEnable(false);
        public_xlistview.setDivider(null);
        public_xlistview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        public_xlistview.setEmptyView(rootView.findViewById(R.id.nodata_tv));
        public_xlistview.setAdapter(new TeacherAdapter(mInfos, getActivity()));
        down_item = (TextView) rootView.findViewById(R.id.down_item);
        down_item.setVisibility(View.GONE);
    }

    /**
     * Binds each TeacherInfo to a row holding a MixtureTextView and an ImageView; it works over
     * the fragment's mInfos passed in by reference.
     */
    class TeacherAdapter extends BaseAdapter {
        private List<TeacherInfo> mInfos;

        private Context mContext;

        private DisplayImageOptions options;

        public TeacherAdapter(List<TeacherInfo> infos, Context context) {
            mInfos = infos;
            mContext = context;
            initImageLoad();
        }


        /**
         * All three placeholder cases show load_pic. Caching in memory and on disk avoids
         * downloading again when rows scroll back, and RGB_565 stores 2 bytes per pixel instead of
         * 4, halving bitmap memory.
         */
        private void initImageLoad() {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.load_pic) // 设置图片在下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.load_pic)// 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.load_pic)  // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true)  // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)  // 设置下载的图片是否缓存在SD卡中
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .delayBeforeLoading(100)  // 下载前的延迟时间
                    .build();

        }

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow list order and are not stable across
            // data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TeacherInfo info = (TeacherInfo) getItem(position);
            TeacherHolder holder = null;
            // Only a new row is inflated and searched for its children; a recycled row gets its
            // child views back from the holder stored in its tag.
            if (convertView == null) {
                holder = new TeacherHolder();

                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_abouttecher_item, null);

                holder.mixtureTextView = (MixtureTextView) convertView.findViewById(R.id.mix_teacher);
                holder.teacher_img = (ImageView) convertView.findViewById(R.id.teacher_img);

                convertView.setTag(holder);
            } else {
                holder = (TeacherHolder) convertView.getTag();
            }

            // Null and "" both fall back to the fixed placeholder text, so a recycled row never
            // keeps the previous entry's text.
            if (info.getContent() != null && !info.getContent().equals("")) {
                holder.mixtureTextView.setText(info.getContent());
            } else {
                holder.mixtureTextView.setText("暂时无法获取相关信息！");
            }

            // This runs on every bind, recycled rows included, so the image view is aimed at the
            // current entry's URL while the placeholder shows.
            ImageLoader.getInstance().displayImage(info.getImageSrc(), holder.teacher_img, options);

            return convertView;
        }

        class TeacherHolder {

            MixtureTextView mixtureTextView;

            ImageView teacher_img;

        }
    }
}
