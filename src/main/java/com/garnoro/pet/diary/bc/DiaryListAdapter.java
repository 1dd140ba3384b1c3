/*
 * Lists diary entries in a RecyclerView, showing each entry's cares, weight in kg, health, date
 * and decoded photo. Each row has an edit icon that starts AddDiaryActivity with the entry's id
 * and a page extra of edit, and a delete icon that removes the entry's row through
 * DBHandler.deletediary and then recreates the activity. Both icons carry the bound position as
 * their tag, and their click handlers read it back to find the entry in the list held by reference
 * from the constructor.
 */
package com.garnoro.pet.diary.bc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class DiaryListAdapter extends RecyclerView.Adapter<DiaryListAdapter.ItemViewHolder> {

    private Activity mContext;
    ArrayList<DiaryDetailClass> diaryarray;
    DBHandler dataBaseHelper;

    public DiaryListAdapter(Activity context, ArrayList<DiaryDetailClass> diarylist) {
        this.mContext = context;
        this.diaryarray = diarylist;
        // One handler per adapter, used by every row's delete click.
        dataBaseHelper = new DBHandler(mContext);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.row_diary_list, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        holder.txt_care.setText("Cares: "+diaryarray.get(position).getCare());
        // Weight is stored as text and the kg suffix is added only for display, e.g. "4.2" shows
        // as Weight: 4.2 kg.
        holder.txt_weight.setText("Weight: "+diaryarray.get(position).getWeight()+" kg");
        holder.txt_health.setText("Health: "+diaryarray.get(position).getHealth());
        holder.txt_date.setText("D.O.B: "+diaryarray.get(position).getDate());

        // Bytes that do not decode, such as the empty bytes of an entry saved without a photo, give
        // a null bitmap, which leaves the view without an image.
        Bitmap bitmap = BitmapFactory.decodeByteArray( diaryarray.get(position).getImage(), 0, diaryarray.get(position).getImage().length );
        holder.img_pet.setImageBitmap( bitmap );

        // Holders are reused, so the tag is reset on every bind; clicks read it instead of the
        // position the listener was made for.
        holder.img_edit.setTag(position);
        holder.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i =new Intent(mContext,AddDiaryActivity.class);
                // The id goes as a String extra built by concatenation, e.g. id 12 is sent as
                // "12", alongside the page extra.
                i.putExtra("id",""+diaryarray.get(Integer.parseInt(holder.img_edit.getTag().toString())).getId());
                i.putExtra("page","edit");
                mContext.startActivity(i);  }
        });

        holder.img_delete.setTag(position);
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag parses back to a list index, and that entry's id, not the index, picks
                // the row to delete.
                dataBaseHelper.deletediary(diaryarray.get(Integer.parseInt(holder.img_delete.getTag().toString())).getId());
                Toast.makeText(mContext, "Deleted", Toast.LENGTH_SHORT).show();
                // deletediary removes only the database row, and diaryarray keeps the item until the
                // recreated activity builds a new adapter.
                mContext.recreate();
            }
        });
    }

    @Override
    public int getItemCount() {
        return diaryarray.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout  rel_pet;
        TextView txt_care,txt_weight,txt_health,txt_date;
        ImageView img_pet;
        ImageView img_edit;
        ImageView img_delete;
        ImageView img_rename;

        /**
         * txt_care is bound to the view with id txt_cares; each view is looked up once per holder,
         * so binds only set content.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            rel_pet = itemView.findViewById( R.id.rel_pet);
            txt_care = itemView.findViewById( R.id.txt_cares);
            txt_weight = itemView.findViewById( R.id.txt_weight);
            txt_health = itemView.findViewById( R.id.txt_health);
            txt_date = itemView.findViewById( R.id.txt_date);
            img_pet = itemView.findViewById( R.id.img_pet);
            img_edit = itemView.findViewById( R.id.img_edit );
            img_delete = itemView.findViewById( R.id.img_delete );
        }
    }

}
