/*
 * Displays the charms the current user has received in a paged list, backed by the server and the
 * local database. fetchCharms loads a page through TwineApiRepository, and toCharmList writes each
 * charm to AppDatabase. The subscriber then merges the page into the shared charms list, sorts it
 * newest first, stamps cache times and calls refreshList. refreshList toggles the empty view,
 * hides the skeleton and hands cached FeedUser rows to the adapter. Bus events, adapter row
 * actions and pull-to-refresh all change that same list and end in sortCharms and refreshList.
 * createView must run first because it creates the binding and registers the bus, and setupList
 * must run before loading because it creates the adapter the later steps use.
 */
package com.mingle.twine.charms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.Shimmer;
import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.databinding.CharmInboxBinding;
import com.mingle.twine.models.Charm;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.BlockUserEvent;
import com.mingle.twine.models.eventbus.FeedUserLoadedEvent;
import com.mingle.twine.models.eventbus.HiTabNewNativeAdEvent;
import com.mingle.twine.models.eventbus.OpenMeetEvent;
import com.mingle.twine.models.eventbus.ReceivedCharmEvent;
import com.mingle.twine.models.eventbus.UnblockUserEvent;
import com.mingle.twine.models.eventbus.UnreadCharmsCountChangedEvent;
import com.mingle.twine.models.eventbus.UserPowerAccountUpdatedEvent;
import com.mingle.twine.models.response.BaseError;
import com.mingle.twine.models.response.charm.CharmsResponse;
import com.mingle.twine.net.jobs.LoadUserProfileJob;
import com.mingle.twine.room.AppDatabase;
import com.mingle.twine.ui.adapters.CharmAdapter;
import com.mingle.twine.ui.adapters.PagingScrollListener;
import com.mingle.twine.ui.skeleton.SkeletonController;
import com.mingle.twine.ui.skeleton.SkeletonFactory;
import com.mingle.twine.ui.skeleton.recycler.SkeletonBuilder;
import com.mingle.twine.utils.DialogUtils;
import com.mingle.twine.utils.DimenUtils;
import com.mingle.twine.utils.ListUtils;
import com.mingle.twine.utils.SafeClickListener;
import com.mingle.twine.utils.analytics.FlurryTracker;
import com.mingle.twine.utils.rx.SchedulerProvider;
import com.mingle.twine.views.recyclerview.TwineLinearLayoutManager;

import shared.common.core.utils.PreferenceHelper;
import shared.common.core.utils.date.DateParser;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Shows the list of received charms
 */

public class CharmInboxFragment extends BaseFragment {

    /**
     * Stored position, shared across instances
     */
    private static int position;

    /**
     * Inflated in createView; every method that touches the list, empty view or refresh layout
     * assumes createView has already run.
     */
    private CharmInboxBinding binding;

    /**
     * User charm list
     */
    private ArrayList<Charm> charms = new ArrayList<>();


    /**
     * Created in setupList together with the charms list; it stays null if setupList returned
     * early for lack of a context, which is why several callers check it for null.
     */
    private CharmAdapter adapter;


    /**
     * Receives row actions from the adapter: open a charm, delete it after confirmation, or
     * collect its reward.
     */
    private CharmAdapter.CharmActionListener adapterListener = new CharmAdapter.CharmActionListener() {
        @Override
        public void onCharmClicked(final Charm charm) {
            // The read request and the profile opening are started one after the other, so the
            // profile opens without waiting for markCharmRead to finish.
            runOnActivity(activity -> {
                if (charm == null) {
                    return;
                }
                markCharmRead(charm);
                openProfile(charm);
            });
        }

        @Override
        public void onDeleteClicked(final Charm charm) {
            runOnActivity(activity -> {
                // Deletion runs only from the confirm listener, and the null check guards a charm
                // that was null at click time.
                View.OnClickListener okListener = view -> {
                    if (charm != null) {
                        deleteCharm(charm);
                    }
                };
                DialogUtils.showConfirmDialog(activity, null, getString(R.string.tw_delete_charm_message), okListener, null);
            });
        }

        @Override
        public void onRewardClicked(final Charm charm) {
            if (charm == null) {
                return;
            }

            runOnActivity(activity -> {
                // Reward flow: fetch the updated charm from the server, then persist it and its
                // cache timestamp in a Completable composed with the app schedulers, and only
                // after that succeeds credit the user and merge the charm back into the list.
                // Failures at either stage are ignored.
                addDisposable(TwineApiRepository.getInstance().getCharmReward(charm.getId())
                        .subscribe(updatedCharm -> addDisposable(Completable.fromCallable(() -> {
                            AppDatabase.saveCharm(updatedCharm, true);
                            saveCharmTimestamp(updatedCharm);
                            return null;
                        }).compose(SchedulerProvider.applySchedulers()).subscribe(() -> {

                            // Log the collected reward
                            FlurryTracker.logCollectSayHiReward(charm.getRewardCredits());
                            // The credited amount comes from the charm that was tapped, not from
                            // updatedCharm returned by the server.
                            CurrentUserManager.getInstance().addCredits(charm.getRewardCredits());

                            // indexOf relies on Charm.equals; when no equal charm is listed, the
                            // updated one is appended and sortCharms moves it into place.
                            int index = charms.indexOf(updatedCharm);
                            if (index >= 0) {
                                charms.set(index, updatedCharm);
                            } else {
                                charms.add(updatedCharm);
                            }
                            sortCharms(charms);
                            refreshList();
                        }, error -> {
                        })), error -> {
                        }));

                // The reward dialog is shown only on the first reward tap, because the flag is
                // stored right after the first showing. It opens alongside the network request
                // rather than after it.
                if (!PreferenceHelper.getBoolean(activity, "com.mingle.meetmarketKEY_SAY_HI_REWARD_DIALOG_OPENED", false)) {
                    DialogUtils.showSayHiRewardDialog(activity);
                    PreferenceHelper.putBoolean(activity, "com.mingle.meetmarketKEY_SAY_HI_REWARD_DIALOG_OPENED", true);
                }
            });
        }
    };

    /**
     * Skeleton loading controller
     */
    private SkeletonController skeletonController;

    /**
     * Source passed on when opening a profile
     */
    private String source;

    public static CharmInboxFragment newInstance() {
        return new CharmInboxFragment();
    }

    /**
     * Register to receive events from the rest of the app
     */
    private void registerBus() {
        // The isRegistered check keeps a second createView from registering again, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        binding = CharmInboxBinding.inflate(inflater, container, false);
        registerBus();

        // The button only posts OpenMeetEvent, and whichever subscriber handles that event does
        // the actual switch.
        binding.openMeetButton.setOnClickListener(new SafeClickListener(300L) {
            @Override
            public void onSafeClick(View v) {
                EventBus.getDefault().post(new OpenMeetEvent());
            }
        });

        return binding.getRoot();
    }

    /**
     * Setup charm list
     */
    private void setupList() {
        // Without a context no adapter is created and the list stays unbound, so later code that
        // reads adapter must cope with null.
        if (getContext() == null) {
            return;
        }

        Context context = getContext();

        adapter = new CharmAdapter(context, charms, adapterListener);
        TwineLinearLayoutManager layoutManager = new TwineLinearLayoutManager(context);
        binding.charmList.setLayoutManager(layoutManager);
        // Adds a 1 dp gap above every row through SpacingDecoration.
        binding.charmList.addItemDecoration(new SpacingDecoration(DimenUtils.dpToPx(context, 1)));
        binding.charmList.addOnScrollListener(new PagingScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Paging uses the createdAt of the last item, which is the oldest because the list
                // is kept sorted newest first. An empty list never requests a further page.
                if (!ListUtils.isEmpty(charms)) {
                    fetchCharms(charms.get(charms.size() - 1).getCreatedAt(), true);
                }
            }
        });
        // The skeleton stays up until refreshList or a failed fetch hides it.
        showSkeleton();
    }

    /**
     * Show skeleton controller
     */
    private void showSkeleton() {
        Shimmer shimmer = new Shimmer.AlphaHighlightBuilder()
                .setDuration(1500L)
                .setRepeatMode(-1)
                .build();

        // Binds skeleton rows from inbox_charm_skeleton_view to the list with eight placeholder
        // items and keeps the real adapter on the builder. The controller is stored so that
        // hideSkeleton can dismiss it.
        SkeletonBuilder builder = SkeletonFactory.bind(binding.charmList, R.layout.inbox_charm_skeleton_view);
        builder.setAdapter(adapter);
        builder.setShimmerEnabled(false);
        builder.setShimmer(shimmer);
        builder.setItemCount(8);
        skeletonController = builder.build();
        skeletonController.show();
    }

    /**
     * Hide skeleton controller
     */
    private void hideSkeleton() {
        // Null until showSkeleton has run, for example when setupList returned early for lack of a
        // context.
        if (skeletonController != null) {
            skeletonController.hide();
        }
    }

    /**
     * Remove event registration
     */
    private void unregisterBus() {
        // Pairs with registerBus; the check makes a second call harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: setupList builds the adapter and skeleton before loadCharms starts a
        // request whose result calls refreshList.
        setupList();
        loadCharms();
        // Pull-to-refresh reloads the first page; a null start makes fetchCharms clear and replace
        // the list.
        binding.refreshLayout.setOnRefreshListener(() -> fetchCharms(null, false));
    }

    /**
     * Remove charm when a user blocks someone
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BlockUserEvent event) {
        removeCharmOfUser(event.getUserId());
    }

    /**
     * Reload charms when a user unblocks someone
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnblockUserEvent event) {
        runOnActivity(activity -> {
            // Reloads the first page from the server instead of reinserting charms locally, and
            // asks the application to fetch the charm count again.
            loadCharms();
            TwineApplication.getInstance().fetchCharmCount();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HiTabNewNativeAdEvent event) {
        // If setupList returned early the adapter is null, and the ad is dropped.
        if (adapter != null) {
            adapter.setNativeAd(event.getNativeAd());
        }
    }

    /**
     * Refresh the list when the user's power account changes
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserPowerAccountUpdatedEvent event) {
        if (CurrentUserManager.getInstance().getUser() != null) {
            runOnActivity(activity -> {
                // This path uses the adapter without a check, so it requires that setupList
                // created it.
                adapter.updateUser();
                refreshList();
            });
        }
    }

    /**
     * Pass loaded FeedUser info to the adapter
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedUserLoadedEvent event) {
        if (event == null || event.getUsers() == null) {
            return;
        }

        // Indexes users by id so the adapter can match each row to its user; if an id appears
        // twice, the user that comes later wins.
        SparseArray<FeedUser> cache = new SparseArray<>();
        for (FeedUser user : event.getUsers()) {
            cache.put(user.getId(), user);
        }

        // Requires the adapter from setupList, as this handler does not check it for null.
        adapter.setFeedUsers(cache);
    }

    /**
     * Update the charm list when a new charm is received
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReceivedCharmEvent event) {
        if (event.getCharm() == null) {
            return;
        }

        // The charm is written to the database first and merged into the list only after the write
        // succeeds. A failed write leaves the list unchanged and is ignored.
        addDisposable(Completable.fromCallable(() -> {
            AppDatabase.saveCharm(event.getCharm(), false);
            return null;
        }).compose(SchedulerProvider.applySchedulers()).subscribe(() -> {

                    // Update charm if exists
                    int index = charms.indexOf(event.getCharm());
                    // A charm equal to the incoming one is replaced in place, otherwise the new
                    // charm is appended; sortCharms then moves it into newest-first order.
                    if (index >= 0) {
                        AppDatabase.saveCharm(event.getCharm(), false);
                        charms.set(index, event.getCharm());
                    } else {
                        charms.add(event.getCharm());
                    }

                    sortCharms(charms);
                    refreshList();
                },
                error -> {
                }));
    }

    /**
     * Load the first page of charms from the server
     */
    protected void loadCharms() {
        fetchCharms(null, false);
    }

    /**
     * Save a list of charms with the current time as the timestamp
     */
    private static void saveCharms(ArrayList<Charm> tmpCharms) {
        // Stamps each charm's cachedAt with the current time, which refreshList checks against a
        // 30 minute limit, then writes the whole list in one updateCharms call. The objects are
        // the same ones the caller holds, so the in-memory charms get the new stamp too. A null
        // input writes an empty list.
        ArrayList<Charm> charms = new ArrayList<>();
        if (tmpCharms != null) {
            for (int i = 0; i < tmpCharms.size(); i++) {
                tmpCharms.get(i).setCachedAt(System.currentTimeMillis());
                charms.add(tmpCharms.get(i));
            }
        }

        AppDatabase.updateCharms(charms);
    }

    /**
     * Save a single charm with the current time as the timestamp
     */
    private static void saveCharmTimestamp(Charm charm) {
        // A null charm is ignored. The stamp is set on the passed object itself, so a charm that
        // is also in the list is updated there as well.
        if (charm != null) {
            charm.setCachedAt(System.currentTimeMillis());
            AppDatabase.updateCharm(charm);
        }
    }

    /**
     * Convert network charms response to a list of charms to add to the list
     */
    private Single<ArrayList<Charm>> toCharmList(CharmsResponse response) {
        // Runs inside the flatMap of fetchCharms, so the database writes happen wherever that
        // chain runs. Each charm is saved with false as the second argument, while the reward path
        // passes true. A null or empty response maps to a new empty list; otherwise the response's
        // own list is returned.
        return Single.just(response)
                .map((Function<CharmsResponse, ArrayList<Charm>>)
                        charmsResponse -> {
                            if (charmsResponse != null && charmsResponse.getCharms().size() > 0) {
                                for (int i = 0; i < charmsResponse.getCharms().size(); i++) {
                                    AppDatabase.saveCharm(charmsResponse.getCharms().get(i), false);
                                }
                            } else {
                                return new ArrayList<>();
                            }

                            return charmsResponse.getCharms();
                        });
    }

    /**
     * Sort charm list by time, newest first
     */
    private void sortCharms(ArrayList<Charm> charms) {
        // Sorts newest first by createdAt. createdAt is a String, since it is also passed to
        // fetchCharms as start, so the order is lexicographic. Any pair with a null charm or a
        // null createdAt compares as equal.
        Collections.sort(charms, (charm1, charm2) -> {
            if (charm2 == null || charm1 == null || charm2.getCreatedAt() == null || charm1.getCreatedAt() == null) {
                return 0;
            }
            return charm2.getCreatedAt().compareTo(charm1.getCreatedAt());
        });
    }

    /**
     * Remove the charm of the given user from the list
     */
    private void removeCharmOfUser(final int userId) {
        runOnActivity(activity -> {
            if (charms == null) {
                return;
            }
            // Walks backwards and stops at the first match, so each event removes at most one
            // charm, the match nearest the end. The unread count is then lowered by that charm's
            // unread count.
            for (int i = charms.size() - 1; i >= 0; i--) {
                Charm charm = charms.get(i);
                if (charm != null && charm.getUserId() == userId) {
                    charms.remove(charm);
                    refreshList();
                    reduceUnreadCharmsCount(charm);
                    break;
                }
            }
        });
    }

    /**
     * Have unread charm count updated in memory
     */
    private void reduceUnreadCharmsCount(Charm charm) {
        User user = CurrentUserManager.getInstance().getUser();

        // The count is lowered only when it is positive. For example, a total of 5 and a charm
        // with 2 unread leaves 3. The event is posted even when no user is loaded.
        if (user != null && user.getUnreadCharmsCount() > 0) {
            user.setUnreadCharmsCount(user.getUnreadCharmsCount() - charm.getUnreadCount());
        }
        EventBus.getDefault().post(new UnreadCharmsCountChangedEvent());
    }

    /**
     * Delete a charm locally and remove it from the list
     */
    @SuppressLint("CheckResult")
    private void removeCharm(final Charm charm) {
        if (charm == null) {
            return;
        }

        // AppDatabase.deleteCharm may return null, in which case nothing changes locally.
        Completable completable = AppDatabase.deleteCharm(charm);
        if (completable != null) {
            addDisposable(completable.compose(SchedulerProvider.applySchedulers())
                    .subscribe(() -> {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).hideLoading();
                        }
                        if (charms != null) {
                            // remove relies on Charm.equals, so the first equal charm in the list
                            // is removed even if it is a different object.
                            charms.remove(charm);
                            sortCharms(charms);
                            refreshList();
                        }
                    }, error -> {
                    }));
        }
    }

    /**
     * Refresh charms by loading FeedUser data and displaying the list
     */
    private void refreshList() {
        // Always hides the skeleton first, so every path that ends here, an empty result included,
        // leaves the loading state.
        hideSkeleton();

        if (!ListUtils.isEmpty(charms)) {
            binding.emptyView.setVisibility(View.INVISIBLE);
            binding.charmList.setVisibility(View.VISIBLE);
            // The adapter notification is deferred to a posted callback so it never runs while the
            // RecyclerView is computing its layout.
            notifyWhenIdle(new Handler(), binding.charmList, adapter);

            // Load all profiles that are outdated or non-existent
            List<String> outdatedIds = new ArrayList<>();
            List<String> currentIds = new ArrayList<>();
            for (Charm charm : charms) {
                // A charm counts as outdated when it has no user name or its cachedAt is more than
                // 1,800,000 ms (30 minutes) old. For example, a charm cached at t and checked at t
                // + 1,900,000 ms is reloaded. A userId of 0 still goes into the outdated list but
                // is left out of the database lookup.
                if (TextUtils.isEmpty(charm.getUserName()) || System.currentTimeMillis() - charm.getCachedAt() > 1800000L) {
                    outdatedIds.add(String.valueOf(charm.getUserId()));
                }
                if (charm.getUserId() != 0) {
                    currentIds.add(String.valueOf(charm.getUserId()));
                }
            }
            // Called even when the list is empty.
            LoadUserProfileJob.load(outdatedIds, null, false);

            if (!currentIds.isEmpty()) {
                // Meanwhile the cached FeedUser rows for every listed user are read from the
                // database and handed to the adapter, keyed by id. A null source or a read error
                // leaves the adapter's users unchanged.
                Single<List<FeedUser>> observable = AppDatabase.loadFeedUsers(currentIds);
                if (observable != null) {
                    addDisposable(observable.compose(SchedulerProvider.applySchedulers())
                            .subscribe(result -> {
                                SparseArray<FeedUser> cache = new SparseArray<>();
                                for (FeedUser user : result) {
                                    cache.put(user.getId(), user);
                                }
                                if (adapter != null) {
                                    adapter.setFeedUsers(cache);
                                }
                            }, error -> {
                            }));
                }
            }
        } else {
            binding.charmList.setVisibility(View.INVISIBLE);
            binding.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetch charms from server
     */
    private void fetchCharms(String start, boolean older) {

        // start is the createdAt of the oldest shown charm when paging, and null for a first-page
        // load. With a null start the list is cleared and server charms replace equal ones; when
        // paging, charms already present are kept and only new ones are appended. Every successful
        // fetch restamps cachedAt on all listed charms through saveCharms, not only on the new
        // page.
        addDisposable(TwineApiRepository.getInstance().loadOlderCharms(start, older)
                .flatMap(this::toCharmList)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(tmpCharms -> {
                    if (start == null) {
                        charms.clear();
                    }

                    for (int i = 0; i < tmpCharms.size(); i++) {
                        Charm tmpCharm = tmpCharms.get(i);
                        int index = charms.indexOf(tmpCharm);
                        if (index >= 0) {
                            if (start == null) {
                                charms.set(index, tmpCharm);
                            }
                        } else {
                            charms.add(tmpCharm);
                        }
                    }

                    sortCharms(charms);
                    saveCharms(charms);
                    refreshList();
                    EventBus.getDefault().post(new UnreadCharmsCountChangedEvent());

                    binding.refreshLayout.setRefreshing(false);
                }, error -> {
                    // The spinner also stops when the fetch fails.
                    binding.refreshLayout.setRefreshing(false);
                    // Errors hide the skeleton. For HTTP failures the parsed server message is
                    // shown unless its code is under_maintenance or the message is empty; other
                    // errors show nothing.
                    runOnActivity(activity -> {
                        hideSkeleton();
                        if (error instanceof HttpException) {
                            Response response = ((HttpException) error).response();
                            BaseError baseError = TwineApplication.getInstance().getRetrofitHelper().parseError(response != null ? response.errorBody() : null);
                            if (baseError != null && !"under_maintenance".equals(baseError.getCode())) {
                                if (!TextUtils.isEmpty(baseError.getMessage())) {
                                    DialogUtils.showMessage(activity, baseError.getMessage(), null);
                                }
                            }
                        }
                    });
                }));
    }

    /**
     * Set the source passed on when opening a profile
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Open user profile when a charm is clicked
     */
    private void openProfile(Charm charm) {
        runOnActivity(activity ->  {
            // Falls back to "hi_profile" when no source was set or the source is empty.
            ListUtils.openProfile(activity, charm.getUserId(), !TextUtils.isEmpty(source) ? source : "hi_profile");
            FlurryTracker.logViewProfile("inbox_hi");
        });
    }

    /**
     * Set the stored position
     */
    public void setPosition(int position) {
        // Writes the static field, so the value lasts across recreation of the fragment within the
        // same process.
        CharmInboxFragment.position = position;
    }

    /**
     * Get the stored position
     */
    public int getPosition() {
        return position;
    }

    /**
     * Get the first charm's id
     */
    public int getFirstCharmId() {
        // Returns 0 for an empty list. Once sortCharms has run, index 0 holds the newest charm.
        if (charms != null && charms.size() > 0) {
            return charms.get(0).getId();
        }
        return 0;
    }

    /**
     * Requests a charm reset on the server
     */
    public void resetCharms() {
        // The request neither changes the local list or counts nor reports errors.
        addDisposable(TwineApiRepository.getInstance().markAllCharmsSeen().subscribe(() -> {
        }, error -> {
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 121 only redraws the current list and does not fetch again; any other
            // code goes to the base class.
            case 121: {
                refreshList();
                break;
            }

            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with registerBus in createView, so events stop once the view and its binding are
        // gone.
        unregisterBus();
        super.onDestroyView();
    }

    /**
     * Hide a charm on the server, then remove it locally
     */
    private void deleteCharm(Charm charm) {

        if (charm == null) {
            return;
        }

        // Shows the loading indicator on subscribe, asks the server to hide the charm, then
        // removes it locally through removeCharm, whose database success hides the indicator. The
        // unread count drops by the charm's unread count whether or not the local removal ran.
        addDisposable(TwineApiRepository.getInstance().hideCharms(charm.getId())
                .doOnSubscribe(disposable -> {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).showLoading(true);
                    }
                })
                .subscribe(res -> {

                    // Local removal runs only while the fragment is hosted by MainActivity, whose
                    // loading indicator removeCharm hides.
                    if (getActivity() instanceof MainActivity) {
                        removeCharm(charm);
                    }

                    User user = CurrentUserManager.getInstance().getUser();
                    if (user != null && user.getUnreadCharmsCount() > 0) {
                        user.setUnreadCharmsCount(user.getUnreadCharmsCount() - charm.getUnreadCount());
                    }

                    EventBus.getDefault().post(new UnreadCharmsCountChangedEvent());

                }, error -> runOnActivity(activity -> {
                    // On failure the indicator is hidden and an HTTP error shows the server's
                    // message; non-HTTP errors show nothing.
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).hideLoading();
                    }
                    if (error instanceof HttpException) {
                        Response response = ((HttpException) error).response();
                        DialogUtils.showMessage(activity, TwineApplication.getInstance().getRetrofitHelper().getErrorMessage(response != null ? response.errorBody() : null), null);
                    }
                })));
    }

    /**
     * Mark a charm as seen on the server and locally
     */
    private void markCharmRead(final Charm charm) {
        if (charm == null) {
            return;
        }
        // After the server accepts the viewed message, the charm is changed in place and its cache
        // stamp is written. Only that row is redrawn through notifyItemChanged, and the count
        // event is posted.
        addDisposable(TwineApiRepository.getInstance().sendCharmViewedMessage(charm.getId())
                .subscribe(() -> runOnActivity(activity -> {

                    User user = CurrentUserManager.getInstance().getUser();
                    if (user != null && user.getUnreadCharmsCount() > 0) {
                        // Must happen before the unread count is zeroed. For example, a total of 4
                        // and a charm with 1 unread leaves 3, and the charm then drops to 0.
                        user.setUnreadCharmsCount(user.getUnreadCharmsCount() - charm.getUnreadCount());
                    }

                    charm.setUnreadCount(0);
                    charm.setSeenAt(DateParser.format(DateParser.now(), ""));
                    saveCharmTimestamp(charm);

                    int index = charms.indexOf(charm);
                    if (index >= 0) {
                        charms.set(index, charm);
                        if (adapter != null) {
                            adapter.notifyItemChanged(index);
                        }
                    }

                    EventBus.getDefault().post(new UnreadCharmsCountChangedEvent());
                }), error -> {
                }));
    }

    /**
     * Wait until the list is not computing its layout to notify a list change
     */
    private void notifyWhenIdle(Handler handler, RecyclerView recyclerView, CharmAdapter adapter) {
        // Each attempt is a posted callback; while the list is computing layout it posts itself
        // again, retrying on later loop passes. It stops once the fragment is detached or removed,
        // or its activity is gone or finishing.
        handler.post(() -> {
            if (getActivity() == null || getActivity().isFinishing() || !isAdded() || isDetached() || isRemoving()) {
                return;
            }

            if (recyclerView == null || adapter == null) {
                return;
            }

            if (!recyclerView.isComputingLayout()) {
                adapter.notifyCharmsChanged();
            } else {
                notifyWhenIdle(handler, recyclerView, adapter);
            }
        });
    }

    /**
     * Add spacing to RecyclerView
     */
    private static class SpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * Only the top offset is set, so every row, the first one included, gets the gap above it.
         */
        private int offset;

        SpacingDecoration(int offset) {
            this.offset = offset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = offset;
        }
    }
}
