/*
 * Makes the backend report a newer version, accepts the update dialog and follows the download. A
 * matching file ends in an ACTION_VIEW install intent for update.apk with the progress dialog at
 * 100. A file whose MD5 differs ends in the 下载文件错误 toast with nothing started.
 */
package com.fentetro.laio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.fentetro.laio.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Version check -> update dialog -> download with progress -> MD5 check -> install. */
public class UpdateTest extends AppTestBase {

    /** Starts the app with a newer version on the server and taps "确定" in its update dialog. */
    private IndexActivity acceptUpdate() {
        // The backend's 4176 reply offers an upgrade, with the APK's MD5 and URL, when the app's
        // SoftVersion compares below Latest.
        server.data().getJSONObject("version").put("Latest", "1.0.1");
        grantAppPermissions();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        IndexActivity a = start(IndexActivity.class, new Intent());
        waitFor(() -> latestDialog() != null && showsText(latestDialog().getWindow().getDecorView(), "版本更新"));
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        return a;
    }

    @Test
    public void newerVersionDownloadsWithProgressAndInstalls() {
        IndexActivity a = acceptUpdate();
        ProgressDialog progress = (ProgressDialog) latestDialog();
        Intent[] install = new Intent[1];
        // A one-slot array lets the lambda keep the intent it found, because each nextStarted call
        // consumes the intent it returns.
        waitFor(() -> (install[0] = nextStarted(a)) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getDataString().endsWith("/update.apk"));
        assertEquals(100, progress.getProgress());
    }

    @Test
    public void downloadNotMatchingTheMd5IsNotInstalled() {
        // Only paths ending in .apk get the APK bytes. update.html is served as a generated HTML
        // page whose MD5 differs from the one 4176 reports.
        server.data().getJSONObject("version").put("Apk", "update.html");
        IndexActivity a = acceptUpdate();
        waitFor(() -> "下载文件错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, nextStarted(a));
    }
}
