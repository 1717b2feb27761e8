/*
 * Drives CameraActivity under Robolectric with a camera reported by the package manager, then
 * checks what the screen hands back. Each test grants the permissions it needs before start builds
 * the activity with a CAMERA_TYPE extra. The result code and result Intent are then read through
 * the activity's shadow. The photo and video runs check that the returned path and file name
 * agree. The run with no permission checks that the screen closes without adding CameraFragment.
 */
package com.mingle.twine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import org.robolectric.RuntimeEnvironment;

import com.mingle.twine.charms.camera.CameraFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // This runs before any activity is built, so CameraActivity sees a camera at the moment it
        // is created.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    /**
     * setup() takes the activity through create, start and resume, so any grant the test relies on
     * must already be in place when this is called.
     */
    private CameraActivity start(int type) {
        return Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)
                .putExtra("CAMERA_TYPE", type)).setup().get();
    }

    /** The hardware camera key takes the photo; its file comes back as photo_path / file_name. */
    @Test
    public void cameraKeyTakesAPhotoAndReturnsItsFile() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity activity = start(CameraFragment.TYPE_PHOTO);

        // onKeyUp returns true only when the key is consumed, so this requires the camera key to
        // be handled rather than passed on.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_CAMERA, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CAMERA)));

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The returned path must name a file already on disk, and file_name must equal that file's
        // last path segment.
        File photo = new File(shadow.getResultIntent().getStringExtra("photo_path"));
        assertTrue(photo.exists());
        assertEquals(photo.getName(), shadow.getResultIntent().getStringExtra("file_name"));
    }

    /** A video starts on the first press and is handed back as video_path on the second. */
    @Test
    public void captureButtonRecordsAVideo() {
        // Video needs RECORD_AUDIO as well as CAMERA.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CameraActivity activity = start(CameraFragment.TYPE_VIDEO);
        // The fragment is registered under its class name as tag, which is how it is found here
        // and in the no-permission test.
        CameraFragment fragment = (CameraFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CameraFragment.class.getName());

        fragment.takePicture();
        // After the first call recording is under way, so the activity must still be open.
        assertTrue(!activity.isFinishing());
        fragment.takePicture();

        Intent result = shadowOf(activity).getResultIntent();
        // Because video_path ends with file_name, the name is the path's final segment, and it
        // must carry the .mp4 extension.
        assertTrue(result.getStringExtra("video_path").endsWith(result.getStringExtra("file_name")));
        assertTrue(result.getStringExtra("file_name").endsWith(".mp4"));
    }

    /** Without the camera permission (and no request asked for) the screen closes with no fragment. */
    @Test
    public void closesWithoutThePermission() {
        // No grantPermissions call is made here, so Robolectric reports CAMERA as denied while the
        // activity is set up.
        CameraActivity activity = start(CameraFragment.TYPE_PHOTO);

        assertTrue(activity.isFinishing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(CameraFragment.class.getName()));
    }
}
