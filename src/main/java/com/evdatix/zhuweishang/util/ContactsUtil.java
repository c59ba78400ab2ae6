package com.evdatix.zhuweishang.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import com.evdatix.zhuweishang.activity.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 通讯录操作，与精准加粉页中的同名方法做法相同：插入联系人、批量插入（名字加前缀）、按名字删除
 */
public class ContactsUtil {

	private static final String TAG = "Contacts";

	/** 插入一个联系人：先插空的RawContact，再插姓名和手机号 */
	public static void insertContacts(Context context, String name, String phone) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		Uri rawContactUri = resolver.insert(RawContacts.CONTENT_URI, values);
		long rawContactId = ContentUris.parseId(rawContactUri);
		values.clear();
		values.put(StructuredName.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		values.put(StructuredName.GIVEN_NAME, name);
		resolver.insert(Data.CONTENT_URI, values);
		values.clear();
		values.put(Phone.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.NUMBER, phone);
		values.put(Phone.TYPE, Phone.TYPE_MOBILE);
		resolver.insert(Data.CONTENT_URI, values);
	}

	/** 批量插入，list中每项有NickName和Phone，名字前加上应用的前缀 */
	public static void insertMuch(Context context, ArrayList<Map<String, String>> list) {
		String prefix = context.getResources().getString(R.string.add_name);
		for (Map<String, String> item : list) {
			insertContacts(context, prefix + item.get("NickName"), item.get("Phone"));
		}
		Log.i(TAG, "插入" + list.size() + "个联系人");
	}

	/** 删除显示名匹配（like）displayName的联系人 */
	public static void deleteAllFans(Context context, String displayName) {
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, new String[] { "_id" }, "display_name like ?",
				new String[] { displayName }, null);
		while (cursor.moveToNext()) {
			resolver.delete(uri, "_id=?", new String[] { cursor.getInt(0) + "" });
		}
		cursor.close();
	}
}
