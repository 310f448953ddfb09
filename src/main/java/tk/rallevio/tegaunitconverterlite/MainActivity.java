/*
 * Runs a single portrait screen where a category spinner fills two unit spinners and the number
 * typed in the first field appears converted in the read-only second field. Spinner positions
 * serve directly as indexes into the shared ConverterMethods tables: the category position picks
 * the row and each unit position the factor column. The text listener and both unit listeners
 * repeat the same steps, sending Temperature to getTempConvert and every other category to
 * getConvert, and blanking the result when parsing or conversion throws. It also loads a banner
 * ad, sets the toolbar, and wires a floating button and menu items that open store listings or end
 * the process.
 */
package tk.rallevio.tegaunitconverterlite;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity {

    /**
     * One instance serves every listener below; it only holds the lookup tables.
     */
    ConverterMethods conMethods = new ConverterMethods();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Keeps the screen in portrait, letting the sensor pick upright or upside-down portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // Initializes the ads library with the app ID before the banner request below is built.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Views are final so the anonymous listeners can capture them.
        final Spinner comboValues = findViewById(R.id.comboValues);
        final Spinner comboUnit1 = findViewById(R.id.comboUnit1);
        final EditText unitValue1 = findViewById(R.id.unitValue1);
        final Spinner comboUnit2 = findViewById(R.id.comboUnit2);
        final EditText unitValue2 = findViewById(R.id.unitValue2);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The result field is output only: disabled so it cannot be edited, with an explicit black
        // text color.
        unitValue2.setEnabled(false);
        unitValue2.setTextColor(Color.BLACK);

        // Category names arrive in table-row order, so a spinner position equals the row index
        // used for every lookup.
        ArrayList<String> list = new ArrayList<>(Arrays.asList(conMethods.getFirstValues()));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, list);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        comboValues.setAdapter(dataAdapter);

        // Inside an anonymous listener, this means the listener, so the activity is kept here for
        // building adapters.
        final Context spinnerContext = this;


        // A Spinner also reports its first selection once an adapter is attached, which fills the
        // unit spinners at start-up as well as on each category change.
        comboValues.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Strips the category name so unit spinner positions line up with valueBase
                // columns.
                ArrayList<String> list = new ArrayList<>(Arrays.asList(conMethods.removeFirst(conMethods.getIndexArrays(comboValues.getSelectedItemPosition()))));
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(spinnerContext, R.layout.spinner_item, list);
                dataAdapter.setDropDownViewResource(R.layout.spinner_item);
                comboUnit1.setAdapter(dataAdapter);
                // Both unit spinners share one adapter and so always list the same units.
                comboUnit2.setAdapter(dataAdapter);
                // Clearing the input fires onTextChanged, whose parse of the empty text throws and
                // blanks the result.
                unitValue1.setText("");
                unitValue2.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        unitValue1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Factors are looked up before the category check; for Temperature they come from
                // the all-ones row and go unused.
                int j = comboValues.getSelectedItemPosition();
                int k1 = comboUnit1.getSelectedItemPosition();
                int k2 = comboUnit2.getSelectedItemPosition();
                double base1 = conMethods.getValueBase(j, k1);
                double base2 = conMethods.getValueBase(j, k2);


                try {
                    // The category is matched by its display name, so it must stay exactly
                    // "Temperature" in the values table.
                    if (comboValues.getSelectedItem().equals("Temperature")) {
                        double x = Double.parseDouble(unitValue1.getText().toString());
                        double y = conMethods.getTempConvert(k1, k2, x);
                        unitValue2.setText(String.valueOf(y));
                    } else if (unitValue1.getText().equals("") || comboValues.getSelectedItem().equals("Temperature")) {
                        unitValue2.setText("");
                    } else {
                        double x = Double.parseDouble(unitValue1.getText().toString().trim());
                        double y = conMethods.getConvert(base1, base2, x);
                        // Double.toString writes results below 10^-3 or from 10^7 upward in E
                        // notation, for example 1.0E-5.
                        unitValue2.setText(String.valueOf(y));
                    }
                } catch (Exception e) {
                    // Empty text, a lone "-" or ".", or any other unparsable input makes
                    // parseDouble throw NumberFormatException, which lands here and clears the
                    // result.
                    unitValue2.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        // Recomputes from the current input whenever the source unit changes, so the result
        // follows without retyping.
        comboUnit1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                int j = comboValues.getSelectedItemPosition();
                int k1 = comboUnit1.getSelectedItemPosition();
                int k2 = comboUnit2.getSelectedItemPosition();
                double base1 = conMethods.getValueBase(j, k1);
                double base2 = conMethods.getValueBase(j, k2);


                try {
                    if (comboValues.getSelectedItem().equals("Temperature")) {
                        double x = Double.parseDouble(unitValue1.getText().toString());
                        double y = conMethods.getTempConvert(k1, k2, x);
                        unitValue2.setText(String.valueOf(y));
                    } else if (unitValue1.getText().equals(null)) {
                        unitValue2.setText("");
                    } else {
                        double x = Double.parseDouble(unitValue1.getText().toString().trim());
                        double y = conMethods.getConvert(base1, base2, x);
                        unitValue2.setText(String.valueOf(y));
                    }
                } catch (Exception e) {
                    unitValue2.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same recomputation for a new target unit; here the index reads and factor lookups sit
        // inside the try, so a failure in them also just clears the result.
        comboUnit2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    int j = comboValues.getSelectedItemPosition();
                    int k1 = comboUnit1.getSelectedItemPosition();
                    int k2 = comboUnit2.getSelectedItemPosition();
                    double base1 = conMethods.getValueBase(j, k1);
                    double base2 = conMethods.getValueBase(j, k2);

                    if (comboValues.getSelectedItem().equals("Temperature")) {
                        double x = Double.parseDouble(unitValue1.getText().toString());
                        double y = conMethods.getTempConvert(k1, k2, x);
                        unitValue2.setText(String.valueOf(y));
                    } else if (unitValue1.getText().equals("")) {
                        unitValue2.setText("");
                    } else {
                        double x = Double.parseDouble(unitValue1.getText().toString().trim());
                        double y = conMethods.getConvert(base1, base2, x);
                        unitValue2.setText(String.valueOf(y));
                    }
                } catch (Exception e) {
                    unitValue2.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        // Opens a store listing through ACTION_VIEW, leaving the choice of app to the system.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.unitconverterlite"));
                startActivity(i);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true lets the inflated menu be shown.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Settings is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        } else if (id == R.id.exitButton) {
            // Ends the whole process at once, so no further activity lifecycle callbacks run.
            System.exit(0);
        }
        else if (id == R.id.upgrade)
        {
            // Upgrade opens a second store listing the same way as the floating button.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.valueconverter"));
            startActivity(i);
        }

        // Upgrade also reaches this line and passes the item to the superclass; exit never returns.
        return super.onOptionsItemSelected(item);
    }
}
