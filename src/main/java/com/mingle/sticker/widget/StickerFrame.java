/*
 * Container view that hosts an EmojiconFragment inside itself and forwards a click listener to it.
 * The listener is stored on the view, so setOnEmojiconClickedListener can be called before or
 * after attachEmojiconFragment, and the fragment gets it either way.
 */
package com.mingle.sticker.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import lib.modules.sticker.emoji.widget.listener.OnEmojiconClickedListener;
import lib.modules.sticker.view.fragment.EmojiconFragment;

public class StickerFrame extends ConstraintLayout {

    private EmojiconFragment emojiconFragment;
    private OnEmojiconClickedListener emojiconListener;

    public StickerFrame(Context context) {
        super(context);
    }

    public StickerFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The fragment is only created when the view's context is an AppCompatActivity. The view also
     * needs an id, because the fragment is added into the container with that id. Each call adds a
     * new fragment and replaces the reference. commitAllowingStateLoss lets the transaction go
     * through even after the activity has saved its state.
     */
    public void attachEmojiconFragment() {
        Context context = getContext();
        if (context instanceof AppCompatActivity) {
            FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
            emojiconFragment = new EmojiconFragment();
            fragmentManager.beginTransaction()
                    .add(getId(), emojiconFragment, EmojiconFragment.class.getName()).commitAllowingStateLoss();
        }
        // Hands over a listener that was set before attaching. Without this step, a listener
        // registered early would never reach the fragment.
        if (emojiconFragment != null) {
            emojiconFragment.setOnEmojiconClickedListener(emojiconListener);
        }
    }

    public void setOnEmojiconClickedListener(OnEmojiconClickedListener emojiconListener) {
        this.emojiconListener = emojiconListener;
        if (emojiconFragment != null) {
            emojiconFragment.setOnEmojiconClickedListener(emojiconListener);
        }
    }

}
