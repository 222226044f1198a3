/*
 * Holds the thumbnail, title, subtitle and price views of one row, which ButterKnife binds from
 * their ids in the constructor, so each inflated row looks them up only once.
 */
package com.nordezo.shop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordezo.jjbsmartwatch.R;

import butterknife.Bind;
import butterknife.ButterKnife;

class PlayViewHolder {
    @Bind(R.id.thumbnail)
    ImageView thumbnail ;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.subtitle)
    TextView subtitle;
    @Bind(R.id.price)
    TextView price;

    PlayViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
