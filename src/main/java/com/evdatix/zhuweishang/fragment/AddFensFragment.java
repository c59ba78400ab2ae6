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
 * 微信互粉的三页：手动加粉、粉丝排行（第1页）、置顶，顶部标签切换
 */
public class AddFensFragment extends Fragment implements View.OnClickListener {

	/** 粉丝排行页通过它跳到第1页 */
	public static ViewPager viewPager;
	private List<TextView> tabs = new ArrayList<TextView>();
	private List<Fragment> pages = new ArrayList<Fragment>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_addfens, null);
		tabs.clear();
		tabs.add((TextView) view.findViewById(R.id.tab_addfens));
		tabs.add((TextView) view.findViewById(R.id.tab_fansRank));
		tabs.add((TextView) view.findViewById(R.id.tab_setTop));
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		pages.clear();
		pages.add(new AddFragment());
		pages.add(new FansRankFragment());
		pages.add(new SetTopFragment());
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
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
