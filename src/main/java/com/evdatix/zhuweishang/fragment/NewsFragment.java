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
 * 干货的两页：每日推荐、精选干货，顶部标签切换
 */
public class NewsFragment extends Fragment implements View.OnClickListener {

	private ViewPager viewPager;
	private List<TextView> tabs = new ArrayList<TextView>();
	private List<Fragment> pages = new ArrayList<Fragment>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news, null);
		tabs.clear();
		tabs.add((TextView) view.findViewById(R.id.daily_recommend));
		tabs.add((TextView) view.findViewById(R.id.valuable_news));
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		pages.clear();
		pages.add(new DialyRecommendFragment());
		pages.add(new ValuableNewsFragment());
		viewPager = (ViewPager) view.findViewById(R.id.news_viewPager);
		viewPager.setAdapter(new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public Fragment getItem(int position) {
				return pages.get(position);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tabChange(position);
			}
		});
		tabChange(0);
		return view;
	}

	@Override
	public void onClick(View v) {
		viewPager.setCurrentItem(tabs.indexOf(v));
	}

	private void tabChange(int index) {
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setTextColor(getResources().getColor(i == index ? R.color.red : R.color.black));
		}
	}
}
