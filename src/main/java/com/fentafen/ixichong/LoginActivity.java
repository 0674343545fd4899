/*
 * Logs a user in with two chained GET requests: dologin turns the username and password into a
 * token, then get_member_info turns that token into the member record. The login button handler
 * checks the trimmed fields, shows a loading dialog held in mDialog and calls doLogin. Failure
 * paths in both steps toast and dismiss that dialog. Success stores the credentials and the member
 * JSON, with the token added, in the "user" preferences, then replaces this screen with
 * LoginedActivity.
 */
package com.fentafen.ixichong;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentafen.ixichong.entity.LoginTokenEntity;
import com.fentafen.ixichong.entity.MemberEntity;
import com.fentafen.ixichong.entity.ResponseInfoDto;
import com.fentafen.ixichong.util.GsonHelper;
import com.fentafen.ixichong.util.SharedPreUtil;
import com.fentafen.ixichong.util.ToastUtils;
import com.fentafen.ixichong.util.Utils;
import com.fentafen.ixichong.util.http.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class LoginActivity extends BaseActivity {

    /**
     * Created in onClick just before doLogin; the callbacks of both requests dismiss it, so
     * doLogin relies on it being set.
     */
    private Dialog mDialog;
    private EditText userKey;
    private EditText userAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        userKey = (EditText) findViewById(R.id.userKey);
        userAccount = (EditText) findViewById(R.id.userAccount);
    }

    private void doLogin(final String username, final String password) {

        // Uri.encode percent-escapes both values so characters such as & or spaces cannot split
        // the query string.
        String url = "https://app-server.example/index.php?ac=androidapi&at=dologin&username=" + Uri.encode(username)
                + "&password=" + Uri.encode(password);
        HttpUtils.get(this, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = GsonHelper.getInstance().getGson();
                    Type type = new TypeToken<ResponseInfoDto<LoginTokenEntity>>() {
                    }.getType();
                    ResponseInfoDto<LoginTokenEntity> responseDto = gson.fromJson(response, type);

                    // Gson returns null for an empty response body, which lands in this branch.
                    if (responseDto == null) {
                        ToastUtils.show(LoginActivity.this, "登录失败！");
                        mDialog.dismiss();
                        return;
                    } else if (responseDto.errcode != 0) {
                        ToastUtils.show(LoginActivity.this, responseDto.errmsg + "");
                        mDialog.dismiss();
                        return;
                    }
                    // The credentials are saved only after errcode 0. The dialog stays open
                    // because getUserInfo takes over dismissing it.
                    SharedPreUtil.putString(LoginActivity.this, "user", "username", username);
                    SharedPreUtil.putString(LoginActivity.this, "user", "password", password);

                    // If data is missing, reading the token throws, and the catch below toasts and
                    // dismisses the dialog.
                    getUserInfo(responseDto.data.token);
                } catch (Exception e) {
                    ToastUtils.show(LoginActivity.this, "登录失败");
                    mDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show(LoginActivity.this, "登录失败！");
                mDialog.dismiss();
            }
        });
    }

    private void getUserInfo(final String token) {

        String url = "https://app-server.example/index.php?ac=androidapi&at=get_member_info&token=" + token;
        HttpUtils.get(this, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = GsonHelper.getInstance().getGson();
                    Type type = new TypeToken<ResponseInfoDto<MemberEntity>>() {
                    }.getType();
                    ResponseInfoDto<MemberEntity> responseDto = gson.fromJson(response, type);

                    if (responseDto == null) {
                        ToastUtils.show(LoginActivity.this, "登录失败！");
                        mDialog.dismiss();
                        return;
                    }
                    if (responseDto.errcode != 0) {
                        mDialog.dismiss();
                        ToastUtils.show(LoginActivity.this, responseDto.errmsg + "");
                    } else {
                        MemberEntity member = responseDto.data;
                        // The token is copied into the member before serializing, so the stored
                        // JSON holds both.
                        member.token = token;
                        String userStr = GsonHelper.getInstance().getGson().toJson(member);
                        SharedPreUtil.putString(LoginActivity.this, "user", "user", userStr);

                        Intent intent = new Intent(LoginActivity.this, LoginedActivity.class);
                        startActivity(intent);
                        // finish removes the login screen, so back from LoginedActivity does not
                        // return here.
                        finish();
                    }
                } catch (Exception e) {
                    ToastUtils.show(LoginActivity.this, "登录失败");
                }
                // Runs after the error-code branch, after success, and after a caught exception;
                // the null branch has already returned.
                mDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show(LoginActivity.this, "登录失败！");
                mDialog.dismiss();
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.login:
                // Both fields are trimmed, so input made only of whitespace counts as empty.
                String username = userAccount.getText().toString().trim();
                String password = userKey.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.show(this, "请输入用户名！");
                    userAccount.requestFocus();
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(this, "请输入用户密码！");
                    userKey.requestFocus();
                } else {
                    // The dialog is assigned before doLogin, whose callbacks all dismiss it.
                    mDialog = Utils.createLoadingDialog(this, "登录中...");
                    mDialog.show();

                    doLogin(username, password);
                }
                break;
        }
    }
}
