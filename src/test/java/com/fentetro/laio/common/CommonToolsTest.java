/*
 * Checks several static helpers in the common package, each against the Robolectric application
 * context or a freshly built plain Activity. It covers the status bar flag modes in Helper,
 * map-to-JSON conversion in JsonTools, and drawable lookup and cached network bitmap loading in
 * Fun. It also covers the AlipayAuthTask auth check, which reports through a Handler, and the GUID
 * and reset rules of ConfigallStu. The bitmap test uses the server inherited from AppTestBase and
 * stops it partway, so the last load must be answered from the cache.
 */
package com.fentetro.laio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.fentetro.laio.AppTestBase;
import com.fentetro.student.zhengxinjx.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helper, JsonTools, Fun, AlipayAuthTask and ConfigallStu. */
public class CommonToolsTest extends AppTestBase {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Compares pixels rather than instances; both drawables are cast to BitmapDrawable, so a
     * drawable of another kind would throw ClassCastException here.
     */
    private boolean shows(Drawable d, int res) {
        return ((BitmapDrawable) d).getBitmap().sameAs(((BitmapDrawable) ctx.getResources().getDrawable(res)).getBitmap());
    }

    @Test
    public void statusBarLightModeFallsToAndroidMAndDarkModeClearsFlags() {
        Activity a = activity();
        // statusBarLightMode returns the method it used; here it is ANDROID_M, which leaves only
        // the light-status-bar flag on the decor view.
        assertEquals(Helper.ANDROID_M, Helper.statusBarLightMode(a));
        View decor = a.getWindow().getDecorView();
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.getSystemUiVisibility());
        // Dark mode with OTHER leaves the flag untouched, and only ANDROID_M clears the visibility
        // back to 0.
        Helper.statusBarDarkMode(a, Helper.OTHER);
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.getSystemUiVisibility());
        Helper.statusBarDarkMode(a, Helper.ANDROID_M);
        assertEquals(0, decor.getSystemUiVisibility());
    }

    @Test
    public void convertJsonDataWritesEveryEntry() throws Exception {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("OrderId", "1001");
        map.put("PayType", 1);
        map.put("LaioBalance", 30.5);
        JSONObject jo = new JSONObject(JsonTools.convertJsonData(map));
        assertEquals(3, jo.length());
        assertEquals("1001", jo.getString("OrderId"));
        assertEquals(1, jo.getInt("PayType"));
        assertEquals(30.5, jo.getDouble("LaioBalance"), 0);
        // An empty map gives the text {}, and a null map gives null instead of throwing.
        assertEquals("{}", JsonTools.convertJsonData(new HashMap<>()));
        assertNull(JsonTools.convertJsonData(null));
    }

    @Test
    public void funFindsDrawablesAndLoadsCachedBitmapsElseLauncherIcon() {
        assertTrue(shows(Fun.getDrawableByPicName(ctx, "icon_alipay"), R.drawable.icon_alipay));
        assertFalse(shows(Fun.getDrawableByPicName(ctx, "icon_alipay"), R.drawable.ic_launcher));
        // An unknown name and a null name both fall back to the launcher icon.
        assertTrue(shows(Fun.getDrawableByPicName(ctx, "no_such_pic"), R.drawable.ic_launcher));
        assertTrue(shows(Fun.getDrawableByPicName(ctx, null), R.drawable.ic_launcher));

        Bitmap launcher = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher);
        // An image the server cannot find also yields the launcher bitmap.
        assertTrue(Fun.loadBitmapFromNetwork(ctx, ServerConfigall.WebHost + "/missing.png").sameAs(launcher));
        // The nanoTime query makes the URL new for each run, so no earlier cache entry can answer
        // it; the served list is counted by path without the query.
        String url = ServerConfigall.WebHost + "/img/x.png?t=" + System.nanoTime();
        Bitmap first = Fun.loadBitmapFromNetwork(ctx, url);
        assertEquals(96, first.getWidth());
        assertFalse(first.sameAs(launcher));
        assertEquals(1, Collections.frequency(server.imagesServed, "/img/x.png"));
        // With the server stopped, the same URL must still give the first bitmap, which shows it
        // came from the cache.
        server.stop();
        assertTrue(Fun.loadBitmapFromNetwork(ctx, url).sameAs(first));
    }

    @Test
    public void checkAuthHandsTheRefusalToTheHandlerFromAnotherThread() {
        // One-element arrays let the anonymous Handler record the sending thread and the received
        // message from inside its callbacks.
        Thread[] sender = new Thread[1];
        Message[] got = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                sender[0] = Thread.currentThread();
                return super.sendMessageAtTime(msg, uptimeMillis);
            }

            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the Looper recycles the original once
                // handleMessage returns.
                got[0] = Message.obtain(msg);
            }
        };
        new AlipayAuthTask(activity(), handler, "apiname=com.alipay.account.auth&app_id=1").checkAuth();
        waitFor(() -> got[0] != null);
        // The result map arrives as msg.obj under what 2; a sender thread other than the test
        // thread shows that checkAuth posts from a background thread.
        assertEquals(2, got[0].what);
        assertEquals("4000", ((Map<?, ?>) got[0].obj).get("resultStatus"));
        assertNotEquals(Thread.currentThread(), sender[0]);
    }

    @Test
    public void guidIsMadeOnceAndResetsKeepCityOnlyWithoutLocation() {
        String guid = ConfigallStu.getGUID(ctx);
        // 36 characters is the length of the usual textual UUID form.
        assertEquals(36, guid.length());
        // reset clears only the in-memory GUID, so the next getGUID reads the stored value back.
        ConfigallStu.reset();
        assertNull(ConfigallStu.GUID);
        assertEquals(guid, ConfigallStu.getGUID(ctx));
        // setGUID also stores the value, as nulling the field and reading g-1 back shows.
        ConfigallStu.setGUID("g-1", ctx);
        ConfigallStu.GUID = null;
        assertEquals("g-1", ConfigallStu.getGUID(ctx));

        ConfigallStu.CityDM = "510900";
        ConfigallStu.Username = PHONE;
        ConfigallStu.StatusRenZheng = 1;
        // resetNotLocation keeps CityDM, clears Username and sets StatusRenZheng to 4, while the
        // later reset clears CityDM as well.
        ConfigallStu.resetNotLocation();
        assertEquals("510900", ConfigallStu.CityDM);
        assertNull(ConfigallStu.Username);
        assertEquals(4, ConfigallStu.StatusRenZheng);
        ConfigallStu.reset();
        assertNull(ConfigallStu.CityDM);
    }
}
