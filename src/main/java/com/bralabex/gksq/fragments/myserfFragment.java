/*
 * "Personal center" fragment listing a fixed set of twelve menu rows, each pairing a target
 * activity, an icon, a title, a flag and an arrow icon. `initData` builds the list before
 * `initView` hands it to `myserfAdapter`, so the order matters. A tapped row starts its activity.
 * `PublicBookActivity` serves two rows, which are told apart by title through a `bussType` extra.
 * `onStart` shows the title bar and `onResume` refreshes the displayed nickname.
 */
package com.bralabex.gksq.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bralabex.gksq.adapter.myserfAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.myInfo;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.ui.AccountInfoActivity;
import com.bralabex.gksq.ui.CourseDownActivity;
import com.bralabex.gksq.ui.ErrorTestActivity;
import com.bralabex.gksq.ui.LookFlowActivity;
import com.bralabex.gksq.ui.MyBookActivity;
import com.bralabex.gksq.ui.MySaveActivity;
import com.bralabex.gksq.ui.OrderActivity;
import com.bralabex.gksq.ui.PublicBookActivity;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.ui.RaceActivity;
import com.bralabex.gksq.ui.SettingActivity;
import com.bralabex.gksq.ui.ZnfxReportActivity;
import com.bralabex.gksq.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 我的模块
 *
 */
@SuppressLint("NewApi")
public class myserfFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Inflated layout; `initView` and `onStart` look up their views through it.
	 */
	private View rootView;
	// 数据
	private List<myInfo> myInfos;
	private ListView mListView;
	// 适配器
	private myserfAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list data must exist before `initView`, because the adapter is built from it.
		rootView = inflater.inflate(R.layout.view_index, null);
		initData();
		initView();
		return rootView;
	}

	private void initData() {
		myInfos = new ArrayList<myInfo>();
		// Only this first row is built with the boolean set to true; every other row passes false.
		myInfo cinfo1 = new myInfo(AccountInfoActivity.class,R.drawable.myaccount,"账号信息",true,R.drawable.public_back);
		myInfo cinfo2 = new myInfo(ZnfxReportActivity.class,R.drawable.znfx,"智能分析报告",false,R.drawable.public_back);
		myInfo cinfo3 = new myInfo(PublicBookActivity.class,R.drawable.mskb,"面授课表",false,R.drawable.public_back);
		myInfo cinfo4 = new myInfo(PublicBookActivity.class,R.drawable.tsgm,"图书购买",false,R.drawable.public_back);
		myInfo cinfo5 = new myInfo(MyBookActivity.class,R.drawable.mybook,"我的电子书",false,R.drawable.public_back);
		myInfo cinfo6 = new myInfo(CourseDownActivity.class,R.drawable.kjxz,"课程下载",false,R.drawable.public_back);
		myInfo cinfo7 = new myInfo(RaceActivity.class,R.drawable.content_item_contest,"模考大赛",false,R.drawable.public_back);
		myInfo cinfo8 = new myInfo(ErrorTestActivity.class,R.drawable.ctlx,"错题练习",false,R.drawable.public_back);
		myInfo cinfo9 = new myInfo(MySaveActivity.class,R.drawable.mysave,"我的收藏",false,R.drawable.public_back);
		myInfo cinfo10 = new myInfo(OrderActivity.class,R.drawable.myorder,"我的订单",false,R.drawable.public_back);
		myInfo cinfo11 = new myInfo(LookFlowActivity.class,R.drawable.mywl,"查看物流",false,R.drawable.public_back);
		myInfo cinfo12 = new myInfo(SettingActivity.class,R.drawable.myset,"设置",false,R.drawable.public_back);
		// The order of these adds is the order of the rows on screen.
		myInfos.add(cinfo1);
		myInfos.add(cinfo2);
		myInfos.add(cinfo3);
		myInfos.add(cinfo4);
		myInfos.add(cinfo5);
		myInfos.add(cinfo6);
		myInfos.add(cinfo7);
		myInfos.add(cinfo8);
		myInfos.add(cinfo9);
		myInfos.add(cinfo10);
		myInfos.add(cinfo11);
		myInfos.add(cinfo12);
	}

	private void initView() {
		mListView = (ListView) rootView.findViewById(R.id.indexlv);
		//listview不能overscroll
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The adapter receives the same list instance that `initData` filled.
		mAdapter = new myserfAdapter(myInfos, getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The row object comes from the adapter, so it is the `myInfo` built in `initData`.
			myInfo cinfo = (myInfo) (parent.getItemAtPosition(position));
			// `Class` objects are unique per class loader, so the identity check matches both rows
			// that point to `PublicBookActivity`.
			if (cinfo.getClassName() == PublicBookActivity.class) {
				Intent intent = new Intent();
				// The face-to-face schedule row passes bussType "20" and the book purchase row
				// passes "10"; both use the same screen.
				if (cinfo.getTitle().equals("面授课表")) {
					intent.putExtra("bussType", "20");
				} else if (cinfo.getTitle().equals("图书购买")) {
					intent.putExtra("bussType", "10");
				}
				intent.setClass(getActivity(), PublicBookActivity.class);
				startActivity(intent);
			} else {
				// 跳转
				startActivity(new Intent(getActivity(), cinfo.getClassName()));
			}
		} catch (Exception e) {
			// Any failure while starting the screen, such as an unregistered activity, is caught
			// here and shown as a toast instead of crashing.
			Toas.ShowInfo(getActivity(), "请期待！");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The title bar is looked up and shown on every start.
		TitleBar mTitleBar = (TitleBar) rootView.findViewById(R.id.public_tb);
		mTitleBar.ShowTitle("个人中心");
		mTitleBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (mAdapter != null && mListView != null) {
				// The nickname row is refreshed each time the fragment resumes, so a name changed
				// while another screen was on top appears on return; failures such as missing user
				// info are ignored.
				mAdapter.UpdataNick(mListView,
						mApp.getUserInfo(getActivity()).getName());
			}
		} catch (Exception e) {
		}
	}
}
