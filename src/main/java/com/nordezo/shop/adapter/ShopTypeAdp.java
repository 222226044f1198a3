/*
 * Shows the category names read from a string-array resource, one text row each, and recycles rows
 * through the ShopTypeViewHolder kept as each view's tag.
 */
package com.nordezo.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ShopTypeAdp extends BaseAdapter {

    private String[] typeNames = null;
    private Context context = null;

    public ShopTypeAdp(Context context) {
        this.context = context;
        // Read once at construction, and there is no setter, so a different list needs a new
        // adapter.
        typeNames = context.getResources().getStringArray(2131361815);
    }

    @Override
    public int getCount() {
        return typeNames != null ? typeNames.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return typeNames != null ? typeNames[position] : null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ShopTypeViewHolder shopTypeViewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, 2130968653, null);
            shopTypeViewHolder = new ShopTypeViewHolder(convertView);
            convertView.setTag(shopTypeViewHolder);
        }else {
            shopTypeViewHolder = (ShopTypeViewHolder) convertView.getTag();
        }
        // For a position past the array the text is not set, so a recycled row would keep its
        // earlier label.
        if (typeNames != null && typeNames.length > position) {
            shopTypeViewHolder.label.setText(typeNames[position]);
        }
        return convertView;
    }
}
