/*
 * Shows one conversation held by the InboxService and sends new messages into it. The screen asks
 * the application for the service and, once the live data delivers it, findConversation resolves
 * the conversation either by id or through the other user, asking the service to load it when it
 * is not cached. showConversation stores the result in conversation and conversationId, which
 * every event handler compares against before rebuilding the list with showMessages. sendMessage
 * adds to the resolved conversation when there is one, otherwise it starts a conversation with
 * inboxUserId; the resulting send event then resolves it.
 */
package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.model.eventbus.net.InboxDeleteMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetConversationEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetLatestMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxSendMessageEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageCreatedEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageDeletedEvent;
import com.mingle.inbox.services.InboxService;
import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.databinding.ActivityInboxConversationBinding;
import com.mingle.twine.databinding.LayoutIceBreakItemBinding;
import com.mingle.twine.models.IceBreakMessage;
import com.mingle.twine.models.User;
import com.mingle.twine.utils.AppStateManager;
import com.mingle.twine.utils.analytics.FlurryTracker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * One conversation: its messages (a photo shown from its address) and a field that sends a message
 * through the InboxService. It is opened on a conversation id, or on another user, whose
 * conversation is looked up and, when there is none yet, started by the first message sent.
 * Until the user has written in it, the loaded ice-breakers are offered: a tap sends one.
 */
public class InboxConversationActivity extends BaseTwineActivity {
    /**
     * Extra keys: the conversation-id form of newIntent and the user form fill different keys, and
     * onSetupContent reads a missing int extra as 0.
     */
    private static final String EXTRA_CONVERSATION_ID = "conversation_id";
    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_INBOX_USER_ID = "inbox_user_id";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_PHOTO_URL = "photo_url";
    private static final String EXTRA_THUMBNAIL_URL = "thumbnail_url";

    private ActivityInboxConversationBinding binding;
    private ArrayAdapter<InboxMessage> adapter;
    private InboxService inboxService;
    /**
     * Stays null until a conversation is resolved; it decides whether a lookup is still needed,
     * how sendMessage sends, and which event branches run.
     */
    private InboxConversation conversation;
    /**
     * 0 means not known yet; showConversation overwrites it with the found id and onMessageSent
     * with the id of a newly started conversation.
     */
    private int conversationId;
    /**
     * 0 means the screen was not opened on a user, so there is no lookup by user and no send to a
     * user.
     */
    private int inboxUserId;
    private String name;

    /**
     * Opens on a known conversation; the title stays empty until showConversation sets it.
     */
    public static Intent newIntent(Context context, int conversationId) {
        Intent intent = new Intent(context, InboxConversationActivity.class);
        intent.putExtra(EXTRA_CONVERSATION_ID, conversationId);
        return intent;
    }

    /**
     * Opens on another user; name is the title until a conversation supplies one, and it is passed
     * along when the first message starts the conversation.
     */
    public static Intent newIntent(Context context, int userId, int inboxUserId, String name, String photoUrl, String thumbnailUrl) {
        Intent intent = new Intent(context, InboxConversationActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_INBOX_USER_ID, inboxUserId);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_PHOTO_URL, photoUrl);
        intent.putExtra(EXTRA_THUMBNAIL_URL, thumbnailUrl);
        return intent;
    }

    /**
     * Null until the conversation is resolved.
     */
    public InboxConversation getConversation() {
        return conversation;
    }

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_inbox_conversation);
        conversationId = getIntent().getIntExtra(EXTRA_CONVERSATION_ID, 0);
        inboxUserId = getIntent().getIntExtra(EXTRA_INBOX_USER_ID, 0);
        name = getIntent().getStringExtra(EXTRA_NAME);
        binding.tvTitle.setText(name);
        // super.getView inflates or reuses the row and fills tvText from toString; the override
        // then replaces that text with the message text and adds the photo.
        adapter = new ArrayAdapter<InboxMessage>(this, R.layout.view_inbox_message, R.id.tvText, new ArrayList<>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                InboxMessage message = getItem(position);
                ((TextView) row.findViewById(R.id.tvText)).setText(message.getText());
                ImageView photo = row.findViewById(R.id.imgPhoto);
                // The photo is hidden as well as shown on each bind, because rows are reused and a
                // recycled row may still hold an earlier message's photo. An empty attachment list
                // counts as no photo.
                boolean hasPhoto = message.getAttachments() != null && !message.getAttachments().isEmpty();
                photo.setVisibility(hasPhoto ? View.VISIBLE : View.GONE);
                if (hasPhoto) {
                    // Only the first attachment is displayed.
                    Glide.with(InboxConversationActivity.this).load(message.getAttachments().get(0)).into(photo);
                }
                return row;
            }
        };
        binding.lvMessages.setAdapter(adapter);
        // The adapter is still empty here, so the ice-breakers appear at once, before any
        // conversation is loaded.
        showIceBreakers();
        binding.btnSend.setOnClickListener(v -> {
            // The field is cleared only after a real send, so text typed before the service
            // arrives is kept.
            if (sendMessage(binding.etMessage.getText().toString().trim())) {
                binding.etMessage.setText("");
            }
        });
        // getInboxService binds the service when it is not bound yet; the live data hands it over.
        TwineApplication.getInstance().getInboxService();
        // The observer can fire more than once. The conversation == null check keeps a later
        // delivery from repeating the lookup after the conversation is resolved.
        TwineApplication.getInstance().getInboxLiveData().observe(this, service -> {
            inboxService = service;
            if (service != null && conversation == null) {
                findConversation();
            }
        });
    }

    /**
     * The id takes precedence. When looking up by user, a cached conversation is shown at once;
     * otherwise the load result arrives later as InboxGetConversationEvent. With both ids at 0,
     * nothing happens. inboxService must be non-null.
     */
    private void findConversation() {
        if (conversationId != 0) {
            showConversation(inboxService.findConversation(conversationId));
        } else if (inboxUserId != 0) {
            InboxConversation found = inboxService.getConversationByUserId(inboxUserId);
            if (found != null) {
                showConversation(found);
            } else {
                inboxService.loadConversationByUserId(inboxUserId);
            }
        }
    }

    /**
     * A null result is ignored, so conversation stays null and a later event can try again. The
     * title prefers the conversation's name, then the other user's name, and otherwise keeps the
     * name from the intent.
     */
    private void showConversation(InboxConversation found) {
        if (found == null) {
            return;
        }
        conversation = found;
        conversationId = found.getId();
        InboxUser other = inboxService.getOtherUser(found);
        if (!TextUtils.isEmpty(found.getName())) {
            binding.tvTitle.setText(found.getName());
        } else if (other != null && !TextUtils.isEmpty(other.getName())) {
            binding.tvTitle.setText(other.getName());
        }
        // The cached messages are shown first. fetchConversationAsync asks for the current state,
        // and later events with this conversationId rebuild the list.
        showMessages();
        inboxService.fetchConversationAsync(conversationId);
        inboxService.markAsRead(found);
    }

    /**
     * The adapter is refilled from scratch each time, so the conversation's list is the single
     * source and repeated calls never duplicate rows.
     */
    private void showMessages() {
        adapter.clear();
        if (conversation != null) {
            // A copy is iterated so that a change to the conversation's list cannot break the loop
            // partway through.
            for (InboxMessage message : new ArrayList<>(conversation.getMessages())) {
                // Null messages and messages with neither text nor an attachment list are skipped.
                // An empty attachment list still passes.
                if (message != null && (message.getText() != null || message.getAttachments() != null)) {
                    adapter.add(message);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Whether the user has written may have changed with the new list, so the ice-breakers are
        // checked again.
        showIceBreakers();
    }

    /** The ice-breakers, while no message shown is the signed-in user's. */
    private void showIceBreakers() {
        // The container is cleared first so repeated calls never stack duplicate items, and so an
        // early return leaves it empty.
        binding.layoutIceBreakers.removeAllViews();
        User user = CurrentUserManager.getInstance().getUser();
        // One shown message whose creator id equals the user's inbox user id hides all
        // ice-breakers. With no signed-in user, they always show.
        for (int i = 0; i < adapter.getCount(); i++) {
            InboxUser creator = adapter.getItem(i).getCreator();
            if (creator != null && user != null && creator.getId() == user.getInboxUserId()) {
                return;
            }
        }
        for (IceBreakMessage iceBreak : AppStateManager.getInstance().getIceBreakMessages()) {
            LayoutIceBreakItemBinding item = DataBindingUtil.inflate(getLayoutInflater(),
                    R.layout.layout_ice_break_item, binding.layoutIceBreakers, true);
            item.tvIceBreakMessage.setText(iceBreak.getMessage());
            // The ice-breaker is logged only when sendMessage actually sent it.
            item.getRoot().setOnClickListener(v -> {
                if (sendMessage(iceBreak.getMessage())) {
                    FlurryTracker.logIceBreakerSent(iceBreak.getId());
                }
            });
        }
    }

    /** Sends the text as the user's message; false when nothing was sent. */
    private boolean sendMessage(String text) {
        // Returns false for empty text, a service not yet delivered, no signed-in user, or no
        // conversation and no inboxUserId. The creator is set to the user's inbox id so
        // showIceBreakers recognises the message as the user's own.
        User user = CurrentUserManager.getInstance().getUser();
        if (text.isEmpty() || inboxService == null || user == null) {
            return false;
        }
        InboxMessage message = new InboxMessage();
        message.setText(text);
        InboxUser me = new InboxUser();
        me.setId(user.getInboxUserId());
        message.setCreator(me);
        if (conversation != null) {
            // The message goes into the conversation's list too, so a later showMessages rebuild
            // keeps it.
            conversation.getMessages().add(message);
            inboxService.sendMessage(conversation, message, "text");
        } else if (inboxUserId != 0) {
            // With no conversation yet, the send result comes back as an InboxSendMessageEvent
            // whose isNewConversation leads onMessageSent to resolve the conversation.
            inboxService.sendMessageToUser(message, inboxUserId, name, "text");
        } else {
            return false;
        }
        // Added to the adapter directly so it shows at once. Without a conversation it lives only
        // in the adapter until a rebuild replaces the list.
        adapter.add(message);
        showIceBreakers();
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationLoaded(InboxGetConversationEvent event) {
        // Only a successful load for the user this screen was opened on counts, and only while
        // nothing is resolved; loads for other users are ignored.
        if ("success".equals(event.getStatus()) && event.getUserId() == inboxUserId && conversation == null) {
            showConversation(event.getConversation());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagesLoaded(InboxGetLatestMessageEvent event) {
        if (event.getConversationId() == conversationId) {
            showMessages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSent(InboxSendMessageEvent event) {
        // When the first message started a conversation, its id is taken and the conversation
        // looked up; any other send for this conversation just refreshes the list.
        if (conversation == null && event.isNewConversation() && "success".equals(event.getStatus())) {
            conversationId = event.getConversationId();
            showConversation(inboxService.findConversation(conversationId));
        } else if (event.getConversationId() == conversationId) {
            showMessages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageDeleted(InboxMessageDeletedEvent event) {
        // A pushed deletion needs no status check.
        if (event.getConversationId() == conversationId) {
            showMessages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageDeleted(InboxDeleteMessageEvent event) {
        // The deletion response of a request refreshes only when it succeeded.
        if ("success".equals(event.getStatus()) && event.getConversationId() == conversationId) {
            showMessages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageCreated(InboxMessageCreatedEvent event) {
        // While unresolved, any new message triggers another lookup, since the conversation may
        // now exist. Once resolved, a message in it refreshes the list and is marked read while
        // the screen shows it.
        if (conversation == null && inboxService != null) {
            findConversation();
        } else if (event.getConversationId() == conversationId) {
            showMessages();
            inboxService.markAsRead(conversation);
        }
    }
}
