/*
 * Binds a caller-owned list of charms to rows and looks up each sender in a sparse array of loaded
 * profiles keyed by user id. The screen calls setFeedUsers when profiles arrive, which redraws
 * every row, and updateUser when the signed-in user changes, which only rereads the user. Row
 * taps, delete taps and reward taps go back to the CharmActionListener with that row's charm; the
 * adapter itself never edits the list.
 */
package com.mingle.twine.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mingle.meetmarket.R;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.models.Charm;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.User;
import com.mingle.twine.databinding.ViewCharmItemBinding;
import com.mingle.twine.utils.DateUtils;

import java.util.List;

import shared.common.core.utils.date.DateParser;

/**
 * Rows of the received charms: the sender's avatar and name (from the loaded profiles, else the
 * charm's own name), the time, the unread count, a reward button while the charm holds reward
 * credits for a signed-in user, and a delete button.
 */
public class CharmAdapter extends RecyclerView.Adapter<CharmAdapter.CharmHolder> {

    public interface CharmActionListener {
        void onCharmClicked(Charm charm);

        void onDeleteClicked(Charm charm);

        void onRewardClicked(Charm charm);
    }

    private final Context context;
    private final List<Charm> charms;
    private final CharmActionListener listener;
    /**
     * Keyed by user id. A missing key gives null, and the row then falls back to the charm's own
     * name and the placeholder avatar.
     */
    private SparseArray<FeedUser> feedUsers = new SparseArray<>();
    /**
     * Read in the constructor and in updateUser. A null user hides every reward button.
     */
    private User user;
    private Object nativeAd;

    public CharmAdapter(Context context, List<Charm> charms, CharmActionListener listener) {
        this.context = context;
        this.charms = charms;
        this.listener = listener;
        this.user = CurrentUserManager.getInstance().getUser();
    }

    /**
     * A null array is replaced by an empty one, so the lookup in onBindViewHolder never meets
     * null.
     */
    public void setFeedUsers(SparseArray<FeedUser> feedUsers) {
        this.feedUsers = feedUsers != null ? feedUsers : new SparseArray<>();
        notifyCharmsChanged();
    }

    /**
     * Keeps the ad the hi tab loaded; the rows themselves show charms only.
     */
    public void setNativeAd(Object nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Rereads the user but redraws nothing, so call notifyCharmsChanged afterwards for the reward
     * buttons to follow.
     */
    public void updateUser() {
        user = CurrentUserManager.getInstance().getUser();
    }

    public void notifyCharmsChanged() {
        notifyDataSetChanged();
    }

    @Override
    public CharmHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_charm_item, parent, false);
        return new CharmHolder(new ViewCharmItemBinding(null, view));
    }

    @Override
    public void onBindViewHolder(CharmHolder holder, int position) {
        // Rows are recycled, so each view below is set on every bind, in both its shown and hidden
        // state; otherwise a row would keep an earlier charm's values.
        Charm charm = charms.get(position);
        FeedUser feedUser = feedUsers.get(charm.getUserId());
        ViewCharmItemBinding binding = holder.binding;
        // A profile with an empty name counts as no profile, and the charm's own user name is
        // shown instead.
        String name = feedUser != null && !TextUtils.isEmpty(feedUser.getName()) ? feedUser.getName() : charm.getUserName();
        binding.tvName.setText(name);
        binding.tvTime.setText(DateParser.format(DateUtils.parseDate(charm.getCreatedAt()), "MMM d, HH:mm"));
        binding.tvUnread.setVisibility(charm.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        binding.tvUnread.setText(String.valueOf(charm.getUnreadCount()));
        binding.btnReward.setVisibility(user != null && charm.getRewardCredits() > 0 ? View.VISIBLE : View.GONE);
        // The text is set even while the button is hidden; the credit count fills the string's
        // format argument.
        binding.btnReward.setText(context.getString(R.string.tw_collect_reward, charm.getRewardCredits()));
        if (feedUser != null && !TextUtils.isEmpty(feedUser.getPhotoUrl())) {
            Glide.with(context).load(feedUser.getPhotoUrl()).into(binding.imgAvatar);
        } else {
            // The placeholder must be set explicitly, or a recycled row would keep the last avatar
            // loaded into it.
            binding.imgAvatar.setImageResource(R.drawable.tw_ic_avatar_placeholder);
        }
        // These listeners capture this row's charm and are replaced on every bind, so a recycled
        // row never reports an earlier charm.
        binding.getRoot().setOnClickListener(v -> listener.onCharmClicked(charm));
        binding.btnDelete.setOnClickListener(v -> listener.onDeleteClicked(charm));
        binding.btnReward.setOnClickListener(v -> listener.onRewardClicked(charm));
    }

    @Override
    public int getItemCount() {
        return charms.size();
    }

    static class CharmHolder extends RecyclerView.ViewHolder {
        final ViewCharmItemBinding binding;

        CharmHolder(ViewCharmItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
