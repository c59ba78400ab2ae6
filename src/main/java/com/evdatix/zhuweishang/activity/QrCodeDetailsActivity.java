/*
 * Shows one entry from a list of ErCode records passed in through the intent, lets the user step
 * backward and forward through the list, save the image with a long press, or move on to a
 * publishing screen. onCreate runs initQrCodeView before getParentData, because loading the data
 * posts message 1 to the handler, and handleMessage then sets the texts on the views and calls
 * showData with the shared position field. The previous and next buttons change position and post
 * the same message. list, position and type are filled once from the intent, and every later
 * handler reads them.
 */
package com.evdatix.zhuweishang.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evdatix.zhuweishang.domin.ErCode;
import com.evdatix.zhuweishang.myview.MyDialog;
import com.evdatix.zhuweishang.util.ButtonUtil;
import com.evdatix.zhuweishang.util.ConnectUtils;
import com.evdatix.zhuweishang.util.ImageStoreUtil;
import com.evdatix.zhuweishang.util.LogUtils;

import java.io.IOException;
import java.util.List;

//二维码详情页
/**
 * 
 * 一：查看二维码，并点击对应大图，保存二维码到图库 
 * 二：点击发布二维码，则往对应的发布二维码页面跳转
 * 注意：二维码可长按下载到手机图库
 *
 */
public class QrCodeDetailsActivity extends Activity implements View.OnClickListener{
	private ImageButton qrcode_details_lbt; 
	private ImageView qrcode_details_img;
	private TextView qrcode_title_text,qrcode_details_titles,qrcode_details_per_wx,qrcode_details_regional,qrcode_details_introduction;
	private Button look_last_one_bt,look_next_one_bt,qrcode_details_bt;
	private List<ErCode> list;
	private int position;
	private MyDialog myDialog;
	private int type;
	private String wx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ercode_details);
		initQrCodeView();
		getParentData();
		
	}
	private void initQrCodeView(){
		qrcode_details_lbt=(ImageButton) findViewById(R.id.qrcode_details_lbt);
		qrcode_title_text=(TextView) findViewById(R.id.qrcode_title_text);
		qrcode_details_img=(ImageView) findViewById(R.id.qrcode_details_img);
		//长按下载二维码长按事件
		qrcode_details_img.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				//提示下载二维码
				Log.i("storeImage", "我在长按你！");
				// Button1 saves the image view's rendered bitmap and button2 only closes the
				// dialog, and the dialog is dismissed in both cases.
				myDialog=new MyDialog(QrCodeDetailsActivity.this, "确定要下载该二维码图片？", R.style.Mydialog, new MyDialog.MyDialogListener(){

					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_button1:
							// The drawing cache is enabled before it is read; if getDrawingCache
							// still returns null, the empty-resource toast is shown instead of
							// saving.
							qrcode_details_img.setDrawingCacheEnabled(true);
							Bitmap b = qrcode_details_img.getDrawingCache();
							if (b != null) {
								//将图片渲染到本地
								String w=list.get(position).getWx();
								// The file is named after the current entry's wx when that is
								// non-empty, and otherwise after the current time in milliseconds
								// as a string.
								if(w!= null&& w.equals("")==false && w.length()>0 ){
									storeImage(b, w);
									// Success is judged by looking for name + ".png" afterwards,
									// because storeImage catches the IOException and does not
									// report it.
									if(ImageStoreUtil.isImageExits(w + ".png")){
										LogUtils.showCenterToast(QrCodeDetailsActivity.this, "图片下载成功！");
									} else{
										LogUtils.showCenterToast(QrCodeDetailsActivity.this, "图片下载失败！");
									}
								}else {
									String ww = String.valueOf(System.currentTimeMillis());
									storeImage(b, ww);
									if(ImageStoreUtil.isImageExits(ww + ".png")){
										LogUtils.showCenterToast(QrCodeDetailsActivity.this, "图片下载成功！");
									} else{
										LogUtils.showCenterToast(QrCodeDetailsActivity.this, "图片下载失败！");
									}
								}
								
							} else {
								LogUtils.showCenterToast(QrCodeDetailsActivity.this, "下载失败，图片资源为空！");
							}
							//关闭对话框
							dismissDialog(myDialog);
							break;
						case R.id.dialog_button2:
							dismissDialog(myDialog);
							break;
						default:
							break;
						}
					}});
				myDialog.show();
				return true;
			}
			
		});
		qrcode_details_titles=(TextView) findViewById(R.id.qrcode_details_titles);
		qrcode_details_per_wx=(TextView) findViewById(R.id.qrcode_details_per_wx);
		qrcode_details_regional=(TextView) findViewById(R.id.qrcode_details_regional);
		qrcode_details_introduction=(TextView) findViewById(R.id.qrcode_details_introduction);
		look_last_one_bt=(Button) findViewById(R.id.look_last_one_bt);
		look_next_one_bt=(Button) findViewById(R.id.look_next_one_bt);
		qrcode_details_bt=(Button) findViewById(R.id.qrcode_details_bt);
		//设置监听器
		qrcode_details_lbt.setOnClickListener(this);
		look_last_one_bt.setOnClickListener(this);
		look_next_one_bt.setOnClickListener(this);
		qrcode_details_bt.setOnClickListener(this);
	}
	public void onClick(View v) {
		// 获取按钮id
		if(ButtonUtil.isFastDoubleClick(v.getId())){
			Log.v("ButtonClick", "点击过快");
		}else{
		switch (v.getId()) {
		case R.id.qrcode_details_lbt://左上角的返回键
			finish();
			break;
		case R.id.qrcode_details_bt://发布二维码
			//判断激活状态，只有激活了才能发布二维码
			if (ConnectUtils.getActivateState(this) == 2) {
				Intent intent = new Intent();
				if(type==0){//个人二维码
					intent.setClass(this,IssuePersonalErCodeActivity.class);
				} else if(type==1){//群二维码
					intent.setClass(this, IssueMassErCodeActivity.class);
				}
				startActivity(intent);
				finish();
			}else{
				Intent intent=new Intent(this,ActivateActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.look_last_one_bt://查看上一条信息
			// position is clamped at 0, so pressing previous on entry 0 gives -1, then 0, and
			// entry 0 is drawn again.
			position--;
			if(position<0){
				position=0;
			}
			Log.i("QrCode", "--当前position is "+position);
			if(position<list.size() && position>-1){
				
				handler.sendEmptyMessage(1);
			}else{
				if(position==0){
					Toast.makeText(this, "当前已是第一条数据！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.look_next_one_bt://查看下一条信息
			// position is clamped at list.size(), one past the last entry; for example, with 3
			// entries, next from 2 gives 3, which shows the toast and draws nothing, and pressing
			// previous then goes back to 2.
			position++;
			if(position>list.size() || position==list.size()){
				position=list.size();
			}
			Log.i("QrCode", "--当前position is "+position);
			if(position<list.size() ){
				handler.sendEmptyMessage(1);
			}else{
				Toast.makeText(this, "当前已是最后一条！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		}
		
	}
	/**
	 * 获取传递数据
	 */
	private void getParentData(){
		Intent intentData=getIntent();
		//list
		list = (List<ErCode>) intentData.getSerializableExtra("listobj");
		//数据所在位置
		position=intentData.getIntExtra("position",0);
		//数据类型
		type=intentData.getIntExtra("qrTitleType",0);
		Log.i("QrCode", "--接受父页面传递数据：position："+position+"--数据类型type:"+type+"--list:"+list.toString());
		//调用线程，填充页面数据
		new Thread(){
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}.start();
	}
	//创建handler,接受子线程更新UI
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Log.i("QrCode", "--启动线程，填充内容");
				// The title and button texts follow type, and a type other than 0 or 1 leaves the
				// layout's own texts.
				if(type==1){//群二维码
					qrcode_title_text.setText(getResources().getString(R.string.mass_ercode_details));
					qrcode_details_bt.setText(getResources().getString(R.string.issue_mass_er_code));
				}else if(type==0){//个人二维码
					qrcode_title_text.setText(getResources().getString(R.string.personal_ercode_details));
					qrcode_details_bt.setText(getResources().getString(R.string.issue_personal_er_code));
				}
				showData(position);
				break;
			}
		};
	};
	
	/**
	 * 显示二维码详情信息
	 * @param position 当前二维码所在位置
	 */
	private void showData(int position){
		//当前二维码
		ErCode errcode ;
		//判断是否为最后一条数据
		if(position<list.size()){
			errcode=list.get(position);
		}else{
			errcode=list.get(list.size() - 1);
		}
		
		// 展示二维码图片
		StringBuilder temp=new StringBuilder();
		// The "?temp=" suffix with the current time makes each URL different, so a cache keyed by
		// URL does not reuse an earlier image of the same code.
		temp.append(errcode.getQrCodeUrl());
		temp.append("?temp=");
		temp.append(System.currentTimeMillis());
		String imageUrl = temp.toString();
		ImageLoader.getInstance().displayImage(imageUrl,qrcode_details_img);
		//填充数据
		qrcode_details_titles.setText(errcode.getTitle_name());//二维码标题
		qrcode_details_per_wx.setText(errcode.getWx());//创建二维码的微信号
		qrcode_details_regional.setText(errcode.getProvince().getProvince()+" "+errcode.getCity().getCity());//区域
		qrcode_details_introduction.setText("简介："+errcode.getDescription());//二维码描述
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		//清空数据
		if(list!=null){
			Log.i("listclear", "--list已经清楚干净");
			list.clear();
		}
	}
	
	/**
	 * 将图片保存到本地
	 * @param bitmap
	 * @param name  图片名称
	 */
	private void storeImage(Bitmap bitmap,String name){
		try {
			// A failed save is only logged here; the caller then finds no file and says so.
			ImageStoreUtil.saveMyBitmap(this, bitmap, name);
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("QrCode", "二维码下载失败！");
		}
	}
	
	/**
	 * 关闭对话框
	 * @param myDialog 用于业务关闭的对话框
	 */
	public static void dismissDialog(Dialog myDialog){
		// The null check lets this be called before any dialog has been created; being static, it
		// works on any Dialog passed in.
		if(myDialog!=null){
			myDialog.dismiss();
			Log.i("Fens", "正在调用dismissDialog方法来关闭dialog");
		}
	}


}
