/*
 * Lists shipping records. Each row shows the delivery status, item title, recipient name and
 * phone, address, carrier and tracking number. Tapping the copy area puts the tracking number on
 * the clipboard. getView binds rows through a holder tag and attaches a listener that captures the
 * row's LookFlowInfo. Fz performs the copy. updateView lets a caller mark one entry as received by
 * changing its on-screen label and its data without rebinding the whole list.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wb.ui.view.XListView;
import com.bralabex.gksq.bean.LookFlowInfo;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.ui.R;

import java.util.List;

public class lookFlowAdapter extends BaseAdapter {

	private List<LookFlowInfo> mFlowInfos;
	private Context mContext;

	public lookFlowAdapter(List<LookFlowInfo> mFlowInfos, Context mContext) {
		this.mFlowInfos = mFlowInfos;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mFlowInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mFlowInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LookFlowInfo flowInfo = (LookFlowInfo) getItem(position);
		LookFlowHolder holder;
		if (convertView == null) {
			holder = new LookFlowHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_lookflow_item, null);
			holder.lookflow_order = (TextView) convertView
					.findViewById(R.id.lookflow_order);
			holder.lookflow_isfh = (TextView) convertView
					.findViewById(R.id.lookflow_isfh);
			holder.lookflow_title = (TextView) convertView
					.findViewById(R.id.lookflow_title);
			holder.lookflow_lxr = (TextView) convertView
					.findViewById(R.id.lookflow_lxr);
			holder.lookflow_address = (TextView) convertView
					.findViewById(R.id.lookflow_address);
			holder.lookflow_kdgs = (TextView) convertView
					.findViewById(R.id.lookflow_kdgs);
			holder.lookflow_wlorser = (TextView) convertView
					.findViewById(R.id.lookflow_wlorser);
			holder.fzwlh = (RelativeLayout)convertView.findViewById(R.id.fzwldh);
			convertView.setTag(holder);
		} else {
			holder = (LookFlowHolder) convertView.getTag();
		}
		// 发货状态 10、未发货 20、已发货 30、已收货 40、已退货 50、退款中
		if (flowInfo.getStatus().equals("10")) {
			holder.lookflow_isfh.setText("未发货");
		} else if (flowInfo.getStatus().equals("20")) {
			holder.lookflow_isfh.setText("已发货");
		} else if (flowInfo.getStatus().equals("30")) {
			holder.lookflow_isfh.setText("已收货");
		}else if (flowInfo.getStatus().equals("40")) {
			holder.lookflow_isfh.setText("已退货");
		}else if (flowInfo.getStatus().equals("50")) {
			holder.lookflow_isfh.setText("退款中");
		}
		//商品标题
		holder.lookflow_title.setText(flowInfo.getBussName());
		//联系人
		holder.lookflow_lxr
				.setText("姓名："
						+ flowInfo.getAddressee()+"\n\n"+"电话："
						+ flowInfo.getAddresseePhone());
		//地址
		holder.lookflow_address.setText("地址："+flowInfo.getAddresseeAddress());
		// 快递公司
		if (flowInfo.getOperator() != null && !flowInfo.getOperator().equals("")  && !flowInfo.getOperator().equals("0")) {
			holder.lookflow_order.setText("物流公司：("+flowInfo.getOperator()+")");
		}else{
			holder.lookflow_order.setText("物流公司：(暂无信息)");
		}
		// 物流单号
		if (flowInfo.getNumber() != null && !flowInfo.getNumber().equals("") && !flowInfo.getNumber().equals("0")) {
			holder.lookflow_wlorser.setText("物流单号："+flowInfo.getNumber());
		}else{
			holder.lookflow_wlorser.setText("物流单号：暂无信息");
		}
		
		//复制物流号
		holder.fzwlh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (flowInfo.getNumber() != null && !flowInfo.getNumber().equals("") && !flowInfo.getNumber().equals("0")) {
					Fz(flowInfo.getNumber());
				}else{
					Toas.ShowInfo(mContext, "没有物流号，请静待！");
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * 复制物流号到粘贴板
	 * @param cont
	 */
	@SuppressWarnings("deprecation")
	private void Fz(String cont){
		try {
			// This uses android.text.ClipboardManager, which is why Fz suppresses deprecation
			// warnings. Any exception during the lookup or the copy is caught and reported with a
			// copy-failed toast.
			ClipboardManager clipboard = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(cont);
			Toas.ShowInfo(mContext, "复制成功！");
		} catch (Exception e) {
			Toas.ShowInfo(mContext, "复制失败！");
		}
	}
	
	/**
	 * The on-screen child index is index minus the first visible position. For example, index 7
	 * with first visible position 5 updates child 2. A negative difference skips the view update.
	 * The entry at index-1 in the list is then set to status "30", so a later rebind also shows
	 * received.
	 */
	public void updateView(int index,XListView mListView){
		//得到第一个可见的条目索引值
		int firstVisiblePosition =mListView.getFirstVisiblePosition();
		if (index -firstVisiblePosition >=0) {
			View view = mListView.getChildAt(index - firstVisiblePosition);
			LookFlowHolder holder= (LookFlowHolder)view.getTag();
			holder.lookflow_isfh.setText("已收货");
		}
		mFlowInfos.get(index-1).setStatus("30");
	}

	class LookFlowHolder {
		TextView lookflow_order;
		TextView lookflow_isfh;
		TextView lookflow_title;
		TextView lookflow_lxr;
		TextView lookflow_address;
		TextView lookflow_kdgs;
		TextView lookflow_wlorser;
		RelativeLayout	fzwlh;
	}
}
