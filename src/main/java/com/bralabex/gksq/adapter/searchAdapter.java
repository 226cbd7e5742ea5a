/*
 * Shows search results as rows of question text, with the search term marked in red, plus a line
 * naming the knowledge point and question type. setSearchName stores the term that both highlight
 * and the click handler read. It does not refresh the list, so set it before the list redraws. A
 * tap opens SaveParseActivity for that question id.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralabex.gksq.bean.SearchInfo;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.ui.SaveParseActivity;

import java.util.List;

/**
 * 搜索结果列表：题干（HTML 转文本，搜索词标红）和所属知识点、题型。
 * 点击一条打开 SaveParseActivity 查看该题解析（isSavePares=false 时按题目 id 获取）。
 */
public class searchAdapter extends BaseAdapter {

	private Context mContext;
	private List<SearchInfo> mSearchInfos;
	/**
	 * May be null or empty, which turns highlighting off.
	 */
	private String mSearchName;

	public searchAdapter(Context mContext, List<SearchInfo> mSearchInfos) {
		this.mContext = mContext;
		this.mSearchInfos = mSearchInfos;
	}

	/**
	 * 当前搜索词，用于标红和解析页标题
	 */
	public void setSearchName(String searchName) {
		this.mSearchName = searchName;
	}

	@Override
	public int getCount() {
		return mSearchInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mSearchInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SearchInfo info = mSearchInfos.get(position);
		SearchHolder holder;
		if (convertView == null) {
			holder = new SearchHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_search_item, null);
			holder.search_msg = (TextView) convertView.findViewById(R.id.search_msg);
			holder.search_from = (TextView) convertView.findViewById(R.id.search_from);
			convertView.setTag(holder);
		} else {
			holder = (SearchHolder) convertView.getTag();
		}
		holder.search_msg.setText(highlight(info.getProblem()));
		// Null knowledge names or question types are left out, and the type follows two spaces.
		StringBuilder from = new StringBuilder("来自：");
		if (info.getKnowsName() != null) {
			from.append(info.getKnowsName());
		}
		if (info.getQuesModelName() != null) {
			from.append("  ").append(info.getQuesModelName());
		}
		holder.search_from.setText(from.toString());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The question id travels under the key knowsId. mSearchName is read when the row
				// is tapped, not when it was bound.
				intent.putExtra("knowsId", info.getId());
				intent.putExtra("isSavePares", false);
				intent.putExtra("searchName", mSearchName);
				intent.setClass(mContext, SaveParseActivity.class);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * 题干 HTML 转为文本，并把其中的搜索词标红
	 */
	private CharSequence highlight(String problem) {
		if (problem == null) {
			return "";
		}
		Spanned spanned = Html.fromHtml(problem);
		SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
		// 去掉段落结尾的空行
		while (builder.length() > 0 && Character.isWhitespace(builder.charAt(builder.length() - 1))) {
			builder.delete(builder.length() - 1, builder.length());
		}
		// This also protects the loop below, since indexOf with an empty term would return the
		// same index forever.
		if (mSearchName == null || mSearchName.length() == 0) {
			return builder;
		}
		// Offsets in this string match the builder, because it is the builder's own text after
		// trimming.
		String text = builder.toString();
		int color = mContext.getResources().getColor(R.color.hongse);
		int index = text.indexOf(mSearchName);
		while (index >= 0) {
			builder.setSpan(new ForegroundColorSpan(color), index, index + mSearchName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Searching resumes after each match, so matches never overlap: the term aa in aaa
			// marks only the first two characters. Matching is case-sensitive.
			index = text.indexOf(mSearchName, index + mSearchName.length());
		}
		return builder;
	}

	class SearchHolder {
		TextView search_msg;
		TextView search_from;
	}
}
