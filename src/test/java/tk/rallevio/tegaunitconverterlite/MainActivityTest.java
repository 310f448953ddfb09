package tk.rallevio.tegaunitconverterlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screen's jobs, with MainActivity started from the manifest's launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final int TEMPERATURE = 6, MASS = 10;

    private Application app;
    private MainActivity activity;
    private Spinner comboValues, comboUnit1, comboUnit2;
    private EditText unitValue1, unitValue2;

    @Before
    public void launch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        activity = (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
        idle();
        comboValues = activity.findViewById(R.id.comboValues);
        comboUnit1 = activity.findViewById(R.id.comboUnit1);
        comboUnit2 = activity.findViewById(R.id.comboUnit2);
        unitValue1 = activity.findViewById(R.id.unitValue1);
        unitValue2 = activity.findViewById(R.id.unitValue2);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String[] items(Spinner spinner) {
        String[] items = new String[spinner.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (String) spinner.getAdapter().getItem(i);
        }
        return items;
    }

    @Test
    public void launchBuildsTheScreen() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Unit Converter Lite", toolbar.getTitle().toString());
        String[] categories = items(comboValues);
        assertEquals(11, categories.length);
        assertEquals("Angle", categories[0]);
        assertEquals("Temperature", categories[TEMPERATURE]);
        assertEquals("Mass", categories[MASS]);
        String[] angles = {"Degree", "Gradian", "Radian"};
        assertEquals(String.join(",", angles), String.join(",", items(comboUnit1)));
        assertEquals(String.join(",", angles), String.join(",", items(comboUnit2)));
        assertFalse(unitValue2.isEnabled());
        assertEquals(Color.BLACK, unitValue2.getCurrentTextColor());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertTrue(activity.findViewById(R.id.fab).isShown());
    }
}
