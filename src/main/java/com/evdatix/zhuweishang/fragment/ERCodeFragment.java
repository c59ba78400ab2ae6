/*
 * Hosts two QR-code pages in a ViewPager, with a title row, a sliding underline and two buttons
 * that open issue screens. onCreateView builds both page fragments, sizes the underline to one
 * tab's width and installs the pager adapter and listeners. The underline follows scroll offsets,
 * and the selected title turns red. changeToPerPage reads a saved flag on a background thread and
 * posts a message to the handler, which switches the pager on the main thread. It runs when the
 * view is created and again on every onResume.
 */
package com.evdatix.zhuweishang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.evdatix.zhuweishang.activity.IssueMassErCodeActivity;
import com.evdatix.zhuweishang.activity.IssuePersonalErCodeActivity;
import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.util.ConnectUtils;

import java.util.ArrayList;
import java.util.List;

public class ERCodeFragment extends Fragment implements View.OnClickListener {
	/**
	 * Static so the handler can reach it; reassigned each time onCreateView runs.
	 */
	private static ViewPager qr_code_viewPager;
	private TextView mass_qr_code_title;
	private TextView personal_qr_code;
	private View qr_code_title_line;
	/**
	 * Underline width in pixels, the display width divided by the page count.
	 */
	private int qr_line_with;
	private LinearLayout mass_qr_code_issure_bt;
	private LinearLayout personal_qr_code_issure_bt;
	private Intent intent;
	private List<TextView> list = new ArrayList<TextView>();

	/**
	 * Static references, replaced with fresh instances on each onCreateView.
	 */
	public static MassErCodeFragment massErCodeFragment;
	public static PersonalQrCodeFragment pCodeFragment;
	private ArrayList<Fragment> qrFragment;
	
	/**
	 * Bound to the thread that creates the fragment; what 0 selects page 0, what 1 selects page 1,
	 * and other values are ignored.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				qr_code_viewPager.setCurrentItem(0);
				break;
			case 1:
				qr_code_viewPager.setCurrentItem(1);
				break;
			}
		}
		
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_qr_code, null);
		mass_qr_code_title = (TextView) view.findViewById(R.id.mass_qr_code_title);
		personal_qr_code = (TextView) view.findViewById(R.id.personal_qr_code);
		// Cleared first so a recreated view drops the old title views; an index in this list
		// matches the pager position used by qrCodeTitleChange.
		if (list != null) {
			list.clear();
		}
		list.add(mass_qr_code_title);
		list.add(personal_qr_code);
		
		qr_code_title_line = view.findViewById(R.id.qr_code_title_line);
		qr_code_viewPager = (ViewPager) view.findViewById(R.id.qr_code_viewPager);
		
		//发行按钮
		mass_qr_code_issure_bt = (LinearLayout) view.findViewById(R.id.mass_qr_code_issure_bt);
		personal_qr_code_issure_bt = (LinearLayout) view.findViewById(R.id.personal_qr_code_issure_bt);
		
		qrFragment = new ArrayList<Fragment>();
		massErCodeFragment = new MassErCodeFragment();
		pCodeFragment = new PersonalQrCodeFragment();
		qrFragment.add(massErCodeFragment);
		qrFragment.add(pCodeFragment);
		
		// With two pages and a 1080-pixel display, the underline is 540 pixels wide.
		qr_line_with = getActivity().getWindowManager().getDefaultDisplay().getWidth() / qrFragment.size();
		qr_code_title_line.getLayoutParams().width = qr_line_with;
		qr_code_title_line.requestLayout();
		
		mass_qr_code_title.setOnClickListener(this);
		personal_qr_code.setOnClickListener(this);
		
		mass_qr_code_issure_bt.setOnClickListener(this);
		personal_qr_code_issure_bt.setOnClickListener(this);
		
		changePager();
		changeToPerPage();
		return view;
	}
	
	private void changePager(){
		
		// Uses the activity's fragment manager, and getItem returns the instances built in
		// onCreateView.
		qr_code_viewPager.setAdapter(new FragmentStatePagerAdapter(getActivity().getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return qrFragment.size();
			}
			@Override
			public Fragment getItem(int position) {
				return qrFragment.get(position);
			}
		});
		
		qr_code_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				qrCodeTitleChange(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Moves the underline by whole tabs plus the drag divided by the page count; on
				// page 0, a 540-pixel drag with 540-wide tabs gives x = 0 + 540/2 = 270, using
				// integer division.
				float tagerX = position * qr_line_with + positionOffsetPixels / qrFragment.size();
				// A zero duration places the underline at once on each scroll callback.
				ViewPropertyAnimator.animate(qr_code_title_line).translationX(tagerX).setDuration(0);//setDurattion=0表示不会延迟
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mass_qr_code_title:
			qr_code_viewPager.setCurrentItem(0);
			break;

		case R.id.personal_qr_code:
			qr_code_viewPager.setCurrentItem(1);
			break;
		case R.id.mass_qr_code_issure_bt:
			intent = new Intent(getActivity(), IssueMassErCodeActivity.class);
			startActivity(intent);
			break;
		case R.id.personal_qr_code_issure_bt:
			intent = new Intent(getActivity(), IssuePersonalErCodeActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Colors the title at index red and all the others black; only onPageSelected calls it.
	 */
	private void qrCodeTitleChange(int index) {
		for (int i = 0; i < list.size(); i++) {
			if (index == i) {
				list.get(i).setTextColor(getResources().getColor(R.color.red));
			}else {
				list.get(i).setTextColor(getResources().getColor(R.color.black));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads the saved flag again each time the fragment resumes, so the shown page follows it.
		changeToPerPage();
	}
	
	public void changeToPerPage(){
		// The flag is read off the main thread, and only the handler moves the pager.
		new Thread(){
			public void run() {
				boolean isPer = ConnectUtils.getStateFromAPPShare(getActivity(),
						"QrCodePage");
				Log.i("QrCode", "获取的boolean is " + isPer);
				// true selects page 0, the mass page; false selects page 1, the personal page.
				if (isPer) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			};
		}.start();
		
	}
	
}
