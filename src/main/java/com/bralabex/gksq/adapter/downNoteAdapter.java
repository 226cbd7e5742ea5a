/*
 * Lists notes by name, each with a label saying whether its file is already downloaded. getView
 * asks FileDownloader for a record under the note's URL on every bind. updataItem lets a caller
 * restyle one visible row in place after its download state changes, without rebinding the list.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralabex.gksq.bean.NotesInfo;
import com.bralabex.gksq.ui.R;

import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;

public class downNoteAdapter extends BaseAdapter {

	private List<NotesInfo> notesInfos;
	private Context mContext;

	public downNoteAdapter(List<NotesInfo> notesInfos, Context mContext) {
		super();
		this.notesInfos = notesInfos;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {

		return notesInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return notesInfos.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NotesInfo info=(NotesInfo) getItem(position);
		downNoteHolder mHolder;
		if (convertView == null) {
			mHolder=new downNoteHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.view_downnotes_item, null);
			mHolder.textView=(TextView) convertView.findViewById(R.id.note_name);
			mHolder.note_down_name=(TextView) convertView.findViewById(R.id.note_down_name);
			convertView.setTag(mHolder);
		} else {
			mHolder=(downNoteHolder) convertView.getTag();
		}
		// A non-null record from FileDownloader counts as downloaded ("已下载"), and null shows not
		// downloaded ("未下载"). The label is made visible again here because updataItem may have
		// hidden it on a recycled row.
		DownloadFileInfo fileInfo = FileDownloader.getDownloadFile(info.getUrl());
		mHolder.note_down_name.setVisibility(View.VISIBLE);
		mHolder.note_down_name.setText(fileInfo != null ? "已下载" : "未下载");
		mHolder.textView.setText(info.getName());
		return convertView;
	}

	class downNoteHolder{
		TextView textView;
		TextView note_down_name;
		
	}
	
	public void updataItem(ListView listView, int indexItem,boolean downloaded){
		// The child index is the adapter position minus the first visible position: with first
		// visible 5 and indexItem 7, the child is 2. A negative difference means the row is above
		// the screen, and nothing changes.
		int vistpostion = listView.getFirstVisiblePosition(); 
		if ((indexItem - vistpostion) >= 0) { 
			View view=listView.getChildAt(indexItem - vistpostion);
			// the row is not on screen
			if (view == null) {
				return;
			}
			downNoteHolder mHolder=(downNoteHolder) view.getTag();
			mHolder.note_down_name=(TextView) view.findViewById(R.id.note_down_name);
			// A false flag hides the label entirely instead of showing the not-downloaded text.
			if (downloaded) {
				mHolder.note_down_name.setVisibility(View.VISIBLE);
				mHolder.note_down_name.setText("已下载");
			}else{
				mHolder.note_down_name.setVisibility(View.GONE);
			}
		}
	}
}
