/*
 * Verifies a phone number by SMS code and reports the outcome to its caller. On creation it reads
 * the phone number from the intent and at once asks the server to send a code, using inline
 * listeners that only toast. Tapping the verify button sends the entered code with user name,
 * phone and token; this activity listens to that request. Its success and error, the back key and
 * the title's left button all end in back, which finishes with result code 1111 and an isVerify
 * flag.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class VerifyActivity extends BaseActivity implements
        Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener {
    private EditText verifyCode;
    private Button verifyBtn, verifyClear;
    private int verifyBtnId;
    private VolleyHttpClient volleyHttpClient;
    private String phone;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        setContentView(ResourceUtil.getLayoutId(this, "activity_verify"));
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView() {
        this.setLeftButton();
        super.setTitleText(ResourceUtil.getStringId(context, "verify_phone"));
        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
        phone = getIntent().getStringExtra("phoneNum");
        verifyCode = (EditText) this.$(ResourceUtil.getId(context, "verify_code_et"));
        verifyClear = (Button) this.$(ResourceUtil.getId(context, "verify_clear"));
        verifyBtnId = ResourceUtil.getId(context, "verify_btn");
        verifyBtn = (Button) this.$(verifyBtnId);
        verifyBtn.setOnClickListener(this);
        bindTextClear(verifyCode, verifyClear);
        // The code request is sent as soon as the views are ready, with no user action.
        getVerifyCode();
    }

    /**
     * 清除输入框的内容
     */
    private void bindTextClear(final EditText editText, final Button btn) {
        // Initial state: when Utils.veiwIsNull(editText) holds, the clear button is hidden;
        // otherwise it is shown and empties the field on tap.
        if (Utils.veiwIsNull(editText)) {
            btn.setVisibility(View.GONE);
        } else {
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    editText.setText("");
                }
            });
        }
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Re-evaluated on each text change so the clear button tracks the field's content; the
            // click listener is set again each time.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (Utils.veiwIsNull(editText)) {
                    btn.setVisibility(View.GONE);
                    return;
                }
                btn.setVisibility(View.VISIBLE);
                btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        editText.setText("");
                    }
                });
            }
        });
    }

    private void getVerifyCode() {
        showProgress(true);
        String url = Utils.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getmobilecaptcha");
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobilephone", phone);
        map.put("userid", BaseApplication.getInstance().getUserInfo().getUserid());
        map.put("token", BaseApplication.getInstance().getmToken());
        // Answers to the code request only close the progress and toast; unlike the verify
        // request's listeners, they do not finish the screen.
        volleyHttpClient.post(url, BaseResponse.class, null, map, new Response.Listener<Object>() {
            public void onResponse(Object response) {
                VerifyActivity.this.cancelProgress();
                VerifyActivity.this.showToast(ResourceUtil.getStringId(context, "send_phone_code"));
            }
        }, null, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                VerifyActivity.this.cancelProgress();
                VerifyActivity.this.showToast(error.message);
            }
        }, false);
    }

    public void onCacheResponse(Object response) {
    }

    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        int leftBtnId = ResourceUtil.getId(context, "btn_title_left");
        // Only the verify button and the title's left button are handled here; the left button
        // leaves with isVerify false.
        if (id == this.verifyBtnId) {
            String code = this.verifyCode.getText().toString().trim();
            if (Utils.isEmpty(code)) {
                verify(code);
            } else {
                showToast(ResourceUtil.getStringId(context, "verification_none"));
            }
        } else if (id == leftBtnId) {
            back(false);
        }
    }

    public void onErrorResponse(VolleyError error) {
        super.cancelProgress();
        super.showToast(error.message);
        // A failed verification also closes the screen, so the caller receives isVerify false and
        // must open it again to retry.
        back(false);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            back(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onResponse(Object response) {
        super.cancelProgress();
        super.showToast(ResourceUtil.getStringId(context, "verify_success"));
        back(true);
    }

    private void back(boolean isVerify) {
        Intent intent = new Intent();
        intent.putExtra("isVerify", isVerify);
        // Callers read the fixed result code 1111 and the isVerify boolean; finish returns control
        // to them right after.
        this.setResult(1111, intent);
        this.finish();
    }

    private void verify(String code) {
        showProgress(true);
        Map<String, String> map = new HashMap<String, String>();
        String url = Utils.createServerUrl("/index.php?g=Api&m=Registration&a=mall_regVerification");
        map.put("username", BaseApplication.getInstance().getUserInfo().getUsername());
        map.put("mobilephone", phone);
        map.put("verification", code);
        map.put("token", BaseApplication.getInstance().getmToken());
        // This activity serves as success, cache and error listener, so the outcome arrives in
        // onResponse or onErrorResponse.
        volleyHttpClient.post(url, BaseResponse.class, null, map, this, this, this, false);
    }

}
