/*
 * Resolves the launch intent from the package manager, which reads the manifest, and checks that
 * it targets FirstQuestionActivity. It then runs that activity through its whole lifecycle with
 * the same intent and checks that its layout holds the question field.
 */
package krk.lockscreen.girlylockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does: the manifest's launcher activity, through its lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartsFirstQuestionScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(FirstQuestionActivity.class.getName(), launch.getComponent().getClassName());
        FirstQuestionActivity activity = Robolectric.buildActivity(FirstQuestionActivity.class, launch)
                .setup().get();
        assertNotNull(activity.findViewById(R.id.question));
    }
}
