package sg.gov.dalrolix.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sg.gov.dalrolix.testing.AppStart;

/**
 * The start, with this example playing the React Native shell's JS side (its JS engine cannot run here):
 * under Robolectric, with the real App, it signs in against the stub server, hands the ACL and the system of
 * record to the RN RouteManager and opens the screen named on the command line through NavigationManager.
 * It prints the texts that the screen shows and writes a PNG of it to target/start-SCREEN.png.
 *
 *   mvn -B -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false -Dscreen=peerbonus
 *   (the role picker: -Dscreen=selectpersona -Dmodule=medicalclaims "-DmoduleName=Medical claims")
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    @SuppressWarnings("unchecked")
    public void openScreen() throws Exception {
        String screen = System.getProperty("screen", "peerbonus");
        String user = System.getProperty("user", "officer@example.gov");
        // The module a screen is opened for, and its name as JS showed it (the role picker names it).
        String module = System.getProperty("module", screen);
        AppStart start = AppStart.signIn(user, "secret").handOver(module);
        Intent intent = start.navigateWithPersona(screen, module, 1, "", "",
                JavaOnlyMap.of("moduleName", System.getProperty("moduleName", module)));
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 100; i++) {
            AppStart.idle();
            // time passes as on a device, so what a screen posts for later runs (the transactions hub asks for its modules after 1.5 s)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen '" + screen + "' (" + type.getSimpleName() + ") shows:");
        for (String text : texts) {
            System.out.println("  " + text);
        }

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-" + screen + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        start.server.close();
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
