/*
 * Lists alarm records in a RecyclerView, one row per AlarmDetailClass, showing its work, notes,
 * time and date with a delete icon. The list given to the constructor is kept by reference and
 * read by position in every bind and in getItemCount. A delete click removes that alarm's table
 * row by id through DBHandler and then recreates the host activity, which is how the shown list
 * catches up with the table.
 */
package com.garnoro.pet.diary.bc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.ItemViewHolder> {

    private Activity mContext;
    ArrayList<AlarmDetailClass> alarmarray;
    DBHandler dbHandler;
    DBHandler dataBaseHelper;

    public AlarmAdapter(Activity context, ArrayList<AlarmDetailClass> alarmlist) {
        this.mContext = context;
        this.alarmarray = alarmlist;
        // One handler per adapter, shared by every row's delete click.
        dbHandler = new DBHandler(mContext);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.row_alarm_list, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        holder.txt_work.setText("Work : " + alarmarray.get(position).getWork());
        holder.txt_notes.setText("Notes : " + alarmarray.get(position).getNotes());
        holder.txt_time.setText("Time : " + alarmarray.get(position).getTime());
        holder.txt_date.setText("On Date : " + alarmarray.get(position).getDate());
        // Holders are reused, so the position is stored again on each bind; the click handler
        // reads this tag rather than the position the listener was created for.
        holder.img_delete.setTag(position);

        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The tag parses back to a list index, and that item's id, not the index, selects
                // the row to delete; e.g. a tag of 2 deletes the table row whose id is held by the
                // third item.
                dbHandler.deletealarm(alarmarray.get(Integer.parseInt(holder.img_delete.getTag().toString())).getId());
                Toast.makeText(mContext, "Deleted", Toast.LENGTH_SHORT).show();
                // Only the table row is removed and alarmarray keeps the item, so recreating the
                // activity is what makes the list show the change.
                mContext.recreate();
            }
        });

    }

    @Override
    public int getItemCount() {
        return alarmarray.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind only sets text and
     * the tag.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout  rel_pet;
    TextView txt_time,txt_work,txt_notes,txt_date;
    ImageView img_delete;

    public ItemViewHolder(View itemView) {
        super(itemView);
        rel_pet = itemView.findViewById( R.id.rel_pet);
        txt_work = itemView.findViewById( R.id.txt_work);
        txt_notes = itemView.findViewById( R.id.txt_notes);
        txt_time = itemView.findViewById( R.id.txt_time);
        txt_date = itemView.findViewById( R.id.txt_date);
        img_delete = itemView.findViewById( R.id.img_delete );


    }
}

}
