/*
 * Binds each reminder record to a row_reminder_list row, filling work, notes, time and date from
 * the record and the name from a DBHandler lookup by pet id. The delete icon carries its row
 * position as a tag. A tap deletes that record's id through the same DBHandler, and the list
 * passed in is only read.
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
import java.util.List;

/**
 * Lists reminders from alarmarray. Deleting removes the record from the database and recreates the
 * host activity so the list is rebuilt.
 */
public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ItemViewHolder> {

    /**
     * dbHandler is made in the constructor from the host activity and serves both the name lookup
     * during binding and the delete on tap.
     */
    DBHandler dataBaseHelper,dbHandler;
    private Activity mContext;
    List<AlarmDetailClass> alarmarray;
    ArrayList<PetDetailClass> petdata;
    /**
     * The adapter keeps the caller's list object itself, so binding and getItemCount reflect
     * whatever that list holds when the RecyclerView asks.
     */
    public ReminderAdapter(Activity mContext, List<AlarmDetailClass> alarmarray, ArrayList<PetDetailClass> petdata) {
        this.mContext = mContext;
        this.alarmarray = alarmarray;
        this.petdata = petdata;
        dbHandler = new DBHandler(mContext);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.row_reminder_list, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        holder.txt_work.setText("Work : "+alarmarray.get(position).getWork());
        holder.txt_notes.setText("Notes : "+alarmarray.get(position).getNotes());
        holder.txt_time.setText("Time : "+alarmarray.get(position).getTime());
        holder.txt_date.setText("On Date : "+alarmarray.get(position).getDate());
        try {
            // The name is fetched from the database on every bind; if the lookup throws, the
            // exception is swallowed and txt_name keeps the text it had.
            holder.txt_name.setText(dbHandler.getHolderName(alarmarray.get(position).getPetid()));
        }catch (Exception ex){

        }
        // The tag is rewritten on each bind, so a reused holder's click reads the position it was
        // last bound to. For a row bound at position 2, the tag is 2, is parsed back to 2, and
        // picks alarmarray.get(2).
        holder.img_delete.setTag(position);
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbHandler.deletealarm(alarmarray.get(Integer.parseInt(holder.img_delete.getTag().toString())).getId());
                Toast.makeText(mContext, "Deleted", Toast.LENGTH_SHORT).show();
                // Recreating the activity reloads the list from the database, so alarmarray is never
                // changed here and no notify call is needed.
                mContext.recreate();
            }
        });
    }

    @Override
    public int getItemCount() {
        return alarmarray.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_pet;
        TextView txt_work,txt_notes,txt_time,txt_date,txt_name;
        ImageView img_delete;
        public ItemViewHolder(View itemView) {
            super(itemView);

            rel_pet = itemView.findViewById(R.id.rel_pet);
            txt_work = itemView.findViewById(R.id.txt_work);
            txt_notes = itemView.findViewById(R.id.txt_notes);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_name = itemView.findViewById(R.id.txt_name);

            img_delete = itemView.findViewById(R.id.img_delete);
        }
    }
}
