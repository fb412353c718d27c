/*
 * Binds the exercise catalogue to rows that show each exercise's name and animated GIF, and
 * reports row taps to an optional listener. The view holder is its own click listener and reads
 * the tapped item from the adapter's list, so that list must stay in step with what is shown.
 */
package body.workout.homenfit.fitness.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import body.workout.homenfit.fitness.Constants;
import body.workout.homenfit.fitness.R;
import body.workout.homenfit.fitness.model.ModelExercise;

import com.bumptech.glide.Glide;

import java.util.List;

public class AdapterExercise extends RecyclerView.Adapter<AdapterExercise.MyViewHolder> {

    private Context context;
    private List<ModelExercise> list;
    private clickInterface interfaceObj;

    public AdapterExercise(List<ModelExercise> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setListener(clickInterface listener) {
        interfaceObj = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.exercise_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tv_title.setText(list.get(position).name);

        // Loads the GIF by its asset path, formed from Constants.ASSET_GIF_PATH, then the item's
        // image name, then Constants.EXTENSION.
        Glide.with(context)
                .asGif()
                .load(Constants.ASSET_GIF_PATH + list.get(position).image + Constants.EXTENSION)
                .into(holder.img_exercise);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Receives the tapped row's position and that exercise's id.
     */
    public interface clickInterface {
        void onRecItemClick(int position, String id);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_title;
        ImageView img_exercise;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            img_exercise = itemView.findViewById(R.id.img_exercise);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until setListener has been called.
            if (interfaceObj != null) {
                interfaceObj.onRecItemClick(getAdapterPosition(), list.get(getAdapterPosition()).id);
            }
        }
    }
}
