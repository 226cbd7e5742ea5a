// Stand-in for the shizhefei ViewPagerIndicator library: ties an Indicator (tab strip) to a support
// ViewPager. The adapter supplies both the tab views and the pages (views or fragments).
// Page changes are seen through the pager adapter's setPrimaryItem, which the ViewPager calls for
// every new current page, so nothing depends on the ViewPager's single OnPageChangeListener slot:
// the app may still set its own listener on the pager.
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class IndicatorViewPager {

	/** Told when the current page changes, by a swipe, a tab tap or setCurrentItem. */
	public interface OnIndicatorPageChangeListener {
		void onIndicatorPageChange(int preItem, int currentItem);
	}

	private final Indicator indicator;
	private final ViewPager viewPager;
	private IndicatorPagerAdapter adapter;
	private OnIndicatorPageChangeListener onIndicatorPageChangeListener;
	/** The page last reported as current. */
	private int currentItem;

	public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
		this.indicator = indicator;
		this.viewPager = viewPager;
		indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int position) {
				setCurrentItem(position, true);
			}
		});
	}

	/** Shows the adapter's tabs and pages; a new adapter replaces every earlier page. */
	public void setAdapter(IndicatorPagerAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.owner = null;
		}
		this.adapter = adapter;
		viewPager.setAdapter(adapter.getPagerAdapter());
		currentItem = viewPager.getCurrentItem();
		adapter.owner = this;
		indicator.setAdapter(adapter);
		indicator.setCurrentItem(currentItem);
	}

	public void setPageOffscreenLimit(int limit) {
		viewPager.setOffscreenPageLimit(limit);
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		viewPager.setCurrentItem(item, smoothScroll);
		pageSelected(viewPager.getCurrentItem());
	}

	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}

	/** Rebuilds the tabs and the pages from the adapter. */
	public void notifyDataSetChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
		onIndicatorPageChangeListener = listener;
	}

	void pageSelected(int position) {
		if (position == currentItem) {
			return;
		}
		int preItem = currentItem;
		currentItem = position;
		indicator.setCurrentItem(position);
		if (onIndicatorPageChangeListener != null) {
			onIndicatorPageChangeListener.onIndicatorPageChange(preItem, position);
		}
	}

	/** Common supertype of the adapters: tab views plus the pager adapter for the pages. */
	public static abstract class IndicatorPagerAdapter implements Indicator.IndicatorAdapter {

		/** The IndicatorViewPager showing this adapter, or null. */
		IndicatorViewPager owner;

		IndicatorPagerAdapter() {
		}

		abstract PagerAdapter getPagerAdapter();

		/** Rebuilds the pages and, when shown, the tabs. */
		public void notifyDataSetChanged() {
			getPagerAdapter().notifyDataSetChanged();
			if (owner != null) {
				owner.indicator.notifyDataSetChanged();
				owner.pageSelected(owner.viewPager.getCurrentItem());
			}
		}

		void primaryItemChanged(int position) {
			if (owner != null) {
				owner.pageSelected(position);
			}
		}
	}

	/** Pages are plain views. */
	public static abstract class IndicatorViewPagerAdapter extends IndicatorPagerAdapter {

		private final PagerAdapter pagerAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return IndicatorViewPagerAdapter.this.getCount();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = getViewForPage(position, null, container);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public void setPrimaryItem(ViewGroup container, int position, Object object) {
				primaryItemChanged(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		};

		public IndicatorViewPagerAdapter() {
		}

		public abstract View getViewForPage(int position, View convertView, ViewGroup container);

		@Override
		PagerAdapter getPagerAdapter() {
			return pagerAdapter;
		}
	}

	/**
	 * Pages are fragments. Each page gets a fragment from getFragmentForPage when the pager needs it;
	 * a fragment whose page is dropped is removed from the FragmentManager, never reused, so a new
	 * adapter or a POSITION_NONE rebuild shows fresh fragments. The current page's fragment gets
	 * setUserVisibleHint(true) (after it has been added), the others false.
	 */
	public static abstract class IndicatorFragmentPagerAdapter extends IndicatorPagerAdapter {

		private final FragmentManager fragmentManager;
		/** The live fragment of each instantiated page. */
		private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();
		private FragmentTransaction transaction;
		/** The fragment the pager last named as current, and the one last told it is visible. */
		private Fragment primary;
		private Fragment shownPrimary;

		private final PagerAdapter pagerAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return IndicatorFragmentPagerAdapter.this.getCount();
			}

			@Override
			public int getItemPosition(Object object) {
				return IndicatorFragmentPagerAdapter.this.getItemPosition(object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				if (transaction == null) {
					transaction = fragmentManager.beginTransaction();
				}
				Fragment fragment = getFragmentForPage(position);
				transaction.add(container.getId(), fragment);
				fragment.setMenuVisibility(false);
				fragment.setUserVisibleHint(false);
				fragments.put(position, fragment);
				return fragment;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				if (transaction == null) {
					transaction = fragmentManager.beginTransaction();
				}
				transaction.remove((Fragment) object);
				if (fragments.get(position) == object) {
					fragments.remove(position);
				}
				if (primary == object) {
					primary = null;
				}
			}

			@Override
			public void setPrimaryItem(ViewGroup container, int position, Object object) {
				primary = (Fragment) object;
				primaryItemChanged(position);
			}

			@Override
			public void finishUpdate(ViewGroup container) {
				if (transaction != null) {
					transaction.commitAllowingStateLoss();
					transaction = null;
					fragmentManager.executePendingTransactions();
				}
				if (primary != shownPrimary) {
					if (shownPrimary != null) {
						shownPrimary.setMenuVisibility(false);
						shownPrimary.setUserVisibleHint(false);
					}
					if (primary != null) {
						primary.setMenuVisibility(true);
						primary.setUserVisibleHint(true);
					}
					shownPrimary = primary;
				}
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return ((Fragment) object).getView() == view;
			}
		};

		public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}

		public abstract Fragment getFragmentForPage(int position);

		/** As PagerAdapter.getItemPosition; return PagerAdapter.POSITION_NONE to rebuild pages on a change. */
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_UNCHANGED;
		}

		/** The fragment currently alive for the page, or null when the pager has not built it. */
		public Fragment getExitFragment(int position) {
			return fragments.get(position);
		}

		@Override
		PagerAdapter getPagerAdapter() {
			return pagerAdapter;
		}
	}
}
