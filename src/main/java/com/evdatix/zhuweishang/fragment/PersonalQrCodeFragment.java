/*
 * Shows a paged list of QR codes of one type, fetched from the server with the chosen industry and
 * city as filters. loadData is the single entry point: the first load, pull down, pull up and
 * every filter choice call it. Its success handler turns each JSON item into an ErCode through
 * toErCode, fills the shared list and refreshes QrCodeAdapter, which reads that same list. The
 * industry and area popups are built on first use and then reused; picking an entry stores the
 * filter id and reloads from page 1.
 */
package com.evdatix.zhuweishang.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evdatix.zhuweishang.activity.QrCodeDetailsActivity;
import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.adapter.Industry2Adapter;
import com.evdatix.zhuweishang.adapter.MyAdapter;
import com.evdatix.zhuweishang.adapter.SubAdapter;
import com.evdatix.zhuweishang.constants.Global;
import com.evdatix.zhuweishang.domin.City;
import com.evdatix.zhuweishang.domin.ErCode;
import com.evdatix.zhuweishang.domin.Industry;
import com.evdatix.zhuweishang.domin.Province;
import com.evdatix.zhuweishang.myview.MyListView;
import com.evdatix.zhuweishang.util.ApiClientUtil;
import com.evdatix.zhuweishang.util.IndustryArray;
import com.evdatix.zhuweishang.util.LogUtils;
import com.evdatix.zhuweishang.util.getProvinceData;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人二维码列表：按行业、地区筛选已发布的二维码，上拉加载下一页，点击查看详情
 */
public class PersonalQrCodeFragment extends Fragment implements View.OnClickListener {

	private String TAG = "QrCodeList";
	/**
	 * File name passed to getProvinceData.getJsonObject when the area popup is first built.
	 */
	private String area_url = "area2.json";
	private TextView industry_text, area_text;
	private PullToRefreshListView listView;
	private PopupWindow industryPopup, areaPopup;
	/**
	 * Shared by loadData, QrCodeAdapter and the item click handler; the adapter shows exactly this
	 * list.
	 */
	private ArrayList<ErCode> list = new ArrayList<ErCode>();
	private QrCodeAdapter adapter = new QrCodeAdapter();
	/**
	 * "0" is sent until a filter is picked; the popups then replace each value with the chosen
	 * industry id or city code.
	 */
	private String industryId = "0", cityId = "0";
	/**
	 * The last page that returned items; pull up asks for page + 1.
	 */
	private int page = 1;
	/** The latest request; answers to earlier ones (another filter) are dropped. */
	private int request;

	/** 二维码类型：1 个人，2 群 */
	protected String getCodeType() {
		// Sent as the type query parameter and compared with "2" to choose the detail title flag.
		return "1";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_personal_qrcode, null);
		industry_text = (TextView) view.findViewById(R.id.personal_ercode_industry_text);
		area_text = (TextView) view.findViewById(R.id.personal_ercode_area_text);
		view.findViewById(R.id.personal_ercode_industry_bt).setOnClickListener(this);
		view.findViewById(R.id.personal_ercode_area_bt).setOnClickListener(this);
		listView = (PullToRefreshListView) view.findViewById(R.id.personal_ercode_listView);
		listView.setAdapter(adapter);
		// BOTH enables pull down, which reloads page 1, and pull up, which asks for the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// If page is 3 this requests 4; page becomes 4 only once that answer holds items.
				loadData(page + 1);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), QrCodeDetailsActivity.class);
				// A copy goes into the Intent, so the detail screen receives the list as it is
				// now, together with the tapped position.
				intent.putExtra("listobj", new ArrayList<ErCode>(list));
				intent.putExtra("position", position);
				// Group codes (type "2") pass 1; every other type passes 0.
				intent.putExtra("qrTitleType", getCodeType().equals("2") ? 1 : 0);
				startActivity(intent);
			}
		});
		// The first page loads as soon as the view is built, with both filters at "0".
		loadData(1);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_ercode_industry_bt:
			// The popups are created on the first tap and then kept, so the province data is read
			// only once.
			if (industryPopup == null) {
				industryPopup = initIndustryPopup();
			}
			industryPopup.showAsDropDown(v);
			break;
		case R.id.personal_ercode_area_bt:
			if (areaPopup == null) {
				areaPopup = initAreaPopup();
			}
			areaPopup.showAsDropDown(v);
			break;
		// The close buttons inside both popups also use this listener, which is why their ids
		// appear here; the popups already exist by then, because these buttons live inside them.
		case R.id.industry_customer_dimiss_bt:
			industryPopup.dismiss();
			break;
		case R.id.area_dimiss_bt:
			areaPopup.dismiss();
			break;
		}
	}

	private PopupWindow newPopup(View content) {
		PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// With focus and a background drawable set, a touch outside the popup or the back key
		// closes it.
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		return popup;
	}

	private PopupWindow initIndustryPopup() {
		View content = LayoutInflater.from(getActivity()).inflate(R.layout.popup_industry_customer, null);
		// industries is final, so the click handler can map the tapped position back to its id and
		// name.
		final List<Industry> industries = IndustryArray.getIndustryList();
		GridView gridView = (GridView) content.findViewById(R.id.industry_customer_gridView);
		gridView.setAdapter(new Industry2Adapter(getActivity(), industries));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The chosen id replaces the industry filter, the label shows its name, and the
				// list reloads from page 1; the city filter is kept.
				industryId = industries.get(position).getIuty_Id();
				industry_text.setText(industries.get(position).getIuty_Name());
				industryPopup.dismiss();
				loadData(1);
			}
		});
		content.findViewById(R.id.industry_customer_dimiss_bt).setOnClickListener(this);
		return newPopup(content);
	}

	private PopupWindow initAreaPopup() {
		View content = LayoutInflater.from(getActivity()).inflate(R.layout.popup_area_choice, null);
		final MyListView provinceView = (MyListView) content.findViewById(R.id.popup_area_listView);
		final MyListView cityView = (MyListView) content.findViewById(R.id.popup_subListView);
		content.findViewById(R.id.area_dimiss_bt).setOnClickListener(this);
		List<Province> provinces = new ArrayList<Province>();
		try {
			// If reading or parsing the province data throws, the stack trace is printed and the
			// popup shows an empty province list.
			provinces = getProvinceData.getProvincesList(getProvinceData.getData(
					getProvinceData.getJsonObject(area_url, getActivity())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		final MyAdapter provinceAdapter = new MyAdapter(getActivity(), provinces);
		provinceView.setAdapter(provinceAdapter);
		provinceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				final Province province = provinceAdapter.list.get(position);
				// Marks the tapped province in its adapter and redraws the list so the highlight
				// moves.
				provinceAdapter.setSelectedPosition(position);
				provinceAdapter.notifyDataSetChanged();
				// Each tap builds a new city adapter and a new city listener that captures this
				// province, so a city tap always maps to the province currently shown.
				cityView.setAdapter(new SubAdapter(getActivity(), province.getList()));
				cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						City city = province.getList().get(position);
						cityId = city.getCity_code();
						// The entry named 全部 is labelled with the province name instead of its
						// own; in both cases the tapped city's code becomes cityId.
						area_text.setText(city.getCity().equals("全部") ? province.getProvince() : city.getCity());
						areaPopup.dismiss();
						loadData(1);
					}
				});
			}
		});
		return newPopup(content);
	}

	/** 加载第page页，第1页替换列表，之后的页追加 */
	private void loadData(final int page) {
		// Each call takes a new number and successful answers carrying an older one are ignored;
		// for example, a filter change while page 2 is loading drops the page 2 answer.
		final int sent = ++request;
		// The filters and page go in as plain query parameters; with the defaults the tail is
		// ?type=1&industryId=0&cityId=0&page=1.
		String url = Global.GET_ER_CODE_INFO + "?type=" + getCodeType() + "&industryId=" + industryId
				+ "&cityId=" + cityId + "&page=" + page;
		new ApiClientUtil().Get(getActivity(), url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failed request only stops the refresh indicator and shows a toast; the list
				// and page stay as they were.
				listView.onRefreshComplete();
				LogUtils.showCenterToast(getActivity(), "数据请求失败，请稍后重试！");
			}

			@Override
			public void onSuccess(Object t) {
				Log.i(TAG, "--二维码列表：" + t);
				if (sent != request) {
					return;
				}
				try {
					// The answer must be an object whose Data.Items is an array; any other shape
					// throws before the list is touched.
					JSONArray items = new JSONObject(t.toString()).getJSONObject("Data").getJSONArray("Items");
					// Only page 1 replaces the list, and clearing it here keeps the old rows
					// visible until the new answer arrives.
					if (page == 1) {
						list.clear();
					}
					for (int i = 0; i < items.length(); i++) {
						// If an item lacks a field, toErCode throws, the loop stops, and the items
						// added before it stay in the list.
						list.add(toErCode(items.getJSONObject(i)));
					}
					// The parameter shadows the field, hence the qualified name. The field
					// advances only when the page had items, so after an empty page the next pull
					// up asks for that same page again.
					if (items.length() > 0) {
						PersonalQrCodeFragment.this.page = page;
					} else {
						LogUtils.showCenterToast(getActivity(), "数据已加载完毕");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs both after parsing and after a JSON error, so the view redraws and the
				// refresh indicator stops in either case.
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			}
		});
	}

	/**
	 * Copies the server fields into an ErCode; getString throws on a missing key, and loadData
	 * catches that. Province and City get only a name and an id.
	 */
	private ErCode toErCode(JSONObject info) throws JSONException {
		ErCode erCode = new ErCode();
		erCode.setId(info.getString("Id"));
		erCode.setUserId(info.getString("UserId"));
		erCode.setNickName(info.getString("NickName"));
		erCode.setHeadImgUrl(info.getString("HeadImageUrl"));
		erCode.setQrCodeUrl(info.getString("QRCodeImageUrl"));
		erCode.setTitle_name(info.getString("Name"));
		erCode.setWx(info.getString("WeixinNum"));
		erCode.setDescription(info.getString("Description"));
		erCode.setType(info.getString("Type"));
		Province province = new Province();
		province.setProvince(info.getJSONObject("Province").getString("Name"));
		province.setProvince_code(info.getJSONObject("Province").getString("Id"));
		erCode.setProvince(province);
		City city = new City();
		city.setCity(info.getJSONObject("City").getString("Name"));
		city.setCity_code(info.getJSONObject("City").getString("Id"));
		erCode.setCity(city);
		return erCode;
	}

	/**
	 * Reads the fragment's list directly, so it reflects each change once notifyDataSetChanged is
	 * called.
	 */
	private class QrCodeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Unlike the other adapters, this one returns the ErCode itself.
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_qrcode, null);
			}
			ErCode erCode = list.get(position);
			// The QR image loads asynchronously. The second text line joins wx, province and city;
			// for example "abc", "P" and "C" give "abc  P C", with two spaces after the first
			// part.
			ImageLoader.getInstance().displayImage(erCode.getQrCodeUrl(),
					(ImageView) convertView.findViewById(R.id.item_qrcode_img));
			((TextView) convertView.findViewById(R.id.item_qrcode_title)).setText(erCode.getTitle_name());
			((TextView) convertView.findViewById(R.id.item_qrcode_wx)).setText(
					erCode.getWx() + "  " + erCode.getProvince().getProvince() + " " + erCode.getCity().getCity());
			return convertView;
		}
	}
}
