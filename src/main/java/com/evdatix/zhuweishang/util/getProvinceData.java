package com.evdatix.zhuweishang.util;

import android.content.Context;

import com.evdatix.zhuweishang.domin.City;
import com.evdatix.zhuweishang.domin.Province;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从assets中的省市数据（如 area2.json）读取省份及其城市
 */
public class getProvinceData {

	public static JSONObject getJsonObject(String fileName, Context context) throws IOException, JSONException {
		InputStream in = context.getAssets().open(fileName);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		return new JSONObject(out.toString("UTF-8"));
	}

	/** 省份数组 */
	public static JSONArray getData(JSONObject object) throws JSONException {
		return object.getJSONArray("provinces");
	}

	public static List<Province> getProvincesList(JSONArray data) throws JSONException {
		List<Province> list = new ArrayList<Province>();
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			Province province = new Province();
			province.setProvince(item.getString("name"));
			province.setProvince_code(item.getString("id"));
			province.setList(getCityList(data, i));
			list.add(province);
		}
		return list;
	}

	/** 第 position 个省份的城市 */
	public static List<City> getCityList(JSONArray data, int position) throws JSONException {
		List<City> list = new ArrayList<City>();
		JSONArray cities = data.getJSONObject(position).getJSONArray("cities");
		for (int i = 0; i < cities.length(); i++) {
			City city = new City();
			city.setCity(cities.getJSONObject(i).getString("name"));
			city.setCity_code(cities.getJSONObject(i).getString("id"));
			list.add(city);
		}
		return list;
	}
}
