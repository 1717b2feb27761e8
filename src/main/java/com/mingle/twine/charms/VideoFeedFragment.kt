/*
 * Runs a vertical, pull-to-refresh video feed and the per-video actions for the owner of the video
 * on screen. onViewCreated gets VideoProfileViewModel, wires the views in setupViews, then
 * observes its LiveData. Page results fill a VideoPagerAdapter, and bindVideo draws the current
 * owner's like, hi, kiss and chat state. Each action reads the current video through
 * adapter.getVideoAt(viewpager.currentItem) and builds a FeedUser. It checks the signed-in user's
 * media, credits and block list, then hands the work to the hosting BaseTwineActivity. createView
 * must assign binding before onViewCreated runs, because every view access goes through it.
 */
package com.mingle.twine.charms

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.mingle.inbox.model.InboxUser
import com.mingle.inbox.services.InboxService
import com.mingle.meetmarket.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.activities.BaseTwineActivity
import com.mingle.twine.activities.InboxConversationActivity
import com.mingle.twine.api.TwineApiRepository
import com.mingle.twine.api.CurrentUserManager
import com.mingle.twine.charms.camera.CameraFragment
import com.mingle.twine.charms.dialogs.ConfirmSayHiDialog
import com.mingle.twine.charms.dialogs.ReportDialog
import com.mingle.twine.charms.dialogs.SayHiActionDialog
import com.mingle.twine.databinding.LayoutVideosFragmentBinding
import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.FeedVideo
import com.mingle.twine.models.User
import com.mingle.twine.models.VideoUser
import com.mingle.twine.models.eventbus.SayHiUpEvent
import com.mingle.twine.ui.adapters.VideoPagerAdapter
import com.mingle.twine.utils.DialogUtils
import com.mingle.twine.utils.DimenUtils
import com.bumptech.glide.Glide
import com.mingle.twine.utils.ListUtils
import com.mingle.twine.utils.PictureHelper
import com.mingle.twine.utils.DefaultSafeClickListener
import com.mingle.twine.utils.AppStateManager
import com.mingle.twine.utils.analytics.FlurryTracker
import com.mingle.twine.viewmodel.VideoProfileViewModel
import com.mingle.twine.views.customviews.VerticalViewPager
import shared.common.core.utils.ArrayHelper
import shared.common.core.utils.PreferenceHelper
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException
import java.util.Calendar
import java.util.Locale

/**
 * Acts as its own listener for pager page changes, clicks on the report, tutorial and blur
 * buttons, feed callbacks, report dialog results and pull-to-refresh.
 */
class VideoFeedFragment : BaseFeedFragment(), VerticalViewPager.PageChangeListener, View.OnClickListener,
    UserActions.FeedCallback, ReportDialog.ReportListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned in onViewCreated, so refreshCurrentPage, onRefresh and reloadFeed must not run
     * before the view is created.
     */
    private lateinit var viewModel: VideoProfileViewModel

    /**
     * Null until setupViews runs, and replaced with a new instance whenever the view model sends a
     * reset page result; actionClickListener ignores clicks while it is null.
     */
    private var adapter: VideoPagerAdapter? = null

    /**
     * Given to the activity before the camera opens, so that onActivityResult can tell the
     * recorded video result apart from other results.
     */
    private val videoRequestCode = 1234

    /**
     * Loaded once in setupViews and started by showHiAnimation on hiAnimationParent.
     */
    private var hiAnimation: Animation? = null

    /**
     * Loaded once in setupViews and started by showKissAnimation on kissAnimationParent.
     */
    private var kissAnimation: Animation? = null

    /**
     * Inflated in createView and used by every method here for view access.
     */
    private lateinit var binding: LayoutVideosFragmentBinding

    /**
     * Called once from onViewCreated; the touch listeners set here consume events without calling
     * performClick, which is why the lint check is suppressed.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        val context = context

        PictureHelper.loadBackground(context, binding.viewBackground, R.drawable.tw_video_feed_background)

        // Each Animation object is reused every time the matching overlay is shown.
        hiAnimation = AnimationUtils.loadAnimation(context, R.anim.sayhi_fullscreen_anim)
        kissAnimation = AnimationUtils.loadAnimation(context, R.anim.kiss_fullscreen_anim)

        // A pull calls onRefresh, which asks the view model for a fresh first page.
        binding.swipeLayout.setOnRefreshListener(this)
        binding.btnReport?.setOnClickListener(this)
        binding.textTutorialUpload.setOnClickListener(this)
        // The blurred overlay swallows touches so the feed beneath it cannot be used
        binding.layoutBlurry.root.setOnTouchListener { _, _ -> true }
        binding.layoutBlurry.btnAction.setOnClickListener(this)

        // Bolds the given phrase inside the tutorial string; when the helper returns null the text
        // view is left with its existing text.
        val builder = ListUtils.createSpannable(getString(R.string.tw_video_upload_tutorial), Typeface.DEFAULT_BOLD, "Stand Out!")
        if (builder != null) {
            binding.textTutorialUpload.setText(builder, TextView.BufferType.SPANNABLE)
        }

        // The listener is attached before the adapter, so onPageSelected can already run for the
        // first page.
        binding.viewpager.setOnPageChangeListener(this)
        // Pages are child fragments, so the adapter uses the child fragment manager.
        adapter = VideoPagerAdapter(childFragmentManager)
        binding.viewpager.adapter = adapter

        // All six views share one listener that dispatches by view id; fabHi's own touch listener
        // below consumes its events, so its taps arrive through the gesture detector instead.
        binding.fabLike.setOnClickListener(actionClickListener)
        binding.fabHi.setOnClickListener(actionClickListener)
        binding.fabMessage.setOnClickListener(actionClickListener)
        binding.fabUpload.setOnClickListener(actionClickListener)
        binding.imageViewProfile.setOnClickListener(actionClickListener)
        binding.btnUpload.setOnClickListener(actionClickListener)

        // The gesture detector is built on the application context, not on the activity.
        val application = TwineApplication.getInstance()
        // Turns gestures on fabHi into actions: a single tap sends a hi straight away, and a long
        // press opens a menu offering either hi or kiss.
        val listener: GestureDetector.OnGestureListener = object : GestureDetector.OnGestureListener {
            // Returning true for the down event lets the detector keep following the gesture and
            // later report a long press or a single tap up.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                return false
            }

            // Opens SayHiActionDialog at fabHi's screen position, and runs only while the fragment
            // has an activity.
            override fun onLongPress(e: MotionEvent) {
                val fabRoot: View = binding.fabHi
                // Filled by getLocationOnScreen with the x and y of fabHi, which become the
                // dialog's anchor coordinates.
                val rootLocation = IntArray(2)
                fabRoot.getLocationOnScreen(rootLocation)
                runOnActivity(object : BaseFragment.ActivityCallback {
                    override fun runWithActivity(activity: FragmentActivity) {
                        // Pull-to-refresh is turned off while the menu is open; the dismiss
                        // listener turns it back on through updateSwipeEnabled.
                        binding.swipeLayout.isEnabled = false
                        val actionDialog =
                            SayHiActionDialog.newInstance(rootLocation[0], rootLocation[1], R.layout.layout_sayhi_action_profile, false, 0f)
                        // The dialog is shown only when the fragment still has a fragment manager;
                        // the anchor and listeners are set after show is called.
                        if (fragmentManager != null) {
                            actionDialog.show(fragmentManager!!, null)
                        }
                        actionDialog.setAnchorView(binding.fabHi)
                        actionDialog.setActionListener(object : SayHiActionDialog.SayHiActionListener {
                            override fun onSayHi() {
                                sayHi()
                            }

                            override fun onSendKiss() {
                                sendKiss()
                            }
                        })
                        actionDialog.setDismissListener(object : SayHiActionDialog.SayHiDismissListener {
                            override fun onDismiss() {
                                updateSwipeEnabled()
                            }
                        })
                    }
                })
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                return false
            }

            override fun onShowPress(e: MotionEvent) {}

            // Returns false but has already sent the hi through sayHi.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                sayHi()
                return false
            }
        }

        // Stored in the gestureDetector field so the touch listener below can feed it events.
        gestureDetector = GestureDetector(application, listener)
        // Long press must stay enabled or onLongPress and the action menu never fire.
        gestureDetector?.setIsLongpressEnabled(true)

        // Every event goes to the detector first, then the raw event is also posted: up or cancel
        // as a SayHiUpEvent, and move as a sticky event so a subscriber that registers later still
        // gets the last move. Returning true consumes the event, so the view's normal click
        // handling does not run.
        binding.fabHi.setOnTouchListener { view, event ->
            gestureDetector?.onTouchEvent(event)
            when {
                event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL -> {
                    EventBus.getDefault().post(SayHiUpEvent(event))
                }
                event.action == MotionEvent.ACTION_MOVE -> {
                    EventBus.getDefault().postSticky(event)
                }
            }
            true
        }
    }

    /**
     * Pull-to-refresh is allowed only on the first page: currentItem 0 enables it, and currentItem
     * 3 disables it.
     */
    private fun updateSwipeEnabled() {
        val currentItem: Int? = binding.viewpager?.currentItem
        binding.swipeLayout.isEnabled = currentItem!! <= 0
    }

    /**
     * Opens a chat with the current video's owner. A blocked owner is offered an unblock first.
     * When chat is allowed, the conversation opens only if the signed-in user has primary media,
     * and the upload prompt shows otherwise. When chat is not allowed, power-account-only users
     * get a two-button dialog whose listener opens their own profile, and other users get a
     * message naming the owner.
     */
    private fun sendMessage() {
        runOnActivity(object : BaseFragment.ActivityCallback {
            override fun runWithActivity(activity: FragmentActivity) {
                val currentUser = CurrentUserManager.getInstance().user
                val feedUser = FeedUser()
                // With no video or no owner, feedUser keeps its default fields and the checks
                // below run with them.
                val video = adapter?.getVideoAt(binding.viewpager.currentItem)
                if (video != null && video.user != null) {
                    val videoUser = video.user
                    feedUser.id = videoUser!!.id
                    feedUser.hasVideo = true
                    feedUser.age = videoUser.age ?: 0
                    feedUser.name = videoUser.name
                    // The chat needs the inbox id and pictures too.
                    feedUser.inboxUserId = videoUser.inboxUserId
                    feedUser.photoUrl = videoUser.photoUrl
                    feedUser.thumbnailUrl = videoUser.thumbnailUrl
                }
                // The block check runs before any chat rule, so a blocked owner always gets the
                // unblock dialog first.
                if (ArrayHelper.contains(currentUser.blockedUserIds, feedUser.id)) {
                    showUnblockDialog(activity as BaseTwineActivity, feedUser)
                    return
                }
                // Given a null owner, canChatWithUser returns false, which leads to the
                // not-allowed branch.
                if (canChatWithUser(video?.user)) {
                    if (currentUser.hasPrimaryMedia()) {
                        val intent = InboxConversationActivity.newIntent(
                            activity, feedUser.id, feedUser.inboxUserId, feedUser.name,
                            feedUser.photoUrl, feedUser.thumbnailUrl
                        )
                        startActivity(intent)
                    } else {
                        (activity as BaseTwineActivity).showUploadDialog()
                    }
                } else {
                    // The trailing callback passed with this dialog logs a check-instance-message
                    // event with false.
                    if (currentUser.isPowerAccountOnlyChannel) {
                        DialogUtils.showTwoButtonDialog(
                            activity,
                            getString(R.string.tw_send_message_question),
                            getString(R.string.tw_send_message_without_matched_question),
                            object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    openMyProfileFor("videos")
                                }
                            }) {
                            FlurryTracker.logCheckInstanceMsg(false)
                        }
                    } else {
                        // Puts the owner's name into the resource string using US locale rules.
                        val format: String = String.format(
                            Locale.US,
                            getString(R.string.tw_free_chat_disable_message_content),
                            feedUser.name
                        )
                        DialogUtils.showMessageDialog(activity, ListUtils.toSpannable(format))
                    }
                }
            }
        })
    }

    /**
     * Opens the current owner's profile with the "videos_profile" source and logs a profile view;
     * nothing happens when there is no video or no owner.
     */
    private fun openProfile() {
        runOnActivity(object : BaseFragment.ActivityCallback {
            override fun runWithActivity(activity: FragmentActivity) {
                val video = adapter?.getVideoAt(binding.viewpager.currentItem)
                if (video != null && video.user != null) {
                    val videoUser = video.user
                    ListUtils.openProfile(activity, videoUser!!.id, "videos_profile")
                    FlurryTracker.logViewProfile("videos")
                }
            }
        })
    }

    /**
     * Opens the report dialog for the current video's owner, using id 0 when the video has no
     * owner, and passes this fragment as the report listener.
     */
    private fun showReportDialog() {
        runOnActivity(object : BaseFragment.ActivityCallback {
            override fun runWithActivity(activity: FragmentActivity) {
                val currentItem = binding.viewpager.currentItem
                val video = adapter?.getVideoAt(currentItem)
                if (video != null) {
                    val feedUser = FeedUser()
                    feedUser.id = video.user?.id ?: 0
                    feedUser.hasVideo = true
                    DialogUtils.showReportDialog(activity, feedUser, this@VideoFeedFragment)
                }
            }
        })
    }

    /**
     * Hides the tutorial, then opens the video camera only when the host is a BaseTwineActivity.
     * The request code and target fragment set first let the recorded result come back to
     * onActivityResult.
     */
    private fun startVideoUpload() {
        runOnActivity(object : BaseFragment.ActivityCallback {
            override fun runWithActivity(activity: FragmentActivity) {
                updateTutorialVisibility(false)
                if (activity is BaseTwineActivity) {
                    activity.setCameraRequestCode(videoRequestCode)
                    activity.setTargetFragment(this@VideoFeedFragment)
                    activity.openCamera(CameraFragment.TYPE_VIDEO, false)
                }
            }
        })
    }

    /**
     * Starts only when the overlay is GONE, so repeated hi actions do not restart it, and
     * bindVideo's visible overlay for charmed owners stops it from playing again.
     */
    private fun showHiAnimation() {
        if (binding.hiAnimationParent.visibility == View.GONE) {
            binding.hiAnimationParent.visibility = View.VISIBLE
            binding.hiAnimationParent.startAnimation(hiAnimation)
        }
    }

    /**
     * Same rule as showHiAnimation: it plays only when the kiss overlay is currently GONE.
     */
    private fun showKissAnimation() {
        if (binding.kissAnimationParent.visibility == View.GONE) {
            binding.kissAnimationParent.visibility = View.VISIBLE
            binding.kissAnimationParent.startAnimation(kissAnimation)
        }
    }

    /**
     * Sends a kiss to the current owner. It needs a signed-in user with primary media and at least
     * the channel's sendKiss cost in credits. A blocked owner gets an unblock confirmation
     * instead. The first kiss ever shows a confirm dialog, and later kisses go straight to
     * kissUser.
     */
    fun sendKiss() {
        runOnActivity(object : BaseFragment.ActivityCallback {
            override fun runWithActivity(activity: FragmentActivity) {
                val user = CurrentUserManager.getInstance().user
                if (user != null) {
                    if (user.hasPrimaryMedia()) {
                        val feedUser = FeedUser()
                        val video = adapter?.getVideoAt(binding.viewpager.currentItem)
                        if (video != null && video.user != null) {
                            val videoUser = video.user
                            feedUser.id = videoUser!!.id
                            feedUser.age = videoUser.age ?: 0
                            feedUser.hasVideo = true
                            feedUser.inboxUserId = videoUser.inboxUserId
                        }
                        val credits = user.credits
                        val channelSettings = user.channelSettings
                        val spendCreditRules = channelSettings.creditCosts
                        // With 5 credits and a sendKiss cost of 10 this is false, and the credit
                        // limit dialog opens instead.
                        if (credits >= spendCreditRules.sendKiss) {
                            if (ArrayHelper.contains(user.blockedUserIds, feedUser.id)) {
                                DialogUtils.showConfirmDialog(activity, "", getString(R.string.tw_unblock_required),
                                    View.OnClickListener {
                                        (activity as BaseTwineActivity).unblockUser(feedUser.id)
                                        activity.updateUnreadCount(feedUser.id, feedUser.inboxUserId)
                                    }, null
                                )
                            } else if (PreferenceHelper.getInt(activity, "com.mingle.meetmarket.KEY_DISPLAY_KISS_CONFIRM_DIALOG_TIME", 0) < 1) {
                                PreferenceHelper.putInt(
                                    activity,
                                    "com.mingle.meetmarket.KEY_DISPLAY_KISS_CONFIRM_DIALOG_TIME",
                                    PreferenceHelper.getInt(activity, "com.mingle.meetmarket.KEY_DISPLAY_KISS_CONFIRM_DIALOG_TIME", 0) + 1
                                )
                                DialogUtils.showConfirmKissDialog(activity, View.OnClickListener {
                                    kissUser(feedUser)
                                })
                            } else {
                                kissUser(feedUser)
                            }
                        } else {
                            DialogUtils.showCreditLimitDialog(activity, "say_hi")
                        }
                    } else {
                        (activity as BaseTwineActivity).showUploadDialog()
                    }
                }
            }
        })
    }

    /**
     * Likes the current owner. An owner already in likedUserIds returns at once with no dialog,
     * before the media check. Without primary media the upload prompt shows, a blocked owner gets
     * the unblock dialog, and otherwise the activity records the like.
     */
    fun likeVideo() {
        runOnActivity(object : BaseFragment.ActivityCallback {
            override fun runWithActivity(activity: FragmentActivity) {
                val currentUser = CurrentUserManager.getInstance().user
                val feedUser = FeedUser()
                val video = adapter?.getVideoAt(binding.viewpager.currentItem)
                if (video != null && video.user != null) {
                    val videoUser = video.user
                    feedUser.id = videoUser!!.id
                    feedUser.hasVideo = true
                    feedUser.age = videoUser.age ?: 0
                    feedUser.inboxUserId = videoUser.inboxUserId
                }
                if (ArrayHelper.contains(currentUser.likedUserIds, feedUser.id)) {
                    return
                }
                if (currentUser.hasPrimaryMedia()) {
                    if (ArrayHelper.contains(currentUser.blockedUserIds, feedUser.id)) {
                        showUnblockDialog(activity as BaseTwineActivity, feedUser)
                    } else {
                        FlurryTracker.currentScreenName = "videos"
                        FlurryTracker.logEvent("like_in_videos_feed")
                        (activity as BaseTwineActivity).addLikedUser(feedUser, true, "ALL_SCREEN")
                        // The like image is updated right away and does not wait for addLikedUser() to
                        // finish.
                        binding.fabLike.setImageResource(R.drawable.tw_ic_like_active)
                    }
                } else {
                    (activity as BaseTwineActivity).showUploadDialog()
                }
            }
        })
    }

    /**
     * Sends a hi to the current owner, following the same rules as sendKiss but using the
     * sendCharm cost and its own shown-once counter for ConfirmSayHiDialog. Cancelling that dialog
     * does nothing.
     */
    fun sayHi() {
        runOnActivity(object : BaseFragment.ActivityCallback {
            override fun runWithActivity(activity: FragmentActivity) {
                val user = CurrentUserManager.getInstance().user
                val feedUser = FeedUser()
                val video = adapter?.getVideoAt(binding.viewpager.currentItem)
                if (video != null && video.user != null) {
                    val videoUser = video.user
                    feedUser.id = videoUser!!.id
                    feedUser.hasVideo = true
                    feedUser.age = videoUser.age ?: 0
                    feedUser.inboxUserId = videoUser.inboxUserId
                    feedUser.name = videoUser.name
                }
                if (user != null) {
                    if (user.hasPrimaryMedia()) {
                        val credits = user.credits
                        val channelSettings = user.channelSettings
                        val spendCreditRules = channelSettings.creditCosts
                        if (credits >= spendCreditRules.sendCharm) {
                            if (ArrayHelper.contains(user.blockedUserIds, feedUser.id)) {
                                DialogUtils.showConfirmDialog(activity, "", getString(R.string.tw_unblock_required),
                                    View.OnClickListener { v ->
                                        (activity as BaseTwineActivity).unblockUser(feedUser.id)
                                        activity.updateUnreadCount(feedUser.id, feedUser.inboxUserId)
                                    }, null
                                )
                            } else {
                                // Read once here for the check, then read again below to write the
                                // value plus one, so after the first dialog it stays at 1 or more.
                                val numberOfDisplayTime = PreferenceHelper.getInt(activity, "com.mingle.meetmarket.KEY_DISPLAY_SAY_HI_CONFIRM_DIALOG_TIME", 0)
                                if (numberOfDisplayTime < 1) {
                                    PreferenceHelper.putInt(
                                        activity,
                                        "com.mingle.meetmarket.KEY_DISPLAY_SAY_HI_CONFIRM_DIALOG_TIME",
                                        PreferenceHelper.getInt(activity, "com.mingle.meetmarket.KEY_DISPLAY_SAY_HI_CONFIRM_DIALOG_TIME", 0) + 1
                                    )
                                    DialogUtils.showConfirmSayHiDialog(activity, feedUser, object : ConfirmSayHiDialog.ConfirmSayHiCallback {
                                        override fun onConfirm() {
                                            onSayHiSent(feedUser)
                                        }

                                        override fun onCancel() {}
                                    })
                                } else {
                                    onSayHiSent(feedUser)
                                }
                            }
                        } else {
                            DialogUtils.showCreditLimitDialog(activity, "say_hi")
                        }
                    } else {
                        (activity as BaseTwineActivity).showUploadDialog()
                    }
                }
            }
        })
    }

    /**
     * Puts the pager back on its current page without animation, then asks that page's fragment,
     * fetched through instantiateItem, to reload. setBlurryVisible calls this when the overlay
     * appears.
     */
    fun reloadCurrentPage() {
        val adapter: VideoPagerAdapter? = adapter
        if (adapter != null) {
            val currentItem = binding.viewpager.currentItem
            binding.viewpager.setCurrentItem(currentItem, false, 0, false)
            val pageFragment = adapter.instantiateItem(binding.viewpager, currentItem) as Fragment
            if (pageFragment is VideoPageFragment) {
                pageFragment.reload()
            }
        }
    }

    /**
     * Runs only when the blur flag is exactly false, so a null value also skips it. It tells the
     * current page it is selected, then sets the pager to that same page again.
     */
    fun refreshCurrentPage() {
        val adapter: VideoPagerAdapter? = adapter
        if (adapter != null) {
            if (viewModel.blurryLiveData.value == false) {
                val currentItem = binding.viewpager.currentItem
                if (currentItem >= 0) {
                    val pageFragment = adapter.instantiateItem(binding.viewpager, currentItem) as Fragment
                    if (pageFragment is VideoPageFragment) {
                        pageFragment.onSelected()
                    }
                    binding.viewpager.setCurrentItem(currentItem, false, 0, false)
                }
            }
        }
    }

    /**
     * Uploads the video recorded by the camera flow that startVideoUpload opened.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Needs RESULT_OK and a non-empty "video_path". "file_name" is not checked and may be null
        // when passed to uploadVideoFile().
        if (requestCode == videoRequestCode && resultCode == Activity.RESULT_OK && data != null &&
            data.getStringExtra("video_path") != null && !"".equals(data.getStringExtra("video_path"), ignoreCase = true)
        ) {
            val filePath = data.getStringExtra("video_path")
            val fileName = data.getStringExtra("file_name")
            val activity = activity
            // The upload is started only when the host is a BaseTwineActivity; the non-null path
            // was checked in the condition above.
            if (activity is BaseTwineActivity) activity.uploadVideoFile(fileName, filePath!!)
        }
    }

    /**
     * Handles the three views that were given this fragment as their click listener; the blur
     * action is sent with the signed-in user's id.
     */
    override fun onClick(v: View) {
        if (v === binding.btnReport) {
            showReportDialog()
        } else if (v === binding.textTutorialUpload) {
            updateTutorialVisibility(false)
        } else if (v === binding.layoutBlurry.btnAction) {
            val user: User? = CurrentUserManager.getInstance().user
            handleBlurryAction(user!!.id, false)
        }
    }

    /**
     * Starting a drag hides the upload tutorial.
     */
    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            updateTutorialVisibility(false)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Logs the view, updates the pull-to-refresh state, tells the page fragment it is selected and
     * binds the owner's details. It asks for more videos when within two pages of the end: with 10
     * pages, selecting position 8 loads more, while position 7 does not.
     */
    override fun onPageSelected(position: Int) {
        FlurryTracker.logViewVideoFeed()
        updateSwipeEnabled()
        val adapter: VideoPagerAdapter? = adapter
        if (adapter != null) {
            val pageFragment = adapter.instantiateItem(binding.viewpager, position) as Fragment
            if (pageFragment is VideoPageFragment) {
                pageFragment.onSelected()
            }
            val video = adapter.getVideoAt(position)
            if (video != null) {
                bindVideo(video)
            }
            if (position >= adapter.count - 2) {
                viewModel.loadVideos()
            }
        }
    }

    /**
     * The view model comes before setupViews and the observers, and start() is called only after
     * every observer is registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(VideoProfileViewModel::class.java)
        setupViews()
        // A true value may show the tutorial only once per session; updateTutorialVisibility
        // decides.
        viewModel.tutorialLiveData.observe(this, Observer<Boolean> { aBoolean -> updateTutorialVisibility(aBoolean) })
        viewModel.emptyStateLiveData.observe(this, Observer<Boolean> { aBoolean -> updateEmptyState(aBoolean) })
        // The value is a user id; the overlay is rebound only when the page on screen belongs to
        // that user.
        viewModel.userChangedLiveData.observe(this, Observer<Int> { integer ->
            val currentItem = binding.viewpager.currentItem
            updateSwipeEnabled()
            if (currentItem >= 0 && adapter != null) {
                val video = adapter!!.getVideoAt(currentItem)
                if (video != null && video.user?.id == integer) {
                    bindVideo(video)
                }
            }
        })
        // Runs only while attached to an activity. A reset result builds a new adapter, and any
        // other result adds its videos to the existing adapter. Either way the page now on screen
        // is bound again.
        viewModel.pagesLiveData.observe(this, Observer<VideoProfileViewModel.Result> { result ->
            runOnActivity(object : BaseFragment.ActivityCallback {
                override fun runWithActivity(it: FragmentActivity) {
                    if (result != null && result.isReset) {
                        FlurryTracker.logViewVideoFeed()
                        adapter = VideoPagerAdapter(childFragmentManager)
                        // Clearing the adapter first detaches the old one, so its pages are
                        // dropped before the new adapter is attached.
                        binding.viewpager.adapter = null
                        binding.viewpager.adapter = adapter
                        adapter?.setVideos(result.videos)
                    } else {
                        adapter?.setVideos(result?.videos)
                    }
                    val currentItem = binding.viewpager.currentItem
                    updateSwipeEnabled()
                    if (currentItem >= 0 && adapter != null) {
                        val video = adapter!!.getVideoAt(currentItem)
                        if (video != null) {
                            bindVideo(video)
                        }
                    }
                }
            })
        })
        // While loading, only the progress bar shows. After loading, content shows, and the empty
        // layout shows only when the empty state is true. A null value counts as not loading.
        viewModel.loadingLiveData.observe(this, Observer<Boolean> { isLoading ->
            binding.progress.visibility = if (isLoading == true) View.VISIBLE else View.GONE
            binding.layoutEmpty.visibility = if (isLoading != true && viewModel.emptyStateLiveData.value == true) View.VISIBLE else View.GONE
            binding.layoutContent.visibility = if (isLoading != true) View.VISIBLE else View.GONE
            if (isLoading == false) {
                FlurryTracker.logViewVideoFeed()
            }
        })
        // The refresh spinner follows the view model; a null value stops it.
        viewModel.refreshingLiveData.observe(this, Observer<Boolean> { aBoolean ->
            binding.swipeLayout.isRefreshing = aBoolean == true
        })
        // A null value counts as false and hides the overlay.
        viewModel.blurryLiveData.observe(this, Observer<Boolean> { aBoolean ->
            setBlurryVisible(aBoolean == true)
        })
        // Kicks off the first load after every observer is ready to receive results.
        viewModel.start()
    }

    /**
     * Showing the overlay turns off pull-to-refresh and reloads the current page. Hiding it
     * recomputes pull-to-refresh from the current page.
     */
    private fun setBlurryVisible(visible: Boolean) {
        if (!visible) {
            binding.layoutBlurry.root.visibility = View.GONE
            // Hiding the overlay gives back refresh on the first page only.
            updateSwipeEnabled()
        } else {
            binding.layoutBlurry.root.visibility = View.VISIBLE
            binding.swipeLayout.isEnabled = false
            reloadCurrentPage()
        }
    }

    /**
     * An error dialog shows only when no retry will follow.
     */
    override fun showFetchError(retry: Boolean) {
        if (!retry) {
            DialogUtils.showErrorDialog(context, getString(R.string.tw_error_unknown), null)
        }
    }

    /**
     * Asks the user to block or unblock the current video's owner, depending on whether the owner
     * is in the blocked list. When no video or owner exists, the id, age and inbox id fall back to
     * 0.
     */
    override fun toggleBlock() {
        runOnActivity(object : BaseFragment.ActivityCallback {
            override fun runWithActivity(activity: FragmentActivity) {
                val user = CurrentUserManager.getInstance().user
                val feedUser = FeedUser()
                val currentItem = binding.viewpager.currentItem
                feedUser.id = adapter?.getVideoAt(currentItem)?.user?.id ?: 0
                feedUser.age = adapter?.getVideoAt(currentItem)?.user?.age ?: 0
                feedUser.inboxUserId = adapter?.getVideoAt(currentItem)?.user?.inboxUserId ?: 0
                feedUser.hasVideo = true
                // A null signed-in user passes a null list to the contains check.
                if (ArrayHelper.contains(user?.blockedUserIds, feedUser.id)) {
                    DialogUtils.showTwoButtonDialog(activity, "",
                        getString(R.string.tw_confirm_unblock_user), View.OnClickListener {
                            (activity as BaseTwineActivity).unblockUser(feedUser.id)
                            activity.updateUnreadCount(feedUser.id, feedUser.inboxUserId)
                        }, null
                    )
                } else {
                    DialogUtils.showTwoButtonDialog(activity, "",
                        getString(R.string.tw_confirm_block_user), View.OnClickListener {
                            val twineApplication: TwineApplication = activity.application as TwineApplication
                            // The conversation is the one with the video's owner.
                            val conversation = twineApplication.inboxService.conversations.firstOrNull { c -> c?.participants?.any { it?.userId == feedUser.id } == true }
                            // Blocking someone who already has a conversation goes through
                            // updateConversationStatus(). Otherwise the user is blocked and hidden
                            // directly.
                            if (conversation != null) {
                                (activity as BaseTwineActivity).updateConversationStatus(feedUser.id, conversation.id)
                            } else {
                                (activity as BaseTwineActivity).blockUser(feedUser.id, feedUser.inboxUserId)
                                activity.setInboxSelection(feedUser.id, feedUser.inboxUserId)
                            }
                        }, null
                    )
                }
            }
        })
    }

    /**
     * Does nothing for this feed.
     */
    override fun handleEmptyResult(isReachEnd: Boolean) {}

    /**
     * Does nothing for this feed; refreshes go through onRefresh and the view model.
     */
    override fun handleRetry(pullDown: Boolean) {}

    /**
     * Opens the report options dialog with this fragment as its listener, but only while an
     * activity is attached.
     */
    override fun showReportOptions() {
        runOnActivity(object : BaseFragment.ActivityCallback {
            override fun runWithActivity(activity: FragmentActivity) {
                DialogUtils.showReportDialog(activity, this@VideoFeedFragment)
            }
        })
    }

    /**
     * Asks the view model to reload only while an activity is attached; the results arrive through
     * pagesLiveData.
     */
    fun reloadFeed() {
        runOnActivity(object : BaseFragment.ActivityCallback {
            override fun runWithActivity(activity: FragmentActivity) {
                viewModel.reload()
            }
        })
    }

    /**
     * Sends a flag request for the user, logging the reason or "none" and showing a progress
     * indicator. The subscription is registered through addDisposable. Success records the flagged
     * user and shows a snackbar 80dp from the bottom. An HTTP failure passes its error body to
     * handleReportError, and any other failure shows a generic report error.
     */
    override fun reportUser(item: FeedUser, reason: String?) {
        runOnActivity(object : BaseFragment.ActivityCallback {
            override fun runWithActivity(activity: FragmentActivity) {
                FlurryTracker.logFlag(reason ?: "none")
                (activity as BaseTwineActivity).showProgressIfResumed(false)
                addDisposable(TwineApiRepository.getInstance().flagUser(item.id, reason)
                    .subscribe(Action {
                        (activity as BaseTwineActivity).dismissProgress()
                        // The flagged user is recorded.
                        CurrentUserManager.getInstance().addFlaggedUser(item)
                        DialogUtils.showSnackbar(
                            activity, getString(R.string.tw_flag_success),
                            DimenUtils.dpToPx(activity, 80), 0
                        )
                    },

                        Consumer<Throwable> { throwable ->
                            (activity as BaseTwineActivity).dismissProgress()
                            if (throwable is HttpException) {
                                handleReportError(
                                    throwable.response()?.errorBody(),
                                    item
                                )
                            } else {
                                DialogUtils.showErrorDialog(
                                    activity, getString(R.string.tw_report_failed), null
                                )
                            }
                        }))
            }
        })
    }

    /**
     * Lets AppStateManager turn the server's error body into a message for the flagged user.
     */
    override fun handleReportError(errorBody: ResponseBody?, item: FeedUser) {
        runOnActivity(object : BaseFragment.ActivityCallback {
            override fun runWithActivity(activity: FragmentActivity) {
                AppStateManager.getInstance()
                    .showFlagError(activity, errorBody, item)
            }
        })
    }

    /**
     * Reports the current video's owner, or id 0 when there is none; nothing is sent when the
     * reason is null.
     */
    override fun reportCurrentUser(flagId: Int, reason: String?) {
        val feedUser = FeedUser()
        val currentItem = binding.viewpager.currentItem
        feedUser.id = adapter?.getVideoAt(currentItem)?.user?.id ?: 0
        feedUser.hasVideo = true
        if (reason != null) {
            reportUser(feedUser, reason)
        }
    }

    /**
     * Sends the kiss through the activity only when the host is a BaseTwineActivity. The animation
     * and the active like icon appear only when isKissCountBelowLimit is true for this user.
     */
    private fun kissUser(feedUser: FeedUser) {
        FlurryTracker.currentScreenName = "videos"
        if (activity is BaseTwineActivity) {
            FlurryTracker.logEvent("kiss_in_videos_feed")
            (activity as BaseTwineActivity).sendKiss(feedUser, "ALL_SCREEN")
        }
        if (CurrentUserManager.getInstance().isKissCountBelowLimit(feedUser.id)) {
            binding.lottieKiss.playAnimation()
            showKissAnimation()
            binding.fabLike.setImageResource(R.drawable.tw_ic_like_active)
        }
    }

    /**
     * Same rule as showFetchError: a dialog only when no retry will follow.
     */
    override fun showActionError(retry: Boolean) {
        if (!retry) {
            DialogUtils.showErrorDialog(context, getString(R.string.tw_error_unknown), null)
        }
    }

    /**
     * Created in setupViews and fed every touch on fabHi.
     */
    private var gestureDetector: GestureDetector? = null

    /**
     * Asks for a fresh load; the spinner is then driven by refreshingLiveData and the pages by
     * pagesLiveData.
     */
    override fun onRefresh() {
        viewModel.loadVideos(true)
    }

    /**
     * Sends the hi through the activity when the host is a BaseTwineActivity. The hi animation and
     * the active like icon appear only when isSayHiCountBelowLimit is true for this user.
     */
    fun onSayHiSent(feedUser: FeedUser) {
        FlurryTracker.currentScreenName = "videos"
        if (activity is BaseTwineActivity) {
            FlurryTracker.logEvent("say_hi_in_videos_feed")
            (activity as BaseTwineActivity).sayHi(feedUser, "ALL_SCREEN")
        }
        if (CurrentUserManager.getInstance().isSayHiCountBelowLimit(feedUser.id)) {
            binding.lottieHi.playAnimation()
            showHiAnimation()
            binding.fabLike.setImageResource(R.drawable.tw_ic_like_active)
        }
    }

    /**
     * Routes clicks on the action buttons by view id, and ignores every click while no adapter
     * exists.
     */
    private val actionClickListener: DefaultSafeClickListener = object : DefaultSafeClickListener() {
        override fun onSafeClick(v: View) {
            if (adapter != null) {
                when (v.id) {
                    R.id.fabMessage -> sendMessage()
                    R.id.fabLike -> likeVideo()
                    R.id.fabHi -> sayHi()
                    R.id.fabUpload, R.id.btnUpload -> startVideoUpload()
                    R.id.imageViewProfile -> openProfile()
                }
            }
        }
    }

    /**
     * Inflates the layout and stores the binding, which onViewCreated and all later methods rely
     * on.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutVideosFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Asks the user to confirm, then unblocks the owner and updates the unread count for their
     * inbox id.
     */
    private fun showUnblockDialog(activity: BaseTwineActivity, feedUser: FeedUser) {
        DialogUtils.showConfirmDialog(activity, "", getString(R.string.tw_unblock_required), View.OnClickListener {
            activity.unblockUser(feedUser.id)
            activity.updateUnreadCount(feedUser.id, feedUser.inboxUserId)
        }, null)
    }

    /**
     * A null value counts as not empty, so the content shows.
     */
    private fun updateEmptyState(isEmpty: Boolean?) {
        binding.layoutEmpty.visibility = if (isEmpty == true) View.VISIBLE else View.GONE
        binding.layoutContent.visibility = if (isEmpty == true) View.GONE else View.VISIBLE
    }

    /**
     * Shows the upload tutorial when asked, but only if the session has not shown it yet, then
     * marks it shown. Asked twice in one session, it is visible the first time and hidden the
     * second. With no session it shows every time, because nothing can record it.
     */
    fun updateTutorialVisibility(tutorial: Boolean?) {
        runOnActivity(object : BaseFragment.ActivityCallback {
            override fun runWithActivity(it: FragmentActivity) {
                var display = tutorial == true
                if (display) {
                    val twineSession = AppStateManager.getInstance().session
                    display = twineSession == null || !twineSession.isTutorialShown
                }
                if (display) {
                    val twineSession = AppStateManager.getInstance().session
                    twineSession?.isTutorialShown = true
                }
                binding.textTutorialUpload.visibility = if (display) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * Draws the state of the current owner. The like icon is active when the owner is liked,
     * charmed or matched. The hi and kiss overlays show for charmed and kissed owners, and the
     * chat icon follows canChatWithUser. The name, age, photo and location are bound even when
     * there is no signed-in user.
     */
    private fun bindVideo(video: FeedVideo) {
        if (video.user != null) {
            val videoUser = video.user
            val currentUser = CurrentUserManager.getInstance().user
            if (currentUser != null) {
                if (ArrayHelper.contains(currentUser.likedUserIds, videoUser!!.id)
                    || ArrayHelper.contains(currentUser.charmedUserIds, videoUser.id)
                    || currentUser.containsMatchId(videoUser.id)
                ) {
                    binding.fabLike.setImageResource(R.drawable.tw_ic_like_active)
                } else {
                    binding.fabLike.setImageResource(R.drawable.tw_ic_like_inactive)
                }
                if (ArrayHelper.contains(currentUser.charmedUserIds, videoUser.id)) {
                    binding.hiAnimationParent.visibility = View.VISIBLE
                } else {
                    binding.hiAnimationParent.visibility = View.GONE
                }
                if (ArrayHelper.contains(currentUser.kissedUserIds, videoUser.id)) {
                    binding.kissAnimationParent.visibility = View.VISIBLE
                } else {
                    binding.kissAnimationParent.visibility = View.GONE
                }
                binding.fabMessage.setImageResource(
                    if (canChatWithUser(videoUser)) R.drawable.tw_ic_chat_enabled
                    else R.drawable.tw_ic_chat_disabled)
            }
            bindVideoUser(video.location, videoUser!!)
        }
    }

    /**
     * Chat is allowed when free chat is on, when a conversation with the owner exists, or when the
     * owner is a match. Any null input gives false.
     */
    private fun canChatWithUser(videoUser: VideoUser?): Boolean {
        val currentUser = CurrentUserManager.getInstance().user
        val inboxService: InboxService? = TwineApplication.getInstance().inboxService
        return if (currentUser != null && inboxService != null && videoUser != null) {
            var containsUser = false
            val conversations = inboxService.conversations
            try {
                // The conversation list is scanned while holding its lock. Any exception during
                // the scan counts as no conversation, while free chat and matches can still allow
                // chat.
                synchronized(conversations) {
                    for (conversation in conversations) {
                        if (conversation != null) {
                            val inboxUsers: Iterable<InboxUser>? = conversation.participants
                            if (inboxUsers != null) {
                                for (inboxUser in inboxUsers) {
                                    if (inboxUser != null && inboxUser.userId == videoUser.id) {
                                        containsUser = true
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (ignored: Exception) {
                containsUser = false
            }
            currentUser.isFreeChatEnabled || containsUser || currentUser.containsMatchId(videoUser.id)
        } else {
            false
        }
    }

    private fun bindVideoUser(location: String?, videoUser: VideoUser) {
        // Age is the current calendar year minus the birth year; a missing birth year counts as 0.
        val age: Int = (Calendar.getInstance()?.get(Calendar.YEAR) ?: 0) - (videoUser.birthYear ?: 0)
        binding.imgVerified.visibility = if (videoUser.isVerified == true) View.VISIBLE else View.GONE
        // Shows "name, age" formatted with US locale rules.
        binding.tvNameAge.text = String.format(Locale.US, "%s, %d", videoUser.name, age)
        // Glide shows the placeholder until the owner's photo loads.
        Glide.with(this).load(videoUser.photoUrl).placeholder(R.drawable.tw_profile_placeholder).into(binding.imageViewProfile)
        // A null or empty location shows the unknown-location string instead.
        if (!TextUtils.isEmpty(location)) {
            binding.tvLocation.text = location
        } else {
            binding.tvLocation.text = getString(R.string.tw_setting_unknown_location)
        }
    }
}
