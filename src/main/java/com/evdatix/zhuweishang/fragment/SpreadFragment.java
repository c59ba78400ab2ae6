/*
 * Shows a promotion web page and lets the user share the app through the one-key share dialog.
 * onCreateView initialises the share SDK and wires the button. It loads the page only when the
 * network is open, and makes sure the logo image has been copied out so that showShare can attach
 * it. A click checks the network again before showShare builds the dialog. The link comes from
 * getShareUrl, which reads the "User" preferences and falls back to a default, and the body comes
 * from setText, which calls getShareUrl a second time.
 */
package com.evdatix.zhuweishang.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.broadcast.NetCheckUtil;
import com.evdatix.zhuweishang.myview.MyWebView;
import com.evdatix.zhuweishang.util.ImageCopy;
import com.evdatix.zhuweishang.util.LogUtils;

import java.io.IOException;

/**
 * 推广Fragment
 */
public class SpreadFragment extends Fragment implements View.OnClickListener {

	private Button task_center_button ;
	private SharedPreferences preferences;
	private MyWebView  spread_webView ;	//用于弹出H5油广告页面
	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//初始化共享
		ShareSDK.initSDK(getActivity());
		View view = inflater.inflate(R.layout.fragment_spread, null);
		task_center_button = (Button) view.findViewById(R.id.task_center_button);
		task_center_button.setOnClickListener(this);
		
		//推广页面嵌入H5，提供文案或等
		spread_webView = (MyWebView) view.findViewById(R.id.spread_webView);
		spread_webView.getSettings().setJavaScriptEnabled(false);
		// When offline the page is never requested, so the web view stays empty and only a toast
		// is shown.
		if(NetCheckUtil.isOpenNetwork(getActivity())){
			spread_webView.loadUrl("http://portal.example/Spread");			
		}else{
			LogUtils.showCenterToast(getActivity(),getResources().getString(R.string.network_condition));
		}
		//设置WebView加载url时，从缓存读取数据
		spread_webView.getSettings().setCacheMode(spread_webView.getSettings().LOAD_CACHE_ELSE_NETWORK);
		
		//检查从包中的资源logo图片是否已复制到应用文件夹中
		checkLogo();
		return view;
	}
	
	/**
	 * 点击分享
	 */
	private void showShare() {
		ShareSDK.initSDK(getActivity());
	 	OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		//分享的Url
		String url = getShareUrl();
		//分享的子标题
		String title = getString(R.string.share);
		Log.i("Share", "--分享的url:"+url+"--分享的title:"+title);
		//分享的文本
		oks.setText(setText());
		//分享的标题
		oks.setTitle(title);
		//分享到某个社交平台时点击跳转到的链接Url
		oks.setUrl(url);
		// Relies on the copy that checkLogo made in onCreateView.
		oks.setImagePath(ImageCopy.getImagePathFromSDCard("app_logo.png"));
		oks.show(getActivity());
	}
	
	/**
	 * 从偏好获取分享链接url，没有时使用默认链接
	 */
	private String getShareUrl(){
		String share_url = "http://portal.example/Share/" ;
		//从偏好获取分享链接
		preferences = getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);
		String share_url_local = preferences.getString("ShareLink", "");
		if(share_url_local!=null&&!share_url_local.equals("")&&share_url_local.length()>0){
			share_url = share_url_local;
		}else{
			Log.i("Share", "准备返回的分享链接的url："+share_url);
		}
		return share_url ;
	}
	
	/**
	 * 设置分享内容
	 */
	private String setText(){
		String url = getShareUrl() ;
		Log.i("Share", "获取的url："+url);
		String share_text = getString(R.string.share_text) ;
		StringBuffer buffer = new StringBuffer() ;
		// The share string and the URL are joined with no separator, so any spacing must already
		// be in the string resource.
		buffer.append(share_text).append(url) ;
		Log.i("Share", "显示分享的文本+url++"+buffer.toString());
		return buffer.toString() ;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_center_button:
			// The network is checked at click time because it may have changed since the view was
			// created.
			if(NetCheckUtil.isOpenNetwork(getActivity())){
				showShare();
			}else{
				LogUtils.showCenterToast(getActivity(),getResources().getString(R.string.network_condition));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 检查并复制app_logo.png
	 */
	private void checkLogo(){
		// The logo is copied only when it is absent. An IOException is printed and swallowed, so
		// the fragment still opens and sharing can still be tried.
		boolean isExits = ImageCopy.isExits("app_logo.png") ;
		if(isExits){
			Log.i("spread", "---分享图片存在--");
		}else{
			Log.i("spread", "---分享图片不存在--");
			//开始创建app_logo文件并存入图片
			try {
				ImageCopy.saveMyBitmap("app_logo",0,getActivity());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
