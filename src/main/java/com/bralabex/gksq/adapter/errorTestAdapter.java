/*
 * Feeds an ExpandableListView with Brush records: each list entry is a group row, its knows list
 * supplies the children, and a child whose own knows list is non-empty is drawn as a nested
 * expandable list backed by a new adapter of this class holding just that child, so the tree can
 * go any number of levels deep. Group rows pick their layout and connector lines by grade, and
 * getGroupType keeps the grades in separate recycling pools. The type string is passed down to
 * every level; it chooses which tap target is shown and, through tzSt, which screen a tap opens
 * with the tapped entry's id. The context must be an Activity, because inflation casts it to one.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralabex.gksq.bean.Brush;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.ui.SaveParseActivity;
import com.bralabex.gksq.ui.TopicMainActivity;
import com.bralabex.gksq.view.MyExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class errorTestAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Top-level entries, one per group, held by reference; null gives zero groups.
	 */
	private List<Brush> list;
	/**
	 * Mode code shared with nested adapters: "60" shows the right_ck text instead of the edit
	 * image and sends taps to SaveParseActivity, while other values go to TopicMainActivity.
	 */
	private String type="";

	public errorTestAdapter(Context context, List<Brush> list,String type) {
		this.context = context;
		this.list = list;
		this.type=type;
	}

	@Override
	public int getGroupCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Only called for positions below getGroupCount, so list is non-null here; a null knows
		// list counts as no children.
		return (list.get(groupPosition).getKnowsList() == null ? 0 : list
				.get(groupPosition).getKnowsList().size());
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
		// Ids come from the Brush's hashCode, so they can change or collide; hasStableIds returns
		// false to match.
		return list.get(groupPosition).hashCode();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return list.get(groupPosition).getKnowsList().get(childPosition)
				.hashCode();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getGroupTypeCount() {
		return 3;
	}

	@Override
	public int getGroupType(int groupPosition) {
		String grade = list.get(groupPosition).getGrade();
		// Grade "1" gives type 1, "0" gives type 2, and anything else, null included, gives type
		// 0; these three values match getGroupTypeCount.
		return "1".equals(grade) ? 1 : ("0".equals(grade) ? 2 : 0);
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup holderGroup;
		if (convertView == null) {
			holderGroup = new ViewHolderGroup();
			// The layout is chosen by grade when a row is first inflated. getGroupType keeps
			// grades apart, so a recycled row is only bound to a group of a matching grade.
			if("1".equals(list.get(groupPosition).getGrade())){
				convertView = ((Activity) context).getLayoutInflater().inflate(
						R.layout.view_error_item, null);
				holderGroup.imgExpand = (ImageView) convertView
						.findViewById(R.id.img_one);
				holderGroup.viewTop =  convertView.findViewById(R.id.line_v1);
				holderGroup.viewBottom =  convertView.findViewById(R.id.line_v2);
				holderGroup.txtCharptersLabel = (TextView) convertView
						.findViewById(R.id.tx_one);
				holderGroup.imgEdit = (ImageView) convertView
						.findViewById(R.id.right_ct_img);
				holderGroup.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.brush_item_rl);
				holderGroup.viewBottomLine=convertView.findViewById(R.id.line_v3);
				holderGroup.errortext_errorcount=(TextView)convertView.findViewById(R.id.errortext_errorcount);
				holderGroup.right_ck=(TextView)convertView.findViewById(R.id.right_ck);
			}else{
				convertView = ((Activity) context).getLayoutInflater().inflate(
						R.layout.view_error_item_one, null);
				holderGroup.imgExpand = (ImageView) convertView
						.findViewById(R.id.img_one);
				holderGroup.viewTop =  convertView.findViewById(R.id.line_v1);
				holderGroup.viewBottom =  convertView.findViewById(R.id.line_v2);
				holderGroup.txtCharptersLabel = (TextView) convertView
						.findViewById(R.id.tx_one);
				holderGroup.imgEdit = (ImageView) convertView
						.findViewById(R.id.right_ct_img);
				holderGroup.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.brush_item_rl);
				holderGroup.viewBottomLine=convertView.findViewById(R.id.line_v3);
				holderGroup.errortext_errorcount=(TextView)convertView.findViewById(R.id.errortext_errorcount);
				holderGroup.right_ck=(TextView)convertView.findViewById(R.id.right_ck);
			}
			convertView.setTag(holderGroup);
		} else {
			holderGroup = (ViewHolderGroup) convertView.getTag();
		}
		// With type "60" only the right_ck text is shown as the tap target, otherwise only the
		// edit image; both are set on every bind.
		if(type.equals("60")){
			holderGroup.right_ck.setVisibility(View.VISIBLE);
			holderGroup.imgEdit.setVisibility(View.GONE);
		}else{
			holderGroup.right_ck.setVisibility(View.GONE);
			holderGroup.imgEdit.setVisibility(View.VISIBLE);
		}
		// Grade "0" rows drop the top and bottom connector lines and get a 20-pixel top margin on
		// the row layout; since grade "0" is always type 2, the margin is only ever set on rows of
		// that type.
		if("0".equals(list.get(groupPosition).getGrade())){
			holderGroup.viewTop.setVisibility(View.GONE);
			RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) holderGroup.relativeLayout.getLayoutParams();
			linearParams.setMargins(0, 20, 0, 0);
			holderGroup.relativeLayout.setLayoutParams(linearParams);
			holderGroup.viewBottomLine.setVisibility(View.GONE);
		}else{
			holderGroup.viewTop.setVisibility(View.VISIBLE);
			holderGroup.viewBottom.setVisibility(View.VISIBLE);
		}
		// With children, the icon shows the expanded or collapsed state, and the lines follow:
		// expanded leaves only the bottom line visible, collapsed hides both.
		if (isExpanded&&list.get(groupPosition).getKnowsList() != null&&list.get(groupPosition).getKnowsList().size() != 0) {
			holderGroup.imgExpand.setImageResource(R.drawable.one_yes);
			holderGroup.viewTop.setVisibility(View.INVISIBLE);
			holderGroup.viewBottom.setVisibility(View.VISIBLE);
		} else if(!isExpanded&&list.get(groupPosition).getKnowsList() != null&&list.get(groupPosition).getKnowsList().size() != 0){
			holderGroup.imgExpand.setImageResource(R.drawable.one_no);
			holderGroup.viewTop.setVisibility(View.INVISIBLE);
			holderGroup.viewBottom.setVisibility(View.INVISIBLE);
		}
		// groupPosition is below list.size() for every group, so for any grade other than "0" both
		// lines end visible whatever the step above set; for those rows expansion only shows
		// through the icon.
		if (!"0".equals(list.get(groupPosition).getGrade()) && groupPosition!=list.size()) {
			holderGroup.viewBottom.setVisibility(View.VISIBLE);
			holderGroup.viewTop.setVisibility(View.VISIBLE);
		}
		// A group with no children gets the yq_bg icon in place of an arrow; its lines stay hidden
		// for grade "0" and shown for other grades.
		if(list.get(groupPosition).getKnowsList()==null||list.get(groupPosition).getKnowsList().size()==0){
			if("0".equals(list.get(groupPosition).getGrade())){
				holderGroup.viewBottom.setVisibility(View.GONE);
				holderGroup.viewTop.setVisibility(View.GONE);
			}else {
				holderGroup.viewBottom.setVisibility(View.VISIBLE);
				holderGroup.viewTop.setVisibility(View.VISIBLE);
			}
			holderGroup.imgExpand.setImageResource(R.drawable.yq_bg);
		}
		holderGroup.txtCharptersLabel.setText(list.get(groupPosition).getName());
		// The count is shown with the 道 suffix appended, so a count of 12 reads 12道.
		holderGroup.errortext_errorcount.setText(list.get(groupPosition).getCount()+"道");

		// Listeners are replaced on every bind so that a recycled row opens the entry of the group
		// it now shows, not the one it was first made for.
		holderGroup.imgEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tzSt(list.get(groupPosition).getId());
			}
		});

		holderGroup.right_ck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tzSt(list.get(groupPosition).getId());
			}
		});
		return convertView; 
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Nothing is recycled here: each call returns a new view, either a nested list or a
		// freshly inflated leaf row, and convertView is never used.
		View convertNew = null;
		List<Brush> grandList = null;
		if (list.get(groupPosition).getKnowsList().get(childPosition) != null && list.get(groupPosition).getKnowsList().get(childPosition).getKnowsList() != null && list.get(groupPosition).getKnowsList().get(childPosition).getKnowsList().size() != 0) {
			// child has its own children: show them in a nested expandable list
			ExpandableListView memberChild = getchild();
			grandList = new ArrayList<Brush>();
			// The nested list has this child as its only group, with the child's own knows list
			// as its children.
			grandList.add(list.get(groupPosition).getKnowsList().get(childPosition));
			// The nested adapter shares context and type, so taps at any depth open the same
			// screens, and it applies the same branch test to its own children.
			memberChild.setAdapter(new errorTestAdapter(context,grandList,type));
			convertNew = memberChild;
		} else {

			convertNew = null;
			ViewHolderChild holderChild;
			if (convertNew == null) {
				holderChild = new ViewHolderChild();
				// Leaf rows always use view_error_item_one and the yq_bg icon, since they have
				// nothing to expand.
				convertNew = ((Activity) context).getLayoutInflater().inflate(
						R.layout.view_error_item_one, null);
				holderChild.imgExpand = (ImageView) convertNew
						.findViewById(R.id.img_one);
				holderChild.viewTop =  convertNew.findViewById(R.id.line_v1);
				holderChild.viewBottom =  convertNew.findViewById(R.id.line_v2);
				holderChild.txtCharptersLabel = (TextView) convertNew
						.findViewById(R.id.tx_one);
				holderChild.imgEdit = (ImageView) convertNew
						.findViewById(R.id.right_ct_img);
				holderChild.viewBottomLine=convertNew.findViewById(R.id.line_v3);
				holderChild.errortext_errorcount=(TextView)convertNew.findViewById(R.id.errortext_errorcount);
				holderChild.right_ck=(TextView)convertNew.findViewById(R.id.right_ck);
				convertNew.setTag(holderChild);
			} else {
				holderChild = (ViewHolderChild) convertNew.getTag();
			}
			if(type.equals("60")){
				holderChild.right_ck.setVisibility(View.VISIBLE);
				holderChild.imgEdit.setVisibility(View.GONE);
			}else{
				holderChild.right_ck.setVisibility(View.GONE);
				holderChild.imgEdit.setVisibility(View.VISIBLE);
			}
			holderChild.imgExpand.setVisibility(View.VISIBLE);
			holderChild.imgExpand.setImageResource(R.drawable.yq_bg);
			holderChild.txtCharptersLabel.setText(list.get(groupPosition).getKnowsList().get(childPosition).getName());
			holderChild.errortext_errorcount.setText(list.get(groupPosition).getKnowsList().get(childPosition).getCount()+"道");
			// The listeners capture groupPosition and childPosition and read list again at tap
			// time, so they open whatever entry sits at those positions then.
			holderChild.imgEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tzSt(list.get(groupPosition).getKnowsList().get(childPosition).getId());
				}
			});
			holderChild.right_ck.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tzSt(list.get(groupPosition).getKnowsList().get(childPosition).getId());
				}
			});
		}
		return convertNew;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Builds a plain row 64 pixels high whose text is the grade with "1" appended, so grade "2"
	 * shows "21".
	 */
	public TextView getGenericView(String grade) {
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 64);
		TextView text = new TextView(context);
		text.setLayoutParams(layoutParams);
		// Center the text vertically
		text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// Set the text starting position
		text.setPadding(36, 0, 0, 0);
		text.setText(grade + "1");
		return text;
	}
	/**
	 * Builds the container for one nested level: full width, height wrapping its content, with no
	 * divider, group indicator or padding, so its rows line up with the parent's rows.
	 */
	public ExpandableListView getchild() {
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		MyExpandableListView text = new MyExpandableListView(context);
		text.setDivider(null);
		text.setGroupIndicator(null);
		text.setLayoutParams(layoutParams);
		text.setPadding(0, 0, 0, 0);
		return text;
	}

	/**
	 * Holds the views of one group row and is stored as the row's tag, so a recycled row is bound
	 * without another findViewById.
	 */
	class ViewHolderGroup {
		ImageView imgExpand;
		View viewTop;
		View viewBottom;
		TextView txtCharptersLabel;
		ImageView imgEdit;
		TextView txtPracticeTimes;
		RelativeLayout relativeLayout;
		View viewBottomLine;
		TextView errortext_errorcount;
		TextView right_ck;
	}

	/**
	 * Same role for leaf child rows; it is set as a tag, but child rows are inflated anew on every
	 * call, so it is filled once per row.
	 */
	class ViewHolderChild {
		ImageView imgExpand;
		View viewTop;
		View viewBottom;
		TextView txtCharptersLabel;
		ImageView imgEdit;
		TextView txtPracticeTimes;
		View viewBottomLine;
		TextView errortext_errorcount;
		TextView right_ck;
	}

	/**
	 * Opens the practice screen for a knows id. With type "60" SaveParseActivity gets only
	 * knowsId; otherwise TopicMainActivity gets knowsId, the type and a topic name, which is 错题练习
	 * for type "50" and empty for any other type.
	 */
	private void tzSt(String KnowsId) {
		if(type.equals("60")){
			Intent intent = new Intent();
			intent.putExtra("knowsId", KnowsId);
			intent.setClass(context, SaveParseActivity.class);
			context.startActivity(intent);
		}else{
			String TypeName="";
			if(type.equals("50")){
				TypeName ="错题练习";
			}else if(type.equals("60")){
				TypeName ="收藏练习";
			}
			Intent intent = new Intent();
			intent.putExtra("topicName",TypeName);
			intent.putExtra("knowsId", KnowsId);
			intent.putExtra("type", type);
			intent.setClass(context, TopicMainActivity.class);
			context.startActivity(intent);
		}
	}
}
