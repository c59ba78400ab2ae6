package net.tsz.afinal.http;

/**
 * Stand-in for afinal's AjaxCallBack: the two callbacks the app overrides, both run on the main
 * thread by FinalHttp.
 */
public abstract class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
