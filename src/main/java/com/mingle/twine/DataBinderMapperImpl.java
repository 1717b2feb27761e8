/*
 * Maps Android layout resource ids to data-binding classes, so the androidx data binding library
 * can build a binding object for an inflated root view. A layout id is first turned into a dense
 * internal code from 1 to 180 through a static SparseIntArray. getDataBinder then requires the
 * root view to carry a tag, picks one of four bind methods from the code's block of fifty, and
 * that method checks the tag string before constructing the matching binding. A second static
 * table, kept in a nested class, runs the other way, from tag string to layout id, for
 * getLayoutId. Both tables are filled in static initializers and only read afterward.
 */
package com.mingle.twine;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;

import com.mingle.twine.databinding.ActivityAccountSettingsBinding;
import com.mingle.twine.databinding.ActivityInboxConversationBinding;
import com.mingle.twine.databinding.ActivityPlaceSearchBinding;
import com.mingle.twine.databinding.ActivitySplashScreenBinding;
import com.mingle.twine.databinding.DialogFlashMessagePreviewBinding;
import com.mingle.twine.databinding.DialogRequireEducationBinding;
import com.mingle.twine.databinding.FragmentAdOverlayDialogBinding;
import com.mingle.twine.databinding.CharmInboxBinding;
import com.mingle.twine.databinding.FragmentNameAgeSelectionBinding;
import com.mingle.twine.databinding.FragmentUnlockSuccessBinding;
import com.mingle.twine.databinding.LayoutMeetNewItemBinding;
import com.mingle.twine.databinding.LayoutUpgradePaLookingForCountriesBinding;
import com.mingle.twine.databinding.ViewFacebookPhotoItemBinding;
import com.mingle.twine.databinding.ViewPlaceDetailBinding;
import com.mingle.twine.databinding.ActivityInputLocationBinding;
import com.mingle.twine.databinding.ActivityPlusBinding;
import com.mingle.twine.databinding.ActivityTermConditionsBinding;
import com.mingle.twine.databinding.DialogFreeChatConfirmBinding;
import com.mingle.twine.databinding.DialogRequireEmailBinding;
import com.mingle.twine.databinding.FragmentCameraBinding;
import com.mingle.twine.databinding.FragmentInboxConversationBinding;
import com.mingle.twine.databinding.FragmentNotificationBinding;
import com.mingle.twine.databinding.FragmentUploadPhotoDialogBinding;
import com.mingle.twine.databinding.LayoutMeetNewTutorialBinding;
import com.mingle.twine.databinding.LayoutVideoFeedBinding;
import com.mingle.twine.databinding.ViewFeedFooterBinding;
import com.mingle.twine.databinding.ViewPlusBenefitItemBinding;
import com.mingle.twine.databinding.ActivityInviteFriendBinding;
import com.mingle.twine.databinding.ActivityPlusPayToUseBinding;
import com.mingle.twine.databinding.ActivityTutorialBinding;
import com.mingle.twine.databinding.DialogGetCoinsBinding;
import com.mingle.twine.databinding.DialogRequireOccupationBinding;
import com.mingle.twine.databinding.FragmentChangePasswordBinding;
import com.mingle.twine.databinding.FragmentInboxConversationsBinding;
import com.mingle.twine.databinding.FragmentNotificationsBinding;
import com.mingle.twine.databinding.FragmentVerifyPhotoBinding;
import com.mingle.twine.databinding.LayoutModeItemBinding;
import com.mingle.twine.databinding.LayoutVideosFragmentBinding;
import com.mingle.twine.databinding.ViewFeedNoVideoBinding;
import com.mingle.twine.databinding.ViewPlusSubscriptionItemBinding;
import com.mingle.twine.databinding.ActivityItemsSelectionBinding;
import com.mingle.twine.databinding.ActivityPreviewMediaBinding;
import com.mingle.twine.databinding.ActivityVerifyAccountBinding;
import com.mingle.twine.databinding.DialogHowToTakeScreenshotBinding;
import com.mingle.twine.databinding.DialogRetryBinding;
import com.mingle.twine.databinding.FragmentCsBadFeedbackBinding;
import com.mingle.twine.databinding.FragmentInputLocationBinding;
import com.mingle.twine.databinding.FragmentPhotoReviewBinding;
import com.mingle.twine.databinding.FragmentVideoReviewBinding;
import com.mingle.twine.databinding.LayoutNativeAdInboxBinding;
import com.mingle.twine.databinding.ActivityEditProfileBinding;
import com.mingle.twine.databinding.MeetSkeletonViewBinding;
import com.mingle.twine.databinding.ViewFeedPhotoBinding;
import com.mingle.twine.databinding.ViewPowerAccountBinding;
import com.mingle.twine.databinding.ActivityLanguageSelectionBinding;
import com.mingle.twine.databinding.ActivityPrivacyPolicyBinding;
import com.mingle.twine.databinding.ActivityVerifyPhotoBinding;
import com.mingle.twine.databinding.DialogKissConfirmBinding;
import com.mingle.twine.databinding.DialogRewardedVideoOutofcoinsBinding;
import com.mingle.twine.databinding.FragmentCsFeedbackBinding;
import com.mingle.twine.databinding.FragmentItemsSelectionBinding;
import com.mingle.twine.databinding.FragmentPlaceSearchBinding;
import com.mingle.twine.databinding.FragmentWebviewBinding;
import com.mingle.twine.databinding.LayoutNativeAdMeetBinding;
import com.mingle.twine.databinding.ActivityFacebookAlbumsBinding;
import com.mingle.twine.databinding.PhotoFragmentBinding;
import com.mingle.twine.databinding.ViewFeedVideoBinding;
import com.mingle.twine.databinding.ViewProfileItemBinding;
import com.mingle.twine.databinding.ActivityLoginBinding;
import com.mingle.twine.databinding.ActivityPushNotificationConfigBinding;
import com.mingle.twine.databinding.ActivityWebViewDialogBinding;
import com.mingle.twine.databinding.DialogLuckySpinBinding;
import com.mingle.twine.databinding.DialogSayHiConfirmBinding;
import com.mingle.twine.databinding.FragmentCsHappyFeedbackBinding;
import com.mingle.twine.databinding.FragmentLocationEnableDialogBinding;
import com.mingle.twine.databinding.FragmentProfileInfoDialogBinding;
import com.mingle.twine.databinding.FragmentWhoOnlineBinding;
import com.mingle.twine.databinding.LayoutNativeAdProfileFullBinding;
import com.mingle.twine.databinding.ActivityFacebookPhotosBinding;
import com.mingle.twine.databinding.TopSheetDialogBinding;
import com.mingle.twine.databinding.ViewGdprBinding;
import com.mingle.twine.databinding.ViewPurchaseItemBinding;
import com.mingle.twine.databinding.ActivityFeedbackBinding;
import com.mingle.twine.databinding.ActivityMediaViewerBinding;
import com.mingle.twine.databinding.ActivityRandomRewardBinding;
import com.mingle.twine.databinding.ActivityWhoViewedMeBinding;
import com.mingle.twine.databinding.DialogLuckySpinClaimBinding;
import com.mingle.twine.databinding.DialogSayHiRewardBinding;
import com.mingle.twine.databinding.FragmentEditProfileBinding;
import com.mingle.twine.databinding.FragmentLoginBinding;
import com.mingle.twine.databinding.FragmentPushNotificationConfigBinding;
import com.mingle.twine.databinding.ItemSuggestTagLayoutBinding;
import com.mingle.twine.databinding.LayoutNewfaceItemBinding;
import com.mingle.twine.databinding.TwCheckableCountryItemBinding;
import com.mingle.twine.databinding.ViewGetCoinsBinding;
import com.mingle.twine.databinding.ViewPurchaseItemDialogBinding;
import com.mingle.twine.databinding.ActivityFilterBinding;
import com.mingle.twine.databinding.ActivityMyFansBinding;
import com.mingle.twine.databinding.ActivityRedesignProfileBinding;
import com.mingle.twine.databinding.AppBarMainBinding;
import com.mingle.twine.databinding.DialogMatchingBinding;
import com.mingle.twine.databinding.DialogSimpleBinding;
import com.mingle.twine.databinding.FragmentFeedMediaBinding;
import com.mingle.twine.databinding.FragmentMatchingVerifyPhotoBinding;
import com.mingle.twine.databinding.FragmentRandomRewardBinding;
import com.mingle.twine.databinding.KissTutorialDialogBinding;
import com.mingle.twine.databinding.LayoutPaPackageBinding;
import com.mingle.twine.databinding.ViewAppBarLayoutBinding;
import com.mingle.twine.databinding.ViewInboxTabHisBinding;
import com.mingle.twine.databinding.ViewSayhiItemBinding;
import com.mingle.twine.databinding.ActivityForgotPasswordBinding;
import com.mingle.twine.databinding.ActivityMyProfileBinding;
import com.mingle.twine.databinding.ActivityResetPasswordBinding;
import com.mingle.twine.databinding.DialogChangePasswordSuccessBinding;
import com.mingle.twine.databinding.DialogMultiSayHiBinding;
import com.mingle.twine.databinding.DialogTestModeBinding;
import com.mingle.twine.databinding.FragmentFeedMutiMediaBinding;
import com.mingle.twine.databinding.FragmentMeBinding;
import com.mingle.twine.databinding.FragmentRedesignProfileInfoDialogBinding;
import com.mingle.twine.databinding.LayoutBlurryUnpublicProfileBinding;
import com.mingle.twine.databinding.LayoutPaPackagePayBinding;
import com.mingle.twine.databinding.ViewBlockedUserItemBinding;
import com.mingle.twine.databinding.ViewInboxTabMessagesBinding;
import com.mingle.twine.databinding.ViewSuggestTagTokenBinding;
import com.mingle.twine.databinding.ActivityGdprBinding;
import com.mingle.twine.databinding.ActivityMyViewProfileBinding;
import com.mingle.twine.databinding.ActivityReviewUsBinding;
import com.mingle.twine.databinding.DialogCommonErrorLayoutBinding;
import com.mingle.twine.databinding.DialogPhotosViewpagerBinding;
import com.mingle.twine.databinding.DialogUnderMaintenanceBinding;
import com.mingle.twine.databinding.FragmentForgotPasswordBinding;
import com.mingle.twine.databinding.FragmentMeetBinding;
import com.mingle.twine.databinding.FragmentReligionSeriousnessSelectionBinding;
import com.mingle.twine.databinding.LayoutIceBreakItemBinding;
import com.mingle.twine.databinding.LayoutSayhiActionBinding;
import com.mingle.twine.databinding.ViewCharmItemBinding;
import com.mingle.twine.databinding.ViewIntroduceDescriptionBinding;
import com.mingle.twine.databinding.ViewSystemMessageItemBinding;
import com.mingle.twine.databinding.ActivityGetCoinsBinding;
import com.mingle.twine.databinding.ActivityNotificationsBinding;
import com.mingle.twine.databinding.ActivityScammedReviewingVerifyPhotoBinding;
import com.mingle.twine.databinding.DialogConfirmBinding;
import com.mingle.twine.databinding.DialogRandomOfferDiscountExpiredBinding;
import com.mingle.twine.databinding.DialogVerifyPhotoBinding;
import com.mingle.twine.databinding.FragmentFullscreenFeaturedPhotosBinding;
import com.mingle.twine.databinding.FragmentMyMediaBinding;
import com.mingle.twine.databinding.FragmentSetPasswordBinding;
import com.mingle.twine.databinding.LayoutLogoutConfirmBinding;
import com.mingle.twine.databinding.LayoutSayhiActionProfileBinding;
import com.mingle.twine.databinding.ViewContentMainBinding;
import com.mingle.twine.databinding.ViewLinkAccountPagerItemBinding;
import com.mingle.twine.databinding.ViewTagTokenBinding;
import com.mingle.twine.databinding.ActivityImageDetailViewBinding;
import com.mingle.twine.databinding.ActivityPeopleILikedBinding;
import com.mingle.twine.databinding.ActivitySignUpBinding;
import com.mingle.twine.databinding.DialogDeleteAccountBinding;
import com.mingle.twine.databinding.DialogRemindInfoBinding;
import com.mingle.twine.databinding.ForgotEmailSentDialogBinding;
import com.mingle.twine.databinding.FragmentInboxBinding;
import com.mingle.twine.databinding.FragmentMyMediaProfileBinding;
import com.mingle.twine.databinding.FragmentShowMeFilterBinding;
import com.mingle.twine.databinding.LayoutMediaItemBinding;
import com.mingle.twine.databinding.LayoutSetPasswordConfirmBinding;
import com.mingle.twine.databinding.ViewConversationItemBinding;
import com.mingle.twine.databinding.ViewMediaPopupMenuWindowBinding;
import com.mingle.twine.databinding.ActivityInboxBlockedUsersBinding;
import com.mingle.twine.databinding.ActivityPhotoViewerBinding;
import com.mingle.twine.databinding.ActivitySignupInfoBinding;
import com.mingle.twine.databinding.DialogFlagOptionBinding;
import com.mingle.twine.databinding.DialogRequireAboutBinding;
import com.mingle.twine.databinding.FragmentAccountSettingsBinding;
import com.mingle.twine.databinding.FragmentInboxBlockedUsersBinding;
import com.mingle.twine.databinding.FragmentMyProfileBinding;
import com.mingle.twine.databinding.FragmentSignupInfoBinding;
import com.mingle.twine.databinding.LayoutMeetNewBinding;
import com.mingle.twine.databinding.LayoutSuccessfullyPurchasePaDialogBinding;
import com.mingle.twine.databinding.ViewFacebookAlbumItemBinding;
import com.mingle.twine.databinding.ViewNotificationItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper, so the library can ask it for bindings by layout id or by
 * tag. It keeps no instance state: every method reads the two static tables, so any number of
 * instances behave the same. A layout binds only when three things agree: its tag in LayoutTagIds,
 * its code in layoutIdCodes, and a case with that code and tag in the bind method whose block of
 * fifty holds the code. Adding a layout means editing all three places and keeping the table
 * capacities in line with the entry count.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout resource ids and values are internal codes 1 through 180, handed out in the
   * alphabetical order of the layout names. The value 0 is never stored. That matters because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder treats any code not above
   * zero as a layout this mapper does not own. The capacity of 180 equals the number of puts in
   * the static block below, so filling the array needs no regrowth. Java runs static initializers
   * in text order, and this field comes before that block, so the array exists when the puts run.
   */
  private static final SparseIntArray layoutIdCodes = new SparseIntArray(180);

  /**
   * Keeps the reverse table in its own nested class, so it is built only when its field is first
   * touched. Java initializes a class on first use of a static member, and getLayoutId is the only
   * code shown that reads tagToLayoutId. Loading the outer class to bind views by layout id
   * therefore never builds these 180 string entries. The first getLayoutId call with a non-null
   * tag builds them, and the JVM's class initialization runs that block once even if several
   * threads reach it together.
   */
  private static class LayoutTagIds {
      /**
       * Maps a root-view tag string to its R.layout id. HashMap rounds the requested 180 up to a
       * table of 256 slots, which with the default load factor of 0.75 gives a resize threshold of
       * 192, so the 180 puts below fit without a resize. Keys are compared with String.equals, so
       * a lookup must use the exact spelling, including the fixed layout/ prefix and the _0
       * suffix. Any other form of a tag simply finds no entry.
       */
      static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(180);

      static {
          // Every key has the shape layout/ plus the layout file name plus _0, which is the tag
          // the data binding library places on a binding layout's root view. For example, the root
          // of activity_account_settings carries layout/activity_account_settings_0, and this
          // entry turns that string back into R.layout.activity_account_settings. Only the _0 form
          // appears for any layout in this table. A root view tagged with any other suffix
          // therefore finds no entry, and getLayoutId reports 0 for it.
          tagToLayoutId.put("layout/activity_account_settings_0", com.mingle.meetmarket.R.layout.activity_account_settings);
          tagToLayoutId.put("layout/activity_add_tag_0", com.mingle.meetmarket.R.layout.activity_add_tag);
          tagToLayoutId.put("layout/activity_country_selection_0", com.mingle.meetmarket.R.layout.activity_country_selection);
          tagToLayoutId.put("layout/activity_edit_profile_0", com.mingle.meetmarket.R.layout.activity_edit_profile);
          tagToLayoutId.put("layout/activity_facebook_albums_0", com.mingle.meetmarket.R.layout.activity_facebook_albums);
          tagToLayoutId.put("layout/activity_facebook_photos_0", com.mingle.meetmarket.R.layout.activity_facebook_photos);
          tagToLayoutId.put("layout/activity_feedback_0", com.mingle.meetmarket.R.layout.activity_feedback);
          tagToLayoutId.put("layout/activity_filter_0", com.mingle.meetmarket.R.layout.activity_filter);
          tagToLayoutId.put("layout/activity_forgot_password_0", com.mingle.meetmarket.R.layout.activity_forgot_password);
          tagToLayoutId.put("layout/activity_gdpr_0", com.mingle.meetmarket.R.layout.activity_gdpr);
          tagToLayoutId.put("layout/activity_get_coins_0", com.mingle.meetmarket.R.layout.activity_get_coins);
          tagToLayoutId.put("layout/activity_image_detail_view_0", com.mingle.meetmarket.R.layout.activity_image_detail_view);
          tagToLayoutId.put("layout/activity_inbox_blocked_users_0", com.mingle.meetmarket.R.layout.activity_inbox_blocked_users);
          tagToLayoutId.put("layout/activity_inbox_conversation_0", com.mingle.meetmarket.R.layout.activity_inbox_conversation);
          tagToLayoutId.put("layout/activity_input_location_0", com.mingle.meetmarket.R.layout.activity_input_location);
          tagToLayoutId.put("layout/activity_invite_friend_0", com.mingle.meetmarket.R.layout.activity_invite_friend);
          tagToLayoutId.put("layout/activity_items_selection_0", com.mingle.meetmarket.R.layout.activity_items_selection);
          tagToLayoutId.put("layout/activity_language_selection_0", com.mingle.meetmarket.R.layout.activity_language_selection);
          tagToLayoutId.put("layout/activity_login_0", com.mingle.meetmarket.R.layout.activity_login);
          tagToLayoutId.put("layout/activity_media_viewer_0", com.mingle.meetmarket.R.layout.activity_media_viewer);
          tagToLayoutId.put("layout/activity_my_fans_0", com.mingle.meetmarket.R.layout.activity_my_fans);
          tagToLayoutId.put("layout/activity_my_profile_0", com.mingle.meetmarket.R.layout.activity_my_profile);
          tagToLayoutId.put("layout/activity_my_view_profile_0", com.mingle.meetmarket.R.layout.activity_my_view_profile);
          tagToLayoutId.put("layout/activity_notifications_0", com.mingle.meetmarket.R.layout.activity_notifications);
          tagToLayoutId.put("layout/activity_people_i_liked_0", com.mingle.meetmarket.R.layout.activity_people_i_liked);
          tagToLayoutId.put("layout/activity_photo_viewer_0", com.mingle.meetmarket.R.layout.activity_photo_viewer);
          tagToLayoutId.put("layout/activity_place_search_0", com.mingle.meetmarket.R.layout.activity_place_search);
          tagToLayoutId.put("layout/activity_plus_0", com.mingle.meetmarket.R.layout.activity_plus);
          tagToLayoutId.put("layout/activity_plus_pay_to_use_0", com.mingle.meetmarket.R.layout.activity_plus_pay_to_use);
          tagToLayoutId.put("layout/activity_preview_media_0", com.mingle.meetmarket.R.layout.activity_preview_media);
          tagToLayoutId.put("layout/activity_privacy_policy_0", com.mingle.meetmarket.R.layout.activity_privacy_policy);
          tagToLayoutId.put("layout/activity_push_notification_config_0", com.mingle.meetmarket.R.layout.activity_push_notification_config);
          tagToLayoutId.put("layout/activity_random_reward_0", com.mingle.meetmarket.R.layout.activity_random_reward);
          tagToLayoutId.put("layout/activity_redesign_profile_0", com.mingle.meetmarket.R.layout.activity_redesign_profile);
          tagToLayoutId.put("layout/activity_reset_password_0", com.mingle.meetmarket.R.layout.activity_reset_password);
          tagToLayoutId.put("layout/activity_review_us_0", com.mingle.meetmarket.R.layout.activity_review_us);
          tagToLayoutId.put("layout/activity_scammed_reviewing_verify_photo_0", com.mingle.meetmarket.R.layout.activity_scammed_reviewing_verify_photo);
          tagToLayoutId.put("layout/activity_sign_up_0", com.mingle.meetmarket.R.layout.activity_sign_up);
          tagToLayoutId.put("layout/activity_signup_info_0", com.mingle.meetmarket.R.layout.activity_signup_info);
          tagToLayoutId.put("layout/activity_splash_screen_0", com.mingle.meetmarket.R.layout.activity_splash_screen);
          tagToLayoutId.put("layout/activity_term_conditions_0", com.mingle.meetmarket.R.layout.activity_term_conditions);
          tagToLayoutId.put("layout/activity_tutorial_0", com.mingle.meetmarket.R.layout.activity_tutorial);
          tagToLayoutId.put("layout/activity_verify_account_0", com.mingle.meetmarket.R.layout.activity_verify_account);
          tagToLayoutId.put("layout/activity_verify_photo_0", com.mingle.meetmarket.R.layout.activity_verify_photo);
          tagToLayoutId.put("layout/activity_web_view_dialog_0", com.mingle.meetmarket.R.layout.activity_web_view_dialog);
          tagToLayoutId.put("layout/activity_who_viewed_me_0", com.mingle.meetmarket.R.layout.activity_who_viewed_me);
          // Entries run in alphabetical order of the layout name, not grouped by kind. That is why
          // app_bar_main sits between the activity_ and dialog_ layouts here and gets code 47 in
          // layoutIdCodes. Keeping the same order in both tables lets the two lists be compared
          // line by line when one of them is edited. An entry missing from either list is then
          // easy to spot.
          tagToLayoutId.put("layout/app_bar_main_0", com.mingle.meetmarket.R.layout.app_bar_main);
          tagToLayoutId.put("layout/dialog_change_password_success_0", com.mingle.meetmarket.R.layout.dialog_change_password_success);
          tagToLayoutId.put("layout/dialog_common_error_layout_0", com.mingle.meetmarket.R.layout.dialog_common_error_layout);
          tagToLayoutId.put("layout/dialog_confirm_0", com.mingle.meetmarket.R.layout.dialog_confirm);
          tagToLayoutId.put("layout/dialog_delete_account_0", com.mingle.meetmarket.R.layout.dialog_delete_account);
          tagToLayoutId.put("layout/dialog_flag_option_0", com.mingle.meetmarket.R.layout.dialog_flag_option);
          tagToLayoutId.put("layout/dialog_flash_message_preview_0", com.mingle.meetmarket.R.layout.dialog_flash_message_preview);
          tagToLayoutId.put("layout/dialog_free_chat_confirm_0", com.mingle.meetmarket.R.layout.dialog_free_chat_confirm);
          tagToLayoutId.put("layout/dialog_get_coins_0", com.mingle.meetmarket.R.layout.dialog_get_coins);
          tagToLayoutId.put("layout/dialog_how_to_take_screenshot_0", com.mingle.meetmarket.R.layout.dialog_how_to_take_screenshot);
          tagToLayoutId.put("layout/dialog_kiss_confirm_0", com.mingle.meetmarket.R.layout.dialog_kiss_confirm);
          tagToLayoutId.put("layout/dialog_lucky_spin_0", com.mingle.meetmarket.R.layout.dialog_lucky_spin);
          tagToLayoutId.put("layout/dialog_lucky_spin_claim_0", com.mingle.meetmarket.R.layout.dialog_lucky_spin_claim);
          tagToLayoutId.put("layout/dialog_matching_0", com.mingle.meetmarket.R.layout.dialog_matching);
          tagToLayoutId.put("layout/dialog_multi_say_hi_0", com.mingle.meetmarket.R.layout.dialog_multi_say_hi);
          tagToLayoutId.put("layout/dialog_photos_viewpager_0", com.mingle.meetmarket.R.layout.dialog_photos_viewpager);
          tagToLayoutId.put("layout/dialog_random_offer_discount_expired_0", com.mingle.meetmarket.R.layout.dialog_random_offer_discount_expired);
          tagToLayoutId.put("layout/dialog_remind_info_0", com.mingle.meetmarket.R.layout.dialog_remind_info);
          tagToLayoutId.put("layout/dialog_require_about_0", com.mingle.meetmarket.R.layout.dialog_require_about);
          tagToLayoutId.put("layout/dialog_require_education_0", com.mingle.meetmarket.R.layout.dialog_require_education);
          tagToLayoutId.put("layout/dialog_require_email_0", com.mingle.meetmarket.R.layout.dialog_require_email);
          tagToLayoutId.put("layout/dialog_require_occupation_0", com.mingle.meetmarket.R.layout.dialog_require_occupation);
          tagToLayoutId.put("layout/dialog_retry_0", com.mingle.meetmarket.R.layout.dialog_retry);
          tagToLayoutId.put("layout/dialog_rewarded_video_outofcoins_0", com.mingle.meetmarket.R.layout.dialog_rewarded_video_outofcoins);
          tagToLayoutId.put("layout/dialog_say_hi_confirm_0", com.mingle.meetmarket.R.layout.dialog_say_hi_confirm);
          tagToLayoutId.put("layout/dialog_say_hi_reward_0", com.mingle.meetmarket.R.layout.dialog_say_hi_reward);
          tagToLayoutId.put("layout/dialog_simple_0", com.mingle.meetmarket.R.layout.dialog_simple);
          tagToLayoutId.put("layout/dialog_test_mode_0", com.mingle.meetmarket.R.layout.dialog_test_mode);
          tagToLayoutId.put("layout/dialog_under_maintenance_0", com.mingle.meetmarket.R.layout.dialog_under_maintenance);
          tagToLayoutId.put("layout/dialog_verify_photo_0", com.mingle.meetmarket.R.layout.dialog_verify_photo);
          // Layouts whose names do not start with activity_, dialog_, fragment_, layout_ or view_
          // are mixed in alphabetically as well. forgot_email_sent_dialog falls after the dialog_
          // entries and before the fragment_ ones. That position gives it code 77, which lands in
          // the second bind method's range.
          tagToLayoutId.put("layout/forgot_email_sent_dialog_0", com.mingle.meetmarket.R.layout.forgot_email_sent_dialog);
          tagToLayoutId.put("layout/fragment_account_settings_0", com.mingle.meetmarket.R.layout.fragment_account_settings);
          tagToLayoutId.put("layout/fragment_ad_overlay_dialog_0", com.mingle.meetmarket.R.layout.fragment_ad_overlay_dialog);
          tagToLayoutId.put("layout/fragment_camera_0", com.mingle.meetmarket.R.layout.fragment_camera);
          tagToLayoutId.put("layout/fragment_change_password_0", com.mingle.meetmarket.R.layout.fragment_change_password);
          tagToLayoutId.put("layout/fragment_cs_bad_feedback_0", com.mingle.meetmarket.R.layout.fragment_cs_bad_feedback);
          tagToLayoutId.put("layout/fragment_cs_feedback_0", com.mingle.meetmarket.R.layout.fragment_cs_feedback);
          tagToLayoutId.put("layout/fragment_cs_happy_feedback_0", com.mingle.meetmarket.R.layout.fragment_cs_happy_feedback);
          tagToLayoutId.put("layout/fragment_edit_profile_0", com.mingle.meetmarket.R.layout.fragment_edit_profile);
          tagToLayoutId.put("layout/fragment_feed_media_0", com.mingle.meetmarket.R.layout.fragment_feed_media);
          // The key repeats the layout file name exactly as spelled, fragment_feed_muti_media,
          // because the lookup is an exact string match. The binding class
          // FragmentFeedMutiMediaBinding carries the same spelling. If the file is renamed, this
          // key, the put in the static block, and the tag literal and message in the case for code
          // 87 must all change together.
          tagToLayoutId.put("layout/fragment_feed_muti_media_0", com.mingle.meetmarket.R.layout.fragment_feed_muti_media);
          tagToLayoutId.put("layout/fragment_forgot_password_0", com.mingle.meetmarket.R.layout.fragment_forgot_password);
          tagToLayoutId.put("layout/fragment_fullscreen_featured_photos_0", com.mingle.meetmarket.R.layout.fragment_fullscreen_featured_photos);
          tagToLayoutId.put("layout/fragment_inbox_0", com.mingle.meetmarket.R.layout.fragment_inbox);
          tagToLayoutId.put("layout/fragment_inbox_blocked_users_0", com.mingle.meetmarket.R.layout.fragment_inbox_blocked_users);
          // This tag resolves to R.layout.fragment_inbox_charm. The binding built for it under
          // code 92 is CharmInboxBinding, whose name is not derived from the layout file, so a
          // search of binding classes by layout name will not find it. The layout-to-class pairing
          // exists only in that case of bindDialogAndFragmentLayout.
          tagToLayoutId.put("layout/fragment_inbox_charm_0", com.mingle.meetmarket.R.layout.fragment_inbox_charm);
          // fragment_inbox_conversation and fragment_inbox_conversations are separate layouts
          // whose tags differ only by the s before _0. Exact string matching keeps them apart,
          // under codes 93 and 94. A lookup built from a misspelled name would land silently on
          // the other layout instead of failing.
          tagToLayoutId.put("layout/fragment_inbox_conversation_0", com.mingle.meetmarket.R.layout.fragment_inbox_conversation);
          tagToLayoutId.put("layout/fragment_inbox_conversations_0", com.mingle.meetmarket.R.layout.fragment_inbox_conversations);
          tagToLayoutId.put("layout/fragment_input_location_0", com.mingle.meetmarket.R.layout.fragment_input_location);
          tagToLayoutId.put("layout/fragment_items_selection_0", com.mingle.meetmarket.R.layout.fragment_items_selection);
          tagToLayoutId.put("layout/fragment_location_enable_dialog_0", com.mingle.meetmarket.R.layout.fragment_location_enable_dialog);
          tagToLayoutId.put("layout/fragment_login_0", com.mingle.meetmarket.R.layout.fragment_login);
          tagToLayoutId.put("layout/fragment_matching_verify_photo_0", com.mingle.meetmarket.R.layout.fragment_matching_verify_photo);
          tagToLayoutId.put("layout/fragment_me_0", com.mingle.meetmarket.R.layout.fragment_me);
          tagToLayoutId.put("layout/fragment_meet_0", com.mingle.meetmarket.R.layout.fragment_meet);
          tagToLayoutId.put("layout/fragment_my_media_0", com.mingle.meetmarket.R.layout.fragment_my_media);
          tagToLayoutId.put("layout/fragment_my_media_profile_0", com.mingle.meetmarket.R.layout.fragment_my_media_profile);
          tagToLayoutId.put("layout/fragment_my_profile_0", com.mingle.meetmarket.R.layout.fragment_my_profile);
          tagToLayoutId.put("layout/fragment_name_age_selection_0", com.mingle.meetmarket.R.layout.fragment_name_age_selection);
          // fragment_notification and fragment_notifications are also two distinct layouts, codes
          // 106 and 107, told apart only by that trailing s. Their binding classes,
          // FragmentNotificationBinding and FragmentNotificationsBinding, differ in the same way.
          tagToLayoutId.put("layout/fragment_notification_0", com.mingle.meetmarket.R.layout.fragment_notification);
          tagToLayoutId.put("layout/fragment_notifications_0", com.mingle.meetmarket.R.layout.fragment_notifications);
          tagToLayoutId.put("layout/fragment_photo_review_0", com.mingle.meetmarket.R.layout.fragment_photo_review);
          tagToLayoutId.put("layout/fragment_place_search_0", com.mingle.meetmarket.R.layout.fragment_place_search);
          tagToLayoutId.put("layout/fragment_profile_info_dialog_0", com.mingle.meetmarket.R.layout.fragment_profile_info_dialog);
          tagToLayoutId.put("layout/fragment_push_notification_config_0", com.mingle.meetmarket.R.layout.fragment_push_notification_config);
          tagToLayoutId.put("layout/fragment_random_reward_0", com.mingle.meetmarket.R.layout.fragment_random_reward);
          tagToLayoutId.put("layout/fragment_redesign_profile_info_dialog_0", com.mingle.meetmarket.R.layout.fragment_redesign_profile_info_dialog);
          tagToLayoutId.put("layout/fragment_religion_seriousness_selection_0", com.mingle.meetmarket.R.layout.fragment_religion_seriousness_selection);
          tagToLayoutId.put("layout/fragment_set_password_0", com.mingle.meetmarket.R.layout.fragment_set_password);
          tagToLayoutId.put("layout/fragment_show_me_filter_0", com.mingle.meetmarket.R.layout.fragment_show_me_filter);
          tagToLayoutId.put("layout/fragment_signup_info_0", com.mingle.meetmarket.R.layout.fragment_signup_info);
          tagToLayoutId.put("layout/fragment_unlock_success_0", com.mingle.meetmarket.R.layout.fragment_unlock_success);
          tagToLayoutId.put("layout/fragment_upload_photo_dialog_0", com.mingle.meetmarket.R.layout.fragment_upload_photo_dialog);
          tagToLayoutId.put("layout/fragment_verify_photo_0", com.mingle.meetmarket.R.layout.fragment_verify_photo);
          tagToLayoutId.put("layout/fragment_video_review_0", com.mingle.meetmarket.R.layout.fragment_video_review);
          tagToLayoutId.put("layout/fragment_webview_0", com.mingle.meetmarket.R.layout.fragment_webview);
          tagToLayoutId.put("layout/fragment_who_online_0", com.mingle.meetmarket.R.layout.fragment_who_online);
          tagToLayoutId.put("layout/item_suggest_tag_layout_0", com.mingle.meetmarket.R.layout.item_suggest_tag_layout);
          tagToLayoutId.put("layout/kiss_tutorial_dialog_0", com.mingle.meetmarket.R.layout.kiss_tutorial_dialog);
          tagToLayoutId.put("layout/layout_blurry_unpublic_profile_0", com.mingle.meetmarket.R.layout.layout_blurry_unpublic_profile);
          tagToLayoutId.put("layout/layout_ice_break_item_0", com.mingle.meetmarket.R.layout.layout_ice_break_item);
          tagToLayoutId.put("layout/layout_logout_confirm_0", com.mingle.meetmarket.R.layout.layout_logout_confirm);
          tagToLayoutId.put("layout/layout_media_item_0", com.mingle.meetmarket.R.layout.layout_media_item);
          tagToLayoutId.put("layout/layout_meet_new_0", com.mingle.meetmarket.R.layout.layout_meet_new);
          tagToLayoutId.put("layout/layout_meet_new_item_0", com.mingle.meetmarket.R.layout.layout_meet_new_item);
          tagToLayoutId.put("layout/layout_meet_new_tutorial_0", com.mingle.meetmarket.R.layout.layout_meet_new_tutorial);
          tagToLayoutId.put("layout/layout_mode_item_0", com.mingle.meetmarket.R.layout.layout_mode_item);
          tagToLayoutId.put("layout/layout_native_ad_inbox_0", com.mingle.meetmarket.R.layout.layout_native_ad_inbox);
          tagToLayoutId.put("layout/layout_native_ad_meet_0", com.mingle.meetmarket.R.layout.layout_native_ad_meet);
          tagToLayoutId.put("layout/layout_native_ad_profile_full_0", com.mingle.meetmarket.R.layout.layout_native_ad_profile_full);
          tagToLayoutId.put("layout/layout_newface_item_0", com.mingle.meetmarket.R.layout.layout_newface_item);
          tagToLayoutId.put("layout/layout_pa_package_0", com.mingle.meetmarket.R.layout.layout_pa_package);
          tagToLayoutId.put("layout/layout_pa_package_pay_0", com.mingle.meetmarket.R.layout.layout_pa_package_pay);
          tagToLayoutId.put("layout/layout_sayhi_action_0", com.mingle.meetmarket.R.layout.layout_sayhi_action);
          tagToLayoutId.put("layout/layout_sayhi_action_profile_0", com.mingle.meetmarket.R.layout.layout_sayhi_action_profile);
          tagToLayoutId.put("layout/layout_set_password_confirm_0", com.mingle.meetmarket.R.layout.layout_set_password_confirm);
          tagToLayoutId.put("layout/layout_successfully_purchase_pa_dialog_0", com.mingle.meetmarket.R.layout.layout_successfully_purchase_pa_dialog);
          tagToLayoutId.put("layout/layout_upgrade_pa_looking_for_countries_0", com.mingle.meetmarket.R.layout.layout_upgrade_pa_looking_for_countries);
          tagToLayoutId.put("layout/layout_video_feed_0", com.mingle.meetmarket.R.layout.layout_video_feed);
          tagToLayoutId.put("layout/layout_videos_fragment_0", com.mingle.meetmarket.R.layout.layout_videos_fragment);
          tagToLayoutId.put("layout/meet_skeleton_view_0", com.mingle.meetmarket.R.layout.meet_skeleton_view);
          tagToLayoutId.put("layout/photo_fragment_0", com.mingle.meetmarket.R.layout.photo_fragment);
          tagToLayoutId.put("layout/top_sheet_dialog_0", com.mingle.meetmarket.R.layout.top_sheet_dialog);
          tagToLayoutId.put("layout/tw_checkable_country_item_0", com.mingle.meetmarket.R.layout.tw_checkable_country_item);
          tagToLayoutId.put("layout/view_app_bar_layout_0", com.mingle.meetmarket.R.layout.view_app_bar_layout);
          tagToLayoutId.put("layout/view_blocked_user_item_0", com.mingle.meetmarket.R.layout.view_blocked_user_item);
          tagToLayoutId.put("layout/view_charm_item_0", com.mingle.meetmarket.R.layout.view_charm_item);
          tagToLayoutId.put("layout/view_content_main_0", com.mingle.meetmarket.R.layout.view_content_main);
          tagToLayoutId.put("layout/view_conversation_item_0", com.mingle.meetmarket.R.layout.view_conversation_item);
          tagToLayoutId.put("layout/view_facebook_album_item_0", com.mingle.meetmarket.R.layout.view_facebook_album_item);
          tagToLayoutId.put("layout/view_facebook_photo_item_0", com.mingle.meetmarket.R.layout.view_facebook_photo_item);
          tagToLayoutId.put("layout/view_feed_footer_0", com.mingle.meetmarket.R.layout.view_feed_footer);
          tagToLayoutId.put("layout/view_feed_no_video_0", com.mingle.meetmarket.R.layout.view_feed_no_video);
          tagToLayoutId.put("layout/view_feed_photo_0", com.mingle.meetmarket.R.layout.view_feed_photo);
          tagToLayoutId.put("layout/view_feed_video_0", com.mingle.meetmarket.R.layout.view_feed_video);
          tagToLayoutId.put("layout/view_gdpr_0", com.mingle.meetmarket.R.layout.view_gdpr);
          tagToLayoutId.put("layout/view_get_coins_0", com.mingle.meetmarket.R.layout.view_get_coins);
          tagToLayoutId.put("layout/view_inbox_tab_his_0", com.mingle.meetmarket.R.layout.view_inbox_tab_his);
          tagToLayoutId.put("layout/view_inbox_tab_messages_0", com.mingle.meetmarket.R.layout.view_inbox_tab_messages);
          tagToLayoutId.put("layout/view_introduce_description_0", com.mingle.meetmarket.R.layout.view_introduce_description);
          tagToLayoutId.put("layout/view_link_account_pager_item_0", com.mingle.meetmarket.R.layout.view_link_account_pager_item);
          tagToLayoutId.put("layout/view_media_popup_menu_window_0", com.mingle.meetmarket.R.layout.view_media_popup_menu_window);
          tagToLayoutId.put("layout/view_notification_item_0", com.mingle.meetmarket.R.layout.view_notification_item);
          tagToLayoutId.put("layout/view_place_detail_0", com.mingle.meetmarket.R.layout.view_place_detail);
          tagToLayoutId.put("layout/view_plus_benefit_item_0", com.mingle.meetmarket.R.layout.view_plus_benefit_item);
          tagToLayoutId.put("layout/view_plus_subscription_item_0", com.mingle.meetmarket.R.layout.view_plus_subscription_item);
          tagToLayoutId.put("layout/view_power_account_0", com.mingle.meetmarket.R.layout.view_power_account);
          tagToLayoutId.put("layout/view_profile_item_0", com.mingle.meetmarket.R.layout.view_profile_item);
          tagToLayoutId.put("layout/view_purchase_item_0", com.mingle.meetmarket.R.layout.view_purchase_item);
          tagToLayoutId.put("layout/view_purchase_item_dialog_0", com.mingle.meetmarket.R.layout.view_purchase_item_dialog);
          tagToLayoutId.put("layout/view_sayhi_item_0", com.mingle.meetmarket.R.layout.view_sayhi_item);
          tagToLayoutId.put("layout/view_suggest_tag_token_0", com.mingle.meetmarket.R.layout.view_suggest_tag_token);
          tagToLayoutId.put("layout/view_system_message_item_0", com.mingle.meetmarket.R.layout.view_system_message_item);
          // Last of the 180 reverse entries, matching the last code, 180, in layoutIdCodes.
          // Suppose a tag were added here without a matching put in the static block below.
          // getLayoutId would then return a layout id that getDataBinder maps to code 0, so
          // binding by that id would give null rather than an exception, and the mismatch would go
          // unnoticed.
          tagToLayoutId.put("layout/view_tag_token_0", com.mingle.meetmarket.R.layout.view_tag_token);
      }
  }

  static {
    // Runs once, when the outer class is initialized and before any of its methods can be called,
    // and assigns each layout its code. Codes run from 1 with no gaps and no repeats, because
    // getDataBinder picks the bind method from the code alone. For example,
    // R.layout.activity_account_settings becomes 1, (1 - 1) / 50 sends it to the first bind
    // method, and case 1 there checks its tag. SparseIntArray.put replaces an existing key, so
    // putting the same layout id twice would keep only the later code.
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_account_settings, 1);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_add_tag, 2);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_country_selection, 3);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_edit_profile, 4);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_facebook_albums, 5);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_facebook_photos, 6);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_feedback, 7);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_filter, 8);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_forgot_password, 9);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_gdpr, 10);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_get_coins, 11);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_image_detail_view, 12);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_inbox_blocked_users, 13);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_inbox_conversation, 14);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_input_location, 15);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_invite_friend, 16);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_items_selection, 17);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_language_selection, 18);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_login, 19);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_media_viewer, 20);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_my_fans, 21);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_my_profile, 22);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_my_view_profile, 23);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_notifications, 24);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_people_i_liked, 25);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_photo_viewer, 26);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_place_search, 27);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_plus, 28);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_plus_pay_to_use, 29);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_preview_media, 30);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_privacy_policy, 31);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_push_notification_config, 32);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_random_reward, 33);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_redesign_profile, 34);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_reset_password, 35);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_review_us, 36);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_scammed_reviewing_verify_photo, 37);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_sign_up, 38);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_signup_info, 39);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_splash_screen, 40);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_term_conditions, 41);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_tutorial, 42);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_verify_account, 43);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_verify_photo, 44);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_web_view_dialog, 45);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.activity_who_viewed_me, 46);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.app_bar_main, 47);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_change_password_success, 48);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_common_error_layout, 49);
    // Code 50 is the last in the first block. (50 - 1) / 50 is 0, so dialog_confirm is bound by
    // bindActivityAndDialogLayout, while the dialog_ layouts that follow it are handled by the
    // next method.
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_confirm, 50);
    // Code 51 opens the second block, since (51 - 1) / 50 is 1. dialog_delete_account and every
    // code up to 100 must therefore have its case in bindDialogAndFragmentLayout, not in the
    // method that holds dialog_confirm.
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_delete_account, 51);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_flag_option, 52);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_flash_message_preview, 53);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_free_chat_confirm, 54);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_get_coins, 55);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_how_to_take_screenshot, 56);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_kiss_confirm, 57);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_lucky_spin, 58);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_lucky_spin_claim, 59);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_matching, 60);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_multi_say_hi, 61);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_photos_viewpager, 62);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_random_offer_discount_expired, 63);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_remind_info, 64);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_require_about, 65);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_require_education, 66);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_require_email, 67);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_require_occupation, 68);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_retry, 69);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_rewarded_video_outofcoins, 70);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_say_hi_confirm, 71);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_say_hi_reward, 72);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_simple, 73);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_test_mode, 74);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_under_maintenance, 75);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.dialog_verify_photo, 76);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.forgot_email_sent_dialog, 77);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_account_settings, 78);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_ad_overlay_dialog, 79);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_camera, 80);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_change_password, 81);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_cs_bad_feedback, 82);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_cs_feedback, 83);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_cs_happy_feedback, 84);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_edit_profile, 85);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_feed_media, 86);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_feed_muti_media, 87);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_forgot_password, 88);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_fullscreen_featured_photos, 89);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_inbox, 90);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_inbox_blocked_users, 91);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_inbox_charm, 92);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_inbox_conversation, 93);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_inbox_conversations, 94);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_input_location, 95);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_items_selection, 96);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_location_enable_dialog, 97);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_login, 98);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_matching_verify_photo, 99);
    // Code 100 closes the second block: (100 - 1) / 50 is 1, so fragment_me belongs to
    // bindDialogAndFragmentLayout.
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_me, 100);
    // Code 101 gives (101 - 1) / 50 = 2, so fragment_meet and every code through 150 are routed to
    // bindFragmentLayout.
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_meet, 101);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_my_media, 102);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_my_media_profile, 103);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_my_profile, 104);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_name_age_selection, 105);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_notification, 106);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_notifications, 107);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_photo_review, 108);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_place_search, 109);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_profile_info_dialog, 110);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_push_notification_config, 111);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_random_reward, 112);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_redesign_profile_info_dialog, 113);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_religion_seriousness_selection, 114);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_set_password, 115);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_show_me_filter, 116);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_signup_info, 117);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_unlock_success, 118);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_upload_photo_dialog, 119);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_verify_photo, 120);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_video_review, 121);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_webview, 122);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.fragment_who_online, 123);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.item_suggest_tag_layout, 124);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.kiss_tutorial_dialog, 125);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.layout_blurry_unpublic_profile, 126);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.layout_ice_break_item, 127);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.layout_logout_confirm, 128);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.layout_media_item, 129);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.layout_meet_new, 130);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.layout_meet_new_item, 131);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.layout_meet_new_tutorial, 132);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.layout_mode_item, 133);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.layout_native_ad_inbox, 134);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.layout_native_ad_meet, 135);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.layout_native_ad_profile_full, 136);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.layout_newface_item, 137);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.layout_pa_package, 138);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.layout_pa_package_pay, 139);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.layout_sayhi_action, 140);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.layout_sayhi_action_profile, 141);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.layout_set_password_confirm, 142);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.layout_successfully_purchase_pa_dialog, 143);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.layout_upgrade_pa_looking_for_countries, 144);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.layout_video_feed, 145);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.layout_videos_fragment, 146);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.meet_skeleton_view, 147);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.photo_fragment, 148);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.top_sheet_dialog, 149);
    // Code 150 is the last code that (code - 1) / 50 maps to block 2. tw_checkable_country_item is
    // therefore the final case of bindFragmentLayout, though it is not a fragment layout.
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.tw_checkable_country_item, 150);
    // From code 151 the block index is 3, so view_app_bar_layout and the remaining view_ layouts
    // are bound by bindViewLayout.
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_app_bar_layout, 151);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_blocked_user_item, 152);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_charm_item, 153);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_content_main, 154);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_conversation_item, 155);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_facebook_album_item, 156);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_facebook_photo_item, 157);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_feed_footer, 158);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_feed_no_video, 159);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_feed_photo, 160);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_feed_video, 161);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_gdpr, 162);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_get_coins, 163);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_inbox_tab_his, 164);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_inbox_tab_messages, 165);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_introduce_description, 166);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_link_account_pager_item, 167);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_media_popup_menu_window, 168);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_notification_item, 169);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_place_detail, 170);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_plus_benefit_item, 171);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_plus_subscription_item, 172);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_power_account, 173);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_profile_item, 174);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_purchase_item, 175);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_purchase_item_dialog, 176);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_sayhi_item, 177);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_suggest_tag_token, 178);
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_system_message_item, 179);
    // Code 180 is the highest assigned, so the fourth block is only partly used. (180 - 1) / 50 is
    // 3, and a new layout given a code from 181 to 200 would still route to bindViewLayout. Code
    // 201 would give block 4, which getDataBinder's switch has no case for, so such a layout would
    // need a fifth bind method and a matching case.
    layoutIdCodes.put(com.mingle.meetmarket.R.layout.view_tag_token, 180);
  }

  /**
   * Builds the binding for internal codes 1 to 50. The caller passes the code it already looked
   * up, along with the root view's tag. Each case compares the tag with the one string that
   * layout's root must carry and, on a match, constructs that layout's binding class from the
   * component and the view. A code in range with the wrong tag throws rather than falling back. A
   * view inflated from one layout is therefore never wrapped in another layout's binding.
   */
  private final ViewDataBinding bindActivityAndDialogLayout(androidx.databinding.DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    // Cases are keyed by the internal code, not by the R.layout id, so the labels stay small
    // constants that do not depend on resource numbering. Each case ends in a return or a throw,
    // so control never falls through into the next case.
    switch(internalId) {
      case  1:
        // The string literal is the receiver of equals. A non-String tag, such as an Integer an
        // app set on the view, therefore just fails the comparison instead of raising a
        // ClassCastException, and a null tag would also compare false. getDataBinder already
        // rejects null before calling here.
        if ("layout/activity_account_settings_0".equals(tag)) {
          return new ActivityAccountSettingsBinding(bindingComponent, view);
        }
        // Reached when the code says activity_account_settings but the view's tag differs, for
        // example layout/activity_add_tag_0 or a tag an app attached itself. The message names the
        // expected layout and appends the received tag through string concatenation, which calls
        // its toString. The offending value therefore shows up in the exception. The exception is
        // unchecked and nothing here catches it, so it propagates out of getDataBinder to whoever
        // asked for the binding.
        throw new IllegalArgumentException("The tag for activity_account_settings is invalid. Received: " + tag);
      case  2:
        if ("layout/activity_add_tag_0".equals(tag)) {
          // ActivityAddTagBinding is not among this file's imports, so it is named with its full
          // package here. It is built with the same two arguments as every other case.
          return new com.mingle.twine.databinding.ActivityAddTagBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_tag is invalid. Received: " + tag);
      case  3:
        if ("layout/activity_country_selection_0".equals(tag)) {
          // Named by its full package for the same reason as the case above:
          // ActivityCountrySelectionBinding is not imported.
          return new com.mingle.twine.databinding.ActivityCountrySelectionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_country_selection is invalid. Received: " + tag);
      case  4:
        if ("layout/activity_edit_profile_0".equals(tag)) {
          return new ActivityEditProfileBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_profile is invalid. Received: " + tag);
      case  5:
        if ("layout/activity_facebook_albums_0".equals(tag)) {
          return new ActivityFacebookAlbumsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_facebook_albums is invalid. Received: " + tag);
      case  6:
        if ("layout/activity_facebook_photos_0".equals(tag)) {
          return new ActivityFacebookPhotosBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_facebook_photos is invalid. Received: " + tag);
      case  7:
        if ("layout/activity_feedback_0".equals(tag)) {
          return new ActivityFeedbackBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
      case  8:
        if ("layout/activity_filter_0".equals(tag)) {
          return new ActivityFilterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_filter is invalid. Received: " + tag);
      case  9:
        if ("layout/activity_forgot_password_0".equals(tag)) {
          return new ActivityForgotPasswordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_forgot_password is invalid. Received: " + tag);
      case  10:
        if ("layout/activity_gdpr_0".equals(tag)) {
          return new ActivityGdprBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_gdpr is invalid. Received: " + tag);
      case  11:
        if ("layout/activity_get_coins_0".equals(tag)) {
          return new ActivityGetCoinsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_get_coins is invalid. Received: " + tag);
      case  12:
        if ("layout/activity_image_detail_view_0".equals(tag)) {
          return new ActivityImageDetailViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_image_detail_view is invalid. Received: " + tag);
      case  13:
        if ("layout/activity_inbox_blocked_users_0".equals(tag)) {
          return new ActivityInboxBlockedUsersBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_inbox_blocked_users is invalid. Received: " + tag);
      case  14:
        if ("layout/activity_inbox_conversation_0".equals(tag)) {
          return new ActivityInboxConversationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_inbox_conversation is invalid. Received: " + tag);
      case  15:
        if ("layout/activity_input_location_0".equals(tag)) {
          return new ActivityInputLocationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_input_location is invalid. Received: " + tag);
      case  16:
        if ("layout/activity_invite_friend_0".equals(tag)) {
          return new ActivityInviteFriendBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_invite_friend is invalid. Received: " + tag);
      case  17:
        if ("layout/activity_items_selection_0".equals(tag)) {
          return new ActivityItemsSelectionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_items_selection is invalid. Received: " + tag);
      case  18:
        if ("layout/activity_language_selection_0".equals(tag)) {
          return new ActivityLanguageSelectionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_language_selection is invalid. Received: " + tag);
      case  19:
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      case  20:
        if ("layout/activity_media_viewer_0".equals(tag)) {
          return new ActivityMediaViewerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_media_viewer is invalid. Received: " + tag);
      case  21:
        if ("layout/activity_my_fans_0".equals(tag)) {
          return new ActivityMyFansBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_fans is invalid. Received: " + tag);
      case  22:
        if ("layout/activity_my_profile_0".equals(tag)) {
          return new ActivityMyProfileBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_profile is invalid. Received: " + tag);
      case  23:
        if ("layout/activity_my_view_profile_0".equals(tag)) {
          return new ActivityMyViewProfileBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_view_profile is invalid. Received: " + tag);
      case  24:
        if ("layout/activity_notifications_0".equals(tag)) {
          return new ActivityNotificationsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_notifications is invalid. Received: " + tag);
      case  25:
        if ("layout/activity_people_i_liked_0".equals(tag)) {
          return new ActivityPeopleILikedBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_people_i_liked is invalid. Received: " + tag);
      case  26:
        if ("layout/activity_photo_viewer_0".equals(tag)) {
          return new ActivityPhotoViewerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_photo_viewer is invalid. Received: " + tag);
      case  27:
        if ("layout/activity_place_search_0".equals(tag)) {
          return new ActivityPlaceSearchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_place_search is invalid. Received: " + tag);
      case  28:
        if ("layout/activity_plus_0".equals(tag)) {
          return new ActivityPlusBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_plus is invalid. Received: " + tag);
      case  29:
        if ("layout/activity_plus_pay_to_use_0".equals(tag)) {
          return new ActivityPlusPayToUseBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_plus_pay_to_use is invalid. Received: " + tag);
      case  30:
        if ("layout/activity_preview_media_0".equals(tag)) {
          return new ActivityPreviewMediaBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_preview_media is invalid. Received: " + tag);
      case  31:
        if ("layout/activity_privacy_policy_0".equals(tag)) {
          return new ActivityPrivacyPolicyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_privacy_policy is invalid. Received: " + tag);
      case  32:
        if ("layout/activity_push_notification_config_0".equals(tag)) {
          return new ActivityPushNotificationConfigBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_push_notification_config is invalid. Received: " + tag);
      case  33:
        if ("layout/activity_random_reward_0".equals(tag)) {
          return new ActivityRandomRewardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_random_reward is invalid. Received: " + tag);
      case  34:
        if ("layout/activity_redesign_profile_0".equals(tag)) {
          return new ActivityRedesignProfileBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_redesign_profile is invalid. Received: " + tag);
      case  35:
        if ("layout/activity_reset_password_0".equals(tag)) {
          return new ActivityResetPasswordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
      case  36:
        if ("layout/activity_review_us_0".equals(tag)) {
          return new ActivityReviewUsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_review_us is invalid. Received: " + tag);
      case  37:
        if ("layout/activity_scammed_reviewing_verify_photo_0".equals(tag)) {
          return new ActivityScammedReviewingVerifyPhotoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_scammed_reviewing_verify_photo is invalid. Received: " + tag);
      case  38:
        if ("layout/activity_sign_up_0".equals(tag)) {
          return new ActivitySignUpBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_sign_up is invalid. Received: " + tag);
      case  39:
        if ("layout/activity_signup_info_0".equals(tag)) {
          return new ActivitySignupInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_signup_info is invalid. Received: " + tag);
      case  40:
        if ("layout/activity_splash_screen_0".equals(tag)) {
          return new ActivitySplashScreenBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash_screen is invalid. Received: " + tag);
      case  41:
        if ("layout/activity_term_conditions_0".equals(tag)) {
          return new ActivityTermConditionsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_term_conditions is invalid. Received: " + tag);
      case  42:
        if ("layout/activity_tutorial_0".equals(tag)) {
          return new ActivityTutorialBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_tutorial is invalid. Received: " + tag);
      case  43:
        if ("layout/activity_verify_account_0".equals(tag)) {
          return new ActivityVerifyAccountBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_verify_account is invalid. Received: " + tag);
      case  44:
        if ("layout/activity_verify_photo_0".equals(tag)) {
          return new ActivityVerifyPhotoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_verify_photo is invalid. Received: " + tag);
      case  45:
        if ("layout/activity_web_view_dialog_0".equals(tag)) {
          return new ActivityWebViewDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_web_view_dialog is invalid. Received: " + tag);
      case  46:
        if ("layout/activity_who_viewed_me_0".equals(tag)) {
          return new ActivityWhoViewedMeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_who_viewed_me is invalid. Received: " + tag);
      case  47:
        if ("layout/app_bar_main_0".equals(tag)) {
          // app_bar_main has no activity_ or dialog_ prefix, but its code, 47, falls in the first
          // block, so its case lives in this method. The block is fixed by the code, not by the
          // kind of layout.
          return new AppBarMainBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for app_bar_main is invalid. Received: " + tag);
      case  48:
        if ("layout/dialog_change_password_success_0".equals(tag)) {
          return new DialogChangePasswordSuccessBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_change_password_success is invalid. Received: " + tag);
      case  49:
        if ("layout/dialog_common_error_layout_0".equals(tag)) {
          return new DialogCommonErrorLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_common_error_layout is invalid. Received: " + tag);
      // Last case handled here. Code 50 pairs with dialog_confirm, and code 51 belongs to the next
      // method.
      case  50:
        if ("layout/dialog_confirm_0".equals(tag)) {
          return new DialogConfirmBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_confirm is invalid. Received: " + tag);
    }
    // Reached only for a code outside 1 to 50. getDataBinder never passes one, because it calls
    // this method only for block 0. If it were reached, the null would become getDataBinder's
    // result.
    return null;
  }

  /**
   * Handles internal codes 51 to 100 the same way as the first bind method. It matches the code,
   * checks the view's tag against that layout's single accepted string, then either constructs the
   * binding or throws IllegalArgumentException naming the layout and the tag received. Whatever
   * the method name suggests, the range also holds forgot_email_sent_dialog and the fragment_
   * layouts up to fragment_me. Which method holds a layout depends only on where its code falls.
   */
  private final ViewDataBinding bindDialogAndFragmentLayout(
      androidx.databinding.DataBindingComponent bindingComponent, View view, int internalId,
      Object tag) {
    switch(internalId) {
      // First case of this block: getDataBinder computes (51 - 1) / 50 = 1 and calls this method.
      case  51:
        if ("layout/dialog_delete_account_0".equals(tag)) {
          return new DialogDeleteAccountBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_delete_account is invalid. Received: " + tag);
      case  52:
        if ("layout/dialog_flag_option_0".equals(tag)) {
          return new DialogFlagOptionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_flag_option is invalid. Received: " + tag);
      case  53:
        if ("layout/dialog_flash_message_preview_0".equals(tag)) {
          return new DialogFlashMessagePreviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_flash_message_preview is invalid. Received: " + tag);
      case  54:
        if ("layout/dialog_free_chat_confirm_0".equals(tag)) {
          return new DialogFreeChatConfirmBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_free_chat_confirm is invalid. Received: " + tag);
      case  55:
        if ("layout/dialog_get_coins_0".equals(tag)) {
          return new DialogGetCoinsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_get_coins is invalid. Received: " + tag);
      case  56:
        if ("layout/dialog_how_to_take_screenshot_0".equals(tag)) {
          return new DialogHowToTakeScreenshotBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_how_to_take_screenshot is invalid. Received: " + tag);
      case  57:
        if ("layout/dialog_kiss_confirm_0".equals(tag)) {
          return new DialogKissConfirmBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_kiss_confirm is invalid. Received: " + tag);
      case  58:
        if ("layout/dialog_lucky_spin_0".equals(tag)) {
          return new DialogLuckySpinBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_lucky_spin is invalid. Received: " + tag);
      case  59:
        if ("layout/dialog_lucky_spin_claim_0".equals(tag)) {
          return new DialogLuckySpinClaimBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_lucky_spin_claim is invalid. Received: " + tag);
      case  60:
        if ("layout/dialog_matching_0".equals(tag)) {
          return new DialogMatchingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_matching is invalid. Received: " + tag);
      case  61:
        if ("layout/dialog_multi_say_hi_0".equals(tag)) {
          return new DialogMultiSayHiBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_multi_say_hi is invalid. Received: " + tag);
      case  62:
        if ("layout/dialog_photos_viewpager_0".equals(tag)) {
          return new DialogPhotosViewpagerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_photos_viewpager is invalid. Received: " + tag);
      case  63:
        if ("layout/dialog_random_offer_discount_expired_0".equals(tag)) {
          return new DialogRandomOfferDiscountExpiredBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_random_offer_discount_expired is invalid. Received: " + tag);
      case  64:
        if ("layout/dialog_remind_info_0".equals(tag)) {
          return new DialogRemindInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_remind_info is invalid. Received: " + tag);
      case  65:
        if ("layout/dialog_require_about_0".equals(tag)) {
          return new DialogRequireAboutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_require_about is invalid. Received: " + tag);
      case  66:
        if ("layout/dialog_require_education_0".equals(tag)) {
          return new DialogRequireEducationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_require_education is invalid. Received: " + tag);
      case  67:
        if ("layout/dialog_require_email_0".equals(tag)) {
          return new DialogRequireEmailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_require_email is invalid. Received: " + tag);
      case  68:
        if ("layout/dialog_require_occupation_0".equals(tag)) {
          return new DialogRequireOccupationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_require_occupation is invalid. Received: " + tag);
      case  69:
        if ("layout/dialog_retry_0".equals(tag)) {
          return new DialogRetryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_retry is invalid. Received: " + tag);
      case  70:
        if ("layout/dialog_rewarded_video_outofcoins_0".equals(tag)) {
          return new DialogRewardedVideoOutofcoinsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_rewarded_video_outofcoins is invalid. Received: " + tag);
      case  71:
        if ("layout/dialog_say_hi_confirm_0".equals(tag)) {
          return new DialogSayHiConfirmBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_say_hi_confirm is invalid. Received: " + tag);
      case  72:
        if ("layout/dialog_say_hi_reward_0".equals(tag)) {
          return new DialogSayHiRewardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_say_hi_reward is invalid. Received: " + tag);
      case  73:
        if ("layout/dialog_simple_0".equals(tag)) {
          return new DialogSimpleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_simple is invalid. Received: " + tag);
      case  74:
        if ("layout/dialog_test_mode_0".equals(tag)) {
          return new DialogTestModeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_test_mode is invalid. Received: " + tag);
      case  75:
        if ("layout/dialog_under_maintenance_0".equals(tag)) {
          return new DialogUnderMaintenanceBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_under_maintenance is invalid. Received: " + tag);
      case  76:
        if ("layout/dialog_verify_photo_0".equals(tag)) {
          return new DialogVerifyPhotoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_verify_photo is invalid. Received: " + tag);
      case  77:
        if ("layout/forgot_email_sent_dialog_0".equals(tag)) {
          return new ForgotEmailSentDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for forgot_email_sent_dialog is invalid. Received: " + tag);
      case  78:
        if ("layout/fragment_account_settings_0".equals(tag)) {
          return new FragmentAccountSettingsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account_settings is invalid. Received: " + tag);
      case  79:
        if ("layout/fragment_ad_overlay_dialog_0".equals(tag)) {
          return new FragmentAdOverlayDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ad_overlay_dialog is invalid. Received: " + tag);
      case  80:
        if ("layout/fragment_camera_0".equals(tag)) {
          return new FragmentCameraBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_camera is invalid. Received: " + tag);
      case  81:
        if ("layout/fragment_change_password_0".equals(tag)) {
          return new FragmentChangePasswordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
      case  82:
        if ("layout/fragment_cs_bad_feedback_0".equals(tag)) {
          return new FragmentCsBadFeedbackBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cs_bad_feedback is invalid. Received: " + tag);
      case  83:
        if ("layout/fragment_cs_feedback_0".equals(tag)) {
          return new FragmentCsFeedbackBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cs_feedback is invalid. Received: " + tag);
      case  84:
        if ("layout/fragment_cs_happy_feedback_0".equals(tag)) {
          return new FragmentCsHappyFeedbackBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cs_happy_feedback is invalid. Received: " + tag);
      case  85:
        if ("layout/fragment_edit_profile_0".equals(tag)) {
          return new FragmentEditProfileBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_profile is invalid. Received: " + tag);
      case  86:
        if ("layout/fragment_feed_media_0".equals(tag)) {
          return new FragmentFeedMediaBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_feed_media is invalid. Received: " + tag);
      case  87:
        if ("layout/fragment_feed_muti_media_0".equals(tag)) {
          return new FragmentFeedMutiMediaBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_feed_muti_media is invalid. Received: " + tag);
      case  88:
        if ("layout/fragment_forgot_password_0".equals(tag)) {
          return new FragmentForgotPasswordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_forgot_password is invalid. Received: " + tag);
      case  89:
        if ("layout/fragment_fullscreen_featured_photos_0".equals(tag)) {
          return new FragmentFullscreenFeaturedPhotosBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_fullscreen_featured_photos is invalid. Received: " + tag);
      case  90:
        if ("layout/fragment_inbox_0".equals(tag)) {
          return new FragmentInboxBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_inbox is invalid. Received: " + tag);
      case  91:
        if ("layout/fragment_inbox_blocked_users_0".equals(tag)) {
          return new FragmentInboxBlockedUsersBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_inbox_blocked_users is invalid. Received: " + tag);
      case  92:
        if ("layout/fragment_inbox_charm_0".equals(tag)) {
          // Code 92 stands for the layout fragment_inbox_charm and is checked against the tag
          // layout/fragment_inbox_charm_0, but the class built is CharmInboxBinding. This case is
          // the only place that pairs them. Renaming the class or the layout means editing the
          // case here as well as both tables.
          return new CharmInboxBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_inbox_charm is invalid. Received: " + tag);
      case  93:
        if ("layout/fragment_inbox_conversation_0".equals(tag)) {
          return new FragmentInboxConversationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_inbox_conversation is invalid. Received: " + tag);
      case  94:
        if ("layout/fragment_inbox_conversations_0".equals(tag)) {
          return new FragmentInboxConversationsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_inbox_conversations is invalid. Received: " + tag);
      case  95:
        if ("layout/fragment_input_location_0".equals(tag)) {
          return new FragmentInputLocationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_input_location is invalid. Received: " + tag);
      case  96:
        if ("layout/fragment_items_selection_0".equals(tag)) {
          return new FragmentItemsSelectionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_items_selection is invalid. Received: " + tag);
      case  97:
        if ("layout/fragment_location_enable_dialog_0".equals(tag)) {
          return new FragmentLocationEnableDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_location_enable_dialog is invalid. Received: " + tag);
      case  98:
        if ("layout/fragment_login_0".equals(tag)) {
          return new FragmentLoginBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
      case  99:
        if ("layout/fragment_matching_verify_photo_0".equals(tag)) {
          return new FragmentMatchingVerifyPhotoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_matching_verify_photo is invalid. Received: " + tag);
      // Highest code in this block; code 101 is handled by bindFragmentLayout.
      case  100:
        if ("layout/fragment_me_0".equals(tag)) {
          return new FragmentMeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
    }
    // Only a code outside 51 to 100 reaches this line, and getDataBinder sends no such code here.
    return null;
  }

  /**
   * Handles internal codes 101 to 150. Besides the remaining fragment_ layouts, it holds the
   * item_, kiss_, layout_, meet_, photo_, top_ and tw_ layouts, because codes follow alphabetical
   * order and the split falls every fifty codes. The tag check and the exception follow the same
   * pattern as in the other bind methods. A mismatch again throws IllegalArgumentException with
   * the layout name and the received tag.
   */
  private final ViewDataBinding bindFragmentLayout(
      androidx.databinding.DataBindingComponent bindingComponent, View view, int internalId,
      Object tag) {
    switch(internalId) {
      // First case of this block. (101 - 1) / 50 = 2 is what sends fragment_meet here.
      case  101:
        if ("layout/fragment_meet_0".equals(tag)) {
          return new FragmentMeetBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_meet is invalid. Received: " + tag);
      case  102:
        if ("layout/fragment_my_media_0".equals(tag)) {
          return new FragmentMyMediaBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_media is invalid. Received: " + tag);
      case  103:
        if ("layout/fragment_my_media_profile_0".equals(tag)) {
          return new FragmentMyMediaProfileBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_media_profile is invalid. Received: " + tag);
      case  104:
        if ("layout/fragment_my_profile_0".equals(tag)) {
          return new FragmentMyProfileBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_profile is invalid. Received: " + tag);
      case  105:
        if ("layout/fragment_name_age_selection_0".equals(tag)) {
          return new FragmentNameAgeSelectionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_name_age_selection is invalid. Received: " + tag);
      case  106:
        if ("layout/fragment_notification_0".equals(tag)) {
          return new FragmentNotificationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
      case  107:
        if ("layout/fragment_notifications_0".equals(tag)) {
          return new FragmentNotificationsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notifications is invalid. Received: " + tag);
      case  108:
        if ("layout/fragment_photo_review_0".equals(tag)) {
          return new FragmentPhotoReviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_photo_review is invalid. Received: " + tag);
      case  109:
        if ("layout/fragment_place_search_0".equals(tag)) {
          return new FragmentPlaceSearchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_place_search is invalid. Received: " + tag);
      case  110:
        if ("layout/fragment_profile_info_dialog_0".equals(tag)) {
          return new FragmentProfileInfoDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_info_dialog is invalid. Received: " + tag);
      case  111:
        if ("layout/fragment_push_notification_config_0".equals(tag)) {
          return new FragmentPushNotificationConfigBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_push_notification_config is invalid. Received: " + tag);
      case  112:
        if ("layout/fragment_random_reward_0".equals(tag)) {
          return new FragmentRandomRewardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_random_reward is invalid. Received: " + tag);
      case  113:
        if ("layout/fragment_redesign_profile_info_dialog_0".equals(tag)) {
          return new FragmentRedesignProfileInfoDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_redesign_profile_info_dialog is invalid. Received: " + tag);
      case  114:
        if ("layout/fragment_religion_seriousness_selection_0".equals(tag)) {
          return new FragmentReligionSeriousnessSelectionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_religion_seriousness_selection is invalid. Received: " + tag);
      case  115:
        if ("layout/fragment_set_password_0".equals(tag)) {
          return new FragmentSetPasswordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_set_password is invalid. Received: " + tag);
      case  116:
        if ("layout/fragment_show_me_filter_0".equals(tag)) {
          return new FragmentShowMeFilterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_show_me_filter is invalid. Received: " + tag);
      case  117:
        if ("layout/fragment_signup_info_0".equals(tag)) {
          return new FragmentSignupInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_signup_info is invalid. Received: " + tag);
      case  118:
        if ("layout/fragment_unlock_success_0".equals(tag)) {
          return new FragmentUnlockSuccessBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_unlock_success is invalid. Received: " + tag);
      case  119:
        if ("layout/fragment_upload_photo_dialog_0".equals(tag)) {
          return new FragmentUploadPhotoDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_upload_photo_dialog is invalid. Received: " + tag);
      case  120:
        if ("layout/fragment_verify_photo_0".equals(tag)) {
          return new FragmentVerifyPhotoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_verify_photo is invalid. Received: " + tag);
      case  121:
        if ("layout/fragment_video_review_0".equals(tag)) {
          return new FragmentVideoReviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video_review is invalid. Received: " + tag);
      case  122:
        if ("layout/fragment_webview_0".equals(tag)) {
          return new FragmentWebviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
      case  123:
        if ("layout/fragment_who_online_0".equals(tag)) {
          return new FragmentWhoOnlineBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_who_online is invalid. Received: " + tag);
      case  124:
        if ("layout/item_suggest_tag_layout_0".equals(tag)) {
          return new ItemSuggestTagLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_suggest_tag_layout is invalid. Received: " + tag);
      case  125:
        if ("layout/kiss_tutorial_dialog_0".equals(tag)) {
          return new KissTutorialDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for kiss_tutorial_dialog is invalid. Received: " + tag);
      case  126:
        if ("layout/layout_blurry_unpublic_profile_0".equals(tag)) {
          return new LayoutBlurryUnpublicProfileBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_blurry_unpublic_profile is invalid. Received: " + tag);
      case  127:
        if ("layout/layout_ice_break_item_0".equals(tag)) {
          return new LayoutIceBreakItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_ice_break_item is invalid. Received: " + tag);
      case  128:
        if ("layout/layout_logout_confirm_0".equals(tag)) {
          return new LayoutLogoutConfirmBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_logout_confirm is invalid. Received: " + tag);
      case  129:
        if ("layout/layout_media_item_0".equals(tag)) {
          return new LayoutMediaItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_media_item is invalid. Received: " + tag);
      case  130:
        if ("layout/layout_meet_new_0".equals(tag)) {
          return new LayoutMeetNewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_meet_new is invalid. Received: " + tag);
      case  131:
        if ("layout/layout_meet_new_item_0".equals(tag)) {
          return new LayoutMeetNewItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_meet_new_item is invalid. Received: " + tag);
      case  132:
        if ("layout/layout_meet_new_tutorial_0".equals(tag)) {
          return new LayoutMeetNewTutorialBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_meet_new_tutorial is invalid. Received: " + tag);
      case  133:
        if ("layout/layout_mode_item_0".equals(tag)) {
          return new LayoutModeItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_mode_item is invalid. Received: " + tag);
      case  134:
        if ("layout/layout_native_ad_inbox_0".equals(tag)) {
          return new LayoutNativeAdInboxBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_native_ad_inbox is invalid. Received: " + tag);
      case  135:
        if ("layout/layout_native_ad_meet_0".equals(tag)) {
          return new LayoutNativeAdMeetBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_native_ad_meet is invalid. Received: " + tag);
      case  136:
        if ("layout/layout_native_ad_profile_full_0".equals(tag)) {
          return new LayoutNativeAdProfileFullBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_native_ad_profile_full is invalid. Received: " + tag);
      case  137:
        if ("layout/layout_newface_item_0".equals(tag)) {
          return new LayoutNewfaceItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_newface_item is invalid. Received: " + tag);
      case  138:
        if ("layout/layout_pa_package_0".equals(tag)) {
          return new LayoutPaPackageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_pa_package is invalid. Received: " + tag);
      case  139:
        if ("layout/layout_pa_package_pay_0".equals(tag)) {
          return new LayoutPaPackagePayBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_pa_package_pay is invalid. Received: " + tag);
      case  140:
        if ("layout/layout_sayhi_action_0".equals(tag)) {
          return new LayoutSayhiActionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_sayhi_action is invalid. Received: " + tag);
      case  141:
        if ("layout/layout_sayhi_action_profile_0".equals(tag)) {
          return new LayoutSayhiActionProfileBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_sayhi_action_profile is invalid. Received: " + tag);
      case  142:
        if ("layout/layout_set_password_confirm_0".equals(tag)) {
          return new LayoutSetPasswordConfirmBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_set_password_confirm is invalid. Received: " + tag);
      case  143:
        if ("layout/layout_successfully_purchase_pa_dialog_0".equals(tag)) {
          return new LayoutSuccessfullyPurchasePaDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_successfully_purchase_pa_dialog is invalid. Received: " + tag);
      case  144:
        if ("layout/layout_upgrade_pa_looking_for_countries_0".equals(tag)) {
          return new LayoutUpgradePaLookingForCountriesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_upgrade_pa_looking_for_countries is invalid. Received: " + tag);
      case  145:
        if ("layout/layout_video_feed_0".equals(tag)) {
          return new LayoutVideoFeedBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_feed is invalid. Received: " + tag);
      case  146:
        if ("layout/layout_videos_fragment_0".equals(tag)) {
          return new LayoutVideosFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_videos_fragment is invalid. Received: " + tag);
      case  147:
        if ("layout/meet_skeleton_view_0".equals(tag)) {
          return new MeetSkeletonViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for meet_skeleton_view is invalid. Received: " + tag);
      case  148:
        if ("layout/photo_fragment_0".equals(tag)) {
          return new PhotoFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for photo_fragment is invalid. Received: " + tag);
      case  149:
        if ("layout/top_sheet_dialog_0".equals(tag)) {
          return new TopSheetDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for top_sheet_dialog is invalid. Received: " + tag);
      // Last case of this block. Code 150 gives (150 - 1) / 50 = 2, while 151 moves on to
      // bindViewLayout.
      case  150:
        if ("layout/tw_checkable_country_item_0".equals(tag)) {
          return new TwCheckableCountryItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for tw_checkable_country_item is invalid. Received: " + tag);
    }
    // Not reachable through getDataBinder, which calls this method only for codes 101 to 150.
    return null;
  }

  /**
   * Handles the last block, codes 151 to 180, all of them view_ layouts. The block has room for
   * twenty more codes, up to 200. Beyond that, a fifth bind method and a case 4 in getDataBinder's
   * switch would be needed.
   */
  private final ViewDataBinding bindViewLayout(androidx.databinding.DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    switch(internalId) {
      case  151:
        if ("layout/view_app_bar_layout_0".equals(tag)) {
          return new ViewAppBarLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_app_bar_layout is invalid. Received: " + tag);
      case  152:
        if ("layout/view_blocked_user_item_0".equals(tag)) {
          return new ViewBlockedUserItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_blocked_user_item is invalid. Received: " + tag);
      case  153:
        if ("layout/view_charm_item_0".equals(tag)) {
          return new ViewCharmItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_charm_item is invalid. Received: " + tag);
      case  154:
        if ("layout/view_content_main_0".equals(tag)) {
          return new ViewContentMainBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_content_main is invalid. Received: " + tag);
      case  155:
        if ("layout/view_conversation_item_0".equals(tag)) {
          return new ViewConversationItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_conversation_item is invalid. Received: " + tag);
      case  156:
        if ("layout/view_facebook_album_item_0".equals(tag)) {
          return new ViewFacebookAlbumItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_facebook_album_item is invalid. Received: " + tag);
      case  157:
        if ("layout/view_facebook_photo_item_0".equals(tag)) {
          return new ViewFacebookPhotoItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_facebook_photo_item is invalid. Received: " + tag);
      case  158:
        if ("layout/view_feed_footer_0".equals(tag)) {
          return new ViewFeedFooterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_feed_footer is invalid. Received: " + tag);
      case  159:
        if ("layout/view_feed_no_video_0".equals(tag)) {
          return new ViewFeedNoVideoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_feed_no_video is invalid. Received: " + tag);
      case  160:
        if ("layout/view_feed_photo_0".equals(tag)) {
          return new ViewFeedPhotoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_feed_photo is invalid. Received: " + tag);
      case  161:
        if ("layout/view_feed_video_0".equals(tag)) {
          return new ViewFeedVideoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_feed_video is invalid. Received: " + tag);
      case  162:
        if ("layout/view_gdpr_0".equals(tag)) {
          return new ViewGdprBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_gdpr is invalid. Received: " + tag);
      case  163:
        if ("layout/view_get_coins_0".equals(tag)) {
          return new ViewGetCoinsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_get_coins is invalid. Received: " + tag);
      case  164:
        if ("layout/view_inbox_tab_his_0".equals(tag)) {
          return new ViewInboxTabHisBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_inbox_tab_his is invalid. Received: " + tag);
      case  165:
        if ("layout/view_inbox_tab_messages_0".equals(tag)) {
          return new ViewInboxTabMessagesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_inbox_tab_messages is invalid. Received: " + tag);
      case  166:
        if ("layout/view_introduce_description_0".equals(tag)) {
          return new ViewIntroduceDescriptionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_introduce_description is invalid. Received: " + tag);
      case  167:
        if ("layout/view_link_account_pager_item_0".equals(tag)) {
          return new ViewLinkAccountPagerItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_link_account_pager_item is invalid. Received: " + tag);
      case  168:
        if ("layout/view_media_popup_menu_window_0".equals(tag)) {
          return new ViewMediaPopupMenuWindowBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_media_popup_menu_window is invalid. Received: " + tag);
      case  169:
        if ("layout/view_notification_item_0".equals(tag)) {
          return new ViewNotificationItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_notification_item is invalid. Received: " + tag);
      case  170:
        if ("layout/view_place_detail_0".equals(tag)) {
          return new ViewPlaceDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_place_detail is invalid. Received: " + tag);
      case  171:
        if ("layout/view_plus_benefit_item_0".equals(tag)) {
          return new ViewPlusBenefitItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_plus_benefit_item is invalid. Received: " + tag);
      case  172:
        if ("layout/view_plus_subscription_item_0".equals(tag)) {
          return new ViewPlusSubscriptionItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_plus_subscription_item is invalid. Received: " + tag);
      case  173:
        if ("layout/view_power_account_0".equals(tag)) {
          return new ViewPowerAccountBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_power_account is invalid. Received: " + tag);
      case  174:
        if ("layout/view_profile_item_0".equals(tag)) {
          return new ViewProfileItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_profile_item is invalid. Received: " + tag);
      case  175:
        if ("layout/view_purchase_item_0".equals(tag)) {
          return new ViewPurchaseItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_purchase_item is invalid. Received: " + tag);
      case  176:
        if ("layout/view_purchase_item_dialog_0".equals(tag)) {
          return new ViewPurchaseItemDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_purchase_item_dialog is invalid. Received: " + tag);
      case  177:
        if ("layout/view_sayhi_item_0".equals(tag)) {
          return new ViewSayhiItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_sayhi_item is invalid. Received: " + tag);
      case  178:
        if ("layout/view_suggest_tag_token_0".equals(tag)) {
          return new ViewSuggestTagTokenBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_suggest_tag_token is invalid. Received: " + tag);
      case  179:
        if ("layout/view_system_message_item_0".equals(tag)) {
          return new ViewSystemMessageItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_system_message_item is invalid. Received: " + tag);
      // Highest code in use. A layout that sorts after view_tag_token would take 181 here. One
      // inserted earlier in the alphabetical order would, if that order is kept, shift the codes
      // of every layout after it, in the static block and in the case labels alike.
      case  180:
        if ("layout/view_tag_token_0".equals(tag)) {
          return new ViewTagTokenBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_tag_token is invalid. Received: " + tag);
    }
    // Only codes outside 151 to 200 could get here, and getDataBinder routes none of them to this
    // method.
    return null;
  }

  /**
   * Entry point for when the caller knows the layout id, for example right after inflating a
   * layout. It resolves the id through layoutIdCodes, requires the root view to carry a tag, and
   * hands off to the bind method chosen from the code. The result is null when the layout is not
   * one of the 180 listed here, which tells the caller this mapper does not know it. A listed
   * layout with a missing or mismatched tag throws instead.
   */
  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent,
      View view, int layoutId) {
    // SparseIntArray.get returns 0 for an id it has no entry for, so an unknown layout needs no
    // separate contains check. For example, R.layout.activity_login yields 19, while the id of a
    // layout not listed in the static block yields 0.
    int internalId = layoutIdCodes.get(layoutId);
    // Codes start at 1, so this test separates known layouts from the 0 returned for missing ones.
    // An unknown layout skips the tag check and falls through to the final return null.
    if(internalId > 0) {
      // The tag is read from the root view only, the view the binding wraps. Tags on child views
      // play no part in choosing the binding here.
      Object tag = view.getTag();
      // A missing tag is rejected with a plain RuntimeException before any bind method runs. The
      // bind methods therefore compare against a tag that is never null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Internal ids are split into groups of 50, one bind method per group.
      int group = (internalId - 1) / 50;
      // Worked routing: code 19 gives 18 / 50 = 0, code 92 gives 91 / 50 = 1, code 150 gives 149 /
      // 50 = 2 and code 180 gives 179 / 50 = 3. Integer division truncates, so the blocks cover
      // fifty consecutive codes each, starting at 1, 51, 101 and 151. internalId is above 0 at
      // this point, so group is never negative.
      switch(group) {
        case 0: {
          // Codes 1 to 50: the activity_ layouts, app_bar_main and the dialog_ layouts up to
          // dialog_confirm.
          return bindActivityAndDialogLayout(bindingComponent, view, internalId, tag);
        }
        case 1: {
          // Codes 51 to 100, from dialog_delete_account through fragment_me.
          return bindDialogAndFragmentLayout(bindingComponent, view, internalId, tag);
        }
        case 2: {
          // Codes 101 to 150, from fragment_meet through tw_checkable_country_item.
          return bindFragmentLayout(bindingComponent, view, internalId, tag);
        }
        case 3: {
          // Codes 151 to 180, the view_ layouts. A group above 3 would match no case here and end
          // at the return below.
          return bindViewLayout(bindingComponent, view, internalId, tag);
        }
      }
    }
    // Returned for a layout id absent from layoutIdCodes and for a group with no case. A tag
    // mismatch never reaches this line, because the bind methods throw instead.
    return null;
  }

  /**
   * Variant for a layout whose inflation yields several root views, passed in as an array. It
   * returns null for a null or empty array. For a layout listed in layoutIdCodes, it requires the
   * first view to carry a tag and throws the same RuntimeException as the single-view method when
   * it does not.
   */
  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent,
      View[] views, int layoutId) {
    // The null and length checks come before views[0] is indexed. A null or empty array therefore
    // returns null instead of throwing NullPointerException or ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same 0-for-missing rule of SparseIntArray decides whether the layout is one of this
    // mapper's 180. Only then is the tag examined.
    if(layoutIdCodes.get(layoutId) > 0) {
      // Only the first view's tag is examined; the other views in the array are not read.
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view's tag string to its R.layout id, giving 0 when the tag is null
   * or unknown. Reading LayoutTagIds.tagToLayoutId here is what initializes the nested class, so
   * the first non-null call builds the map. A returned id can then be passed to getDataBinder,
   * which maps it to an internal code and checks the same tag again before constructing anything.
   */
  @Override
  public int getLayoutId(String tag) {
      // Returning before the map lookup keeps a null tag out of the map access. HashMap would
      // accept a null key and find nothing, but this way the nested class is not initialized just
      // to answer a null tag.
      if (tag == null) {
          return 0;
      }
      // Boxed lookup: a tag such as layout/activity_login_0 yields R.layout.activity_login, while
      // layout/activity_login_1, or any string not listed, yields null.
      Integer tmpVal = LayoutTagIds.tagToLayoutId.get(tag);
      // The null test comes before unboxing, since unboxing a null Integer would throw
      // NullPointerException. Unknown tags therefore map to 0, the same value a null tag gets.
      return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Works in the opposite direction to the BR constants: an int variable id comes in and a name
   * goes out. Any id other than 0, negative ones included, gets null back, so callers must be
   * ready for a null name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The layouts declare no variables: the only BR id is _all, 0.
    return localId == 0 ? "_all" : null;
  }

  /**
   * Lists other mappers to be consulted alongside this one, for layouts this mapper does not know.
   * A new ArrayList is built on each call, so a caller that changes the returned list does not
   * affect later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four add calls that follow, so the backing array never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // First entry: the mapper from the androidx baseAdapters library, placed ahead of the three
    // entries added after it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mingle.twine.DataBinderMapperImpl());
    result.add(new com.mingle.twine.DataBinderMapperImpl());
    result.add(new com.mingle.twine.DataBinderMapperImpl());
    return result;
  }
}
