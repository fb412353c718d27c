/*
 * Home screen that starts text-to-speech and sends four buttons to the workout, exercise list,
 * calendar and settings screens. The engine is held in a static field that other screens can reach
 * as MainActivity.tts. The class also builds the exercise catalogue from parallel string arrays,
 * and other classes and the tests call that as a static helper with any Context.
 */
package body.workout.homenfit.fitness;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import body.workout.homenfit.fitness.model.ModelExercise;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Set on every onCreate, so a new instance replaces the previous engine reference.
     */
    public static TextToSpeech tts;
    Toolbar toolbar;
    Button btn_workout, btn_exercise, btn_calender, btn_setting;

    /**
     * The exercise catalogue, one entry per index of the exercise arrays in arrays.xml.
     */
    public static List<ModelExercise> getExerciseData(Context context) {
        Resources res = context.getResources();
        String[] ids = res.getStringArray(R.array.exercise_id);
        String[] names = res.getStringArray(R.array.exercise_name);
        String[] descriptions = res.getStringArray(R.array.exercise_description);
        String[] images = res.getStringArray(R.array.exercise_image);
        String[] easy = res.getStringArray(R.array.exercise_easy);
        String[] medium = res.getStringArray(R.array.exercise_medium);
        String[] difficult = res.getStringArray(R.array.exercise_difficult);

        List<ModelExercise> list = new ArrayList<>();
        // The id array sets the count. Each other array must have at least as many entries,
        // matched by index, or the loop throws ArrayIndexOutOfBoundsException. Entry 0 of each
        // array forms the first exercise.
        for (int i = 0; i < ids.length; i++) {
            ModelExercise item = new ModelExercise();
            item.id = ids[i];
            item.name = names[i];
            item.description = descriptions[i];
            item.image = images[i];
            item.easy = easy[i];
            item.medium = medium[i];
            item.difficulty = difficult[i];
            list.add(item);
        }
        return list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // US English is set only when the engine starts successfully; otherwise the
                // language is left unset.
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(Locale.US);
                }
            }
        });

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        btn_workout = findViewById(R.id.btn_workout);
        btn_exercise = findViewById(R.id.btn_exercise);
        btn_calender = findViewById(R.id.btn_calender);
        btn_setting = findViewById(R.id.btn_setting);

        btn_workout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The workout button opens ActivityExerciseDetail with no extras.
                startActivity(new Intent(getApplicationContext(), ActivityExerciseDetail.class));
            }
        });

        btn_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ActivityExercise.class));
            }
        });

        btn_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ActivityCalender.class));
            }
        });

        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ActivitySetting.class));
            }
        });
    }
}
