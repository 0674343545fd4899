/*
 * Checks the login screen: local checks for empty fields, the server's message for a wrong
 * password, the stored member after a good login, and that the login request goes over HTTPS. A
 * failed login must neither start a screen nor store a member.
 */
package com.fentafen.ixichong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.fentafen.ixichong.entity.MemberEntity;
import com.fentafen.ixichong.util.GsonHelper;
import com.fentafen.ixichong.util.SharedPreUtil;

import org.junit.Test;

public class LoginTest extends AppCase {

    @Test
    public void emptyFieldsAreRefusedAndAWrongPasswordShowsTheServersMessage() {
        LoginActivity login = open(LoginActivity.class);
        EditText account = (EditText) login.findViewById(R.id.userAccount);
        EditText password = (EditText) login.findViewById(R.id.userKey);
        // The empty account is checked before the password, so each click shows one message in
        // turn.
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入用户名！", toast());
        account.setText("demo");
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入用户密码！", toast());
        password.setText("654321");
        login.findViewById(R.id.login).performClick();
        until(() -> "用户名或密码错误".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login leaves nothing under key "user" in the "user" preferences.
        assertNull(SharedPreUtil.getString(login, "user", "user"));
    }

    @Test
    public void successStoresTheMemberAndOpensTheMembersArea() {
        LoginedActivity area = login();
        MemberEntity member = GsonHelper.getInstance().getGson()
                .fromJson(SharedPreUtil.getString(area, "user", "user"), MemberEntity.class);
        assertEquals("张明", member.alias);
        // The member is stored as JSON, and its token is expected to be 32 characters long.
        assertEquals(32, member.token.length());
        assertEquals("demo", SharedPreUtil.getString(area, "user", "username"));
    }

    @Test
    public void theLoginGoesOnlyOverTls() throws Exception {
        // Only the HTTPS proxy port is pointed at a closed port, so a failure here shows that the
        // login goes over TLS and not over plain HTTP.
        refused("https.proxyPort", () -> {
            submitLogin();
            until(() -> "登录失败！".equals(toast()));
        });
    }
}
