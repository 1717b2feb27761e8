/*
 * Lists the signed-in user's fans from the first page the server returns and opens a fan's profile
 * on tap. The request result replaces the contents of the fans list, which the adapter reads
 * directly, and then the adapter is notified. The empty text shows when no fans come back and also
 * when the request fails.
 */
package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mingle.meetmarket.R;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.databinding.ActivityMyFansBinding;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.User;
import com.mingle.twine.utils.ListUtils;
import com.mingle.twine.utils.rx.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who liked the current user (its first page from the server); a tap opens the fan's
 * profile.
 */
public class MyFansActivity extends BaseTwineActivity {
    private ActivityMyFansBinding binding;
    /**
     * Final and changed in place, so the adapter and the request callback always share the same
     * list.
     */
    private final List<FeedUser> fans = new ArrayList<>();

    public static Intent newIntent(Context context, String source) {
        return new Intent(context, MyFansActivity.class).putExtra(ListUtils.EXTRA_SOURCE, source);
    }

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_fans);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(new FanAdapter());
        User user = CurrentUserManager.getInstance().getUser();
        // Without a signed-in user, nothing is requested and the list and empty text stay as the
        // layout sets them.
        if (user == null) {
            return;
        }
        addDisposable(TwineApiRepository.getInstance().getMyFans(user.getId(), 1)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(result -> {
                    // Clearing before adding replaces the contents rather than appending to them.
                    fans.clear();
                    fans.addAll(result);
                    binding.recyclerView.getAdapter().notifyDataSetChanged();
                    binding.tvEmpty.setVisibility(fans.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> binding.tvEmpty.setVisibility(View.VISIBLE)));
    }

    private class FanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The root of simple_list_item_1 is a TextView, which is why onBindViewHolder can cast
            // itemView.
            View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FeedUser fan = fans.get(position);
            ((TextView) holder.itemView).setText(fan.getName());
            // The listener is set on every bind because holders are reused for other fans; each
            // profile opens with the source "my_fans".
            holder.itemView.setOnClickListener(v -> ListUtils.openProfile(MyFansActivity.this, fan.getId(), "my_fans"));
        }

        @Override
        public int getItemCount() {
            return fans.size();
        }
    }
}
