/*
 * Keeps the single label view of a category row, which ButterKnife binds from the view passed to
 * the constructor.
 */
package com.nordezo.shop.adapter;

import android.view.View;
import android.widget.TextView;

import com.nordezo.jjbsmartwatch.R;

import butterknife.Bind;
import butterknife.ButterKnife;

class ShopTypeViewHolder {

    @Bind(R.id.lable)
    TextView label;

    ShopTypeViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
