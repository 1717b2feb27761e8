/*
 * Wires the graph once, at construction, and afterwards only hands out what initialize prepared.
 * Callers go builder(), appModule(...), build(), and build throws if no module was set. After
 * that, each inject overload delegates to its stored MembersInjector, and
 * activityViewModelProvider wraps a new ActivityViewModelProviderFactory around the caller's
 * module and the shared ViewModelFactory provider. Nothing is rebuilt later, so every
 * ViewModelFactory drawn from the graph reads the same view model map.
 */
package com.mingle.twine.di.component;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.standin.CallbackManager;
import com.mingle.twine.activities.AccountSettingsActivity;
import com.mingle.twine.activities.AccountSettingsActivityInjector;
import com.mingle.twine.activities.FacebookAlbumActivity;
import com.mingle.twine.activities.FacebookAlbumActivityInjector;
import com.mingle.twine.activities.FeedFilterActivity;
import com.mingle.twine.activities.FeedFilterActivityInjector;
import com.mingle.twine.activities.NotificationsActivity;
import com.mingle.twine.activities.NotificationsActivityInjector;
import com.mingle.twine.activities.PushNotificationConfigActivity;
import com.mingle.twine.activities.PushNotificationConfigActivityInjector;
import com.mingle.twine.base.viewmodel.ViewModelFactory;
import com.mingle.twine.data.Repository;
import com.mingle.twine.di.module.ActivityViewModelProvider;
import com.mingle.twine.di.module.ActivityViewModelProviderFactory;
import com.mingle.twine.di.module.AppModule;
import com.mingle.twine.di.module.ApplicationFactory;
import com.mingle.twine.di.module.CallbackManagerFactory;
import com.mingle.twine.di.module.DownloadManagerFactory;
import com.mingle.twine.di.module.FacebookHelperFactory;
import com.mingle.twine.di.module.RepositoryFactory;
import com.mingle.twine.social.facebook.FacebookSession;
import com.mingle.twine.utils.facebook.FacebookHelper;
import com.mingle.twine.viewmodel.FeatureViewModelFactory;
import com.mingle.twine.viewmodel.AlbumViewModel;
import com.mingle.twine.viewmodel.AlbumViewModelFactory;
import com.mingle.twine.viewmodel.ApplicationViewModel;
import com.mingle.twine.viewmodel.ApplicationViewModelFactory;
import com.mingle.twine.viewmodel.ChatViewModel;
import com.mingle.twine.viewmodel.ChatViewModelFactory;
import com.mingle.twine.viewmodel.FeatureViewModel;
import com.mingle.twine.viewmodel.FeedViewModel;
import com.mingle.twine.viewmodel.FeedViewModelFactory;
import com.mingle.twine.viewmodel.PhotoViewModel;
import com.mingle.twine.viewmodel.PhotoViewModelFactory;
import com.mingle.twine.viewmodel.ProfileViewModel;
import com.mingle.twine.viewmodel.ProfileViewModelFactory;
import com.mingle.twine.viewmodel.RepositoryViewModel;
import com.mingle.twine.viewmodel.RepositoryViewModelFactory;
import com.mingle.twine.viewmodel.SearchViewModel;
import com.mingle.twine.viewmodel.SearchViewModelFactory;
import com.mingle.twine.viewmodel.SecondaryViewModel;
import com.mingle.twine.viewmodel.SecondaryViewModelFactory;
import com.mingle.twine.viewmodel.SettingsViewModel;
import com.mingle.twine.viewmodel.SettingsViewModelFactory;
import com.mingle.twine.viewmodel.TertiaryViewModel;
import com.mingle.twine.viewmodel.TertiaryViewModelFactory;
import com.mingle.twine.viewmodel.UtilsViewModel;
import com.mingle.twine.viewmodel.UtilsViewModelFactory;
import com.thin.downloadmanager.DownloadManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * The AppComponent graph, written out as Dagger generates it: AppModule's factories feed the view
 * model factories, whose providers make up ViewModelFactory's map, which the injectors hand to the
 * activities. The repository is the one singleton.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent implements AppComponent {
  // Read by every view model factory below; it is set in initialize before any of them is created.
  private Provider<Application> applicationProvider;

  // Wrapped in DoubleCheck, so the first get creates the Repository and every later get, on any
  // thread, returns that same instance.
  private Provider<Repository> repositoryProvider;

  private Provider<FacebookHelper> facebookHelperProvider;

  private Provider<DownloadManager> downloadManagerProvider;

  // Used only by the FacebookAlbumActivity injector, not by any view model.
  private Provider<CallbackManager> callbackManagerProvider;

  // Each get builds a new ViewModelFactory, but all of them wrap the single map assembled in
  // initialize.
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  // Injectors for the five activities; each is created once in initialize and reused for every
  // inject call on that type.
  private MembersInjector<AccountSettingsActivity> accountSettingsActivityMembersInjector;

  private MembersInjector<FeedFilterActivity> feedFilterActivityMembersInjector;

  private MembersInjector<NotificationsActivity> notificationsActivityMembersInjector;

  private MembersInjector<PushNotificationConfigActivity> pushNotificationConfigActivityMembersInjector;

  private MembersInjector<FacebookAlbumActivity> facebookAlbumActivityMembersInjector;

  // Private, so instances come only from Builder.build after the module check; the full graph is
  // wired here before the object escapes.
  private DaggerAppComponent(AppModule appModule) {
    initialize(appModule);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Order matters: each provider field must be assigned before any factory that takes it is
  // created, because create receives the field's current value, and a field still null at that
  // point would stay null inside that factory.
  private void initialize(final AppModule appModule) {
    this.applicationProvider = new ApplicationFactory(appModule);
    this.repositoryProvider = DoubleCheck.provider(RepositoryFactory.create(appModule));
    // The helper, download manager and callback manager providers get no DoubleCheck, so this
    // graph adds no caching to them.
    this.facebookHelperProvider = new FacebookHelperFactory(appModule);
    this.downloadManagerProvider = new DownloadManagerFactory(appModule);
    this.callbackManagerProvider = new CallbackManagerFactory(appModule);
    // The view model providers stay local because the map below is the only place they are kept;
    // each gets just the dependencies its view model needs, for example AlbumViewModel takes
    // application, helper and download manager.
    Provider<AlbumViewModel> albumViewModelProvider = AlbumViewModelFactory.create(applicationProvider, facebookHelperProvider, downloadManagerProvider);
    Provider<PhotoViewModel> photoViewModelProvider = PhotoViewModelFactory.create(applicationProvider, facebookHelperProvider);
    Provider<FeatureViewModel> featureViewModelProvider = FeatureViewModelFactory.create(applicationProvider, repositoryProvider);
    Provider<ApplicationViewModel> applicationViewModelProvider = ApplicationViewModelFactory.create(applicationProvider);
    Provider<ChatViewModel> chatViewModelProvider = ChatViewModelFactory.create(applicationProvider);
    Provider<FeedViewModel> feedViewModelProvider = FeedViewModelFactory.create(applicationProvider, repositoryProvider);
    Provider<ProfileViewModel> profileViewModelProvider = ProfileViewModelFactory.create(applicationProvider);
    Provider<RepositoryViewModel> repositoryViewModelProvider = RepositoryViewModelFactory.create(applicationProvider, repositoryProvider);
    Provider<SearchViewModel> searchViewModelProvider = SearchViewModelFactory.create(applicationProvider, repositoryProvider);
    Provider<SecondaryViewModel> secondaryViewModelProvider = SecondaryViewModelFactory.create(applicationProvider, repositoryProvider);
    Provider<SettingsViewModel> settingsViewModelProvider = SettingsViewModelFactory.create(applicationProvider, repositoryProvider);
    Provider<TertiaryViewModel> tertiaryViewModelProvider = TertiaryViewModelFactory.create(applicationProvider);
    Provider<UtilsViewModel> utilsViewModelProvider = UtilsViewModelFactory.create(applicationProvider, repositoryProvider);
    // Keyed by view model class; the size hint 13 matches the thirteen puts below. The raw
    // Provider casts get past generics, since a Provider<AlbumViewModel> is not a
    // Provider<ViewModel>, and the class annotation hides the unchecked warnings. Adding a view
    // model means one more provider, one more put and a matching hint.
    Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelMap = MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(13)
        .put(AlbumViewModel.class, (Provider) albumViewModelProvider)
        .put(PhotoViewModel.class, (Provider) photoViewModelProvider)
        .put(FeatureViewModel.class, (Provider) featureViewModelProvider)
        .put(ApplicationViewModel.class, (Provider) applicationViewModelProvider)
        .put(ChatViewModel.class, (Provider) chatViewModelProvider)
        .put(FeedViewModel.class, (Provider) feedViewModelProvider)
        .put(ProfileViewModel.class, (Provider) profileViewModelProvider)
        .put(RepositoryViewModel.class, (Provider) repositoryViewModelProvider)
        .put(SearchViewModel.class, (Provider) searchViewModelProvider)
        .put(SecondaryViewModel.class, (Provider) secondaryViewModelProvider)
        .put(SettingsViewModel.class, (Provider) settingsViewModelProvider)
        .put(TertiaryViewModel.class, (Provider) tertiaryViewModelProvider)
        .put(UtilsViewModel.class, (Provider) utilsViewModelProvider)
        .build();
    // A lambda rather than DoubleCheck, so no ViewModelFactory instance is cached; the map it
    // captures is built once and shared.
    this.viewModelFactoryProvider = () -> new ViewModelFactory(viewModelMap);
    // The raw cast again bridges generics; these four injectors all draw their factory from the
    // same provider.
    this.accountSettingsActivityMembersInjector = AccountSettingsActivityInjector.create((Provider) viewModelFactoryProvider);
    this.feedFilterActivityMembersInjector = FeedFilterActivityInjector.create((Provider) viewModelFactoryProvider);
    this.notificationsActivityMembersInjector = NotificationsActivityInjector.create((Provider) viewModelFactoryProvider);
    this.pushNotificationConfigActivityMembersInjector = PushNotificationConfigActivityInjector.create((Provider) viewModelFactoryProvider);
    // This injector takes no ViewModelFactory: FacebookSession::new makes a new session on every
    // get, and the callback manager comes from the module's provider.
    this.facebookAlbumActivityMembersInjector = FacebookAlbumActivityInjector.create(FacebookSession::new, callbackManagerProvider);
  }

  @Override
  public void inject(AccountSettingsActivity activity) {
    // Fills the activity's injected members using the injector made once in initialize; the same
    // injector serves every activity instance.
    accountSettingsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(FeedFilterActivity activity) {
    feedFilterActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(NotificationsActivity activity) {
    notificationsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PushNotificationConfigActivity activity) {
    pushNotificationConfigActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(FacebookAlbumActivity activity) {
    facebookAlbumActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public ViewModelProvider activityViewModelProvider(ActivityViewModelProvider module) {
    // A null module throws NullPointerException from checkNotNull; otherwise a new factory is made
    // on each call, and its get builds the ViewModelProvider from the module and the
    // ViewModelFactory provider.
    return new ActivityViewModelProviderFactory(Preconditions.checkNotNull(module), viewModelFactoryProvider).get();
  }

  // Collects the one required module; setting it twice keeps the later value.
  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // Rejects null at once with NullPointerException, rather than later in build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException if appModule was never set, so no component is created
      // without its module.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(appModule);
    }
  }
}
