package com.eldatia.jjreaxm.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.net.liantigou.pdu.Pdu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start (not a test): launches the app against the server stand-in, agrees to the
 * privacy dialog and prints each screen reached with its visible texts. -Dunit='name?k=v' then
 * opens that unit through Pdu.cmd.run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTest {

    @Test
    public void start() {
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        print(launcher, texts(latestDialog().getWindow().getDecorView()).toString());
        latestDialog().findViewById(R.id.btn_agree).performClick();
        print(launcher, "asks " + java.util.List.of(shadowOf(launcher).getLastRequestedPermission().requestedPermissions));
        allow(launcher);
        Activity page = follow();
        String unit = System.getProperty("unit", "");
        if (!unit.isEmpty()) {
            Pdu.cmd.run(page, "openUnit://" + unit);
            follow();
        }
    }

    private Activity follow() {
        Activity last = null;
        for (Activity page = next(); page != null; page = next()) {
            sleepAndIdle();
            print(page, texts(page.getWindow().getDecorView()).toString());
            last = page;
        }
        return last;
    }

    private static void sleepAndIdle() {
        long end = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    private static void print(Activity page, String texts) {
        System.out.println("== " + page.getClass().getSimpleName() + " " + texts);
    }
}
