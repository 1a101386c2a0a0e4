/*
 * Launches IndexActivity as the launcher does, with permissions granted. It checks that the five
 * entry buttons and the city show at once, then waits for a package name and a coach name that
 * load later.
 */
package com.fentetro.laio.views;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fentetro.laio.AppTestBase;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsHomeTabWithButtonsPackagesCoachesAndCity() {
        grantAppPermissions();
        IndexActivity activity = start(IndexActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        View root = activity.getWindow().getDecorView();
        for (String button : new String[]{"预约培训", "我要陪练", "考场模拟", "学车历程", "理论学习"}) {
            assertTrue(button, showsText(root, button));
        }
        assertTrue(showsText(root, "成都市"));
        waitFor(() -> showsText(root, "C1普通班") && showsText(root, "王建国"));
    }
}
