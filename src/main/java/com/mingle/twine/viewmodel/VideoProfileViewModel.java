/*
 * Drives one feed screen: start() sets the blur and tutorial flags from CurrentUserManager and
 * loads the first page; each loadVideos() call then asks for the next page, while the loading and
 * reachedEnd flags turn away overlapping or finished requests, and reload() starts again from page
 * 1. A successful page updates the kept list and publishes a copy with a reset flag through
 * pagesLiveData. The EventBus registration made in the constructor is undone in onCleared,
 * together with any pending request.
 */
package com.mingle.twine.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.models.FeedVideo;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.FeedUserChangeEvent;
import com.mingle.twine.models.eventbus.InteractedUserEvent;
import com.mingle.twine.models.eventbus.UserCreditsUpdatedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The video feed's state: pages of other users' videos from the server (a refresh or the first
 * page resets the list, later pages are appended until an empty page marks the end), whether the
 * current user's profile is blurred out of the feed (no primary media), the upload tutorial (the
 * current user has no video yet), and the id of a feed user the current user just acted on.
 */
public class VideoProfileViewModel extends ViewModel {

    /**
     * One delivery to the screen: reset tells the view to replace what it shows rather than
     * append, and videos is the whole list built so far, copied, not just the new page.
     */
    public static class Result {
        private final boolean reset;
        private final List<FeedVideo> videos;

        Result(boolean reset, List<FeedVideo> videos) {
            this.reset = reset;
            this.videos = videos;
        }

        public boolean isReset() {
            return reset;
        }

        public List<FeedVideo> getVideos() {
            return videos;
        }
    }

    /**
     * True while the current user has no videos; set only in start().
     */
    private final MutableLiveData<Boolean> tutorialLiveData = new MutableLiveData<>();
    /**
     * True when, after a successful page, the accumulated list is empty.
     */
    private final MutableLiveData<Boolean> emptyStateLiveData = new MutableLiveData<>();
    /**
     * Full-screen loading indicator, raised only by the first non-refresh load.
     */
    private final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    /**
     * Pull-to-refresh indicator, raised by reload() and set false by every finished load, success
     * or error.
     */
    private final MutableLiveData<Boolean> refreshingLiveData = new MutableLiveData<>();
    /**
     * True when there is no current user or that user has no primary media.
     */
    private final MutableLiveData<Boolean> blurryLiveData = new MutableLiveData<>();
    /**
     * Id of a feed user who changed, taken from either of two bus events.
     */
    private final MutableLiveData<Integer> userChangedLiveData = new MutableLiveData<>();
    private final MutableLiveData<Result> pagesLiveData = new MutableLiveData<>();

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Every video loaded since the last reset; only the response callback changes it.
     */
    private final List<FeedVideo> videos = new ArrayList<>();
    /**
     * Last page loaded successfully; 0 means none yet, so the next load counts as a reset.
     */
    private int page = 0;
    /**
     * Set before a request and cleared in finishLoading on success or error; a call made meanwhile
     * returns at once.
     */
    private boolean loading;
    /**
     * Set when a page comes back empty; only a refresh gets past it.
     */
    private boolean reachedEnd;

    public VideoProfileViewModel() {
        // Registers the @Subscribe methods below; onCleared unregisters, so events keep arriving
        // until the view model is cleared.
        EventBus.getDefault().register(this);
    }

    public void start() {
        User user = CurrentUserManager.getInstance().getUser();
        // A missing user counts as blurry.
        blurryLiveData.setValue(user == null || !user.hasPrimaryMedia());
        // A missing user gets no tutorial; a user whose video list is null or empty does.
        tutorialLiveData.setValue(user != null && (user.getVideos() == null || user.getVideos().isEmpty()));
        loadVideos(false);
    }

    public void loadVideos() {
        loadVideos(false);
    }

    public void loadVideos(boolean refresh) {
        // Example: after page 3 comes back empty, reachedEnd is true, so loadVideos() returns at
        // once while loadVideos(true) still runs.
        if (loading || (reachedEnd && !refresh)) {
            return;
        }
        loading = true;
        // Trace: page 0 without refresh gives reset true and nextPage 1; page 2 without refresh
        // gives reset false and nextPage 3; any refresh gives reset true and nextPage 1.
        boolean reset = refresh || page == 0;
        int nextPage = reset ? 1 : page + 1;
        // A refresh shows only the refresh indicator, the first load only the full loading
        // indicator, and later pages neither.
        if (refresh) {
            refreshingLiveData.setValue(true);
        } else if (page == 0) {
            loadingLiveData.setValue(true);
        }
        // setValue in both callbacks must run on the main thread, so the Observable from
        // getVideoFeeds has to deliver there. An error only clears the flags: page, reachedEnd and
        // the list keep their values.
        disposables.add(TwineApiRepository.getInstance().getVideoFeeds(nextPage)
                .subscribe(response -> {
                    List<FeedVideo> pageVideos = response.getVideos();
                    if (reset) {
                        // Cleared only once the response arrives, so the old list stays on screen
                        // during a refresh.
                        videos.clear();
                    }
                    videos.addAll(pageVideos);
                    // The page counter moves only on success; after an error the same page is
                    // asked for again.
                    page = nextPage;
                    // An empty page, not a short one, marks the end.
                    reachedEnd = pageVideos.isEmpty();
                    // Runs before the list LiveData are set, so the indicators are hidden first.
                    finishLoading();
                    emptyStateLiveData.setValue(videos.isEmpty());
                    // A copy is published so later addAll calls don't change a list the view
                    // already holds.
                    pagesLiveData.setValue(new Result(reset, new ArrayList<>(videos)));
                }, error -> finishLoading()));
    }

    public void reload() {
        loadVideos(true);
    }

    /**
     * Shared by the success and error paths.
     */
    private void finishLoading() {
        loading = false;
        // Posts false only when the indicator was on, so later pages don't send observers a
        // needless false; refreshing is set false every time.
        if (Boolean.TRUE.equals(loadingLiveData.getValue())) {
            loadingLiveData.setValue(false);
        }
        refreshingLiveData.setValue(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedUserChangeEvent event) {
        // Both user events land in the same LiveData, so observers can't tell which fired; an id
        // posted twice is delivered twice.
        userChangedLiveData.setValue(event.getUserId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InteractedUserEvent event) {
        userChangedLiveData.setValue(event.getUserId());
    }

    /** Posted once the current user is reloaded (SyncUserJob): a new primary photo lifts the overlay. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserCreditsUpdatedEvent event) {
        User user = CurrentUserManager.getInstance().getUser();
        Boolean blurry = user == null || !user.hasPrimaryMedia();
        // Posts only when the value changes, so an unchanged state doesn't re-trigger observers; a
        // null current value always counts as a change.
        if (!blurry.equals(blurryLiveData.getValue())) {
            blurryLiveData.setValue(blurry);
        }
    }

    @Override
    protected void onCleared() {
        // Unregistering and disposing pending requests here keeps callbacks from writing into a
        // view model whose screen is gone.
        EventBus.getDefault().unregister(this);
        disposables.clear();
        super.onCleared();
    }

    /**
     * The getters hand out the MutableLiveData itself, so callers can post values as well as
     * observe.
     */
    public MutableLiveData<Boolean> getTutorialLiveData() {
        return tutorialLiveData;
    }

    public MutableLiveData<Boolean> getEmptyStateLiveData() {
        return emptyStateLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public MutableLiveData<Boolean> getRefreshingLiveData() {
        return refreshingLiveData;
    }

    public MutableLiveData<Boolean> getBlurryLiveData() {
        return blurryLiveData;
    }

    public MutableLiveData<Integer> getUserChangedLiveData() {
        return userChangedLiveData;
    }

    public MutableLiveData<Result> getPagesLiveData() {
        return pagesLiveData;
    }
}
