/*
 * Shows live video courses as list rows. Each row has a name, total and sold counts, a sign-up or
 * price line, a schedule line chosen from status codes, and a cover image loaded through Universal
 * Image Loader. The constructor builds one DisplayImageOptions, and every displayImage call in
 * getView reuses it. Rows are recycled through a holder stored as the view tag.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bralabex.gksq.bean.LiveVideoList;
import com.bralabex.gksq.ui.R;

import java.util.List;

public class liveVideoListAdapter extends BaseAdapter{

	private List<LiveVideoList>	mLiveVideoLists;
	private Context mContext;
	private DisplayImageOptions options;
	public liveVideoListAdapter(List<LiveVideoList> mLiveVideoLists,
			Context mContext) {
		this.mLiveVideoLists = mLiveVideoLists;
		this.mContext = mContext;
		initImageLoad();
	}

	/**
	 * 初始化图片加载
	 */
	private void initImageLoad(){
	    // Loading, empty-URI and failure states all show the same load_pic placeholder. Memory and
	    // disk caching are both off, so the cover is fetched again on every bind. RGB_565 uses two
	    // bytes per pixel instead of ARGB_8888's four. Loading starts after a 100 ms delay.
	    options = new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.drawable.load_pic)
	    .showImageForEmptyUri(R.drawable.load_pic) //图片地址为空
	    .showImageOnFail(R.drawable.load_pic) //图片链接失效
	    .cacheInMemory(false)   //是否缓冲
	    .cacheOnDisk(false) //是否存储在disc缓存
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .delayBeforeLoading(100)//载入图片前稍做延时
	    .build();
	}
	
	@Override
	public int getCount() {
		return mLiveVideoLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLiveVideoLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LiveVideoList list = (LiveVideoList)getItem(position);
		LiveVideoHolder holder;
		if (convertView ==null) {
			holder = new LiveVideoHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_livevideolist_item, null);
			holder.live_image = (ImageView)convertView.findViewById(R.id.live_image);
			holder.live_title = (TextView)convertView.findViewById(R.id.live_title);
			holder.live_course = (TextView)convertView.findViewById(R.id.text1);
			holder.live_isSign = (TextView)convertView.findViewById(R.id.text2);
			holder.live_videoCategory = (TextView)convertView.findViewById(R.id.live_videoCategory);
			convertView.setTag(holder);
		}else{
			holder = (LiveVideoHolder)convertView.getTag();
		}
		holder.live_title.setText(list.getName());
		holder.live_course.setText("总量："+list.getCount()+"\t售出量："+list.getNum());
		// The sign-up line is built in steps. Status "0" shows a free-course label when price is
		// "0", otherwise the price with the yuan unit. Any other status shows the signed-up label.
		// A sold-out marker is then appended after a tab when nums is "0" and status is not "1".
		// For example, status "0", price "0" and nums "0" give the free label followed by the
		// sold-out marker.
		StringBuffer buffer = new StringBuffer();
		// status 0:未报名 1:已报名   price 是否免费0免费
		if (list.getStatus().equals("0")) {
			if (list.getPrice().equals("0")) {
				buffer.append("免费直播课程");
			  }else{
		    	buffer.append("价格："+list.getPrice()+"元");
			  }
		  }else{
			  buffer.append("已报名");
		   }
		  if (list.getNums().equals("0") && !list.getStatus().equals("1")) {
			  buffer.append("\t"+"已售罄");
		   }
		holder.live_isSign.setText(buffer.toString());
		// Resources.getColor(int) is deprecated on newer API levels, which is why getView
		// suppresses deprecation warnings.
		holder.live_isSign.setTextColor(mContext.getResources().getColor(R.color.hongse));
		//isOld 10:即将直播    20:正在直播 30:历史回顾 40:没有直播课程
		if (list.getIsOld().equals("10")) {
			holder.live_videoCategory.setText("首次直播："+"\t"+list.getStartTime());
		  }else if (list.getIsOld().equals("20")) {
			  holder.live_videoCategory.setText("首次直播："+"\t"+list.getStartTime());
		  }else if (list.getIsOld().equals("30")) {
			  holder.live_videoCategory.setText("录播课程");
		  }else if (list.getIsOld().equals("40")) {
			  holder.live_videoCategory.setText("没有找到相关信息");
		}
		ImageLoader.getInstance().displayImage(list.getImageSrc(), holder.live_image, options);
		return convertView;
	}


	  class LiveVideoHolder{
		  	ImageView	live_image;
		  	TextView	live_title;
		  	TextView	live_course;
		  	TextView	live_isSign;
		  	TextView	live_videoCategory;
	    }
}
