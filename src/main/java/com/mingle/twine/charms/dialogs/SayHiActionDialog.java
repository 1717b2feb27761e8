/*
 * Inflates the layout id passed to newInstance and binds its hi and kiss buttons, so that layout
 * must contain both. onStart registers with the default EventBus and places the window at the
 * given coordinates; onStop unregisters, so events arrive only while the dialog is started.
 * MotionEvents from the hi button's ongoing touch highlight whichever button lies under the
 * finger, and a SayHiUpEvent clicks the button under the lifting finger. The listeners and anchor
 * view are plain fields set after newInstance, not kept in the arguments.
 */
package com.mingle.twine.charms.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import android.view.MotionEvent;

import androidx.fragment.app.DialogFragment;

import com.mingle.twine.databinding.LayoutSayhiActionProfileBinding;
import com.mingle.twine.models.eventbus.SayHiUpEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The pop-up a long press on the hi button opens, placed at the given screen position: say hi or
 * send a kiss, by a tap or by sliding the finger that opened it onto a button and lifting it
 * there (the hi button's touches arrive as MotionEvent / SayHiUpEvent). The background is dimmed
 * by dimAmount only when dimBehind is set.
 */
public class SayHiActionDialog extends DialogFragment {

    public interface SayHiActionListener {
        void onSayHi();

        void onSendKiss();
    }

    public interface SayHiDismissListener {
        void onDismiss();
    }

    private SayHiActionListener actionListener;
    private SayHiDismissListener dismissListener;
    /**
     * Only its height is used, to raise the window by that much.
     */
    private View anchorView;
    private LayoutSayhiActionProfileBinding binding;

    public static SayHiActionDialog newInstance(int x, int y, int layoutRes, boolean dimBehind, float dimAmount) {
        SayHiActionDialog dialog = new SayHiActionDialog();
        Bundle args = new Bundle();
        args.putInt("x", x);
        args.putInt("y", y);
        args.putInt("layout", layoutRes);
        args.putBoolean("dim_behind", dimBehind);
        args.putFloat("dim_amount", dimAmount);
        dialog.setArguments(args);
        return dialog;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setActionListener(SayHiActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setDismissListener(SayHiDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        View root = inflater.inflate(args.getInt("layout"), container, false);
        // The binding wraps a view inflated from a layout id chosen at runtime and is built
        // directly, with no binding component.
        binding = new LayoutSayhiActionProfileBinding(null, root);
        binding.btnHi.setOnClickListener(v -> {
            // Both buttons dismiss before calling the action listener; the dismiss listener is
            // then called from onDismiss.
            dismiss();
            if (actionListener != null) {
                actionListener.onSayHi();
            }
        });
        binding.btnKiss.setOnClickListener(v -> {
            dismiss();
            if (actionListener != null) {
                actionListener.onSendKiss();
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens before the early return below, so the unregister in onStop matches
        // it whether or not the window exists.
        EventBus.getDefault().register(this);
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window == null) {
            return;
        }
        Bundle args = requireArguments();
        WindowManager.LayoutParams params = window.getAttributes();
        // TOP | START makes x and y offsets from the screen's top-left rather than from its
        // centre.
        params.gravity = Gravity.TOP | Gravity.START;
        // For example, y 800 with a 120-pixel anchor puts the window's top at 680; x is used as
        // given.
        params.x = args.getInt("x");
        // Above the anchor (the hi button) when it is known.
        params.y = args.getInt("y") - (anchorView != null ? anchorView.getHeight() : 0);
        if (args.getBoolean("dim_behind")) {
            params.dimAmount = args.getFloat("dim_amount");
        } else {
            // Clearing FLAG_DIM_BEHIND removes dimming altogether; in the other branch only its
            // amount is replaced.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(params);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onEvent(MotionEvent event) {
        // Every event sets the pressed state of both buttons, so the highlight follows the finger
        // and clears once it leaves a button.
        binding.btnHi.setPressed(isUnder(binding.btnHi, event));
        binding.btnKiss.setPressed(isUnder(binding.btnKiss, event));
    }

    @Subscribe
    public void onEvent(SayHiUpEvent event) {
        MotionEvent motionEvent = event.getMotionEvent();
        // Hi is tested first, so at most one button is clicked; lifting outside both clicks
        // neither.
        if (isUnder(binding.btnHi, motionEvent)) {
            binding.btnHi.performClick();
        } else if (isUnder(binding.btnKiss, motionEvent)) {
            binding.btnKiss.performClick();
        }
    }

    private static boolean isUnder(View view, MotionEvent event) {
        // Compares the raw screen point with the view's on-screen box, half-open on the right and
        // bottom: a view at x 100 that is 50 wide accepts rawX from 100 up to, but not including,
        // 150.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including those made by the two buttons.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
