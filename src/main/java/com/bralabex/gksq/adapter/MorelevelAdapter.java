/*
 * Shows a two-level practice tree: each Brush group is a chapter row and each entry of its knows
 * list is a child row. Both levels are drawn with a label, two counters and a progress bar. Ids
 * are the items' hash codes and are declared unstable. Tapping the tzzt area in either row calls
 * tzSt, which starts TopicMainActivity for that item's id. The context must be an Activity,
 * because both row builders cast it to get a layout inflater.
 */
package com.bralabex.gksq.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralabex.gksq.bean.Brush;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.ui.TopicMainActivity;
import com.bralabex.gksq.view.MyExpandableListView;

import java.util.List;

public class MorelevelAdapter extends BaseExpandableListAdapter {
   private Context context;
   private List<Brush> list;
   public MorelevelAdapter(Context context ,List<Brush> list) {
	  this.context = context;
	  this.list = list;
   }
   @Override
		public int getGroupCount() {
			// A null list yields zero groups. The other group methods index the list directly, so
			// they are only asked for positions when it is non-null.
			return list==null?0:list.size();
		}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose knows list is null reports no children, so getChild and getChildView are
		// not asked for it.
		return list.get(groupPosition).getKnowsList()==null?0:list.get(groupPosition).getKnowsList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getKnowsList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids come from the item's hashCode. Because hasStableIds returns false, the list widget
		// does not treat them as persistent across data changes.
		return list.get(groupPosition).hashCode();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return list.get(groupPosition).getKnowsList().get(childPosition).hashCode();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolderGroup viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolderGroup();
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.view_brush_item_one, null);
			viewHolder.imgExpand = (ImageView) convertView
					.findViewById(R.id.img_one);
			viewHolder.viewTop = convertView.findViewById(R.id.line_v1);
			viewHolder.viewBottom = convertView.findViewById(R.id.line_v2);
			viewHolder.txtCharptersLabel = (TextView) convertView
					.findViewById(R.id.tx_one);
			viewHolder.imgEdit = (ImageView) convertView
					.findViewById(R.id.right_ct_img);
			viewHolder.tzzt = (RelativeLayout)convertView. findViewById(R.id.tzzt);
			viewHolder.relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.brush_item_rl);
			viewHolder.viewBottomLine = convertView.findViewById(R.id.line_v3);
			
			viewHolder.current_pb = (ProgressBar) convertView.findViewById(R.id.current_pb);
			
			viewHolder.knows_tv = (TextView)convertView.findViewById(R.id.knows_tv);
			viewHolder.answers_tv = (TextView)convertView.findViewById(R.id.answers_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderGroup) convertView.getTag();
		}

		if (isExpanded) {
			viewHolder.imgExpand.setImageResource(R.drawable.one_yes);
		} else {
			viewHolder.imgExpand.setImageResource(R.drawable.one_no);
		}
		viewHolder.imgExpand.setSelected(isExpanded);

		viewHolder.viewTop.setVisibility(View.VISIBLE);
		viewHolder.viewBottom.setVisibility(View.VISIBLE);
		// Only the exact string "1" marks a leaf. The replacement comes after the expand icon is
		// set, so leaves show yq_bg whatever isExpanded is. getIsLeaf must not return null.
		if (list.get(groupPosition).getIsLeaf().equals("1")) {
			viewHolder.imgExpand.setImageResource(R.drawable.yq_bg);
		}
		viewHolder.txtCharptersLabel.setText(list.get(groupPosition).getName());
		viewHolder.answers_tv.setText(list.get(groupPosition).getKnowsQuestion()+"");
		viewHolder.knows_tv.setText(list.get(groupPosition).getAnswersQuestion()+"");
		
		// The bar's max is the knows count and its progress the answers count; with 20 and 5 the
		// bar is a quarter full. setMax runs first so setProgress is clamped against this row's
		// max rather than a recycled row's.
		viewHolder.current_pb.setMax(list.get(groupPosition).getKnowsQuestion());
		viewHolder.current_pb.setProgress(list.get(groupPosition).getAnswersQuestion());
		
		// A new listener is attached on every bind so a recycled row opens the item for its
		// current groupPosition, not the one it was first built for.
		viewHolder.tzzt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tzSt(list.get(groupPosition).getId());
			}
		});
		return convertView;
	}
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild viewHolder = null;
		// Child rows are always inflated fresh instead of being recycled
		convertView = null;
		if (convertView == null) {
			viewHolder = new ViewHolderChild();
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.view_brush_item_two, null);
			viewHolder.imgExpand = (ImageView) convertView
					.findViewById(R.id.img_one);
			viewHolder.viewTop = convertView.findViewById(R.id.line_v1);
			viewHolder.viewBottom = convertView.findViewById(R.id.line_v2);
			viewHolder.txtCharptersLabel = (TextView) convertView
					.findViewById(R.id.tx_one);
			viewHolder.imgEdit = (ImageView) convertView
					.findViewById(R.id.right_ct_img);
			viewHolder.tzzt = (RelativeLayout)convertView. findViewById(R.id.tzzt);
			viewHolder.viewBottomLine = convertView.findViewById(R.id.line_v3);
			
			viewHolder.knows_tv = (TextView)convertView.findViewById(R.id.knows_tv);
			viewHolder.answers_tv = (TextView)convertView.findViewById(R.id.answers_tv);
			viewHolder.current_pb = (ProgressBar) convertView.findViewById(R.id.current_pb);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderChild) convertView.getTag();
		}
		// Child rows always show the yq_bg icon, unlike groups, whose icon follows the expansion
		// state.
		viewHolder.imgExpand.setVisibility(View.VISIBLE);
		viewHolder.imgExpand.setImageResource(R.drawable.yq_bg);
		viewHolder.txtCharptersLabel.setText(list.get(groupPosition).getKnowsList().get(childPosition).getName());
		
		viewHolder.knows_tv.setText(list.get(groupPosition).getKnowsList().get(childPosition).getAnswersQuestion()+"");
		viewHolder.answers_tv.setText(list.get(groupPosition).getKnowsList().get(childPosition).getKnowsQuestion()+"");
		
		// Child rows use the same progress scheme as group rows: the max comes from the child's
		// knows count and the progress from its answers count.
		viewHolder.current_pb.setMax(list.get(groupPosition).getKnowsList().get(childPosition).getKnowsQuestion());
		viewHolder.current_pb.setProgress(list.get(groupPosition).getKnowsList().get(childPosition).getAnswersQuestion());
		viewHolder.tzzt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tzSt(list.get(groupPosition).getKnowsList().get(childPosition).getId());
			}
		});

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows take selection and click events from the
		// ExpandableListView.
		return true;
	}
	
	class ViewHolderGroup {
		TextView txtCharptersLabel;
		ImageView imgExpand;
		ProgressBar current_pb;
		TextView txtPracticeTimes;
		ImageView imgEdit;
		View viewBottomLine;
		RelativeLayout relativeLayout;
		View viewTop, viewBottom;
		RelativeLayout tzzt;
		TextView knows_tv;
		TextView answers_tv;
	}


	class ViewHolderChild {
		TextView txtCharptersLabel;
		ImageView imgExpand;
		TextView txtPracticeTimes;
		ImageView imgEdit;
		View viewBottomLine;
		View viewTop, viewBottom;
		RelativeLayout tzzt;
		TextView knows_tv;
		TextView answers_tv;
		ProgressBar current_pb;
	}
	// TextView
		public TextView getGenericView(String string) {
			// Layout parameters for the generated row
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 64);

			// Sizes here are raw pixels, not dp: the row is 64 px tall and the text starts 36 px
			// from the left.
			TextView textView = new TextView(context);
			textView.setLayoutParams(lp);
			// Center the text vertically
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			// Set the text starting position
			textView.setPadding(36, 0, 0, 0);
			// The given string is shown with "1" appended, so "Chapter" becomes "Chapter1".
			textView.setText(string+"1");
			return textView;
		}	
		// ExpandableListView
		public ExpandableListView getchild() {
			// Layout parameters for the ExpandableListView
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// Returns a nested list with no divider and no group indicator, filling the parent's
			// width and wrapping its height.
			MyExpandableListView expandableListView = new MyExpandableListView(context);
			
			expandableListView.setDivider(null);
			expandableListView.setGroupIndicator(null);

			expandableListView.setLayoutParams(lp);
			expandableListView.setPadding(0,0, 0, 0);
			return expandableListView;
		}
		
		// knowsId 章节或者知识点ID
		// type 20 为模块刷题
		private void tzSt(String KnowsId){
			// TopicMainActivity reads these extras: topicName is the fixed module-practice title,
			// knowsId is the id passed in, and type is the string "20", not a number.
			Intent intent=new Intent();
			intent.putExtra("topicName", "模块刷题");
			intent.putExtra("knowsId", KnowsId);
			intent.putExtra("type", "20");
			intent.setClass(context, TopicMainActivity.class);
			context.startActivity(intent);
			
		}
}
