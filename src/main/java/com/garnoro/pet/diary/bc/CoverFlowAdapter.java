/*
 * Supplies views for a list of pet labels, pairing the label at each position with the picture at
 * the same index in a fixed array of seven drawables. getView inflates test_item only when no
 * recycled view is given, caches its lookups in a ViewHolder tag, and then sets picture and text
 * for the position.
 */
package com.garnoro.pet.diary.bc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CoverFlowAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mData;
    int[] image_array;
    public CoverFlowAdapter(Context context, String[] data) {
        mContext = context;
        mData = data;

        // Positions index this array directly, so mData may hold at most seven labels, and each
        // label is shown next to the picture at its own index.
        image_array = new int[]{R.drawable.dog, R.drawable.cat,
                R.drawable.bird, R.drawable.parrot,R.drawable.fish,R.drawable.rabbit,R.drawable.hamster};
    }

    /**
     * Only swaps the array reference; getCount and getView use the new one on their next call.
     */
    public void setData(String[] data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.length;
    }

    @Override
    public Object getItem(int position) {
        return mData[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.test_item, null);
            holder = new ViewHolder();
            holder.text = convertView.findViewById(R.id.text);
            holder.img_pet = convertView.findViewById(R.id.img_pet);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.img_pet.setImageResource(image_array[position]);
        holder.text.setText(mData[position]);
        return convertView;
    }
    static class ViewHolder {
        public TextView text;
        public ImageView img_pet;

    }
}
