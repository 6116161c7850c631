package com.dalnelin.snake4;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does: resolves the MAIN/LAUNCHER intent through the package
 * manager, starts that activity and prints the labels of the menu's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        Class<? extends Activity> main = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity menu = Robolectric.buildActivity(main, launcher).setup().get();

        System.out.println("Started " + found.get(0).activityInfo.name + "; the menu shows:");
        for (int id : new int[] {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.thx}) {
            System.out.println("  [" + ((Button) menu.findViewById(id)).getText() + "]");
        }
    }
}
