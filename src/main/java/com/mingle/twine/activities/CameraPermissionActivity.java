/*
 * Base screen that checks the camera hardware, manifest export status and runtime permissions
 * before hosting a CameraFragment chosen by the subclass. onCreate sets up window and action bar
 * features from the subclass hooks. It then either attaches the fragment, requests the missing
 * permissions, or finishes. onRequestPermissionsResult re-checks the grants and attaches the
 * fragment or finishes. While started, the screen listens on EventBus for DeepImpactEvent. On stop
 * it either pauses or shuts down the fragment's camera, depending on whether a configuration
 * change is under way.
 */
package com.mingle.twine.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.mingle.twine.models.eventbus.DeepImpactEvent;
import com.mingle.twine.charms.camera.CameraFragment;
import com.mingle.twine.utils.ContextUtils;

import shared.common.core.utils.ErrorReporter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base activity that checks camera availability and permissions and
 * hosts a CameraFragment.
 */
public abstract class CameraPermissionActivity extends AppCompatActivity {

    /**
     * The tag lets attachCameraFragment find a fragment the FragmentManager has restored, for
     * example after a rotation.
     */
    protected static final String FRAGMENT_TAG = CameraFragment.class.getName();
    /**
     * This stays null until attachCameraFragment runs, and it is never set when onCreate finishes
     * early.
     */
    protected CameraFragment cameraFragment;

    /**
     * Throws an IllegalStateException if the device has no camera, if the
     * supplied Context is an exported CameraActivity, or if the camera
     * permission is missing while checkForPermission is true.
     */
    public static void ensureCameraAvailable(Context ctxt,
                                             boolean checkForPermission) {
        PackageManager pm = ctxt.getPackageManager();

        // The check fails only when both features are missing; either one alone is enough.
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                && !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            throw new IllegalStateException(
                    "App is running on device that lacks a camera");
        }
        if (ctxt instanceof CameraActivity) {
            try {
                ActivityInfo activityInfo = pm.getActivityInfo(((CameraActivity) ctxt)
                        .getComponentName(), 0);
                if (activityInfo.exported) {
                    throw new IllegalStateException(
                            "A CameraActivity cannot be exported!");
                }

            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException("Cannot find this activity!", e);
            }
        }
        // The permission check applies only on API 23 and above, and only when the caller asks for
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkForPermission
                && ctxt.checkSelfPermission("android.permission.CAMERA") != PackageManager
                .PERMISSION_GRANTED) {
            throw new IllegalStateException(
                    "We do not have the CAMERA permission");
        }
    }

    /**
     * Below API 23 every permission counts as granted, since permissions are granted at install
     * there.
     */
    @TargetApi(23)
    private boolean hasPermission(String perm) {
        return !isRuntimePermissionSupported() ||
                (checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The extra defaults to true when absent, so by default a missing permission makes the screen
     * fail rather than ask.
     */
    private boolean shouldFailWithoutPermission() {
        return (getIntent().getBooleanExtra("cwac_cam2_fail_if_no_permission", true));
    }

    /**
     * A value above 22 means API 23 and up, where runtime permissions exist.
     */
    private boolean isRuntimePermissionSupported() {
        return (Build.VERSION.SDK_INT > 22);
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // The configuration is applied through ContextUtils only on API 21 to 25. It is passed to
        // the superclass on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            ContextUtils.applyConfiguration(this, overrideConfiguration);
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextUtils.wrapContext(newBase));
    }

    /**
     * @return true to hide the status bar and show the activity full-screen
     */
    abstract protected boolean isFullScreen();

    /**
     * @return true to request an action bar overlaid on the content
     */
    abstract protected boolean hasOverlayActionBar();

    /**
     * @return false to hide the standard action bar when no overlay action bar is used
     */
    abstract protected boolean shouldShowActionBar();

    /**
     * @return the CameraFragment to host in this activity
     */
    abstract protected CameraFragment createCameraFragment();

    /**
     * @return permissions that must be granted before the CameraFragment is attached
     */
    abstract protected String[] getRequiredPermissions();

    @TargetApi(23)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is requested before super.onCreate, so the window feature is set before any content
        // is added.
        if (isFullScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            Window window = getWindow();

            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        super.onCreate(savedInstanceState);

        // When the fail flag is false, permissions are not checked here, because the branch below
        // requests them instead.
        try {
            ensureCameraAvailable(this, shouldFailWithoutPermission());
        } catch (Exception e) {
            finish();
            // Nothing more is set up for a screen that is finishing.
            return;
        }

        // On API 21 and up, the overlay action bar loses its elevation. On older versions, the
        // first child of the decor view stops drawing.
        if (hasOverlayActionBar()) {
            getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setElevation(0.0F);
                }
            } else {
                View firstChild = ((ViewGroup) getWindow().getDecorView())
                        .getChildAt(0);

                if (firstChild != null) {
                    firstChild.setWillNotDraw(true);
                }
            }
        } else if (!shouldShowActionBar()) {
            ActionBar bar = getSupportActionBar();

            if (bar != null) {
                bar.hide();
            }
        }

        // For example, with required permissions {CAMERA}, CAMERA not granted and the extra set to
        // false, the permissions are requested with code 13401. With the extra absent, the error
        // is reported and the screen finishes.
        if (isRuntimePermissionSupported()) {
            String[] permissionsToRequest = filterUngrantedPermissions(getRequiredPermissions());

            if (permissionsToRequest.length == 0) {
                attachCameraFragment();
            } else if (!shouldFailWithoutPermission()) {
                requestPermissions(permissionsToRequest, 13401);
            } else {
                ErrorReporter.report(new IllegalStateException("We lack the necessary permissions!"));
                finish();
            }
        } else {
            attachCameraFragment();
        }
    }

    /**
     * An existing fragment found by tag is reused and not added again. commitAllowingStateLoss
     * lets this run from the permission callback without throwing if state is already saved.
     */
    protected void attachCameraFragment() {
        boolean needToAddFragment = false;

        cameraFragment =
                (CameraFragment) getSupportFragmentManager()
                        .findFragmentByTag(FRAGMENT_TAG);

        if (cameraFragment == null) {
            needToAddFragment = true;
            cameraFragment = createCameraFragment();
        }

        if (needToAddFragment) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, cameraFragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Ignores requestCode and grantResults and re-reads the current grants instead. If any
        // required permission is still missing, the screen finishes with RESULT_CANCELED.
        if (filterUngrantedPermissions(getRequiredPermissions()).length == 0) {
            attachCameraFragment();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Hardware camera button takes a picture
        if (keyCode == KeyEvent.KEYCODE_CAMERA) {
            // The hardware camera key triggers a picture, and returning true consumes the key
            // event.
            cameraFragment.takePicture();

            return (true);
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered here and unregistered in onStop, so events arrive only while the screen is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        if (cameraFragment != null) {
            // During a configuration change only the preview stops, so the camera can resume in
            // the recreated screen. Otherwise the fragment shuts down fully.
            if (isChangingConfigurations()) {
                cameraFragment.stopPreview(false);
            } else {
                cameraFragment.shutdown();
            }
        }

        super.onStop();
    }

    /**
     * Keeps the input order. An empty input gives an empty array, which onCreate treats as all
     * granted.
     */
    private String[] filterUngrantedPermissions(String[] perms) {
        ArrayList<String> ungranted = new ArrayList<>();

        for (String perm : perms) {
            if (!hasPermission(perm)) {
                ungranted.add(perm);
            }
        }

        return (ungranted.toArray(new String[0]));
    }

    /**
     * Any DeepImpactEvent received while started closes this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeepImpactEvent event) {
        finish();
    }
}
