/*
 * Shows each PetDetailClass in the list it is given as a row with name, kind, date and photo. When
 * the stored image bytes do not decode, the photo is replaced by a drawable chosen by kind.
 * Tapping a row opens PetDetailActivity with the pet's id passed as the string extra "id". The
 * constructor keeps the caller's list reference, so later changes to that list only show after the
 * adapter is notified.
 */
package com.garnoro.pet.diary.bc;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.ItemViewHolder> {
    private Context mContext;
    /**
     * Backs both getItemCount and binding, and each adapter position indexes straight into it.
     */
    ArrayList<PetDetailClass> petarray;

    DBHandler dataBaseHelper;

    public HomeListAdapter(Context context,ArrayList<PetDetailClass> pet) {
        mContext = context;
        petarray=pet;

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Create new views (invoked by the layout manager)
        // create a new view
        View v = LayoutInflater.from(mContext).inflate(R.layout.row_home_list, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
        // Replace the contents of a view (invoked by the layout manager)

        holder.txt_name.setText(petarray.get(position).getName());
        holder.txt_type.setText(petarray.get(position).getKind());
        holder.txt_dob.setText(petarray.get(position).getDate());

        // decodeByteArray returns null for bytes it cannot decode, such as the empty bytes of a pet
        // saved without a photo, and the picture is then chosen by kind.
        Bitmap bitmap = BitmapFactory.decodeByteArray(petarray.get(position).getImage(), 0, petarray.get(position).getImage().length);

        if (bitmap != null)
            holder.img_pet.setImageBitmap(bitmap);
        else {
            // The kind match is exact and case-sensitive, so "dog" matches none of the seven
            // names, and a null kind throws here; a kind outside these seven sets no image in this
            // branch.
            if (petarray.get(position).getKind().equals("Dog"))
                holder.img_pet.setImageResource(R.drawable.dog);
            else if (petarray.get(position).getKind().equals("Cat"))
                holder.img_pet.setImageResource(R.drawable.cat);
            else if (petarray.get(position).getKind().equals("Bird"))
                holder.img_pet.setImageResource(R.drawable.bird);
            else if (petarray.get(position).getKind().equals("Parrot"))
                holder.img_pet.setImageResource(R.drawable.parrot);
            else if (petarray.get(position).getKind().equals("Fish"))
                holder.img_pet.setImageResource(R.drawable.fish);
            else if (petarray.get(position).getKind().equals("Rabbit"))
                holder.img_pet.setImageResource(R.drawable.rabbit);
            else if (petarray.get(position).getKind().equals("Other"))
                holder.img_pet.setImageResource(R.drawable.hamster);
        }




        // Stores the position as a tag so the click handler reads the row index when the click
        // happens; for example, tag 2 opens the pet at petarray index 2.
        holder.rel_pet.setTag(position);

        holder.rel_pet.setOnClickListener(new View.OnClickListener() {

    @Override
    public void onClick(View view) {

        Intent intent=new Intent(mContext,PetDetailActivity.class);
        // The id is turned into a string by concatenation, so id 5 reaches PetDetailActivity as
        // "5".
        intent.putExtra("id",""+petarray.get(Integer.parseInt(holder.rel_pet.getTag().toString())).getId());
        mContext.startActivity(intent);
    }

});


    }

    @Override
    public int getItemCount() {
        return petarray.size();
    }


    /**
     * Holds the row views looked up once per inflated row_home_list, so binding does not search
     * the view tree again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView txt_name,txt_type,txt_dob;
        ImageView img_rename;
RoundedImageView img_pet;
        RelativeLayout rel_pet;

        /**
         * The suppression covers the lookups below, which assume the view types declared in
         * row_home_list.
         */
        @SuppressLint("WrongViewCast")
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            rel_pet=itemView.findViewById(R.id.rel_pet);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_type = itemView.findViewById(R.id.txt_type);
            txt_dob = itemView.findViewById(R.id.txt_dob);
            img_pet = itemView.findViewById(R.id.img_pet);


        }
    }
}
