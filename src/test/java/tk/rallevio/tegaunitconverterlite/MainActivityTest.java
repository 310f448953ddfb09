/*
 * Drives MainActivity through Robolectric as a user would: launch resolves the activity from the
 * launcher intent, the helpers pick spinner positions and type into the first field, and each test
 * reads the second field or the next started intent. Spinner callbacks are posted to the main
 * looper, so every selection is followed by idling it, while text edits convert at once. Category,
 * then source, then target must be chosen in that order, because choosing a category refills both
 * unit spinners and clears both fields.
 */
package tk.rallevio.tegaunitconverterlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/** The screen's jobs, with MainActivity started from the manifest's launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String STORE = "https://play.google.com/store/apps/details?id=com.example.";
    /**
     * Positions in the category spinner; within LENGTH, unit 9 is Meter, 1 Centimeters, 7
     * Kilometers and 12 Millimeter, and temperature units run Celsius, Fahrenheit, Kelvin.
     */
    private static final int LENGTH = 3, TEMPERATURE = 6, MASS = 10;

    private Application app;
    private MainActivity activity;
    private Spinner comboValues, comboUnit1, comboUnit2;
    private EditText unitValue1, unitValue2;

    @Before
    public void launch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launcher entry's component name, so the cast below throws
        // ClassCastException if the launcher is ever not MainActivity.
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        activity = (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
        // setup() runs the lifecycle up to resume, but selection callbacks it posts wait on the
        // looper until idled here.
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

    /**
     * Without idle() the selection listener would not have run by the time the test reads the
     * fields.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        idle();
    }

    private String convert(int category, int from, int to, String amount) {
        select(comboValues, category);
        select(comboUnit1, from);
        select(comboUnit2, to);
        // No idle after typing: the result is read straight away, so the conversion must happen in
        // the text-change path itself.
        unitValue1.setText(amount);
        return unitValue2.getText().toString();
    }

    private static String[] items(Spinner spinner) {
        String[] items = new String[spinner.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (String) spinner.getAdapter().getItem(i);
        }
        return items;
    }

    /**
     * Pops the next started activity; null means the action launched nothing, otherwise it must be
     * a view intent and its data string is returned.
     */
    private String nextViewedLink() {
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        return started.getDataString();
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
        // The result field is disabled yet must still show black text rather than a greyed color.
        assertEquals(Color.BLACK, unitValue2.getCurrentTextColor());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertTrue(activity.findViewById(R.id.fab).isShown());
    }

    @Test
    public void choosingACategoryFillsBothUnitSpinnersAndClearsTheFields() {
        // 3 Meter to Centimeters gives 300.0, proving the fields held values before the category
        // change clears them.
        assertEquals("300.0", convert(LENGTH, 9, 1, "3"));
        select(comboValues, MASS);
        assertEquals(14, items(comboUnit1).length);
        assertEquals("Carat", comboUnit1.getSelectedItem());
        assertEquals("Tonne", items(comboUnit2)[13]);
        assertEquals("", unitValue1.getText().toString());
        assertEquals("", unitValue2.getText().toString());
        select(comboValues, LENGTH);
        assertEquals("Yard", items(comboUnit2)[18]);
    }

    @Test
    public void typingConvertsEachEdit() {
        assertEquals("300.0", convert(LENGTH, 9, 1, "3"));
        // Appending makes the input 30, so each edit reconverts: 30 m gives 3000.0 cm.
        unitValue1.append("0");
        assertEquals("3000.0", unitValue2.getText().toString());
        assertEquals("2000.0", convert(MASS, 6, 4, "2"));
    }

    @Test
    public void temperatureUsesItsOwnFormulas() {
        assertEquals("212.0", convert(TEMPERATURE, 0, 1, "100"));
        assertEquals("0.0", convert(TEMPERATURE, 2, 0, "273.15"));
    }

    @Test
    public void changingTheSourceUnitConvertsAgain() {
        assertEquals("300.0", convert(LENGTH, 9, 1, "3"));
        // Switching the source to Kilometers reuses the typed 3, giving 300000.0 cm without
        // retyping.
        select(comboUnit1, 7);
        assertEquals("300000.0", unitValue2.getText().toString());
        assertEquals("273.15", convert(TEMPERATURE, 0, 2, "0"));
        // Source becomes Kelvin while the target already is, so 0 stays 0.0.
        select(comboUnit1, 2);
        assertEquals("0.0", unitValue2.getText().toString());
    }

    @Test
    public void changingTheTargetUnitConvertsAgain() {
        assertEquals("300.0", convert(LENGTH, 9, 1, "3"));
        // Target Millimeter: 3 m gives 3000.0.
        select(comboUnit2, 12);
        assertEquals("3000.0", unitValue2.getText().toString());
        assertEquals("212.0", convert(TEMPERATURE, 0, 1, "100"));
        // Target Kelvin: the typed 100 Celsius becomes 373.15.
        select(comboUnit2, 2);
        assertEquals("373.15", unitValue2.getText().toString());
    }

    @Test
    public void emptyOrNonNumberInputBlanksTheResult() {
        // A lone minus sign does not parse as a number, so the result is blank rather than an
        // error.
        assertEquals("", convert(LENGTH, 9, 1, "-"));
        unitValue1.setText("3");
        unitValue1.setText("");
        assertEquals("", unitValue2.getText().toString());
        // A lone dot also fails to parse; the spinner changes after it must keep the result blank
        // instead of converting.
        unitValue1.setText(".");
        select(comboUnit1, 2);
        assertEquals("", unitValue2.getText().toString());
        select(comboUnit2, 3);
        assertEquals("", unitValue2.getText().toString());
        // The same blanking holds on the temperature path, which uses its own formulas.
        assertEquals("", convert(TEMPERATURE, 0, 1, ""));
        select(comboUnit2, 2);
        assertEquals("", unitValue2.getText().toString());
    }

    @Test
    public void floatingButtonOpensTheStoreLink() {
        activity.findViewById(R.id.fab).performClick();
        assertEquals(STORE + "unitconverterlite", nextViewedLink());
    }

    @Test
    public void optionsMenuSettingsUpgradeAndExit() {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
        // Settings reports the item as handled but starts nothing, so no link follows.
        assertTrue(menu.performIdentifierAction(R.id.action_settings, 0));
        assertNull(nextViewedLink());
        menu.performIdentifierAction(R.id.upgrade, 0);
        assertEquals(STORE + "valueconverter", nextViewedLink());

        // Exit calls System.exit(0); a temporary security manager turns that call into an
        // exception carrying the status, so the test JVM survives.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission lets the rest of the run proceed while this manager is
            // installed.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            menu.performIdentifierAction(R.id.exitButton, 0);
            // Reached only if the exit item returned without calling System.exit.
            fail("Exit did not end the process");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring the prior manager keeps the exit trap from leaking into later tests.
            System.setSecurityManager(previous);
        }
    }
}
