/*
 * Sets up the shared camera-permission screen as a chrome-less, full-screen capture screen. The
 * intent's CAMERA_TYPE extra is read twice: once to pick the fragment's mode and once to report
 * which permissions that mode needs.
 */
package com.mingle.twine.activities;

import android.Manifest;

import com.mingle.twine.charms.camera.CameraFragment;

/**
 * The app's full-screen camera: CAMERA_TYPE 0 takes a photo, 1 records a video (which also needs
 * the microphone). The result carries photo_path or video_path and file_name.
 */
public class CameraActivity extends CameraPermissionActivity {

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected boolean hasOverlayActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowActionBar() {
        return false;
    }

    @Override
    protected CameraFragment createCameraFragment() {
        // A missing extra defaults to photo mode. getRequiredPermissions uses the same default, so
        // the permission set always matches the fragment's mode.
        return CameraFragment.newInstance(getIntent().getIntExtra("CAMERA_TYPE", CameraFragment.TYPE_PHOTO));
    }

    @Override
    protected String[] getRequiredPermissions() {
        if (getIntent().getIntExtra("CAMERA_TYPE", CameraFragment.TYPE_PHOTO) == CameraFragment.TYPE_VIDEO) {
            // Only video adds RECORD_AUDIO. Any other value, including a missing extra, asks for
            // the camera alone.
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        }
        return new String[]{Manifest.permission.CAMERA};
    }
}
