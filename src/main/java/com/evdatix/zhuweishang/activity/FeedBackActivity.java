/*
 * Collects free-text feedback and posts it, with the stored user id, to the suggestion endpoint. A
 * TextWatcher updates a remaining-character counter while the user types and trims input that goes
 * past 200 characters. Tapping the announce view sends non-empty text through feedBackToServer.
 * Its asynchronous HTTP callback parses the reply and passes a result code to the main-thread
 * Handler through a short-lived worker thread. The Handler then shows a toast and closes the
 * screen on success, or shows a generic retry toast on failure.
 */
package com.evdatix.zhuweishang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdatix.zhuweishang.util.ApiClientUtil;
import com.evdatix.zhuweishang.util.LogUtils;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends Activity implements View.OnClickListener {

    private ImageButton feedback_lb;
    private TextView announce;
    private TextView share_text_num;
    private EditText feedback_edit;
    private SharedPreferences preferences;

    /**
     * Result codes carried in Message.arg1 from the worker thread to handler; they only need to
     * differ from each other and from the default 0.
     */
    private int FEEDBACK_SUCCESS = 1;
    private int FEEDBACK_FAILED = 2;
    /**
     * Initialised with the activity itself so the anonymous HTTP callback can hand it to
     * ApiClientUtil as the request context.
     */
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    private void initView() {
        feedback_lb = (ImageButton) findViewById(R.id.feedback_lb);
        announce = (TextView) findViewById(R.id.announce);
        share_text_num = (TextView) findViewById(R.id.share_text_num);
        feedback_edit = (EditText) findViewById(R.id.feedback_edit);
        // Registering the watcher here makes every edit refresh the counter and enforce the length
        // limit.
        feedback_edit.addTextChangedListener(watcher);

        feedback_lb.setOnClickListener(this);
        announce.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String feedback;
        switch (v.getId()) {
            case R.id.feedback_lb:
                finish();
                break;
            case R.id.announce:
                feedback = feedback_edit.getText().toString();
                // Editable.toString() does not return null, so in practice this is an emptiness
                // check; text made only of spaces is still sent.
                if (feedback != null && !feedback.equals("")) {
                    feedBackToServer(feedback);
                } else {
                    LogUtils.showCenterToast(this, "请不要提交空白意见！");
                }
                break;
        }
    }


    /**
     * Built on the main thread when the activity is constructed, so handleMessage runs on the UI
     * thread, where toasts and finish() are allowed; a message whose arg1 matches neither code is
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == FEEDBACK_SUCCESS) {
                String message = (String) msg.obj;
                LogUtils.showCenterToast(FeedBackActivity.this, message);
                finish();
            } else if (msg.arg1 == FEEDBACK_FAILED) {
                String message = (String) msg.obj;
                Log.i("FeedBack", "错误提示信息：" + message);
                LogUtils.showCenterToast(FeedBackActivity.this, "提交失败，请稍后重试！");
            }
        }
    };

    //上传意见建议
    public void feedBackToServer(final String feedback) {
        // The user id comes from the "User" preferences under "Id"; if it was never stored, the
        // request carries an empty UserId.
        preferences = getSharedPreferences("User", MODE_PRIVATE);
        final String id = preferences.getString("Id", "");

        final AjaxParams params = new AjaxParams();
        params.put("UserId", id);
        params.put("Content", feedback);

        Log.i("FeedBack", "请求参数：" + "params：" +
                params + "访问地址：" + "http://service.example/api/v2.1/Suggestion");


        ApiClientUtil api = new ApiClientUtil();
        api.Post(context, "http://service.example/api/v2.1/Suggestion", params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Only a toast is shown; the screen stays open so the user can submit again.
                LogUtils.showCenterToast(FeedBackActivity.this, "请求服务器失败，请稍后再试！");
            }

            @Override
            public void onSuccess(Object t) {
                Log.i("FeedBack", "" + t.toString());
                try {
                    // A body that is not a JSON object throws here and lands in the outer catch,
                    // so the user sees nothing.
                    final JSONObject jsonObject = new JSONObject(t.toString());
                    // An empty object such as {} has length 0 and is dropped without any message
                    // to the handler.
                    if (jsonObject != null && jsonObject.length() > 0) {
                        new Thread() {
                            public void run() {
                                Message msg = new Message();
                                try {
                                    // Success needs both Code "0" and an exact match of the
                                    // server's success text, so Code "0" with any other Message is
                                    // reported as a failure; a missing Code or Message key throws,
                                    // and the exception is only printed.
                                    if (jsonObject.getString("Code").equals("0") && jsonObject.getString("Message").equals("发表意见和建议成功")) {
                                        msg.arg1 = FEEDBACK_SUCCESS;
                                        msg.obj = jsonObject.getString("Message");
                                        handler.sendMessage(msg);
                                    } else {
                                        msg.arg1 = FEEDBACK_FAILED;
                                        msg.obj = jsonObject.getString("Message");
                                        handler.sendMessage(msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private TextWatcher watcher = new TextWatcher() {
        // The limit is compared against Editable.length(), which counts UTF-16 characters.
        private final int charMaxNum = 200;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows 200 minus the current length; for example, 150 characters shows 50, and the
            // value is briefly negative before the overflow is trimmed.
            share_text_num.setText("可输入字数：" + (charMaxNum - s.length()));
            if (s.length() > charMaxNum) {
                LogUtils.showCenterToast(FeedBackActivity.this, "可用字数以使用完毕");
                // Deletes from one position before the cursor to the end of the selection, which
                // with a collapsed cursor is the character just typed.
                Editable editable = s.delete(feedback_edit.getSelectionStart() - 1, feedback_edit.getSelectionEnd());
                // Writing the trimmed text back and moving the caret to its end leaves the cursor
                // after the last character, not where the user was typing.
                feedback_edit.setText(editable);
                feedback_edit.setSelection(editable.length());
            }
        }
    };

}
