// Stands in for the phone: starts the backend stand-in on loopback, launches IndexActivity in
// Robolectric as the launcher intent would, lets the replies arrive, writes target/screenshot.png
// and prints the texts on the screen. Run it with the README's start command; surefire does not
// take it for a test (its name does not end in Test).
package device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentetro.laio.common.ServerConfigall;
import com.fentetro.laio.views.IndexActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceRun {

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start(new File("stubs/backend-data.json"));
        // The app's setting points at the port the stand-in took (-Dstandin.port, else 19501).
        ServerConfigall.DataPort = StandInServer.DATA_PORT;
        ServerConfigall.HttpPort = StandInServer.HTTP_PORT;
        ServerConfigall.WebHost = StandInServer.BASE;
        ServerConfigall.Feekbackurl = ServerConfigall.WebHost + "/feedback.html";
        ServerConfigall.IpUrl = ServerConfigall.WebHost + "/ip";
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The user allowed the permissions the app asks for on an earlier start.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, IndexActivity.class.getName());
            ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class, launcher).setup();
            for (int i = 0; i < 50; i++) { // 2.5 s of app time: replies and images, before the banner moves on
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            View root = controller.get().getWindow().getDecorView();
            int w = 720, h = 1280;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screenshot.png");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
            System.out.println("texts on screen:");
            printTexts(root);
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
