/*
 * Gives TabPagerFragment the news layout, its pager and two tabs, each tab opening the page at the
 * same index.
 */
package com.evdatix.zhuweishang.fragment;

import android.support.v4.app.Fragment;

import com.evdatix.zhuweishang.activity.R;

import java.util.Arrays;
import java.util.List;

/**
 * 干货的两页：每日推荐、精选干货，顶部标签切换
 */
public class NewsFragment extends TabPagerFragment {

	@Override
	protected int getLayout() {
		return R.layout.fragment_news;
	}

	@Override
	protected int getPagerId() {
		return R.id.news_viewPager;
	}

	@Override
	protected int[] getTabIds() {
		return new int[] { R.id.daily_recommend, R.id.valuable_news };
	}

	@Override
	protected List<Fragment> newPages() {
		// The page order matches getTabIds: daily_recommend opens page 0 and valuable_news opens
		// page 1.
		return Arrays.<Fragment> asList(new DialyRecommendFragment(), new ValuableNewsFragment());
	}
}
