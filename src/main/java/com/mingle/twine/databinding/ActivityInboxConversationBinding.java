/*
 * Exposes the conversation screen's message list, text input, send button, ice-breaker container
 * and title. All five are looked up once from the inflated root and then held in final fields, so
 * they stay tied to that one view tree.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/activity_inbox_conversation.xml: its views that the code uses.
 */
public class ActivityInboxConversationBinding extends BaseBinding {
    public final Button btnSend;
    public final EditText etMessage;
    public final LinearLayout layoutIceBreakers;
    public final ListView lvMessages;
    public final TextView tvTitle;

    public ActivityInboxConversationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The order of these lookups does not matter; each is an independent search under root
        // that returns null for an absent id.
        btnSend = root.findViewById(R.id.btnSend);
        etMessage = root.findViewById(R.id.etMessage);
        layoutIceBreakers = root.findViewById(R.id.layoutIceBreakers);
        lvMessages = root.findViewById(R.id.lvMessages);
        tvTitle = root.findViewById(R.id.tvTitle);
    }
}
