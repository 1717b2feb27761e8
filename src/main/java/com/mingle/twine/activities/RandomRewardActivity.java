/*
 * Shows the rewards the server grants. It asks TwineApiRepository for the random reward and writes
 * a title line plus one line per reward. If the call fails it shows the unknown-error text
 * instead. The claim button only closes the screen.
 */
package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.mingle.meetmarket.R;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.databinding.ActivityRandomRewardBinding;
import com.mingle.twine.models.DiscountReward;
import com.mingle.twine.utils.ListUtils;
import com.mingle.twine.utils.rx.SchedulerProvider;

/**
 * The random reward the in-app notification announced: the rewards the server grants now, and a
 * button that closes the screen.
 */
public class RandomRewardActivity extends BaseTwineActivity {
    private ActivityRandomRewardBinding binding;

    public static Intent newIntent(Context context, String source) {
        // The source string travels under ListUtils.EXTRA_SOURCE.
        return new Intent(context, RandomRewardActivity.class).putExtra(ListUtils.EXTRA_SOURCE, source);
    }

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_random_reward);
        // Claiming sends nothing to the server, because the rewards come from checkRandomReward
        // below, so the button just finishes the activity.
        binding.btnClaim.setOnClickListener(v -> finish());
        addDisposable(TwineApiRepository.getInstance().checkRandomReward()
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(rewards -> {
                    // Example: rewards (chat, 50%) and (boost, free) give three lines: the title,
                    // "chat: 50%" and "boost: free". An empty list leaves only the title.
                    StringBuilder text = new StringBuilder(getString(R.string.tw_random_reward_title));
                    for (DiscountReward reward : rewards) {
                        text.append('\n').append(reward.getCategory()).append(": ").append(reward.getType());
                    }
                    binding.tvMessage.setText(text);
                }, e -> binding.tvMessage.setText(R.string.tw_error_unknown)));
    }
}
