/*
 * Finds the capture button and the camera surface view once, in the constructor, and keeps them in
 * final fields.
 */
package com.mingle.twine.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/fragment_camera.xml: its views that the code uses.
 */
public class FragmentCameraBinding extends BaseBinding {
    public final Button btnCapture;
    public final SurfaceView surfaceView;

    public FragmentCameraBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Both lookups search the tree under root; an id not in the layout leaves its field null
        // permanently, since it is final.
        btnCapture = root.findViewById(R.id.btnCapture);
        surfaceView = root.findViewById(R.id.surfaceView);
    }
}
