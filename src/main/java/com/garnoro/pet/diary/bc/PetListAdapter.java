/*
 * Binds a list of pet records to rows that show name, type, date of birth and photo, and opens the
 * pet's detail screen when a row is tapped. Each bind stores the row position as the row's tag.
 * The click listener reads that tag back to find the pet and passes its id as the string extra
 * "id", the key PetDetailActivity reads.
 */
package com.garnoro.pet.diary.bc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class PetListAdapter extends RecyclerView.Adapter<PetListAdapter.ItemViewHolder> {
    private Context mContext;
    DBHandler dataBaseHelper;
    ArrayList<PetDetailClass> petarray;

    public PetListAdapter(Context context, ArrayList<PetDetailClass> petarray) {
        this.mContext = context;
        this.petarray = petarray;
    }

    @Override
    public PetListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View sView = LayoutInflater.from(mContext).inflate(R.layout.row_pet_list, parent, false);
        return new ItemViewHolder(sView);
    }

    @Override
    public void onBindViewHolder(final PetListAdapter.ItemViewHolder holder, int position) {


        holder.txt_name.setText("NAME  : " + petarray.get(position).getName());
        holder.txt_type.setText("TYPE   :  " + petarray.get(position).getKind());
        holder.txt_dob.setText("DOB     :  " + petarray.get(position).getDate());
        // Photo bytes are decoded on every bind, with no caching, so rows are decoded again as
        // they scroll back into view.
        Bitmap icon = BitmapFactory.decodeByteArray(petarray.get(position).getImage(), 0, petarray.get(position).getImage().length);
        holder.img_pet.setImageBitmap(icon);


        // The tag is set again on each bind, so a recycled holder always carries the position it
        // was last bound to.
        holder.rel_pet.setTag(position);
        holder.rel_pet.setOnClickListener(v -> {
                    Intent k = new Intent(mContext, PetDetailActivity.class);
                    // The id is turned into a string because PetDetailActivity reads it with
                    // getStringExtra.
                    k.putExtra("id", "" + petarray.get(Integer.parseInt(holder.rel_pet.getTag().toString())).getId());
                    mContext.startActivity(k);
                }
        );

    }


    @Override
    public int getItemCount() {

        // The row count follows the list given at construction; an empty list shows no rows.
        return (petarray.size());

    }


    /**
     * Holds one row's views, found once when the row is inflated and reused on every later bind.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_pet;
        TextView txt_name, txt_type, txt_dob;

        RoundedImageView img_pet;
        ImageView img_rename;


        public ItemViewHolder(final View v) {
            super(v);


            rel_pet = v.findViewById(R.id.rel_pet);
            txt_name = v.findViewById(R.id.txt_name);
            txt_type = v.findViewById(R.id.txt_type);
            txt_dob = v.findViewById(R.id.txt_dob);
            img_pet = v.findViewById(R.id.img_pet);

        }
    }
}
