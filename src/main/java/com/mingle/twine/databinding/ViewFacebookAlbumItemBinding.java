/*
 * Holds the cover image and the name and count texts of a Facebook album item; its ids use snake
 * case, such as image_cover, unlike the camel-case ids of the other bindings.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/view_facebook_album_item.xml: its views that the code uses.
 */
public class ViewFacebookAlbumItemBinding extends BaseBinding {
    public final ImageView imageCover;
    public final TextView textCount;
    public final TextView textName;

    public ViewFacebookAlbumItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        imageCover = root.findViewById(R.id.image_cover);
        textCount = root.findViewById(R.id.text_count);
        textName = root.findViewById(R.id.text_name);
    }
}
