/*
 * Shows the exercises from MainActivity.getExerciseData in a vertical list, and when a row is
 * tapped opens a dialog that pages through the same list. The adapter calls back into
 * onRecItemClick, which opens the dialog at the tapped index. The int field pos then holds the
 * index being shown; the dialog's next and previous buttons move it, and each move redraws the
 * dialog through setDialogData. A banner ad is requested only when a string resource turns it on.
 */
package body.workout.homenfit.fitness;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import body.workout.homenfit.fitness.Adapter.AdapterExercise;
import body.workout.homenfit.fitness.model.ModelExercise;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with the adapter as its click listener, so row taps arrive in onRecItemClick.
 */
public class ActivityExercise extends AppCompatActivity implements AdapterExercise.clickInterface {
    Toolbar toolbar;
    RecyclerView rec_level_data;

    AdapterExercise adapterExercise;
    List<ModelExercise> exerciseList;
    AdView mAdView;

    /**
     * These dialog views are reassigned each time a dialog opens, so setDialogData always writes
     * into the most recently opened dialog.
     */
    ImageView btn_close;
    ImageView img_exercise,btn_next,btn_prev;
    TextView tv_title,tv_des;
    TextView tv_current,tv_total;
    /**
     * Index the dialog shows, shared by the next and previous listeners; it is 0 until a row is
     * tapped.
     */
    int pos=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        // init must run before the toolbar is installed, because it is what finds the toolbar
        // view; without it the listener call below would hit a null reference.
        init();
        showBanner();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.exercise));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Replaces the empty list that init created; the adapter and the dialog paging are both
        // given this same list.
        exerciseList = MainActivity.getExerciseData(this);
        rec_level_data.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        adapterExercise = new AdapterExercise(exerciseList, getApplicationContext());
        rec_level_data.setAdapter(adapterExercise);
        // Registers this activity so the adapter's row taps reach onRecItemClick.
        adapterExercise.setListener(this);
    }

    private void init() {
        rec_level_data = findViewById(R.id.rec_level_data);
        toolbar = findViewById(R.id.toolbar);
        exerciseList = new ArrayList<>();
    }

    private void showBanner() {
        mAdView = findViewById(R.id.ad_view);

        // Exact, case-sensitive match: any value other than YES leaves the ad view without a
        // request.
        if (getResources().getString(R.string.ADS_VISIBILITY).equals("YES")){
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    @Override
    public void onRecItemClick(int pos, String id) {
        showExerciseDialog(pos);
    }

    public void showExerciseDialog(int pos) {
        // Stores the starting index in the shared field so the next and previous buttons continue
        // from it.
        this.pos=pos;
        Dialog dialog = new Dialog(ActivityExercise.this, R.style.AlertDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exercise);
        // Tapping outside the dialog closes it too, not only the close button.
        dialog.setCanceledOnTouchOutside(true);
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

        // Fills the views before show, so the dialog opens already showing the tapped exercise.
        setDialogData(this.pos);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last index: with 10 exercises and pos 9, 9 < 9 is false and nothing
                // changes.
                if (ActivityExercise.this.pos < exerciseList.size() - 1) {
                    ActivityExercise.this.pos++;
                    setDialogData(ActivityExercise.this.pos);
                }
            }
        });

        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first index, so pos never goes below 0.
                if (ActivityExercise.this.pos > 0) {
                    ActivityExercise.this.pos--;
                    setDialogData(ActivityExercise.this.pos);
                }
            }
        });

        dialog.show();
    }

    @SuppressLint("DefaultLocale")
    public void setDialogData(int pos) {
        // pos must lie in 0..size-1; both buttons keep it in that range.
        tv_title.setText(exerciseList.get(pos).name);
        tv_des.setText(exerciseList.get(pos).description);

        // Loads the image as an animated GIF from a path built from the path constant, the
        // exercise's image name and the extension constant.
        Glide
                .with(getApplicationContext())
                .asGif()
                .load(Constants.ASSET_GIF_PATH + exerciseList.get(pos).image + Constants.EXTENSION)
                .into(img_exercise);

        // Shows a 1-based counter: pos 0 in a list of 12 gives 1 and /12.
        tv_current.setText(String.format("%d", pos + 1));
        tv_total.setText(String.format("/%d", exerciseList.size()));
    }

    @Override
    public void onBackPressed() {
        // Brings MainActivity back to the top, closing this screen, and the toolbar's up arrow goes
        // through here too.
        startActivity(new Intent(getApplicationContext(),MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
