/*
 * Drives a screen that combines a workout calendar, a reminder preview and a BMI calculator.
 * onCreate reads saved reminders and today's workout history through DataManager, binds views in
 * init(), and draws the BMI scale and weight gauge from values kept in the SharedPreferences file
 * Constants.MY_PREF. Weight is always stored there in kilograms and height in meters, while the
 * ISKG and ISIN flags record which units the user last saved. The unit buttons only convert what
 * is on screen. btn_cal_bmi validates the input, writes it back to preferences and calls
 * calculateBMI, which computes BMI and hands it to setBmiData through the same preferences.
 */
package body.workout.homenfit.fitness;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import body.workout.homenfit.fitness.ada.CustomSeekBar;
import body.workout.homenfit.fitness.ada.ProgressItem;
import body.workout.homenfit.fitness.data.DataManager;
import body.workout.homenfit.fitness.model.ModelHistory;
import body.workout.homenfit.fitness.model.ReminderModel;
import body.workout.homenfit.fitness.speedView.Gauge;
import body.workout.homenfit.fitness.speedView.SpeedView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ActivityCalender extends AppCompatActivity {

    /**
     * Each pair of unit buttons (kg/pound, cm/in) is styled by SetBackground so that exactly one
     * of the pair looks selected.
     */
    TextView tv_date, tv_reminder, tv_bmi_type, textSpeed, tv_done,
            btn_cm, btn_kg, btn_in, btn_pound;
    Toolbar toolbar;
    CalendarView calender;
    LinearLayout layout_history;
    ImageView img_add_reminder;

    /**
     * Date string in the dd/MM/yyyy form produced by format; it is the key passed to
     * DataManager.getAllHistory.
     */
    String current_date;
    /**
     * Workout entries for the date shown in tv_date; setHistory replaces it on every date change,
     * and the history click handler reads it.
     */
    List<ModelHistory> historyList;
    DataManager manager;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Calendar calendars;
    Format format;

    CustomSeekBar seekBar_bmi;
    DiscreteSeekBar seekBar;
    Button ok, btn_cal_bmi;

    /**
     * Boundary labels drawn on seekBar_bmi; they match the BMI thresholds used in setBmiData.
     */
    public String[] stringList = {"18.5", "25", "30", "40"};
    /**
     * Segment widths for the BMI bar in BMI units. They add up to totalSpan (18+7+5+10 = 40), so
     * initData's percentages sum to 100.
     */
    public float totalSpan = 40;
    public float first = 18, second = 7, third = 5, fourth = 10;
    CardView card_history;
    EditText edt_weight, edt_kg, edt_cm, edt_feet, edt_in;
    SpeedView speedView;
    List<ReminderModel> reminderModelList = new ArrayList<>();

    @SuppressLint({"CommitPrefEdits", "SimpleDateFormat"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender);

        preferences = getSharedPreferences(Constants.MY_PREF, MODE_PRIVATE);
        editor = preferences.edit();

        historyList = new ArrayList<>();

        manager = DataManager.getInstance(getApplicationContext());
        // The DataManager is opened only around each query and closed right after, the same
        // pattern setHistory follows.
        manager.open();
        reminderModelList = manager.getReminderData();
        manager.close();

        calendars = Calendar.getInstance();
        // Calendar clicks and the initial load both pass through this format, so history is always
        // looked up by the same day-level string.
        format = new SimpleDateFormat("dd/MM/yyyy");
        // init() must run before any view field is used below, since it assigns them all with
        // findViewById.
        init();
        // 400 is the top of the gauge in kilograms; the pound scale uses 882, which is 400 ×
        // 2.205.
        speedView.setMaxSpeed(400);

        seekBar_bmi.setEnabled(false);

        speedView.setUnitUnderSpeedText(false);
        // Draws the gauge and BMI bar from stored values before any user input.
        calculateBMI();

        calendars.setTime(calendars.getTime());
        current_date = format.format(calendars.getTime());
        setHistory(current_date);

        layout_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String historyDate = tv_date.getText().toString();
                Log.e("listSize=", "" + historyList.size());

                // Opening the detail screen only makes sense when the currently shown date has
                // entries; otherwise a no-data toast is shown.
                if (historyList != null && historyList.size() > 0) {
                    Intent intent = new Intent(getApplicationContext(), ActivityHistory.class);
                    intent.putExtra("date", historyDate);
                    startActivity(intent);
                } else {
                    Toast.makeText(ActivityCalender.this, getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                }
            }
        });

        calender.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                // CalendarView reports months from 0, which is the same convention Calendar.set
                // expects, so no adjustment is needed. The time of day left from getInstance()
                // does not matter because the format keeps only the date.
                cal.set(year, month, dayOfMonth);
                Log.e("select1==", "" + format.format(cal.getTime()));
                setHistory(format.format(cal.getTime()));
            }
        });

        if (reminderModelList != null && reminderModelList.size() > 0) {
            // Only the first stored reminder's time is shown.
            tv_reminder.setText(reminderModelList.get(0).time);
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The seek bar works in kilograms, so its value is converted to pounds when the
                // saved unit preference is pounds.
                speedView.setSpeedAt(preferences.getBoolean(Constants.ISKG, true) ? seekBar.getProgress() : kgToPound(seekBar.getProgress()));
            }
        });

        img_add_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ActivityReminder.class);
                startActivity(intent);
            }
        });

        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
                // Visibility here follows the saved ISKG flag, not whichever field is currently
                // shown. Dragging the bar therefore switches the display back to the last saved
                // unit.
                if (preferences.getBoolean(Constants.ISKG, true)) {
                    edt_kg.setVisibility(View.VISIBLE);
                    edt_weight.setVisibility(View.GONE);
                    edt_kg.setText(String.valueOf(discreteSeekBar.getProgress()));
                    // Gauge.unit is static, so this label applies to every Gauge, not only
                    // speedView.
                    Gauge.unit = "kg";
                    SetBackground(getApplicationContext(), btn_kg, btn_pound);
                } else {
                    edt_kg.setVisibility(View.GONE);
                    edt_weight.setVisibility(View.VISIBLE);
                    edt_weight.setText(String.valueOf(kgToPound(discreteSeekBar.getProgress())));
                    Gauge.unit = "LB";
                    SetBackground(getApplicationContext(), btn_pound, btn_kg);
                }

                speedView.setSpeedAt(preferences.getBoolean(Constants.ISKG, true) ? discreteSeekBar.getProgress() : kgToPound(discreteSeekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }
        });

        // Splits the BMI bar into coloured ranges; it must follow init() because it uses
        // seekBar_bmi.
        initData();

        if (preferences.getBoolean(Constants.ISKG, true)) {
            edt_kg.setVisibility(View.VISIBLE);
            edt_weight.setVisibility(View.GONE);
            // US symbols force '.' as the decimal separator, so the text can later be read back
            // with Float.parseFloat in any locale. The ".##" pattern drops trailing zeros: 70.0
            // gives "70".
            edt_kg.setText(new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US)).format(preferences.getFloat(Constants.KG, Constants.DEFAULT_KG)));
            SetBackground(getApplicationContext(), btn_kg, btn_pound);
        } else {
            edt_weight.setVisibility(View.VISIBLE);
            edt_kg.setVisibility(View.GONE);
            float kg = preferences.getFloat(Constants.KG, Constants.DEFAULT_KG);
            float weight = kgToPound(kg);
            edt_weight.setText(new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US)).format(weight));
            SetBackground(getApplicationContext(), btn_pound, btn_kg);
        }

        // Height defaults to feet and inches when ISIN was never saved.
        if (preferences.getBoolean(Constants.ISIN, true)) {
            edt_cm.setVisibility(View.GONE);
            edt_in.setVisibility(View.VISIBLE);
            edt_feet.setVisibility(View.VISIBLE);
            float meters = preferences.getFloat(Constants.METER, Constants.DEFAULT_METER);
            meterToInchAndFeet(meters, edt_feet, edt_in, true);
            SetBackground(getApplicationContext(), btn_in, btn_cm);
        } else {
            SetBackground(getApplicationContext(), btn_cm, btn_in);
            edt_in.setVisibility(View.GONE);
            edt_feet.setVisibility(View.GONE);
            edt_cm.setVisibility(View.VISIBLE);
            float meters = preferences.getFloat(Constants.METER, Constants.DEFAULT_METER);
            edt_cm.setText(String.valueOf(meterToCm(meters)));
        }

        btn_kg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the pound field is showing, so repeated taps on kg do not convert
                // the value twice.
                if (edt_weight.getVisibility() == View.VISIBLE) {
                    SetBackground(getApplicationContext(), btn_kg, btn_pound);
                    edt_weight.setVisibility(View.GONE);

                    // An empty pound field falls back to the stored kilograms. Example: "154.35"
                    // lb ÷ 2.205 = 70.0 kg, which the "###" pattern shows as "70".
                    float weight = edt_weight.length() > 0 ? poundToKg(Float.parseFloat(edt_weight.getText().toString())) : preferences.getFloat(Constants.KG, Constants.DEFAULT_KG);

                    edt_kg.setText(new DecimalFormat("###").format(weight));
                    edt_kg.setVisibility(View.VISIBLE);
                }
            }
        });

        btn_pound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_kg.getVisibility() == View.VISIBLE) {
                    SetBackground(getApplicationContext(), btn_pound, btn_kg);
                    edt_weight.setVisibility(View.VISIBLE);
                    edt_kg.setVisibility(View.GONE);
                    // Example: 70 kg × 2.205 = 154.35 lb, shown as "154.35".
                    float weight = edt_kg.length() > 0 ? kgToPound(Float.parseFloat(edt_kg.getText().toString())) : kgToPound(preferences.getFloat(Constants.KG, Constants.DEFAULT_KG));
                    edt_weight.setText(new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US)).format(weight));
                }
            }
        });

        btn_cm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_feet.getVisibility() == View.VISIBLE) {
                    SetBackground(getApplicationContext(), btn_cm, btn_in);
                    edt_feet.setVisibility(View.GONE);
                    edt_in.setVisibility(View.GONE);
                    edt_cm.setVisibility(View.VISIBLE);

                    // Both fields must be filled to convert. Example: 5 ft 9 in gives 5/3.281 +
                    // 9/39.37 ≈ 1.5239 + 0.2286 = 1.7525 m, shown as "175.25" cm. Otherwise the
                    // stored height is used.
                    if (edt_feet.length() > 0 && edt_in.length() > 0) {
                        float height = feetAndInchToMeter(Integer.parseInt(edt_feet.getText().toString()), Integer.parseInt(edt_in.getText().toString()));
                        float cm = meterToCm(height);
                        edt_cm.setText(new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US)).format(cm));
                    } else {
                        edt_cm.setText(String.valueOf(meterToCm(preferences.getFloat(Constants.METER, Constants.DEFAULT_METER))));
                    }
                }
            }
        });

        btn_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_cm.getVisibility() == View.VISIBLE) {
                    SetBackground(getApplicationContext(), btn_in, btn_cm);
                    edt_feet.setVisibility(View.VISIBLE);
                    edt_in.setVisibility(View.VISIBLE);
                    edt_cm.setVisibility(View.GONE);

                    // An empty cm field falls back to the stored meters, split into feet and
                    // inches by meterToInchAndFeet.
                    if (edt_cm.length() > 0) {
                        float meter = cmToMeter(Float.parseFloat(edt_cm.getText().toString()));
                        meterToInchAndFeet(meter, edt_feet, edt_in, true);
                    } else {
                        meterToInchAndFeet(preferences.getFloat(Constants.METER, Constants.DEFAULT_METER), edt_feet, edt_in, true);
                    }
                }
            }
        });

        btn_cal_bmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_kg.getVisibility() == View.VISIBLE) {
                    // numberText turns an emptied field into "0", which then fails the range check
                    // instead of throwing on parse.
                    float edtKG = Float.parseFloat(numberText(edt_kg));

                    // Weights outside 10–400 kg are silently ignored, so the previously stored
                    // weight stays in effect.
                    if (edtKG > 10 && edtKG <= 400) {
                        editor.putBoolean(Constants.ISKG, true);
                        editor.putFloat(Constants.KG, edtKG);
                        editor.apply();
                        speedView.setMaxSpeed(400);
                        Gauge.unit = "kg";
                        speedView.setSpeedAt(edtKG);
                    }
                } else {
                    // Pounds are converted to kilograms before the range check and before saving,
                    // so the KG preference always holds kilograms whichever unit was used.
                    float poundtokg = poundToKg(Float.parseFloat(numberText(edt_weight)));
                    if (poundtokg > 10 && poundtokg <= 400) {
                        editor.putBoolean(Constants.ISKG, false);
                        editor.putFloat(Constants.KG, poundtokg);
                        editor.commit();
                        editor.apply();
                        speedView.setMaxSpeed(882);
                        Gauge.unit = "LB";
                        speedView.setSpeedAt(poundtokg);
                    }
                }

                if (edt_cm.getVisibility() == View.VISIBLE) {
                    float centi_meter = Float.parseFloat(numberText(edt_cm));
                    // Accepts heights strictly between 20 and 400 cm. Out-of-range input is
                    // ignored and the stored height is kept.
                    if (centi_meter > 20 && centi_meter < 400) {
                        float cmToMeter = cmToMeter(centi_meter);
                        editor.putFloat(Constants.METER, cmToMeter);
                        editor.putBoolean(Constants.ISIN, false);
                        editor.commit();
                        editor.apply();
                    }
                } else {
                    int feet = Integer.parseInt(numberText(edt_feet));
                    // Valid feet/inch input has 1–13 feet and at most 12 inches, with 13 feet only
                    // when inches are 0. Invalid height shows a toast and returns before
                    // calculateBMI, but any weight saved above stays saved.
                    if ((feet == 13 && Integer.parseInt(numberText(edt_in)) > 0) || (Integer.parseInt(numberText(edt_in)) > 12) || (feet < 1) || (feet > 13)) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.valid_height), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        editor.putBoolean(Constants.ISIN, true);
                        float f_inch = feetAndInchToMeter(Integer.parseInt(numberText(edt_feet)), Integer.parseInt(numberText(edt_in)));
                        // Round-trips through ".##" with US symbols to keep meters at two
                        // decimals. Example: 1.7525 is formatted as "1.75" and stored as 1.75.
                        float foot2meter = Float.parseFloat(new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US)).format(f_inch));

                        editor.putFloat(Constants.METER, foot2meter);
                        editor.commit();
                        editor.apply();
                    }
                }

                // Recomputes BMI from the preferences just written and redraws the gauge and BMI
                // bar.
                calculateBMI();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here because setSupportActionBar was just called with
        // the layout's toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.calander));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow goes through the overridden onBackPressed, so it also
                // returns to MainActivity.
                onBackPressed();
            }
        });

        calender = findViewById(R.id.calender);
        layout_history = findViewById(R.id.layout_history);
        card_history = findViewById(R.id.card_history);
        tv_reminder = findViewById(R.id.tv_reminder);
        tv_done = findViewById(R.id.tv_done);
        tv_date = findViewById(R.id.tv_date);
        edt_weight = findViewById(R.id.edt_weight);
        img_add_reminder = findViewById(R.id.img_add_reminder);
        edt_kg = findViewById(R.id.edt_kg);
        tv_bmi_type = findViewById(R.id.tv_bmi_type);

        edt_cm = findViewById(R.id.edt_cm);
        edt_in = findViewById(R.id.edt_in);
        edt_feet = findViewById(R.id.edt_feet);

        btn_cm = findViewById(R.id.btn_cm);
        btn_kg = findViewById(R.id.btn_kg);
        btn_in = findViewById(R.id.btn_in);
        btn_pound = findViewById(R.id.btn_pound);

        seekBar_bmi = findViewById(R.id.seekBar_bmi);
        speedView = findViewById(R.id.speedView);

        seekBar = findViewById(R.id.seekBar);
        ok = findViewById(R.id.ok);
        btn_cal_bmi = findViewById(R.id.btn_cal_bmi);
        textSpeed = findViewById(R.id.textSpeed);
    }

    private void setHistory(String h_date) {
        Log.e("h_date==", "" + h_date);
        tv_date.setText(h_date);
        // Reset first so that a failed query leaves an empty list, and the history click handler
        // then shows the no-data toast.
        historyList = new ArrayList<>();

        //  Get History Data =>
        try {
            manager.open();

            historyList = manager.getAllHistory(h_date);
            manager.close();

            Log.e("History Size==", "" + historyList.size());
            // A day counts as done once it has at least 10 history entries. With 9 entries the
            // card gets the incomplete colour and the not-done text.
            boolean complete = historyList != null && historyList.size() >= 10;
            if (complete) {
                card_history.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tv_done.setText(getResources().getString(R.string.done));
            } else {
                card_history.setCardBackgroundColor(getResources().getColor(R.color.incomplete));
                tv_done.setText(getResources().getString(R.string.not_done));
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("err=", "" + e.getMessage());
        }
    }

    /**
     * Builds one ProgressItem per BMI range, with its width as a percentage of totalSpan. Example:
     * 18/40 = 45%, 7/40 = 17.5%, 5/40 = 12.5% and 10/40 = 25%.
     */
    public void initData() {
        ArrayList<ProgressItem> progressItemList = new ArrayList<ProgressItem>();

        ProgressItem mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = ((first / totalSpan) * 100);

        Log.i("Progress", "" + mProgressItem.progressItemPercentage);

        mProgressItem.color = R.color.color1;
        progressItemList.add(mProgressItem);

        ProgressItem mProgressItem2 = new ProgressItem();
        mProgressItem2.progressItemPercentage = ((second / totalSpan) * 100);
        mProgressItem2.color = R.color.color2;
        progressItemList.add(mProgressItem2);

        ProgressItem mProgressItem3 = new ProgressItem();
        mProgressItem3.progressItemPercentage = ((third / totalSpan) * 100);
        mProgressItem3.color = R.color.color3;
        progressItemList.add(mProgressItem3);

        ProgressItem mProgressItem4 = new ProgressItem();
        mProgressItem4.progressItemPercentage = ((fourth / totalSpan) * 100);
        mProgressItem4.color = R.color.color4;
        progressItemList.add(mProgressItem4);
        // Passes the boundary labels with the segments; invalidate() asks the bar to redraw with
        // them.
        seekBar_bmi.initData(progressItemList, stringList);
        seekBar_bmi.invalidate();
    }

    /**
     * Reads the stored weight in kilograms and height in meters, updates the gauge in the saved
     * unit, then stores BMI = kg / m². Example: 70 kg and 1.75 m gives 70 / 3.0625 ≈ 22.86.
     */
    public void calculateBMI() {
        SharedPreferences localSharedPref = getSharedPreferences(Constants.MY_PREF, MODE_PRIVATE);
        SharedPreferences.Editor editor = localSharedPref.edit();

        float weight = localSharedPref.getFloat(Constants.KG, Constants.DEFAULT_KG);
        // The seek bar holds whole kilograms, so the fractional part is dropped (70.8 becomes 70).
        seekBar.setProgress((int) weight);

        // The unit flag comes from the preferences field, which names the same MY_PREF file as
        // localSharedPref.
        if (preferences.getBoolean(Constants.ISKG, true)) {
            Gauge.unit = "kg";
            speedView.setMaxSpeed(400);
            speedView.speedTo(weight);
        } else {
            Gauge.unit = "LB";
            speedView.setMaxSpeed(882);
            // The gauge shows pounds on the 882 scale, while the BMI below is still computed from
            // kilograms.
            speedView.speedTo(kgToPound(weight));
        }

        float height = localSharedPref.getFloat(Constants.METER, Constants.DEFAULT_METER);
        float bmi = weight / (height * height);

        Log.e("bmi==", "" + bmi);

        editor.putFloat(Constants.BMI, bmi);
        // apply() updates the in-memory preferences at once, so setBmiData reads the new value
        // straight away even though the disk write is asynchronous.
        editor.apply();

        setBmiData();
    }

    /**
     * Reads BMI back from preferences and picks a category by lower bounds: 30 and above is obese,
     * 25 overweight, 18.5 healthy, and anything lower underweight. Example: 22.86 is healthy.
     */
    public void setBmiData() {
        SharedPreferences localSharedPref = getSharedPreferences(Constants.MY_PREF, MODE_PRIVATE);
        float bmi = localSharedPref.getFloat(Constants.BMI, 0);
        Log.e("GetBmi==", "" + bmi);

        // The bar's progress is the BMI truncated to an int, so 22.86 is drawn at 22.
        seekBar_bmi.setProgress((int) bmi);

        if (bmi >= 30) {
            tv_bmi_type.setText(getResources().getString(R.string.obese));
        } else if (bmi >= 25) {
            tv_bmi_type.setText(getResources().getString(R.string.overweight));
        } else if (bmi >= 18.5) {
            tv_bmi_type.setText(getResources().getString(R.string.health_weight));
        } else {
            tv_bmi_type.setText(getResources().getString(R.string.under_weight));
        }
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and removes
        // activities stacked above it, instead of creating a new one.
        startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    // convert cm to meter
    public static float cmToMeter(float cm) {
        return cm / 100;
    }

    public static float meterToCm(float m) {
        return m * 100;
    }

    // Feet And Inch to Meter
    public static float feetAndInchToMeter(int feet, int inch) {
        // Uses 3.281 feet per meter and 39.37 inches per meter, and truncates nothing, so the
        // result keeps full float precision.
        float f2m = (float) (feet / 3.281);
        float i2m = (float) (inch / 39.37);

        return f2m + i2m;
    }

    //Converting Pound To Kilogram
    public static float poundToKg(float p) {
        // Uses 2.205 pounds per kilogram, the same factor kgToPound multiplies by, so the two are
        // inverses up to float rounding.
        return (float) (p / 2.205);
    }

    // Converting Meter to Inch and Feet
    @SuppressLint("DefaultLocale")
    public static void meterToInchAndFeet(float m, EditText edt_feet, EditText edt_in, boolean flag) {
        // Converts meters to inches (× 39.37) and then to feet (÷ 12). The whole feet go in one
        // field and the fraction × 12 goes in the inch field. Example: 1.75 m is 68.90 in, or 5.74
        // ft, giving 5 ft and 8.90 in.
        float feet = (float) (m * 39.37) / 12;
        int wholeFeet = (int) feet;
        float inches = feet - wholeFeet;

        Log.e("m1==", "" + feet);
        Log.e("m2==", "" + wholeFeet);
        Log.e("m3==", "" + inches);

        inches = inches * 12;
        // When flag is false, nothing is written and the conversion has no visible effect.
        if (flag) {
            edt_feet.setText(String.format("%d", wholeFeet));
            // The "##" pattern rounds inches to a whole number, so 8.90 shows as "9". A fraction
            // just under a foot can therefore show as "12".
            edt_in.setText(String.format("%s", new DecimalFormat("##").format(inches)));
        }
    }

    // Text of a number field, "0" once the user has emptied it
    public static String numberText(EditText editText) {
        // An empty field yields "0", so the callers' range and height checks reject it rather than
        // parsing an empty string.
        return editText.length() > 0 ? editText.getText().toString() : "0";
    }

    //Converting Kg to Pound
    public static float kgToPound(float kg) {
        return (float) (kg * 2.205);
    }

    /**
     * Highlights the selected unit button and dims the other one. Callers always pass the two
     * buttons of one pair.
     */
    public static void SetBackground(Context context, TextView selected, TextView unselected) {
        selected.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_rect));
        selected.setTextColor(context.getResources().getColor(R.color.white));
        unselected.setBackground(context.getResources().getDrawable(R.drawable.rect_layout_border));
        unselected.setTextColor(context.getResources().getColor(R.color.txt_light_color));
    }
}
