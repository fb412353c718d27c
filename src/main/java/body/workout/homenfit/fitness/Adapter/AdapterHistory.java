/*
 * Shows a list of exercises in a RecyclerView, each row with its name, an animated GIF loaded
 * through Glide, and a green or red check telling whether that exercise has a history entry for
 * one date. The constructor reads the exercise ids logged for that date once through DataManager,
 * so later logging is not reflected until a new adapter is built. Row taps go to an optional
 * clickInterface set with setListeners, which receives the position and the exercise id.
 */
package body.workout.homenfit.fitness.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import body.workout.homenfit.fitness.Constants;
import body.workout.homenfit.fitness.R;
import body.workout.homenfit.fitness.data.DataManager;
import body.workout.homenfit.fitness.model.ModelExercise;

import com.bumptech.glide.Glide;

import java.util.List;

public class AdapterHistory extends RecyclerView.Adapter<AdapterHistory.MyViewHolder> {

    private Context context;
    private List<ModelExercise> list;
    /**
     * Exercise ids recorded for the constructor's date; each row's id is checked against them with
     * equals, so ids must match exactly as strings.
     */
    private List<String> historyList;
    private clickInterface interfaceObj;

    public AdapterHistory(List<ModelExercise> list, Context context, String date) {
        this.list = list;
        this.context = context;
        DataManager mgr = DataManager.getInstance(context);
        // open must come before the query because the shared DataManager only gets a database
        // handle in open.
        mgr.open();
        historyList = mgr.getAllHistoryExercise(date);
        mgr.close();
    }

    public void setListeners(clickInterface listener) {
        interfaceObj = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.history_item, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String name = list.get(position).name;
        Log.e("data id,name==", list.get(position).id + " --  " + list.get(position).name);
        // Both branches set the icon because a recycled holder still shows the previous row's
        // image.
        if (historyList.contains(list.get(position).id)) {
            holder.img_done.setImageResource(R.drawable.ic_check_green);
        }
        else
        {
            holder.img_done.setImageResource(R.drawable.ic_check_red);
        }
        holder.tv_title.setText("" + name);

        // The path is built from ASSET_GIF_PATH, then the item's image name, then EXTENSION.
        Glide.with(context)
                .asGif()
                .load(Constants.ASSET_GIF_PATH + list.get(position).image + Constants.EXTENSION)
                .into(holder.img_exercise);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface clickInterface {
        void onRecItemClick(int position, String id);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_title;
        ImageView img_exercise, img_done;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            img_exercise = itemView.findViewById(R.id.img_exercise);
            img_done = itemView.findViewById(R.id.img_done);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (interfaceObj != null) {
                interfaceObj.onRecItemClick(getAdapterPosition(), list.get(getAdapterPosition()).id);
            }
        }

    }

}
