/*
 * Base for screens made of tab labels above a ViewPager; subclasses give the layout, the pager id,
 * the tab ids and the page fragments, in matching order. onCreateView wires both directions: a tab
 * click selects the page at that tab's index, and a page change recolours the tabs, so the red tab
 * follows the visible page.
 */
package com.evdatix.zhuweishang.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdatix.zhuweishang.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部标签加ViewPager的页面：点标签翻页，翻页时当前标签变红
 */
public abstract class TabPagerFragment extends Fragment implements View.OnClickListener {

	protected ViewPager pager;
	private List<TextView> tabs = new ArrayList<TextView>();

	protected abstract int getLayout();

	protected abstract int getPagerId();

	/** 标签控件，顺序与页面一致 */
	protected abstract int[] getTabIds();

	protected abstract List<Fragment> newPages();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayout(), null);
		// Cleared because a recreated view would otherwise append new tabs after the old ones and
		// shift every index.
		tabs.clear();
		for (int id : getTabIds()) {
			tabs.add((TextView) view.findViewById(id));
			view.findViewById(id).setOnClickListener(this);
		}
		// newPages is called once per view, and the pager adapter hands out these same fragments
		// by position.
		final List<Fragment> pages = newPages();
		pager = (ViewPager) view.findViewById(getPagerId());
		pager.setAdapter(new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public Fragment getItem(int position) {
				return pages.get(position);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tabChange(position);
			}
		});
		// Colours tab 0 right away, since the page listener only fires on later page changes.
		tabChange(0);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The clicked view is one of the stored TextViews, so its index in tabs is the page
		// number.
		pager.setCurrentItem(tabs.indexOf(v));
	}

	private void tabChange(int index) {
		for (int i = 0; i < tabs.size(); i++) {
			// Only the tab at index is red; all the others are black.
			tabs.get(i).setTextColor(getResources().getColor(i == index ? R.color.red : R.color.black));
		}
	}
}
