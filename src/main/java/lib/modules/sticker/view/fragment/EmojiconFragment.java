/*
 * Builds its grid in code each time the view is created: every code point of the ranges below
 * becomes a String, a plain ArrayAdapter shows them in an auto-fit GridView, and a tap looks the
 * emoji up by position in that same list. The listener field is read at tap time, so it can be set
 * before or after the view exists.
 */
package lib.modules.sticker.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import lib.modules.sticker.emoji.widget.listener.OnEmojiconClickedListener;

/**
 * The emoji picker: a grid of emoji; the tapped one goes to the listener, if any.
 */
public class EmojiconFragment extends Fragment {
    /** The faces and hearts blocks of Unicode emoji. */
    private static final int[][] RANGES = {{0x1F600, 0x1F64F}, {0x1F493, 0x1F49F}};

    /**
     * Null until set; taps are ignored while it is null.
     */
    private OnEmojiconClickedListener listener;

    public void setOnEmojiconClickedListener(OnEmojiconClickedListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        List<String> emojicons = new ArrayList<>();
        for (int[] range : RANGES) {
            // Bounds are inclusive: the first range gives 0x1F64F - 0x1F600 + 1 = 80 entries, the
            // second 0x1F49F - 0x1F493 + 1 = 13, 93 in all.
            for (int codePoint = range[0]; codePoint <= range[1]; codePoint++) {
                // These code points lie above 0xFFFF, so Character.toChars returns a surrogate
                // pair and each String has length 2.
                emojicons.add(new String(Character.toChars(codePoint)));
            }
        }
        GridView gridView = new GridView(requireContext());
        gridView.setNumColumns(GridView.AUTO_FIT);
        // 48 dp per column; at density 2.0 that is 96 px, and AUTO_FIT fits as many columns as the
        // width allows.
        gridView.setColumnWidth((int) (48 * getResources().getDisplayMetrics().density));
        gridView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, emojicons));
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                // position indexes emojicons directly, since the adapter shows that same list in
                // the same order.
                listener.onEmojiconClicked(emojicons.get(position));
            }
        });
        return gridView;
    }
}
