/*
 * Shows exercises in a two-column grid, handing the adapter a date string taken from the launching
 * intent, and opens a dialog that pages through the same list. Taps come back through
 * onRecItemClick, which opens the dialog at the tapped index. The int field pos holds the index
 * being shown; the dialog's next and previous buttons move it, and each move redraws through
 * setDialogData. Back and the toolbar's up arrow both just finish this screen.
 */
package body.workout.homenfit.fitness;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import body.workout.homenfit.fitness.Adapter.AdapterHistory;
import body.workout.homenfit.fitness.model.ModelExercise;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ActivityHistory extends AppCompatActivity implements AdapterHistory.clickInterface {

    String date;
    Toolbar toolbar;
    RecyclerView rec_history;
    AdapterHistory adapterHistory;
    List<ModelExercise> exerciseList;
    ImageView btn_close;
    ImageView img_exercise, btn_next, btn_prev;
    TextView tv_title, tv_des;
    TextView tv_current, tv_total;
    int pos = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // getStringExtra gives null when the launching intent has no date extra, and that null is
        // passed on to the adapter.
        date = getIntent().getStringExtra("date");

        // Placeholder only; getExerciseData replaces it below.
        exerciseList = new ArrayList<>();
        // init must run before setSupportActionBar, because it is what finds the toolbar view.
        init();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        exerciseList = getExerciseData();
        rec_history.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        // The adapter gets the list and the date now, and this activity as its click listener just
        // after.
        adapterHistory = new AdapterHistory(exerciseList, getApplicationContext(), date);
        rec_history.setAdapter(adapterHistory);
        adapterHistory.setListeners(this);

    }

    private void init() {
        rec_history = findViewById(R.id.rec_history);
        toolbar = findViewById(R.id.toolbar);
    }

    @Override
    public void onRecItemClick(int pos, String id) {
        showExerciseDialog(pos);
    }

    public void showExerciseDialog(int pos) {
        this.pos = pos;
        Dialog dialog = new Dialog(ActivityHistory.this, R.style.AlertDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exercise);
        dialog.setCanceledOnTouchOutside(true);
        // These fields are reassigned on every open, so setDialogData writes into the newest
        // dialog's views.
        btn_close = dialog.findViewById(R.id.btn_close);
        img_exercise = dialog.findViewById(R.id.img_exercise);
        btn_prev = dialog.findViewById(R.id.btn_prev);
        btn_next = dialog.findViewById(R.id.btn_next);
        tv_title = dialog.findViewById(R.id.tv_title);
        tv_des = dialog.findViewById(R.id.tv_des);
        tv_current = dialog.findViewById(R.id.tv_current);
        tv_total = dialog.findViewById(R.id.tv_total);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Filled before show, so the dialog opens on the tapped exercise.
        setDialogData(this.pos);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound: with 5 exercises, pos 4 stays at 4.
                if (ActivityHistory.this.pos < exerciseList.size() - 1) {
                    ActivityHistory.this.pos++;
                    setDialogData(ActivityHistory.this.pos);
                }
            }
        });

        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower bound keeps pos at 0 or above.
                if (ActivityHistory.this.pos > 0) {
                    ActivityHistory.this.pos--;
                    setDialogData(ActivityHistory.this.pos);
                }
            }
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Closes this screen and returns to whatever activity is beneath it; the toolbar's up
        // arrow also ends here.
        finish();
    }

    @SuppressLint("DefaultLocale")
    public void setDialogData(int pos) {
        tv_title.setText(exerciseList.get(pos).name);
        tv_des.setText(exerciseList.get(pos).description);

        Glide
                .with(getApplicationContext())
                .asGif()
                .load(Constants.ASSET_GIF_PATH + exerciseList.get(pos).image + Constants.EXTENSION)
                .into(img_exercise);

        // 1-based counter: pos 2 in a list of 7 shows 3 and /7.
        tv_current.setText(String.format("%d", pos + 1));
        tv_total.setText(String.format("/%d", exerciseList.size()));


    }
    /**
     * Delegates to MainActivity.getExerciseData with this activity; the returned list is what both
     * the grid and the dialog index into.
     */
    public List<ModelExercise> getExerciseData()
    {
        return MainActivity.getExerciseData(this);
    }
}
