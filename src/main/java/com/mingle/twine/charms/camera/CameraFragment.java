/*
 * Drives the android.hardware.Camera API. onResume opens the camera and surfaceCreated supplies
 * the holder; startPreview runs only once both are present, whichever arrives second. The capture
 * button either requests a JPEG callback and writes its bytes to a new file, or toggles a
 * MediaRecorder that borrows the camera between unlock and lock. Every capture ends the activity:
 * finishWith sets RESULT_OK with the file's path and name, while fail reports the error and sets
 * RESULT_CANCELED. shutdown, called from onDestroy, releases any recorder first and then the
 * camera.
 */
package com.mingle.twine.charms.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.mingle.meetmarket.R;
import com.mingle.twine.databinding.FragmentCameraBinding;
import com.mingle.twine.models.TwineConstants;
import com.mingle.twine.utils.ListUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import shared.common.core.utils.ErrorReporter;

/**
 * The camera preview with one capture button: a photo (type 0) or, for a video (type 1), the
 * first press starts recording and the next one stops it. The file is written in the app's files
 * and handed back as the activity's result: "photo_path" or "video_path", and "file_name".
 */
public class CameraFragment extends Fragment implements SurfaceHolder.Callback {
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_VIDEO = 1;
    /**
     * Bundle key for the capture type; any value other than TYPE_VIDEO behaves as a photo.
     */
    private static final String ARG_TYPE = "ARG_TYPE";

    private FragmentCameraBinding binding;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * Non-null exactly while recording; takePicture uses it to choose between starting and
     * stopping.
     */
    private MediaRecorder recorder;
    /**
     * The recording's file, kept so the stopping press can return its path.
     */
    private File videoFile;

    public static CameraFragment newInstance(int type) {
        CameraFragment fragment = new CameraFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_camera, container, false);
        binding.surfaceView.getHolder().addCallback(this);
        binding.btnCapture.setOnClickListener(v -> takePicture());
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps a camera that is still held, with its preview only stopped, from
        // being opened a second time.
        if (camera == null) {
            camera = Camera.open();
            // Does nothing while the surface is not yet created; surfaceCreated then starts the
            // preview instead.
            startPreview();
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        surfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Clearing the holder makes a later startPreview wait for a new surface.
        surfaceHolder = null;
    }

    private void startPreview() {
        if (camera == null || surfaceHolder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            ErrorReporter.report(e);
        }
    }

    /** Takes the photo, or starts / stops the video. */
    public void takePicture() {
        if (camera == null) {
            return;
        }
        if (requireArguments().getInt(ARG_TYPE) != TYPE_VIDEO) {
            // Only the JPEG callback is given, with no shutter or raw callbacks; it receives the
            // encoded image bytes.
            camera.takePicture(null, null, (data, cam) -> {
                File file = newFile(TwineConstants.DEFAULT_PHOTO_EXTENSION);
                // try-with-resources closes the stream before the activity finishes, and a failed
                // write ends with a cancelled result instead.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                    finishWith("photo_path", file);
                } catch (IOException e) {
                    fail(e);
                }
            });
        } else if (recorder == null) {
            startRecording();
        } else {
            recorder.stop();
            releaseRecorder();
            finishWith("video_path", videoFile);
        }
    }

    private void startRecording() {
        videoFile = newFile(TwineConstants.DEFAULT_VIDEO_EXTENSION);
        // The camera must be unlocked before setCamera so the recorder can use it; releaseRecorder
        // locks it again.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        // The setters keep MediaRecorder's required order: sources, then output format, then
        // encoders and output file, then prepare; another order throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setOutputFile(videoFile.getAbsolutePath());
        // Without a surface the recorder is given no preview display.
        if (surfaceHolder != null) {
            recorder.setPreviewDisplay(surfaceHolder.getSurface());
        }
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            fail(e);
        }
    }

    private void releaseRecorder() {
        // Nulling recorder makes the next capture press start a new recording; lock returns the
        // camera to this process's use.
        recorder.release();
        recorder = null;
        camera.lock();
    }

    private File newFile(String extension) {
        // Files go in the app's private files directory, named by generateFileName plus the
        // extension constant.
        return new File(requireContext().getFilesDir(), ListUtils.generateFileName() + extension);
    }

    private void finishWith(String pathKey, File file) {
        Intent data = new Intent();
        data.putExtra(pathKey, file.getAbsolutePath());
        // The bare name is sent alongside the absolute path.
        data.putExtra("file_name", file.getName());
        requireActivity().setResult(Activity.RESULT_OK, data);
        requireActivity().finish();
    }

    private void fail(Exception e) {
        ErrorReporter.report(e);
        requireActivity().setResult(Activity.RESULT_CANCELED);
        requireActivity().finish();
    }

    /** Stops the preview; with release the camera is given back too. */
    public void stopPreview(boolean release) {
        // With release the field is also nulled, so the next onResume opens a fresh camera.
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        if (release) {
            camera.release();
            camera = null;
        }
    }

    /** Ends a recording in progress without a result and gives the camera back. */
    public void shutdown() {
        if (recorder != null) {
            releaseRecorder();
        }
        stopPreview(true);
    }

    /** A camera kept over a configuration change is given back with this fragment. */
    @Override
    public void onDestroy() {
        shutdown();
        super.onDestroy();
    }
}
