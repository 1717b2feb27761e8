/*
 * The string holds one emoji, which EmojiconFragment builds from a single code point.
 */
package lib.modules.sticker.emoji.widget.listener;

/**
 * Told which emoji was tapped in the EmojiconFragment's grid.
 */
public interface OnEmojiconClickedListener {
    void onEmojiconClicked(String emojicon);
}
