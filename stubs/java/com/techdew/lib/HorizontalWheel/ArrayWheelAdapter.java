// Stand-in for the HorizontalWheel library's ArrayWheelAdapter: makes one view per array item from an item layout.
package com.techdew.lib.HorizontalWheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> {

    private final Context context;
    private final T[] items;
    private int itemResource;
    private int itemTextResource;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    int getItemsCount() {
        return items.length;
    }

    /** The item layout inflated (a plain TextView when none is set), with the item's text in the text view. */
    View getItem(int index, ViewGroup parent) {
        View view;
        TextView textView;
        if (itemResource == 0) {
            textView = new TextView(context);
            view = textView;
        } else {
            view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            textView = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
        }
        textView.setText(String.valueOf(items[index]));
        return view;
    }
}
