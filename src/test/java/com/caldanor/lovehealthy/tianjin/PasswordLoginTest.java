/*
 * Two Robolectric tests of password login: host.login enters a phone number and password, and the
 * tests check where the app ends up and what it stores. A correct password reaches MainActivity
 * and sets the isrealogin flag plus a non-empty h_token. A wrong one stays on the login screen,
 * shows the server's message as a toast and leaves isrealogin false.
 */
package com.caldanor.lovehealthy.tianjin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldanor.core.util.PrefsUtil;
import com.caldanor.lovehealthy.tianjin.ui.activity.PwdPhoneLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Password login through PwdPhoneLoginActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        // Called only for its effect; neither test reads the returned backend.
        AppHost.useBackend();
    }

    @Test
    public void seedAccountLogsInAndStoresTheSession() {
        host.login("13800000001", "Zw123456");

        assertTrue(host.front() instanceof MainActivity);
        assertEquals(true, PrefsUtil.getDefault("isrealogin", false));
        // The h_token default is empty, so any stored token passes.
        assertTrue(!"".equals(PrefsUtil.getDefault("h_token", "")));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        host.login("13800000001", "wrong-pass");

        assertTrue(host.front() instanceof PwdPhoneLoginActivity);
        assertEquals("账号或密码错误", AppHost.toast());
        // The default is false, so this passes whether the flag was never written or written as
        // false.
        assertEquals(false, PrefsUtil.getDefault("isrealogin", false));
    }
}
