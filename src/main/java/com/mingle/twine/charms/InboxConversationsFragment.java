/*
 * Keeps a local, sorted copy of the inbox service's conversations and redraws the list from it
 * whenever the inbox posts a load, unread-count, new-message or profile event. The event
 * subscription lives from view creation to view destruction. Row taps index into the copy in
 * conversations, so refresh must rebuild the rows and the copy together.
 */
package com.mingle.twine.charms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.model.eventbus.InboxLocalConversationsLoaded;
import com.mingle.inbox.model.eventbus.InboxUnreadMessagesCountChangedEvent;
import com.mingle.inbox.model.eventbus.net.InboxUpdateProfileForConversationEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageCreatedEvent;
import com.mingle.inbox.services.InboxService;
import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.BaseTwineActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.chat.inbox.util.InboxHelper;

/**
 * The conversations page of the main screen: the inbox's conversations, newest first, each row the
 * other user's name and the last message; a tap opens the conversation. The list follows the
 * inbox's events.
 */
public class InboxConversationsFragment extends ListFragment {
    /**
     * Snapshot in display order; position n in the adapter is conversations.get(n).
     */
    private final List<InboxConversation> conversations = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbox_conversations, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView means events only reach refresh
        // while the view exists.
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * All four events are delivered on the main thread and just trigger a full rebuild, since any
     * of them can change order, names or last messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxLocalConversationsLoaded event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxUnreadMessagesCountChangedEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxMessageCreatedEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxUpdateProfileForConversationEvent event) {
        refresh();
    }

    private void refresh() {
        InboxService service = TwineApplication.getInstance().getInboxService();
        // Skips the rebuild when the service or its list is not ready or the fragment is detached;
        // the next event or view creation tries again.
        if (service == null || service.getConversations() == null || getContext() == null) {
            return;
        }
        conversations.clear();
        List<InboxConversation> all = service.getConversations();
        // Copies under the service list's own monitor, so writers that lock the same list cannot
        // change it mid-copy.
        synchronized (all) {
            conversations.addAll(all);
        }
        InboxHelper.sortConversations(conversations);
        List<String> rows = new ArrayList<>();
        for (InboxConversation conversation : conversations) {
            InboxUser other = service.getOtherUser(conversation);
            List<InboxMessage> messages = conversation.getMessages();
            // A conversation without messages shows an empty second line; otherwise the text of
            // the list's last message is used.
            String last = messages == null || messages.isEmpty() ? "" : messages.get(messages.size() - 1).getText();
            // Falls back to the conversation's own name when the other user is unknown.
            rows.add((other != null ? other.getName() : conversation.getName()) + "\n" + last);
        }
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onListItemClick(@NonNull ListView l, @NonNull View v, int position, long id) {
        ((BaseTwineActivity) requireActivity()).openConversationActivity(conversations.get(position).getId());
    }
}
