/*
 * Binds a list of BookListInfo records to list rows, each showing a title, a price with a 元
 * suffix, a cover image loaded through Universal Image Loader and a stock line built from the
 * record's count fields. Rows are recycled: the child views are looked up once and kept in a
 * holder stored as the row's tag. The image display options are built once in the constructor and
 * shared by every row. Each row's stock text and jg_tv visibility are reset before the conditional
 * branches rewrite them.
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
import com.bralabex.gksq.bean.BookListInfo;
import com.bralabex.gksq.ui.R;

import java.util.List;

public class publicBookAdapter extends BaseAdapter {
	private Context mContext;
	private List<BookListInfo> mBookListInfos;
	/**
	 * One options object serves every row; the load_pic drawable covers loading, empty URI and
	 * failure, and RGB_565 stores two bytes per pixel instead of four.
	 */
	private DisplayImageOptions options;

	public publicBookAdapter(List<BookListInfo> mBookListInfos, Context mContext) {
		this.mBookListInfos = mBookListInfos;
		this.mContext = mContext;
		initImageLoad();
	}

	/**
	 * Caching in memory and on disk lets rows that scroll back into view reuse the same bitmap,
	 * and the 100 ms delay postpones each load slightly.
	 */
	private void initImageLoad() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.load_pic)
				.showImageForEmptyUri(R.drawable.load_pic).showImageOnFail(R.drawable.load_pic)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
				.build();
	}

	@Override
	public int getCount() {
		return mBookListInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mBookListInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever the backing list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookListHolder bookListHolder = null;
		BookListInfo bookListInfo = (BookListInfo) getItem(position);
		// Inflation and findViewById run only for a new row; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			bookListHolder = new BookListHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.public_booklist_item, null);
			bookListHolder.book_image = (ImageView) convertView
					.findViewById(R.id.book_image);
			bookListHolder.book_title = (TextView) convertView
					.findViewById(R.id.book_title);
			bookListHolder.book_price = (TextView) convertView
					.findViewById(R.id.book_price);
			bookListHolder.ceshiliang = (TextView) convertView
					.findViewById(R.id.ceshiliang);
			bookListHolder.jg_tv = (TextView) convertView
					.findViewById(R.id.jg_tv);
			convertView.setTag(bookListHolder);
		} else {
			bookListHolder = (BookListHolder) convertView.getTag();
		}

		bookListHolder.book_title.setText(bookListInfo.getName());
		bookListHolder.book_price.setText(bookListInfo.getPrice() + "元");
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(bookListInfo.getImageSrc(),
				bookListHolder.book_image, options);
		// A recycled row still carries the previous record's text and visibility, so both are
		// cleared before the branches below set them.
		bookListHolder.ceshiliang.setText("");
		bookListHolder.jg_tv.setVisibility(View.GONE);
		try {
		// Example: count "100", nums "40" and getNum() "0" gives "总量：100  \t售出量：40" with jg_tv
		// shown; any other getNum() gives the same text with jg_tv hidden.
		if (bookListInfo.getCount() != null || bookListInfo.getNums() != null) {
			if (bookListInfo.getCount() != null) {
				if ("0".equals(bookListInfo.getNum())) {
					bookListHolder.ceshiliang.setText("总量："
							+ bookListInfo.getCount() + "  \t售出量："
							+ bookListInfo.getNums());
					// jg_tv shows only when a count exists and getNum() is "0".
					bookListHolder.jg_tv.setVisibility(View.VISIBLE);
				} else {

					bookListHolder.ceshiliang.setText("总量："
							+ bookListInfo.getCount() + "  \t售出量："
							+ bookListInfo.getNums());
					bookListHolder.jg_tv.setVisibility(View.GONE);
				}
			} else {
				// With no count and a non-empty getNum(), the row keeps the empty text set above.
				if (bookListInfo.getNum() != null
						&& !bookListInfo.getNum().equals("")) {
					
				} else {
					bookListHolder.ceshiliang.setText("售出量："
							+ bookListInfo.getNums());
					bookListHolder.jg_tv.setVisibility(View.GONE);
				}

			}
			
			

		} else {
			bookListHolder.jg_tv.setVisibility(View.GONE);
		}
		// This runs after the branches and overrides their text: count "50" and nums "50" shows
		// "已售罄", or "批改老师：<name>  \t已售罄" when a teacher name is present.
		if (bookListInfo.getCount().equals(bookListInfo.getNums())) {
			bookListHolder.ceshiliang.setText("已售罄");
			if (bookListInfo.getTeacherName() != null
					&& !bookListInfo.getTeacherName().equals("")) {
				bookListHolder.ceshiliang.setText("批改老师："
						+ bookListInfo.getTeacherName() + "  \t已售罄");
			}
		}
		} catch (Exception e) {
		}

		return convertView;
	}

	/**
	 * Cached child views of one row, kept as the row view's tag.
	 */
	public class BookListHolder {
		ImageView book_image;
		TextView book_title;
		TextView book_price;
		TextView ceshiliang;
		TextView jg_tv;
	}

}
