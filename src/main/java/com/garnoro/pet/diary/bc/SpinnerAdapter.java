/*
 * Binds pet kind names and matching drawables into a list of selectable rows and highlights the
 * row whose position equals AddPetActivity.selectedpos. Names come from the constructor or from
 * updateList, which swaps the array and redraws every row. Images come from a fixed seven-entry
 * array indexed by the same position.
 */
package com.garnoro.pet.diary.bc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpinnerAdapter extends RecyclerView.Adapter<SpinnerAdapter.ItemViewHolder> {
    private Context mContext;
    String[] kindarray;
    /**
     * Pairs with kindarray by position, so binding needs kindarray to hold at most seven entries.
     */
    int[] image_array={R.drawable.dog,R.drawable.cat,R.drawable.bird,R.drawable.parrot,R.drawable.fish,R.drawable.rabbit,R.drawable.hamster};
    
    DBHandler dataBaseHelper;
    
    public SpinnerAdapter(Context context,String[] kinds) {
        mContext=context;
        kindarray=kinds;
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.test_item, parent, false);
        return new ItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.img_pet.setImageResource(image_array[position]);
        holder.text.setText(kindarray[position]);
        // Selection is read from the static AddPetActivity.selectedpos at bind time, so rows
        // recolor only after a notify call. The selected row gets black text and spinnerbg, and
        // the others get grey text and spinnerunselectbg.
        if(AddPetActivity.selectedpos==position){
            holder.text.setTextColor(Color.parseColor("#000000"));
            holder.rel_main.setBackgroundResource(R.drawable.spinnerbg);
        }else {
            holder.text.setTextColor(Color.parseColor("#A9A9A9"));
            holder.rel_main.setBackgroundResource(R.drawable.spinnerunselectbg);
        }



    }

    @Override
    public int getItemCount() {
        // The row count follows the names array, not image_array.
        return kindarray.length;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{
        public TextView text;
        public ImageView img_pet;
        public RelativeLayout rel_main;



        public ItemViewHolder(View itemView) {
            super(itemView);
            text=itemView.findViewById(R.id.text);
            img_pet=itemView.findViewById(R.id.img_pet);
            rel_main=itemView.findViewById(R.id.rel_main_layout);

        }
    }
    /**
     * Swaps in the new names and rebinds every row; the new array must also fit within the seven
     * images.
     */
    public void updateList(String[] newlist){
        kindarray=newlist;
        notifyDataSetChanged();
    }
}
