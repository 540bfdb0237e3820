/*
 * Tests RetrofitManager.rewriteRequest directly on hand-built OkHttp requests. A request is moved
 * to the server URL from AppHost.useBackend with its path and query kept, and gets the platform
 * headers and, when one is stored, the h_token as its token header. A request carrying a
 * Domain-Name the manager doesn't know keeps its URL, loses that header and keeps its own token.
 * Each test starts from cleared default prefs, so no token exists unless the test stores one.
 */
package com.caldanor.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.caldanor.core.util.PrefsUtil;
import com.caldanor.lovehealthy.tianjin.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerTest {

    private String server;

    @Before
    public void setUp() {
        // The expected URLs append the path straight after this value, so it ends in a slash.
        server = AppHost.useBackend().url();
        PrefsUtil.init(RuntimeEnvironment.getApplication());
        // Removes any h_token an earlier test stored; addsNoTokenBeforeLogin relies on starting
        // without one.
        PrefsUtil.clearDefaultPrefs();
    }

    @Test
    public void rewritesToTheGlobalDomainWithTheCommonHeaders() {
        PrefsUtil.putDefault("h_token", "t-1");
        // Only the path and query carry over; the api.example host is replaced by the server URL.
        Request raw = new Request.Builder().url("https://api.example/app/user/info?id=3").build();

        Request out = RetrofitManager.getInstance().rewriteRequest(raw);

        assertEquals(server + "app/user/info?id=3", out.url().toString());
        assertEquals("Android", out.header("platform"));
        assertEquals("PHONE", out.header("platformType"));
        assertEquals("t-1", out.header("token"));
    }

    @Test
    public void keepsTheRequestsOwnTokenAndDropsAnUnknownDomainName() {
        PrefsUtil.putDefault("h_token", "t-1");
        Request raw = new Request.Builder().url("https://records.example/a")
                .header("token", "own").header("Domain-Name", "records").build();

        Request out = RetrofitManager.getInstance().rewriteRequest(raw);

        // With an unrecognised Domain-Name, the URL comes out unchanged.
        assertEquals("https://records.example/a", out.url().toString());
        assertNull(out.header("Domain-Name"));
        // One token header only: the stored t-1 is neither added beside the request's own token
        // nor put in its place.
        assertEquals(1, out.headers("token").size());
        assertEquals("own", out.header("token"));
    }

    @Test
    public void addsNoTokenBeforeLogin() {
        Request out = RetrofitManager.getInstance().rewriteRequest(
                new Request.Builder().url("https://api.example/x").build());

        assertNull(out.header("token"));
    }
}
