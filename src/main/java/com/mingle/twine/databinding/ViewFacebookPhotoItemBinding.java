/*
 * Exposes the single photo image view of a Facebook photo item, found under id image_photo in the
 * root when the binding is constructed.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/view_facebook_photo_item.xml: its views that the code uses.
 */
public class ViewFacebookPhotoItemBinding extends BaseBinding {
    public final ImageView imagePhoto;

    public ViewFacebookPhotoItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        imagePhoto = root.findViewById(R.id.image_photo);
    }
}
