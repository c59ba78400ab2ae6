/*
 * Sets up three tabbed pages through TabPagerFragment and publishes the resulting ViewPager in a
 * static field, so that other code can switch pages.
 */
package com.evdatix.zhuweishang.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdatix.zhuweishang.activity.R;

import java.util.Arrays;
import java.util.List;

/**
 * 微信互粉的三页：手动加粉、粉丝排行（第1页）、置顶，顶部标签切换
 */
public class AddFensFragment extends TabPagerFragment {

	/** 粉丝排行页通过它跳到第1页 */
	public static ViewPager viewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent builds the pager, and pager is set only after this call, so the static copy
		// is taken afterwards; it is overwritten each time the view is recreated.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		viewPager = pager;
		return view;
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_addfens;
	}

	@Override
	protected int getPagerId() {
		return R.id.viewPager;
	}

	@Override
	protected int[] getTabIds() {
		return new int[] { R.id.tab_addfens, R.id.tab_fansRank, R.id.tab_setTop };
	}

	@Override
	protected List<Fragment> newPages() {
		// The order must match getTabIds: index 1 is FansRankFragment, under tab_fansRank.
		return Arrays.<Fragment> asList(new AddFragment(), new FansRankFragment(), new SetTopFragment());
	}
}
