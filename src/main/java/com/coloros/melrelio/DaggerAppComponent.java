/*
 * Builds the app's object graph for Hilt. A singleton component owns the application-wide
 * providers, and nested components for the retained activity scope, activities, fragments,
 * services and ViewModels are made from it through small builders, each demanding its one required
 * input. Every component keeps its bindings behind a SwitchingProvider whose integer id picks one
 * constructor call in a switch; scoped bindings wrap that provider in DoubleCheck or SingleCheck
 * so the first get() result is reused. Child components keep references to their parents and read
 * the singleton's provider fields directly, so cached objects are shared across the whole tree.
 * ViewModels are looked up by class-name string: the activity component supplies the allowed names
 * and a builder that creates one ViewModel component per request, whose map returns the matching
 * provider.
 */
package com.coloros.melrelio;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.coloros.familyguard.CardFakeActivity;
import com.coloros.familyguard.FakeViewModel;
import com.coloros.familyguard.MelreLioApplication;
import com.coloros.familyguard.account.data.AccountDataSource;
import com.coloros.familyguard.account.data.ManagerRepo;
import com.coloros.melrelio.album.AlbumFileRepository;
import com.coloros.melrelio.album.AlbumListActivity;
import com.coloros.melrelio.album.AlbumNameDialogFragment;
import com.coloros.melrelio.album.ImageListActivity;
import com.coloros.melrelio.album.ImagePickActivity;
import com.coloros.melrelio.album.ImgBrowserActivity;
import com.coloros.familyguard.album.ImgBrowserFragment;
import com.coloros.melrelio.album.db.AlbumDao;
import com.coloros.melrelio.album.db.AlbumDatabase;
import com.coloros.melrelio.album.home.HomeAlbumRepo;
import com.coloros.familyguard.album.net.AlbumApi;
import com.coloros.familyguard.album.net.CloudApi;
import com.coloros.familyguard.album.repository.AlbumListApi;
import com.coloros.familyguard.album.repository.AlbumListRepo;
import com.coloros.familyguard.album.repository.AlbumMemberApi;
import com.coloros.familyguard.album.repository.AlbumSyncApi;
import com.coloros.familyguard.album.repository.AlbumUploadRepo;
import com.coloros.familyguard.album.repository.ImageDetailRepo;
import com.coloros.familyguard.album.repository.ImageDetailRepository;
import com.coloros.familyguard.album.repository.ImageListRepo;
import com.coloros.familyguard.album.repository.ImagePikerRepo;
import com.coloros.familyguard.album.repository.PaymentInfoApi;
import com.coloros.melrelio.album.viewmodel.AlbumListViewModel;
import com.coloros.melrelio.album.viewmodel.AlbumListViewModelNameProvider;
import com.coloros.melrelio.album.viewmodel.ImageDetailViewModel;
import com.coloros.melrelio.album.viewmodel.ImageDetailViewModelNameProvider;
import com.coloros.melrelio.album.viewmodel.ImageListViewModel;
import com.coloros.melrelio.album.viewmodel.ImageListViewModelNameProvider;
import com.coloros.melrelio.album.viewmodel.ImagePickerViewModel;
import com.coloros.melrelio.album.viewmodel.ImagePickerViewModelNameProvider;
import com.coloros.familyguard.album.viewmodel.SellModeViewModel;
import com.coloros.melrelio.album.viewmodel.SellModeViewModelNameProvider;
import com.coloros.familyguard.applimit.data.AppLimitRepository;
import com.coloros.familyguard.applimit.ui.AddAppLimitListFragment;
import com.coloros.melrelio.applimit.ui.AddAppLimitListFragment_MembersInjector;
import com.coloros.melrelio.applimit.ui.AddAppLimitListPanelFragment_MembersInjector;
import com.coloros.familyguard.applimit.ui.AppLimitEditDialogFragment;
import com.coloros.melrelio.applimit.ui.AppLimitEditDialogFragment_MembersInjector;
import com.coloros.melrelio.applimit.ui.AppLimitEditPanelFragment_MembersInjector;
import com.coloros.familyguard.applimit.ui.AppLimitSettingActivity;
import com.coloros.melrelio.applimit.ui.AppLimitSettingActivity_MembersInjector;
import com.coloros.melrelio.applimit.ui.AppLimitSettingFragment;
import com.coloros.familyguard.applimit.viewmodels.AppLimitSettingViewModel;
import com.coloros.melrelio.common.database.AppDatabase;
import com.coloros.melrelio.common.database.AppDatabaseFactory;
import com.coloros.melrelio.common.database.DatabaseModule;
import com.coloros.melrelio.common.database.GuardDataDaoFactory;
import com.coloros.melrelio.common.database.PermissionDaoFactory;
import com.coloros.melrelio.common.database.SecurityDaoFactory;
import com.coloros.familyguard.common.utils.VerifiedHelp;
import com.coloros.familyguard.disabletime.data.DisabledTimeRepository;
import com.coloros.melrelio.disabletime.ui.DisabledTimeEditDialogFragment;
import com.coloros.melrelio.disabletime.ui.DisabledTimePreferenceActivity;
import com.coloros.melrelio.disabletime.ui.DisabledTimeWhiteListSelectActivity;
import com.coloros.melrelio.disabletime.ui.DisabledTimeWhiteListSelectFragment;
import com.coloros.melrelio.disabletime.ui.GuardedDisabledTimeSettingsFragment;
import com.coloros.melrelio.disabletime.ui.GuardedDisabledTimeSettingsMembersInjector;
import com.coloros.melrelio.disabletime.viewmodels.DisabledTimeSettingViewModel;
import com.coloros.melrelio.disabletime.viewmodels.DisabledTimeWhiteAppSelectViewModel;
import com.coloros.melrelio.disabletime.viewmodels.DisabledTimeWhiteAppSelectViewModelNameProvider;
import com.coloros.melrelio.disabletime.viewmodels.SettingViewModelFactory;
import com.coloros.melrelio.groupmanager.MemberManagerActivity;
import com.coloros.melrelio.groupmanager.MemberManagerActivityMembersInjector;
import com.coloros.melrelio.groupmanager.viewmodel.GroupManagerViewModel;
import com.coloros.melrelio.groupmanager.viewmodel.GroupManagerViewModelNameProvider;
import com.coloros.familyguard.health.data.HealthRepo;
import com.coloros.melrelio.health.fall.TumbleReminderActivity;
import com.coloros.melrelio.health.fall.TumbleReminderPanelFragment;
import com.coloros.familyguard.health.models.TumbleReminderViewModel;
import com.coloros.familyguard.health.models.TumbleReminderViewModelNameProvider;
import com.coloros.melrelio.home.HomeActivity;
import com.coloros.familyguard.home.repository.HomeRepo;
import com.coloros.melrelio.home.viewmodel.HomeViewModel;
import com.coloros.familyguard.home.viewmodel.HomeViewModelNameProvider;
import com.coloros.familyguard.invite.data.InviteRepo;
import com.coloros.melrelio.invite.ui.DownloadQrCodePanelFragment;
import com.coloros.melrelio.invite.ui.InviteByQrCodePanelFragment;
import com.coloros.melrelio.invite.viewmodel.InviteViewModel;
import com.coloros.melrelio.invite.viewmodel.InviteViewModelNameFactory;
import com.coloros.melrelio.login.LoginBottomSheetDialogFragment;
import com.coloros.familyguard.login.NewLoginActivity;
import com.coloros.familyguard.login.data.LoginRepo;
import com.coloros.melrelio.login.invite.InviteListPanelFragment;
import com.coloros.melrelio.login.invite.JoinFamilyPanelFragment;
import com.coloros.melrelio.login.viewmodel.LoginViewModel;
import com.coloros.melrelio.login.viewmodel.LoginViewModelNameFactory;
import com.coloros.melrelio.map.NewFenceSettingActivity;
import com.coloros.melrelio.map.data.FenceSetRepo;
import com.coloros.melrelio.map.data.NewFenceSetRepo;
import com.coloros.familyguard.map.network.INetFenceService;
import com.coloros.melrelio.map.network.RawApi;
import com.coloros.melrelio.map.vm.NewFenceSetViewModel;
import com.coloros.melrelio.map.vm.NewFenceSetViewModelNameProvider;
import com.coloros.melrelio.member.DataSortActivity;
import com.coloros.melrelio.member.MemberDetailActivity;
import com.coloros.melrelio.member.MemberDetailFragment;
import com.coloros.melrelio.member.MemberDetailFragmentMembersInjector;
import com.coloros.melrelio.member.MemberDetailOwnerFragment;
import com.coloros.melrelio.member.MemberSortFragment;
import com.coloros.melrelio.member.MemberSortFragmentMembersInjector;
import com.coloros.melrelio.member.ShareDataActivity;
import com.coloros.melrelio.member.ShareDataPreferenceFragment;
import com.coloros.melrelio.member.card.MemberCardClickHandler;
import com.coloros.melrelio.member.card.MemberCardEditActivity;
import com.coloros.melrelio.member.card.MemberCardEditFragment;
import com.coloros.melrelio.member.card.viewmodel.MemberCardEditViewModel;
import com.coloros.melrelio.member.card.viewmodel.MemberCardEditViewModelNameProvider;
import com.coloros.familyguard.member.manager.MemberDetailInstructionManager;
import com.coloros.familyguard.member.repository.DataSortHideRepository;
import com.coloros.familyguard.member.repository.MemberDetailRepository;
import com.coloros.familyguard.member.repository.MemberInfoRepository;
import com.coloros.familyguard.member.viewmodel.MemberAppUsageViewModel;
import com.coloros.melrelio.member.viewmodel.MemberAppUsageViewModelNameProvider;
import com.coloros.melrelio.member.viewmodel.MemberDataSortViewModel;
import com.coloros.melrelio.member.viewmodel.MemberDataSortViewModelNameProvider;
import com.coloros.melrelio.member.viewmodel.MemberDetailOwnerViewModel;
import com.coloros.melrelio.member.viewmodel.MemberDetailOwnerViewModelNameProvider;
import com.coloros.familyguard.member.viewmodel.MemberDetailViewModel;
import com.coloros.melrelio.member.viewmodel.MemberDetailViewModelNameProvider;
import com.coloros.familyguard.member.viewmodel.MemberHealthViewModel;
import com.coloros.melrelio.member.viewmodel.MemberHealthViewModelNameProvider;
import com.coloros.familyguard.detail.viewmodel.MemberLocationViewModel;
import com.coloros.melrelio.member.viewmodel.MemberLocationViewModelNameProvider;
import com.coloros.familyguard.member.viewmodel.MemberSecurityViewModel;
import com.coloros.melrelio.member.viewmodel.MemberSecurityViewModelNameProvider;
import com.coloros.familyguard.member.viewmodel.ShareDataViewModel;
import com.coloros.melrelio.member.viewmodel.ShareDataViewModelNameProvider;
import com.coloros.melrelio.module.instruction.send.AppSettingService;
import com.coloros.melrelio.module.instruction.send.AppSettingServiceMembersInjector;
import com.coloros.melrelio.module.instruction.send.DelayApplyService;
import com.coloros.melrelio.module.instruction.send.DelayApplyServiceMembersInjector;
import com.coloros.melrelio.module.instruction.send.DelayDisabledTimeService;
import com.coloros.melrelio.module.instruction.send.DelayDisabledTimeServiceMembersInjector;
import com.coloros.melrelio.module.instruction.send.DelayDorreTraService;
import com.coloros.melrelio.module.instruction.send.DisabledTimeService;
import com.coloros.melrelio.module.instruction.send.DisabledTimeServiceMembersInjector;
import com.coloros.melrelio.notification.ui.NotificationDetailActivity;
import com.coloros.familyguard.notification.ui.NotificationDetailFragment;
import com.coloros.melrelio.notification.ui.NotificationDetailFragmentMembersInjector;
import com.coloros.familyguard.notification.viewmodel.NotificationDetailViewModel;
import com.coloros.melrelio.notification.viewmodel.NotificationDetailViewModelNameProvider;
import com.coloros.familyguard.phonelimit.ui.DorreTraSettingActivity;
import com.coloros.melrelio.privacy.DeclarationActivity;
import com.coloros.melrelio.privacy.data.DeclarationRepo;
import com.coloros.melrelio.privacy.viewmodel.DeclarationViewModel;
import com.coloros.melrelio.privacy.viewmodel.DeclarationViewModelNameProvider;
import com.coloros.familyguard.push.net.PushRepo;
import com.coloros.melrelio.qrcode.outer.CaptureActivity;
import com.coloros.melrelio.qrcode.viewmodel.CaptureViewModel;
import com.coloros.melrelio.qrcode.viewmodel.CaptureViewModelKeyProvider;
import com.coloros.melrelio.receiver.AppInstallReceiver;
import com.coloros.melrelio.receiver.AppInstallReceiverMembersInjector;
import com.coloros.melrelio.settings.AboutActivity;
import com.coloros.melrelio.settings.MyAccountActivity;
import com.coloros.melrelio.settings.MyAccountFragment;
import com.coloros.melrelio.settings.PrivacyActivity;
import com.coloros.melrelio.settings.PrivacyCancelExitAccountViewModelNameFactory;
import com.coloros.familyguard.settings.PrivacyFragment;
import com.coloros.familyguard.settings.SettingsActivity;
import com.coloros.melrelio.settings.SettingsModel;
import com.coloros.melrelio.settings.SettingsModelNameFactory;
import com.coloros.familyguard.settings.VerifiedActivity;
import com.coloros.familyguard.settings.VerifiedModel;
import com.coloros.melrelio.settings.VerifiedModelNameFactory;
import com.coloros.familyguard.settings.about.ui.PrivacyCancelAlertDialogFragment;
import com.coloros.melrelio.settings.about.ui.PrivacyCancelAlertDialogViewModelNameFactory;
import com.coloros.melrelio.settings.ui.SettingsPreferenceFragment;
import com.coloros.familyguard.utils.InviteLinkViewModel;
import com.coloros.melrelio.utils.InviteLinkViewModelNameFactory;
import com.coloros.ocalendar.CalendarManager;
import com.coloros.ocalendar.CalendarManagerFactory;
import com.coloros.ocalendar.CalendarManagerInjector;
import com.coloros.ocalendar.detail.DetailActivity;
import com.coloros.ocalendar.detail.DetailModel;
import com.coloros.ocalendar.detail.DetailModelNameFactory;
import com.coloros.ocalendar.edit.BottomSheetFragment;
import com.coloros.ocalendar.edit.ScheduleEditViewModule;
import com.coloros.ocalendar.edit.ScheduleEditViewModuleNameFactory;
import com.coloros.ocalendar.edit.ScheduleNewActivity;
import com.coloros.ocalendar.edit.ScheduleNewFragment;
import com.coloros.ocalendar.homeitem.repository.HomeCalendarItemRepository;
import com.coloros.ocalendar.list.ScheduleListActivity;
import com.coloros.ocalendar.list.ScheduleListFragment;
import com.coloros.ocalendar.list.ScheduleListViewModel;
import com.coloros.ocalendar.list.ScheduleListViewModelNameFactory;
import com.coloros.ocalendar.repo.ScheduleRepository;
import com.coloros.timemanagement.applimit.presenter.AppLimitPresenter;
import com.coloros.timemanagement.applimit.presenter.AppLimitPresenter_Factory;
import com.coloros.timemanagement.applimit.presenter.AppLimitPresenter_MembersInjector;
import com.coloros.timemanagement.disabledtime.data.IDisabledTimeRepository;
import com.coloros.timemanagement.disabledtime.presenter.DisableTimePresenter;
import com.coloros.timemanagement.disabledtime.presenter.DisableTimePresenterFactory;
import com.coloros.timemanagement.disabledtime.presenter.DisableTimePresenterMembersInjector;
import com.coloros.timemanagement.guareded.AppStatusChangeManager;
import com.coloros.timemanagement.guareded.AppStatusChangeService;
import com.coloros.timemanagement.guareded.AppStatusChangeServiceMembersInjector;
import com.coloros.timemanagement.guareded.AppStatusReceiver;
import com.coloros.timemanagement.guareded.AppStatusReceiverMembersInjector;
import com.coloros.timemanagement.net.AppUsageApi;
import com.coloros.timemanagement.repo.UsagePermissionCheck;
import com.coloros.timemanagement.repo.UsagePermissionCheckRepo;
import com.coloros.timemanagement.util.UsagePermissionStatusCheck;
import com.coloros.timemanagement.util.UsageRepository2;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import accountmodule.AccountDataSourceFactory;
import accountmodule.FamilyManagerApiFactory;
import accountmodule.FamilyMemberApiFactory;
import accountmodule.LoginServiceFactory;
import albummodule.AlbumApiFactory;
import albummodule.AlbumDaoFactory;
import albummodule.AlbumDatabaseFactory;
import albummodule.AlbumFileRepositoryFactory;
import albummodule.CloudApiFactory;
import albummodule.CoroutineDispatcherFactory;
import albummodule.FamilyInfoProviderFactory;
import service.AppLimitApi;
import applimit.ui.AppLimitSettingProvider;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;
import dagger.internal.SingleCheck;
import api.RestrictionPeriodApi;
import familygroup.api.FamilyManagerApi;
import familygroup.api.FamilyMemberApi;
import app.guard.dao.MemberGuardDao;
import app.guard.dao.SecurityDao;
import net.norrerix.HealthApi;
import healthmodule.HealthApiFactory;
import api.LoginService;
import loginmodule.NotificationManagerFactory;
import loginmodule.PushManagerFactory;
import loginmodule.UsableAbilityFactory;
import di.providers.MapNetworkServiceFactory;
import di.providers.NetFenceServiceFactory;
import app.member.api.MemberApi;
import member.card.MemberCardRepository;
import membermodule.MemberApiFactory;
import melrelio.member.db.FamilyMemberDao;
import timemodule.RestrictionPeriodApiFactory;
import timemodule.AppStatusChangeManagerFactory;
import timemodule.GsonFactory;
import timemodule.AppLimitApiFactory;
import timemodule.UsageNetApiFactory;

public final class DaggerAppComponent {

  /**
   * Each call returns a fresh builder, and nothing is shared between builders, so two separate
   * builds produce two independent singleton graphs with their own cached instances.
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Collects the modules the singleton component needs. The applicationContextModule must be set
   * by the caller, while databaseModule falls back to a new instance inside build.
   */
  public static final class AppComponentBuilder {
    private ApplicationContextModule applicationContextModule;

    private DatabaseModule databaseModule;

    private AppComponentBuilder(){}

    /**
     * Preconditions.checkNotNull throws NullPointerException on a null argument, so a missing
     * module fails here instead of later inside a provider. Calling this twice keeps the last
     * module passed.
     */
    public AppComponentBuilder applicationContextModule(
        ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Throws IllegalStateException naming ApplicationContextModule when the setter above was never
     * called. When no DatabaseModule is present, a new one is created here; the singleton then
     * keeps it and passes it to the AppDatabase factory and to the three DAO helper methods.
     */
    public ApplicationBaseComponent build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      return new SingletonComponentImpl(applicationContextModule, databaseModule);
    }
  }

  /**
   * One instance is created per ViewModel request and carries that request's SavedStateHandle. Its
   * providers are not scoped, so every get() on one of them builds a new ViewModel object together
   * with any per-call repositories that ViewModel needs.
   */
  private static final class ViewModelCImpl extends ViewModelFactoryBaseComponent {
    /**
     * Only the AlbumListViewModel case reads this handle; every other ViewModel here is built
     * without saved state.
     */
    private final SavedStateHandle savedStateHandle;

    /**
     * Self reference passed into each SwitchingProvider so the switch cases can call this
     * component's private helpers such as inviteRepo, loginRepo and memberRepo.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Source of all application-wide providers. Cases below read its fields directly, so a
     * ViewModel that takes, for example, accountDataSourceProvider.get() receives the same cached
     * AccountDataSource as every other consumer in the app.
     */
    private final SingletonComponentImpl singletonCImpl;

    /**
     * All of these fields are plain SwitchingProviders assigned in initialize; they stay null
     * until the constructor has run initialize, so nothing may read them before that.
     */
    private Provider<AlbumListViewModel> albumListViewModelProvider;

    private Provider<CaptureViewModel> captureViewModelProvider;

    private Provider<DeclarationViewModel> declarationViewModelProvider;

    private Provider<DetailModel> detailModelProvider;

    private Provider<DisabledTimeWhiteAppSelectViewModel> disabledTimeWhiteAppSelectViewModelProvider;

    private Provider<FakeViewModel> fakeViewModelProvider;

    private Provider<GroupManagerViewModel> groupManagerViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<ImageDetailViewModel> imageDetailViewModelProvider;

    private Provider<ImageListViewModel> imageListViewModelProvider;

    private Provider<ImagePickerViewModel> imagePickerViewModelProvider;

    private Provider<InviteLinkViewModel> inviteLinkViewModelProvider;

    private Provider<InviteViewModel> inviteViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MemberAppUsageViewModel> memberAppUsageViewModelProvider;

    private Provider<MemberCardEditViewModel> memberCardEditViewModelProvider;

    private Provider<MemberDataSortViewModel> memberDataSortViewModelProvider;

    private Provider<MemberDetailOwnerViewModel> memberDetailOwnerViewModelProvider;

    private Provider<MemberDetailViewModel> memberDetailViewModelProvider;

    private Provider<MemberHealthViewModel> memberHealthViewModelProvider;

    private Provider<MemberLocationViewModel> memberLocationViewModelProvider;

    private Provider<MemberSecurityViewModel> memberSecurityViewModelProvider;

    private Provider<NewFenceSetViewModel> newFenceSetViewModelProvider;

    private Provider<NotificationDetailViewModel> notificationDetailViewModelProvider;

    private Provider<PrivacyCancelAlertDialogFragment.PrivacyCancelExitAccountViewModel> privacyCancelExitAccountViewModelProvider;

    private Provider<PrivacyFragment.PrivacyCancelExitAccountViewModel> privacyCancelExitAccountViewModel2Provider;

    private Provider<ScheduleEditViewModule> scheduleEditViewModuleProvider;

    private Provider<ScheduleListViewModel> scheduleListViewModelProvider;

    private Provider<SellModeViewModel> sellModeViewModelProvider;

    private Provider<SettingsModel> settingsModelProvider;

    private Provider<ShareDataViewModel> shareDataViewModelProvider;

    private Provider<TumbleReminderViewModel> tumbleReminderViewModelProvider;

    private Provider<VerifiedModel> verifiedModelProvider;

    /**
     * The three fields are stored before initialize runs, so the providers created there capture a
     * fully set component; initialize itself only creates providers and builds no ViewModel.
     */
    private ViewModelCImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam);

    }

    /**
     * A new HomeAlbumRepo per call, over the cached AlbumDao and AlbumApi plus a FamilyMemberDao
     * from the database factory.
     */
    private HomeAlbumRepo homeAlbumRepo() {
      return new HomeAlbumRepo(this.singletonCImpl.albumDao.get(),this.singletonCImpl.albumApiProvider.get(),this.singletonCImpl.provideAppDao());
    }

    /**
     * Builds a new InviteRepo on each call around the cached FamilyMemberApi, so CaptureViewModel,
     * InviteLinkViewModel and LoginViewModel each get their own repository object over one shared
     * API.
     */
    private InviteRepo inviteRepo() {
      return new InviteRepo(this.singletonCImpl.familyMemberApiProvider.get());
    }

    /**
     * Builds a new LoginRepo on each call from the cached LoginService and AccountDataSource plus
     * a SecurityDao obtained through provideGuardDataDao; FakeViewModel and LoginViewModel are the
     * two cases that use it.
     */
    private LoginRepo loginRepo() {
      return new LoginRepo(this.singletonCImpl.loginServiceProvider.get(),this.singletonCImpl.accountDataSourceProvider.get(),this.singletonCImpl.provideGuardDataDao());
    }

    /**
     * Builds a new MemberInfoRepository on each call from the application Context, the cached
     * AccountDataSource and the cached MemberApi. It feeds MemberDetailOwnerViewModel and both
     * PrivacyCancelExitAccountViewModel classes.
     */
    private MemberInfoRepository memberRepo() {
      return new MemberInfoRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),this.singletonCImpl.accountDataSourceProvider.get(),this.singletonCImpl.memberApiProvider.get());
    }

    /**
     * Builds a new VerifiedHelp on each call over the cached FamilyMemberApi; in this component
     * only VerifiedModel receives one.
     */
    private VerifiedHelp verifiedHelp() {
      return new VerifiedHelp(this.singletonCImpl.familyMemberApiProvider.get());
    }

    /**
     * Ids 0 to 32 follow the alphabetical order of the ViewModel simple names. The same order is
     * used in getHiltViewModelMap and in ActivityCImpl.viewModelKeys, which keeps the three lists easy to
     * compare.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam) {
      this.albumListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.captureViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.declarationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.detailModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.disabledTimeWhiteAppSelectViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.fakeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.groupManagerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.imageDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.imageListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.imagePickerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.inviteLinkViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.inviteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.memberAppUsageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.memberCardEditViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.memberDataSortViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.memberDetailOwnerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.memberDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.memberHealthViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.memberLocationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.memberSecurityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.newFenceSetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.notificationDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.privacyCancelExitAccountViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.privacyCancelExitAccountViewModel2Provider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.scheduleEditViewModuleProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.scheduleListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.sellModeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.settingsModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.shareDataViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.tumbleReminderViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.verifiedModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
    }

    /**
     * Builds a new map on every call from the providers set in initialize. Keys use Class.getName
     * form, so nested ViewModels appear as Outer$Inner, as the two
     * PrivacyCancelExitAccountViewModel entries show. The raw Provider casts are needed because a
     * Provider of a concrete ViewModel type is not a Provider<ViewModel> under Java's invariant
     * generics, which is also why the unchecked warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(33).put("com.coloros.melrelio.album.viewmodel.AlbumListViewModel", ((Provider) albumListViewModelProvider)).put("com.coloros.melrelio.qrcode.viewmodel.CaptureViewModel", ((Provider) captureViewModelProvider)).put("com.coloros.melrelio.privacy.viewmodel.DeclarationViewModel", ((Provider) declarationViewModelProvider)).put("com.coloros.ocalendar.detail.DetailModel", ((Provider) detailModelProvider)).put("com.coloros.melrelio.disabletime.viewmodels.DisabledTimeWhiteAppSelectViewModel", ((Provider) disabledTimeWhiteAppSelectViewModelProvider)).put("com.coloros.familyguard.FakeViewModel", ((Provider) fakeViewModelProvider)).put("com.coloros.melrelio.groupmanager.viewmodel.GroupManagerViewModel", ((Provider) groupManagerViewModelProvider)).put("com.coloros.melrelio.home.viewmodel.HomeViewModel", ((Provider) homeViewModelProvider)).put("com.coloros.melrelio.album.viewmodel.ImageDetailViewModel", ((Provider) imageDetailViewModelProvider)).put("com.coloros.melrelio.album.viewmodel.ImageListViewModel", ((Provider) imageListViewModelProvider)).put("com.coloros.melrelio.album.viewmodel.ImagePickerViewModel", ((Provider) imagePickerViewModelProvider)).put("com.coloros.familyguard.utils.InviteLinkViewModel", ((Provider) inviteLinkViewModelProvider)).put("com.coloros.melrelio.invite.viewmodel.InviteViewModel", ((Provider) inviteViewModelProvider)).put("com.coloros.melrelio.login.viewmodel.LoginViewModel", ((Provider) loginViewModelProvider)).put("com.coloros.familyguard.member.viewmodel.MemberAppUsageViewModel", ((Provider) memberAppUsageViewModelProvider)).put("com.coloros.melrelio.member.card.viewmodel.MemberCardEditViewModel", ((Provider) memberCardEditViewModelProvider)).put("com.coloros.melrelio.member.viewmodel.MemberDataSortViewModel", ((Provider) memberDataSortViewModelProvider)).put("com.coloros.melrelio.member.viewmodel.MemberDetailOwnerViewModel", ((Provider) memberDetailOwnerViewModelProvider)).put("com.coloros.familyguard.member.viewmodel.MemberDetailViewModel", ((Provider) memberDetailViewModelProvider)).put("com.coloros.familyguard.member.viewmodel.MemberHealthViewModel", ((Provider) memberHealthViewModelProvider)).put("com.coloros.familyguard.detail.viewmodel.MemberLocationViewModel", ((Provider) memberLocationViewModelProvider)).put("com.coloros.familyguard.member.viewmodel.MemberSecurityViewModel", ((Provider) memberSecurityViewModelProvider)).put("com.coloros.melrelio.map.vm.NewFenceSetViewModel", ((Provider) newFenceSetViewModelProvider)).put("com.coloros.familyguard.notification.viewmodel.NotificationDetailViewModel", ((Provider) notificationDetailViewModelProvider)).put("com.coloros.familyguard.settings.about.ui.PrivacyCancelAlertDialogFragment$PrivacyCancelExitAccountViewModel", ((Provider) privacyCancelExitAccountViewModelProvider)).put("com.coloros.familyguard.settings.PrivacyFragment$PrivacyCancelExitAccountViewModel", ((Provider) privacyCancelExitAccountViewModel2Provider)).put("com.coloros.ocalendar.edit.ScheduleEditViewModule", ((Provider) scheduleEditViewModuleProvider)).put("com.coloros.ocalendar.list.ScheduleListViewModel", ((Provider) scheduleListViewModelProvider)).put("com.coloros.familyguard.album.viewmodel.SellModeViewModel", ((Provider) sellModeViewModelProvider)).put("com.coloros.melrelio.settings.SettingsModel", ((Provider) settingsModelProvider)).put("com.coloros.familyguard.member.viewmodel.ShareDataViewModel", ((Provider) shareDataViewModelProvider)).put("com.coloros.familyguard.health.models.TumbleReminderViewModel", ((Provider) tumbleReminderViewModelProvider)).put("com.coloros.familyguard.settings.VerifiedModel", ((Provider) verifiedModelProvider)).build();
    }

    /**
     * Lets one class stand in for all 33 ViewModel provider types: the id, fixed at construction,
     * selects which constructor call get() runs.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // An id without a case below throws AssertionError carrying that id, so a provider created
        // with a wrong number fails on its first get().
        switch (id) {
          case 0: // com.coloros.melrelio.album.viewmodel.AlbumListViewModel 
          // The ViewModel's own SavedStateHandle goes in first. albumListApiProvider wraps case 20
          // of the singleton switch, so the object passed is the one cached AlbumListRepo.
          return (T) new AlbumListViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.albumListApiProvider.get());

          case 1: // com.coloros.melrelio.qrcode.viewmodel.CaptureViewModel 
          // Passes the Application object rather than a Context, taken from
          // ApplicationContextModule, together with a new InviteRepo made just for this ViewModel.
          return (T) new CaptureViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), viewModelCImpl.inviteRepo());

          case 2: // com.coloros.melrelio.privacy.viewmodel.DeclarationViewModel 
          // DeclarationRepo is constructed here with no arguments, so each DeclarationViewModel
          // gets its own repository.
          return (T) new DeclarationViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), new DeclarationRepo());

          case 3: // com.coloros.ocalendar.detail.DetailModel 
          // Both the AccountDataSource and the ScheduleRepository are cached singletons; the
          // ScheduleRepository is the same object CalendarManager was given.
          return (T) new DetailModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.accountDataSourceProvider.get(), singletonCImpl.scheduleRepositoryProvider.get());

          case 4: // com.coloros.melrelio.disabletime.viewmodels.DisabledTimeWhiteAppSelectViewModel 
          // disabledTimeWhiteAppRepoProvider hands out the single cached DisabledTimeRepository,
          // typed here as IDisabledTimeRepository.
          return (T) new DisabledTimeWhiteAppSelectViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.disabledTimeWhiteAppRepoProvider.get());

          case 5: // com.coloros.familyguard.FakeViewModel 
          // Combines the cached MemberDetailRepository with a LoginRepo that is new for this
          // ViewModel.
          return (T) new FakeViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.memberDetailRepositoryProvider.get(), viewModelCImpl.loginRepo());

          case 6: // com.coloros.melrelio.groupmanager.viewmodel.GroupManagerViewModel 
          return (T) new GroupManagerViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.accountDataSourceProvider.get(), singletonCImpl.managerRepoProvider.get());

          case 7: // com.coloros.melrelio.home.viewmodel.HomeViewModel 
          // Takes nine dependencies. On first use calendarManagerProvider runs singleton case 0,
          // which also creates the ScheduleRepository through case 1;
          // homeCalendarItemRepositoryProvider then wraps that same CalendarManager.
          // homeAlbumRepo() is new per ViewModel while the rest are cached, and
          // albumMemberApiProvider yields the cached ImageListRepo from case 26.
          return (T) new HomeViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.calendarManagerProvider.get(), singletonCImpl.homeRepoProvider.get(), singletonCImpl.accountDataSourceProvider.get(), singletonCImpl.homeCalendarItemRepositoryProvider.get(), viewModelCImpl.homeAlbumRepo(), singletonCImpl.managerRepoProvider.get(), singletonCImpl.albumMemberApiProvider.get(), singletonCImpl.pushRepoProvider.get());

          case 8: // com.coloros.melrelio.album.viewmodel.ImageDetailViewModel 
          // albumMemberApiProvider and imageDetailRepositoryProvider resolve to the cached
          // ImageListRepo and ImageDetailRepo. FamilyInfoProviderFactory.get() is called directly,
          // not through a cached provider field.
          return (T) new ImageDetailViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.accountDataSourceProvider.get(), singletonCImpl.imageDetailRepositoryProvider.get(), singletonCImpl.albumDatabaseProvider.get(), FamilyInfoProviderFactory.get(), singletonCImpl.albumFileRepositoryProvider.get(), singletonCImpl.albumMemberApiProvider.get());

          case 9: // com.coloros.melrelio.album.viewmodel.ImageListViewModel 
          // Receives the same cached ImageListRepo object that HomeViewModel and
          // ImageDetailViewModel get, typed here as AlbumMemberApi.
          return (T) new ImageListViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.albumMemberApiProvider.get());

          case 10: // com.coloros.melrelio.album.viewmodel.ImagePickerViewModel 
          // paymentInfoApiProvider wraps singleton case 30, so the object passed in is the cached
          // ImagePikerRepo.
          return (T) new ImagePickerViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.paymentInfoApiProvider.get());

          case 11: // com.coloros.familyguard.utils.InviteLinkViewModel 
          // Mixes cached AccountDataSource, ManagerRepo and ScheduleRepository with an InviteRepo
          // that is new for this ViewModel.
          return (T) new InviteLinkViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.accountDataSourceProvider.get(), singletonCImpl.managerRepoProvider.get(), viewModelCImpl.inviteRepo(), singletonCImpl.scheduleRepositoryProvider.get());

          case 12: // com.coloros.melrelio.invite.viewmodel.InviteViewModel 
          return (T) new InviteViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.managerRepoProvider.get());

          case 13: // com.coloros.melrelio.login.viewmodel.LoginViewModel 
          // Uses two per-call repositories, a new LoginRepo and a new InviteRepo, next to the
          // cached AccountDataSource and ManagerRepo; the notification, push and usable-ability
          // objects come straight from their factories' get() calls.
          return (T) new LoginViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.accountDataSourceProvider.get(), singletonCImpl.managerRepoProvider.get(), viewModelCImpl.loginRepo(), viewModelCImpl.inviteRepo(), NotificationManagerFactory.get(), PushManagerFactory.get(), UsableAbilityFactory.get());

          case 14: // com.coloros.familyguard.member.viewmodel.MemberAppUsageViewModel 
          return (T) new MemberAppUsageViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.memberDetailRepositoryProvider.get());

          case 15: // com.coloros.melrelio.member.card.viewmodel.MemberCardEditViewModel 
          return (T) new MemberCardEditViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.memberCardRepositoryProvider.get());

          case 16: // com.coloros.melrelio.member.viewmodel.MemberDataSortViewModel 
          // Both repositories are cached singletons, so sort and hide changes go through the same
          // DataSortHideRepository that MemberDetailViewModel receives.
          return (T) new MemberDataSortViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.dataSortHideRepositoryProvider.get(), singletonCImpl.memberDetailRepositoryProvider.get());

          case 17: // com.coloros.melrelio.member.viewmodel.MemberDetailOwnerViewModel 
          // Gets only a new MemberInfoRepository; no Application object is passed to this
          // ViewModel.
          return (T) new MemberDetailOwnerViewModel(viewModelCImpl.memberRepo());

          case 18: // com.coloros.familyguard.member.viewmodel.MemberDetailViewModel 
          return (T) new MemberDetailViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.memberDetailRepositoryProvider.get(), singletonCImpl.dataSortHideRepositoryProvider.get());

          case 19: // com.coloros.familyguard.member.viewmodel.MemberHealthViewModel 
          // singletonCImpl.getRepo() builds a new HealthRepo on every call, so
          // MemberHealthViewModel, NotificationDetailViewModel and ShareDataViewModel never share
          // one.
          return (T) new MemberHealthViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.getRepo());

          case 20: // com.coloros.familyguard.detail.viewmodel.MemberLocationViewModel 
          // Built with no dependencies at all.
          return (T) new MemberLocationViewModel();

          case 21: // com.coloros.familyguard.member.viewmodel.MemberSecurityViewModel 
          return (T) new MemberSecurityViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.memberDetailRepositoryProvider.get());

          case 22: // com.coloros.melrelio.map.vm.NewFenceSetViewModel 
          // fenceSetRepoProvider wraps singleton case 34, so the cached object handed over is a
          // NewFenceSetRepo.
          return (T) new NewFenceSetViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.fenceSetRepoProvider.get());

          case 23: // com.coloros.familyguard.notification.viewmodel.NotificationDetailViewModel 
          // One of the few ViewModels built without the Application; it takes the cached
          // FamilyManagerApi and AccountDataSource plus a new HealthRepo.
          return (T) new NotificationDetailViewModel(singletonCImpl.familyManagerApiProvider.get(), singletonCImpl.accountDataSourceProvider.get(), singletonCImpl.getRepo());

          case 24: // com.coloros.familyguard.settings.about.ui.PrivacyCancelAlertDialogFragment$PrivacyCancelExitAccountViewModel 
          // This case and the next build different nested classes that share a simple name; each
          // gets a new MemberInfoRepository and a new DeclarationRepo every time.
          return (T) new PrivacyCancelAlertDialogFragment.PrivacyCancelExitAccountViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), viewModelCImpl.memberRepo(), new DeclarationRepo());

          case 25: // com.coloros.familyguard.settings.PrivacyFragment$PrivacyCancelExitAccountViewModel 
          return (T) new PrivacyFragment.PrivacyCancelExitAccountViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), viewModelCImpl.memberRepo(), new DeclarationRepo());

          case 26: // com.coloros.ocalendar.edit.ScheduleEditViewModule 
          return (T) new ScheduleEditViewModule(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.scheduleRepositoryProvider.get());

          case 27: // com.coloros.ocalendar.list.ScheduleListViewModel 
          return (T) new ScheduleListViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.scheduleRepositoryProvider.get());

          case 28: // com.coloros.familyguard.album.viewmodel.SellModeViewModel 
          // albumSyncApiProvider wraps singleton case 37, giving the cached AlbumUploadRepo, which
          // was itself built with the cached dispatcher from case 38.
          return (T) new SellModeViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.albumSyncApiProvider.get());

          case 29: // com.coloros.melrelio.settings.SettingsModel 
          return (T) new SettingsModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.managerRepoProvider.get(), singletonCImpl.accountDataSourceProvider.get());

          case 30: // com.coloros.familyguard.member.viewmodel.ShareDataViewModel 
          return (T) new ShareDataViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.memberDetailRepositoryProvider.get(), singletonCImpl.getRepo());

          case 31: // com.coloros.familyguard.health.models.TumbleReminderViewModel 
          return (T) new TumbleReminderViewModel(singletonCImpl.familyManagerApiProvider.get(), singletonCImpl.accountDataSourceProvider.get());

          case 32: // com.coloros.familyguard.settings.VerifiedModel 
          // The VerifiedHelp comes from this component's helper and is new for each VerifiedModel.
          return (T) new VerifiedModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.accountDataSourceProvider.get(), viewModelCImpl.verifiedHelp());

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * One instance per retained activity scope, created by ActivityRetainedCBuilder. It holds the
   * ActivityRetainedLifecycle and hands out builders for activity components, all of which point
   * back to this object.
   */
  private static final class ActivityRetainedCImpl extends SharedBaseComponent {
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private final SingletonComponentImpl singletonCImpl;

    /**
     * This is typed as Object, so getActivityRetainedLifecycle must cast the value back.
     */
    private Provider<Object> activityRetainedLifecycleProvider;

    /**
     * initialize only wraps providers; no lifecycle object exists until
     * getActivityRetainedLifecycle is first called.
     */
    private ActivityRetainedCImpl(SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      initialize();

    }

    private void initialize() {
      // DoubleCheck makes getActivityRetainedLifecycle return the same object on every call for this
      // retained component.
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<Object>(singletonCImpl, activityRetainedCImpl, 0));
    }

    /**
     * Returns a new builder per call; every ActivityCImpl built from it shares this retained
     * component and therefore its lifecycle.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * The cast relies on case 0 of the nested switch returning an ActivityRetainedLifecycle;
     * returning any other type there would throw ClassCastException here.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
    }

    /**
     * Single-entry switch for this component; without the DoubleCheck wrapper each get() would
     * create a new lifecycle object.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider( SingletonComponentImpl singletonCImpl,ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Creates a new lifecycle object on each call; the DoubleCheck set in initialize limits
          // that to one per retained component.
          return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Built per activity by ActivityCBuilder. It keeps the Activity for MemberCardClickHandler and
   * owns activity-level providers that fragments built from it read through their activityCImpl
   * reference.
   */
  private static final class ActivityCImpl extends FakeActivityComponent {
    private final ActivityCImpl activityCImpl = this;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final SingletonComponentImpl singletonCImpl;

    /**
     * Passed into each MemberCardClickHandler, so every handler is tied to the activity of its own
     * component.
     */
    private final Activity activity;

    /**
     * Unscoped: every get() builds a new MemberCardClickHandler. The activities receive it through
     * DoubleCheck.lazy, which defers creation to the first Lazy.get() and reuses that object
     * afterwards.
     */
    private Provider<MemberCardClickHandler> memberCardClickHandlerProvider;

    /**
     * SingleCheck caches the first result without locking, so concurrent first calls may build
     * more than one factory before one is kept. The activity and the AppLimit fragments below read
     * this same field.
     */
    private Provider<AppLimitSettingProvider> appLimitSettingProvider;

    private ActivityCImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activity = activityParam;
      initialize(activityParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final Activity activityParam) {
      this.memberCardClickHandlerProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, 0);
      this.appLimitSettingProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, 1));
    }

    /**
     * An empty inject leaves the instance unchanged. In this component only MemberManagerActivity,
     * AppLimitSettingActivity, FakeActivity and CardFakeActivity have inject methods that set
     * fields.
     */
    @Override
    public void inject(final AlbumListActivity arg0) {

    }

    @Override
    public void inject(final ImageListActivity arg0) {

    }

    @Override
    public void inject(final MemberManagerActivity arg0) {
      injectMemberManagerActivity(arg0);
    }

    @Override
    public void injectDetailActivity(final DetailActivity arg0) {

    }

    @Override
    public void inject(final NewFenceSettingActivity arg0) {

    }

    @Override
    public void inject(final CaptureActivity arg0) {

    }

    @Override
    public void inject(final ImagePickActivity arg0) {

    }

    @Override
    public void inject(final PrivacyActivity arg0) {

    }

    @Override
    public void inject(final TumbleReminderActivity arg0) {

    }

    @Override
    public void injectScheduleNewActivity(final ScheduleNewActivity arg0) {

    }

    @Override
    public void inject(final NotificationDetailActivity arg0) {

    }

    @Override
    public void inject(final NewLoginActivity arg0) {

    }

    @Override
    public void injectShareDataActivity(final ShareDataActivity arg0) {

    }

    @Override
    public void injectWhiteListActivity(final DisabledTimeWhiteListSelectActivity arg0) {

    }

    @Override
    public void injectScheduleListActivity(final ScheduleListActivity arg0) {

    }

    @Override
    public void inject(final DorreTraSettingActivity arg0) {

    }

    @Override
    public void inject(final MyAccountActivity arg0) {

    }

    @Override
    public void injectDataSortActivity(final DataSortActivity arg0) {

    }

    @Override
    public void injectPreferenceActivity(final DisabledTimePreferenceActivity arg0) {

    }

    @Override
    public void inject(final SettingsActivity arg0) {

    }

    @Override
    public void inject(final AppLimitSettingActivity arg0) {
      injectAppLimitSettingActivity(arg0);
    }

    @Override
    public void inject(final DeclarationActivity arg0) {

    }

    @Override
    public void injectFakeActivity(final FakeActivity arg0) {
      injectFakeActivity2(arg0);
    }

    @Override
    public void inject(final ImgBrowserActivity arg0) {

    }

    @Override
    public void inject(final HomeActivity arg0) {

    }

    @Override
    public void inject(final MemberCardEditActivity arg0) {

    }

    @Override
    public void inject(final AboutActivity arg0) {

    }

    @Override
    public void inject(final VerifiedActivity arg0) {

    }

    @Override
    public void injectCardFakeActivity(final CardFakeActivity arg0) {
      injectCardFakeActivity2(arg0);
    }

    @Override
    public void injectMemberDetailActivity(final MemberDetailActivity arg0) {

    }

    /**
     * Returns a new builder per call; fragments built from it see this activity's
     * appLimitSettingProvider and its ViewModel factory.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * This set is rebuilt on every call. Hilt's factory consults it to decide whether a requested
     * ViewModel comes from getHiltViewModelMap, so each name here pairs with one key there.
     */
    public Set<String> viewModelKeys() {
      // Each name comes from a static provider method rather than a literal, so renaming a
      // ViewModel class only needs its provider method to follow.
      return SetBuilder.<String>newSetBuilder(33).add(AlbumListViewModelNameProvider.provide()).add(CaptureViewModelKeyProvider.provide()).add(DeclarationViewModelNameProvider.provideClassName()).add(DetailModelNameFactory.getModelName()).add(DisabledTimeWhiteAppSelectViewModelNameProvider.providesClasNaming()).add(FakeViewModelClassNameProvider.provideFakeViewModelClassName()).add(GroupManagerViewModelNameProvider.providesClasNaming()).add(HomeViewModelNameProvider.provideName()).add(ImageDetailViewModelNameProvider.provide()).add(ImageListViewModelNameProvider.provide()).add(ImagePickerViewModelNameProvider.provide()).add(InviteLinkViewModelNameFactory.provideClassName()).add(InviteViewModelNameFactory.provideName()).add(LoginViewModelNameFactory.provideLoginViewModelName()).add(MemberAppUsageViewModelNameProvider.provide()).add(MemberCardEditViewModelNameProvider.provideClassName()).add(MemberDataSortViewModelNameProvider.provide()).add(MemberDetailOwnerViewModelNameProvider.provide()).add(MemberDetailViewModelNameProvider.provide()).add(MemberHealthViewModelNameProvider.provide()).add(MemberLocationViewModelNameProvider.provide()).add(MemberSecurityViewModelNameProvider.provide()).add(NewFenceSetViewModelNameProvider.provideClassName()).add(NotificationDetailViewModelNameProvider.provideClassName()).add(PrivacyCancelAlertDialogViewModelNameFactory.provideClassName()).add(PrivacyCancelExitAccountViewModelNameFactory.provideClassName()).add(ScheduleEditViewModuleNameFactory.getModelName()).add(ScheduleListViewModelNameFactory.getModelName()).add(SellModeViewModelNameProvider.provide()).add(SettingsModelNameFactory.provideClassName()).add(ShareDataViewModelNameProvider.provide()).add(TumbleReminderViewModelNameProvider.provideName()).add(VerifiedModelNameFactory.provideClassName()).build();
    }

    /**
     * Returns a new InternalFactoryFactory on each call, built from the Application, a freshly
     * built viewModelKeys set and a new ViewModelCBuilder tied to this activity's retained
     * component. ViewModels created through it therefore hang off the retained scope, not off this
     * activity object.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), viewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @CanIgnoreReturnValue
    private AppLimitSettingActivity injectAppLimitSettingActivity(
        AppLimitSettingActivity instance) {
      // The factory comes from the SingleCheck provider, so this activity and the AppLimit
      // fragments it hosts normally receive the same AppLimitSettingProvider object.
      AppLimitSettingActivity_MembersInjector.injectViewModelFactory(instance, this.appLimitSettingProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private CardFakeActivity injectCardFakeActivity2(CardFakeActivity instance) {
      // DoubleCheck.lazy wraps the unscoped provider in a new Lazy per injection, so this activity
      // gets its own handler, built on the first Lazy.get() and reused afterwards; FakeActivity
      // below is handled the same way.
      FakeActivityMembersInjector.injectClickHandler(instance, DoubleCheck.lazy(memberCardClickHandlerProvider));
      return instance;
    }

    @CanIgnoreReturnValue
    private FakeActivity injectFakeActivity2(FakeActivity instance) {
      FakeActivityMembersInjector.injectClickHandler(instance, DoubleCheck.lazy(memberCardClickHandlerProvider));
      return instance;
    }

    @CanIgnoreReturnValue
    private MemberManagerActivity injectMemberManagerActivity(MemberManagerActivity instance) {
      // Receives the cached HomeRepo, the same object AppInstallReceiver is given by the singleton
      // component.
      MemberManagerActivityMembersInjector.injectHomeRepo(instance, singletonCImpl.homeRepoProvider.get());
      return instance;
    }

    /**
     * Id 0 stays unscoped while id 1 is wrapped in SingleCheck in initialize, so of the two
     * bindings only the AppLimit factory is cached per activity.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.coloros.melrelio.member.card.MemberCardClickHandler 
          // Built from this component's Activity and the cached MemberDetailRepository.
          return (T) new MemberCardClickHandler(activityCImpl.activity, singletonCImpl.memberDetailRepositoryProvider.get());

          case 1: // applimit.ui.AppLimitSettingProvider 
          // An anonymous factory that stores nothing: each getSettingViewModel call builds a new
          // AppLimitSettingViewModel and passes packageStr through unchanged, so callers choose
          // the package per ViewModel.
          return (T) new AppLimitSettingProvider() {
            @Override
            public AppLimitSettingViewModel getSettingViewModel(String packageStr) {
              return new AppLimitSettingViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.appLimitRepository(), packageStr);
            }
          };

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Built per fragment by FragmentCBuilder. It reaches the activity component for the AppLimit
   * factory and the ViewModel factory, and the singleton for cached repositories.
   */
  private static final class FragmentCImpl extends FragmentBaseComponent {
    private final FragmentCImpl fragmentCImpl = this;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final SingletonComponentImpl singletonCImpl;

    /**
     * Wrapped in SingleCheck in initialize, so each fragment component holds one
     * SettingViewModelFactory, created on first use.
     */
    private Provider<SettingViewModelFactory> settingViewModelFactoryProvider;

    /**
     * The fragment is handed to initialize, but no field keeps it and no binding here reads it.
     */
    private FragmentCImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.activityCImpl = activityCImpl;
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      initialize(fragmentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final Fragment fragmentParam) {
      this.settingViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 0));
    }

    /**
     * An empty inject leaves the fragment unchanged. Eight fragments receive fields here:
     * NotificationDetailFragment, MemberSortFragment, MemberDetailFragment,
     * GuardedDisabledTimeSettingsFragment and the four AppLimit fragments.
     */
    @Override
    public void inject(final MyAccountFragment arg0) {

    }

    @Override
    public void inject(final InviteListPanelFragment arg0) {

    }

    @Override
    public void inject(final PrivacyCancelAlertDialogFragment arg0) {

    }

    @Override
    public void inject(final TumbleReminderPanelFragment arg0) {

    }

    @Override
    public void inject(final DownloadQrCodePanelFragment.QRCodeFragment arg0) {

    }

    /**
     * Delegates to the host activity, so a fragment's ViewModels use the same key set and the same
     * retained component as that activity.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public void inject(final InviteByQrCodePanelFragment.QRCodeFragment arg0) {

    }

    @Override
    public void inject(final NotificationDetailFragment arg0) {
      injectNotificationDetailFragment(arg0);
    }

    @Override
    public void inject(final AddAppLimitListFragment arg0) {
      injectAddAppLimitListFragment(arg0);
    }

    @Override
    public void injectBottomSheetFragment(final BottomSheetFragment arg0) {

    }

    @Override
    public void injectMemberSortFragment(final MemberSortFragment arg0) {
      injectMemberSortFragment2(arg0);
    }

    @Override
    public void inject(final DownloadQrCodePanelFragment arg0) {

    }

    @Override
    public void inject(final JoinFamilyPanelFragment arg0) {

    }

    @Override
    public void injectWhiteListFragment(final DisabledTimeWhiteListSelectFragment arg0) {

    }

    @Override
    public void inject(final SettingsPreferenceFragment arg0) {

    }

    @Override
    public void inject(final AppLimitSettingFragment arg0) {

    }

    @Override
    public void inject(final AddAppLimitListFragment.AddAppLimitListPanelFragment arg0) {
      injectAddAppLimitListPanelFragment(arg0);
    }

    @Override
    public void injectMemberDetailOwnerFragment(final MemberDetailOwnerFragment arg0) {

    }

    @Override
    public void inject(final LoginBottomSheetDialogFragment arg0) {

    }

    @Override
    public void injectMemberDetailFragment(final MemberDetailFragment arg0) {
      injectMemberDetailFragment2(arg0);
    }

    @Override
    public void injectScheduleNewFragment(final ScheduleNewFragment arg0) {

    }

    @Override
    public void injectGuardedFragment(final GuardedDisabledTimeSettingsFragment arg0) {
      injectGuardedDisabledTimeSettingsFragment(arg0);
    }

    @Override
    public void inject(final InviteByQrCodePanelFragment arg0) {

    }

    @Override
    public void inject(final MemberCardEditFragment arg0) {

    }

    @Override
    public void injectEditDialog(final DisabledTimeEditDialogFragment arg0) {

    }

    @Override
    public void inject(final AppLimitEditDialogFragment arg0) {
      injectAppLimitEditDialogFragment(arg0);
    }

    @Override
    public void injectScheduleListFragment(final ScheduleListFragment arg0) {

    }

    @Override
    public void inject(final ImgBrowserFragment arg0) {

    }

    @Override
    public void inject(final AlbumNameDialogFragment arg0) {

    }

    @Override
    public void injectPanel(final DisabledTimeEditDialogFragment.DisabledTimePanelFragment arg0) {

    }

    @Override
    public void injectShareDataPreferenceFragment(final ShareDataPreferenceFragment arg0) {

    }

    @Override
    public void inject(final AppLimitEditDialogFragment.AppLimitEditPanelFragment arg0) {
      injectAppLimitEditPanelFragment(arg0);
    }

    @CanIgnoreReturnValue
    private AddAppLimitListFragment injectAddAppLimitListFragment(
        AddAppLimitListFragment instance) {
      // All four AppLimit fragment injectors read activityCImpl.appLimitSettingProvider, so they
      // share one factory with each other and with AppLimitSettingActivity when that activity
      // hosts them.
      AddAppLimitListFragment_MembersInjector.injectViewModelFactory(instance, activityCImpl.appLimitSettingProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private AddAppLimitListFragment.AddAppLimitListPanelFragment injectAddAppLimitListPanelFragment(
        AddAppLimitListFragment.AddAppLimitListPanelFragment instance) {
      AddAppLimitListPanelFragment_MembersInjector.injectAppLimitViewModelFactory(instance, activityCImpl.appLimitSettingProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private AppLimitEditDialogFragment injectAppLimitEditDialogFragment(
        AppLimitEditDialogFragment instance) {
      AppLimitEditDialogFragment_MembersInjector.injectViewModelFactory(instance, activityCImpl.appLimitSettingProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private AppLimitEditDialogFragment.AppLimitEditPanelFragment injectAppLimitEditPanelFragment(
        AppLimitEditDialogFragment.AppLimitEditPanelFragment instance) {
      AppLimitEditPanelFragment_MembersInjector.injectAppLimitViewModelFactory(instance, activityCImpl.appLimitSettingProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private GuardedDisabledTimeSettingsFragment injectGuardedDisabledTimeSettingsFragment(
        GuardedDisabledTimeSettingsFragment instance) {
      // The factory, not a ViewModel, is handed to the fragment; it is created on the first get of
      // this fragment component and kept for the component's life.
      GuardedDisabledTimeSettingsMembersInjector.injectViewModel(instance, settingViewModelFactoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private MemberDetailFragment injectMemberDetailFragment2(MemberDetailFragment instance) {
      // MemberDetailFragment, MemberSortFragment and MelreLioApplication all receive the one
      // cached MemberDetailInstructionManager.
      MemberDetailFragmentMembersInjector.injectInstructionManager(instance, singletonCImpl.memberDetailInstructionManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private MemberSortFragment injectMemberSortFragment2(MemberSortFragment instance) {
      MemberSortFragmentMembersInjector.injectInstructionManager(instance, singletonCImpl.memberDetailInstructionManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private NotificationDetailFragment injectNotificationDetailFragment(
        NotificationDetailFragment instance) {
      // Uses this component's own verifiedHelp(), so each injected fragment gets a new
      // VerifiedHelp.
      NotificationDetailFragmentMembersInjector.injectVerifiedHelp(instance, verifiedHelp());
      return instance;
    }

    /**
     * Same construction as ViewModelCImpl.verifiedHelp: a new object on each call over the cached
     * FamilyMemberApi.
     */
    private VerifiedHelp verifiedHelp() {
      return new VerifiedHelp(this.singletonCImpl.familyMemberApiProvider.get());
    }

    /**
     * Only id 0 exists; the component references are kept so the case can reach the singleton's
     * application module and repository providers.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final FragmentCImpl fragmentCImpl;

      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
          FragmentCImpl fragmentCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.fragmentCImpl = fragmentCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.coloros.melrelio.disabletime.viewmodels.SettingViewModelFactory 
          // Every create call returns a new ViewModel, but all of them share the cached
          // IDisabledTimeRepository and pass packageStr through unchanged.
          return (T) new SettingViewModelFactory() {
            @Override
            public DisabledTimeSettingViewModel create(String packageStr) {
              return new DisabledTimeSettingViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.disabledTimeWhiteAppRepoProvider.get(), packageStr);
            }
          };

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Gives services their presenters and the status manager from the singleton. Presenters are not
   * cached: each injection gets a new AppLimitPresenter or DisableTimePresenter with Gson already
   * set.
   */
  private static final class ServiceCImpl extends SendInstructionBaseComponent {
    private final ServiceCImpl serviceCImpl = this;

    private final SingletonComponentImpl singletonCImpl;

    /**
     * The builder has already checked serviceParam for null; it is not stored, and no binding here
     * depends on which service asked.
     */
    private ServiceCImpl(SingletonComponentImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectDelayApplyService(final DelayApplyService arg0) {
      injectDelayApplyService2(arg0);
    }

    @Override
    public void injectAppSettingService(final AppSettingService arg0) {
      injectAppSettingService2(arg0);
    }

    /**
     * Empty: DelayDorreTraService receives nothing from this component, unlike the five other
     * services handled here.
     */
    @Override
    public void injectDelayDorreTraService(final DelayDorreTraService arg0) {

    }

    @Override
    public void injectService(final AppStatusChangeService arg0) {
      injectAppStatusChangeService(arg0);
    }

    @Override
    public void injectDisabledTimeService(final DisabledTimeService arg0) {
      injectDisabledTimeService2(arg0);
    }
    @Override
    public void injectDelayDisabledTimeService(final DelayDisabledTimeService arg0) {
      injectDelayDisabledTimeService2(arg0);
    }

    @CanIgnoreReturnValue
    private AppSettingService injectAppSettingService2(AppSettingService instance) {
      // AppSettingService and DelayApplyService each get their own AppLimitPresenter, distinct
      // from the presenter held by the cached AppStatusChangeManager.
      AppSettingServiceMembersInjector.injectAppLimitPresenter(instance, singletonCImpl.appLimitPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private AppStatusChangeService injectAppStatusChangeService(AppStatusChangeService instance) {
      // Passes the cached AppStatusChangeManager, the same object AppStatusReceiver receives
      // through injectAppStatusReceiver.
      AppStatusChangeServiceMembersInjector.injectManager(instance, singletonCImpl.appStatusChangeManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private DelayApplyService injectDelayApplyService2(DelayApplyService instance) {
      DelayApplyServiceMembersInjector.injectAppLimitPresenter(instance, singletonCImpl.appLimitPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private DisabledTimeService injectDisabledTimeService2(DisabledTimeService instance) {
      // DisabledTimeService and DelayDisabledTimeService each get a separate DisableTimePresenter
      // built over the cached RestrictionPeriodApi.
      DisabledTimeServiceMembersInjector.injectDisableTimePresenter(instance, singletonCImpl.disableTimePresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private DelayDisabledTimeService injectDelayDisabledTimeService2(DelayDisabledTimeService instance) {
      DelayDisabledTimeServiceMembersInjector.injectDisableTimePresenter(instance, singletonCImpl.disableTimePresenter());
      return instance;
    }

  }

  /**
   * Collects the Activity for one activity component. activity() throws NullPointerException on
   * null, and build throws IllegalStateException when activity() was never called.
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Each build returns a new ActivityCImpl, so anything its SingleCheck providers cache lives
     * only as long as that component.
     */
    @Override
    public FakeActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Same contract as ActivityCBuilder, for a Fragment: null is rejected in fragment(), and build
   * fails when no fragment was set.
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentBaseComponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // Each build gives a new FragmentCImpl, so the SettingViewModelFactory cached inside it is
      // per fragment component.
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Links Hilt's ViewModel factory to ViewModelCImpl: one SavedStateHandle is set for a request,
   * and build yields a fresh ViewModelCImpl carrying it.
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelFactoryBaseComponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle);
    }
  }

  /**
   * Same contract as the other builders, for a Service: null is rejected in service(), and build
   * fails when none was set.
   */
  private static final class ServiceCBuilder implements ServiceComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public SendInstructionBaseComponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Needs no inputs; every build returns a new ActivityRetainedCImpl over the same singleton
   * component.
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public SharedBaseComponent build() {
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }


  /**
   * Root of the graph, one per build() of AppComponentBuilder. Every cached binding wraps a
   * SwitchingProvider in DoubleCheck, which locks on first use and keeps the first result for the
   * component's life; the class also serves direct lookups and member injection for the
   * application and receivers.
   */
  private static final class SingletonComponentImpl extends  ApplicationBaseComponent {
    /**
     * Supplies both the application Context and the Application object through its provide
     * factories; neither is held in a provider field.
     */
    private final ApplicationContextModule applicationContextModule;

    private final SingletonComponentImpl singletonCImpl = this;

    /**
     * Only the AppDatabase case and the three DAO helper methods read this module.
     */
    private final DatabaseModule databaseModule;

    private Provider<CalendarManager> calendarManagerProvider;

    private Provider<ScheduleRepository> scheduleRepositoryProvider;

    private Provider<FamilyManagerApi> familyManagerApiProvider;

    private Provider<AppDatabase> appDatabaseProvider;

    private Provider<MemberDetailRepository> memberDetailRepositoryProvider;

    private Provider<ManagerRepo> managerRepoProvider;

    private Provider<AccountDataSource> accountDataSourceProvider;

    private Provider<MemberApi> memberApiProvider;

    private Provider<MemberDetailInstructionManager> memberDetailInstructionManagerProvider;

    private Provider<HealthApi> healthApiProvider;

    private Provider<HomeRepo> homeRepoProvider;

    private Provider<AppLimitApi> appLimitApiProvider;

    private Provider<Gson> gsonProvider;

    private Provider<RestrictionPeriodApi> restrictionPeriodApiProvider;

    private Provider<AppStatusChangeManager> appStatusChangeManagerProvider;

    /**
     * Typed AppUsageApi and filled by case 17; it feeds UsagePermissionCheckRepo.
     */
    private Provider<AppUsageApi> disabledTimeNetApiProvider;

    private Provider<UsagePermissionStatusCheck> usagePermissionStatusCheckProvider;

    private Provider<UsagePermissionCheck> usagePermissionCheckProvider;

    private Provider<UsagePermissionCheckRepo> usagePermissionCheckRepoProvider;

    private Provider<IDisabledTimeRepository> disabledTimeWhiteAppRepoProvider;

    private Provider<DisabledTimeRepository> disabledTimeRepositoryProvider;

    private Provider<FamilyMemberApi> familyMemberApiProvider;

    private Provider<AlbumApi> albumApiProvider;

    private Provider<AlbumDatabase> albumDatabaseProvider;

    private Provider<AlbumListRepo> albumListRepoProvider;

    /**
     * Typed AlbumListApi but holds the cached AlbumListRepo built by case 20.
     */
    private Provider<AlbumListApi> albumListApiProvider;

    private Provider<LoginService> loginServiceProvider;
    private Provider<HomeCalendarItemRepository> homeCalendarItemRepositoryProvider;

    /**
     * Caches the result of AlbumDaoFactory.get() from case 25; HomeAlbumRepo reads it.
     */
    private Provider<AlbumDao> albumDao;

    /**
     * Typed AlbumMemberApi but holds the cached ImageListRepo built by case 26, shared by
     * HomeViewModel, ImageDetailViewModel and ImageListViewModel.
     */
    private Provider<AlbumMemberApi> albumMemberApiProvider;

    private Provider<PushRepo> pushRepoProvider;



    /**
     * Unscoped inner provider for case 26; a direct get() on it would build a new ImageListRepo,
     * so consumers go through albumMemberApiProvider.
     */
    private Provider<ImageListRepo> imageListRepoProvider;


    private Provider<ImageDetailRepo> imageDetailRepoProvider;

    /**
     * Typed ImageDetailRepository but holds the cached ImageDetailRepo built by case 28.
     */
    private Provider<ImageDetailRepository> imageDetailRepositoryProvider;

    private Provider<AlbumFileRepository> albumFileRepositoryProvider;

    private Provider<CloudApi> cloudApiProvider;

    private Provider<ImagePikerRepo> imagePikerRepoProvider;

    /**
     * Typed PaymentInfoApi but holds the cached ImagePikerRepo built by case 30.
     */
    private Provider<PaymentInfoApi> paymentInfoApiProvider;

    private Provider<MemberCardRepository> memberCardRepositoryProvider;

    private Provider<DataSortHideRepository> dataSortHideRepositoryProvider;

    private Provider<INetFenceService> netFenceServiceProvider;

    private Provider<RawApi> rawApiProvider;

    private Provider<NewFenceSetRepo> newFenceSetRepoProvider;

    /**
     * Typed FenceSetRepo but holds the cached NewFenceSetRepo built by case 34.
     */
    private Provider<FenceSetRepo> fenceSetRepoProvider;

    private Provider<CoroutineDispatcher> coroutineDispatcherProvider;

    private Provider<AlbumUploadRepo> albumUploadRepoProvider;

    /**
     * Typed AlbumSyncApi but holds the cached AlbumUploadRepo built by case 37.
     */
    private Provider<AlbumSyncApi> albumSyncApiProvider;

    /**
     * Both modules are stored before initialize so that the providers created there can read them
     * when they are first asked.
     */
    private SingletonComponentImpl(ApplicationContextModule applicationContextModuleParam,
        DatabaseModule databaseModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      this.databaseModule = databaseModuleParam;
      initialize(applicationContextModuleParam, databaseModuleParam);

    }

    /**
     * A new AppLimitRepository is built for each AppLimitSettingViewModel, over the shared
     * AppLimitApi.
     */
    private AppLimitRepository appLimitRepository() {
      return new AppLimitRepository(appLimitApiProvider.get());
    }

    /**
     * Builds a new presenter on each call over the cached AppLimitApi, then
     * injectAppLimitPresenter sets the cached Gson before it is returned.
     */
    private AppLimitPresenter appLimitPresenter() {
      return injectAppLimitPresenter(AppLimitPresenter_Factory.newInstance(appLimitApiProvider.get()));
    }

    /**
     * Builds a new presenter on each call over the cached RestrictionPeriodApi, then
     * injectDisableTimePresenter sets the cached Gson before it is returned.
     */
    private DisableTimePresenter disableTimePresenter() {
      return injectDisableTimePresenter(DisableTimePresenterFactory.newInstance(restrictionPeriodApiProvider.get()));
    }

    /**
     * Asks PermissionDaoFactory for a FamilyMemberDao from the cached AppDatabase on every call;
     * the first call also creates that database object through case 6.
     */
    private FamilyMemberDao provideAppDao() {
      return PermissionDaoFactory.providePermissionDao(databaseModule, appDatabaseProvider.get());
    }

    /**
     * Asks SecurityDaoFactory for a MemberGuardDao from the same cached AppDatabase; ManagerRepo
     * and every HealthRepo use it.
     */
    private MemberGuardDao provideDeviceDao() {
      return SecurityDaoFactory.provideSecurityDao(databaseModule, appDatabaseProvider.get());
    }

    /**
     * Asks GuardDataDaoFactory for a SecurityDao from the cached AppDatabase; only LoginRepo uses
     * it.
     */
    private SecurityDao provideGuardDataDao() {
      return GuardDataDaoFactory.provideGuardDataDao(databaseModule, appDatabaseProvider.get());
    }

    // The interface-typed providers share one scoped instance of the repository created by the wrapped provider.
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final DatabaseModule databaseModuleParam) {
      // Assignment order does not follow the ids and reads fields assigned further down, such as
      // managerRepoProvider needing familyManagerApiProvider. That works because neither
      // DoubleCheck.provider nor SwitchingProvider calls get() here, so every field is set before
      // any object is created.
      this.scheduleRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ScheduleRepository>(singletonCImpl, 1));
      this.calendarManagerProvider = DoubleCheck.provider(new SwitchingProvider<CalendarManager>(singletonCImpl, 0));
      this.familyManagerApiProvider = DoubleCheck.provider(new SwitchingProvider<FamilyManagerApi>(singletonCImpl, 5));
      this.appDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 6));
      this.managerRepoProvider = DoubleCheck.provider(new SwitchingProvider<ManagerRepo>(singletonCImpl, 4));
      this.accountDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<AccountDataSource>(singletonCImpl, 7));
      this.memberApiProvider = DoubleCheck.provider(new SwitchingProvider<MemberApi>(singletonCImpl, 8));
      this.memberDetailRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MemberDetailRepository>(singletonCImpl, 3));
      this.memberDetailInstructionManagerProvider = DoubleCheck.provider(new SwitchingProvider<MemberDetailInstructionManager>(singletonCImpl, 2));
      this.healthApiProvider = DoubleCheck.provider(new SwitchingProvider<HealthApi>(singletonCImpl, 9));
      this.homeRepoProvider = DoubleCheck.provider(new SwitchingProvider<HomeRepo>(singletonCImpl, 10));
      this.appLimitApiProvider = DoubleCheck.provider(new SwitchingProvider<AppLimitApi>(singletonCImpl, 12));
      this.gsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonCImpl, 13));
      this.restrictionPeriodApiProvider = DoubleCheck.provider(new SwitchingProvider<RestrictionPeriodApi>(singletonCImpl, 14));
      this.appStatusChangeManagerProvider = DoubleCheck.provider(new SwitchingProvider<AppStatusChangeManager>(singletonCImpl, 11));
      this.disabledTimeNetApiProvider = DoubleCheck.provider(new SwitchingProvider<AppUsageApi>(singletonCImpl, 17));
      // Traced: usagePermissionStatusCheckProvider.get() runs case 15, which calls
      // usagePermissionCheckProvider.get(); that runs case 16 once, which calls
      // disabledTimeNetApiProvider.get() and so case 17. Later calls return the three cached
      // objects without rebuilding.
      this.usagePermissionCheckProvider = DoubleCheck.provider((Provider) (usagePermissionCheckRepoProvider = new SwitchingProvider<UsagePermissionCheckRepo>(singletonCImpl, 16)));
      this.usagePermissionStatusCheckProvider = DoubleCheck.provider(new SwitchingProvider<UsagePermissionStatusCheck>(singletonCImpl, 15));
      // Same pattern as the previous line. disabledTimeRepositoryProvider builds a new
      // DisabledTimeRepository on every get(). disabledTimeWhiteAppRepoProvider caches one and
      // hands it out as IDisabledTimeRepository, both to DisabledTimeWhiteAppSelectViewModel and
      // to every DisabledTimeSettingViewModel.
      this.disabledTimeWhiteAppRepoProvider = DoubleCheck.provider((Provider) (disabledTimeRepositoryProvider = new SwitchingProvider<DisabledTimeRepository>(singletonCImpl, 18)));
      this.familyMemberApiProvider = DoubleCheck.provider(new SwitchingProvider<FamilyMemberApi>(singletonCImpl, 19));
      this.albumApiProvider = DoubleCheck.provider(new SwitchingProvider<AlbumApi>(singletonCImpl, 21));
      this.albumDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AlbumDatabase>(singletonCImpl, 22));
      // The assignment inside the expression sets both albumListRepoProvider, the raw case 20
      // provider, and the cached AlbumListApi wrapper in one statement; the same pattern repeats
      // for the other interface-typed fields below.
      this.albumListApiProvider = DoubleCheck.provider((Provider) (albumListRepoProvider = new SwitchingProvider<AlbumListRepo>(singletonCImpl, 20)));
      this.loginServiceProvider = DoubleCheck.provider(new SwitchingProvider<LoginService>(singletonCImpl, 23));
      this.homeCalendarItemRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<HomeCalendarItemRepository>(singletonCImpl, 24));
      this.albumDao = DoubleCheck.provider(new SwitchingProvider<AlbumDao>(singletonCImpl, 25));
      this.albumMemberApiProvider = DoubleCheck.provider((Provider) (imageListRepoProvider = new SwitchingProvider<ImageListRepo>(singletonCImpl, 26)));
      this.pushRepoProvider = DoubleCheck.provider(new SwitchingProvider<PushRepo>(singletonCImpl, 27));
      this.imageDetailRepositoryProvider = DoubleCheck.provider((Provider) (imageDetailRepoProvider = new SwitchingProvider<ImageDetailRepo>(singletonCImpl, 28)));
      this.albumFileRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AlbumFileRepository>(singletonCImpl, 29));
      this.cloudApiProvider = DoubleCheck.provider(new SwitchingProvider<CloudApi>(singletonCImpl, 31));
      this.paymentInfoApiProvider = DoubleCheck.provider((Provider) (imagePikerRepoProvider = new SwitchingProvider<ImagePikerRepo>(singletonCImpl, 30)));
      this.memberCardRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MemberCardRepository>(singletonCImpl, 32));
      this.dataSortHideRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DataSortHideRepository>(singletonCImpl, 33));
      this.netFenceServiceProvider = DoubleCheck.provider(new SwitchingProvider<INetFenceService>(singletonCImpl, 35));
      this.rawApiProvider = DoubleCheck.provider(new SwitchingProvider<RawApi>(singletonCImpl, 36));
      this.fenceSetRepoProvider = DoubleCheck.provider((Provider) (newFenceSetRepoProvider = new SwitchingProvider<NewFenceSetRepo>(singletonCImpl, 34)));
      this.coroutineDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineDispatcher>(singletonCImpl, 38));
      this.albumSyncApiProvider = DoubleCheck.provider((Provider) (albumUploadRepoProvider = new SwitchingProvider<AlbumUploadRepo>(singletonCImpl, 37)));
    }

    /**
     * Sets the CalendarManager first, whose first creation also builds ScheduleRepository. Then
     * getting the MemberDetailInstructionManager builds, in dependency order, FamilyManagerApi,
     * AppDatabase, ManagerRepo, AccountDataSource, MemberApi and MemberDetailRepository before the
     * manager itself.
     */
    @CanIgnoreReturnValue
    private MelreLioApplication injectApplication(MelreLioApplication instance) {
      MelreLioApplicationMembersInjector.injectCalendarManager(instance, calendarManagerProvider.get());
      MelreLioApplicationMembersInjector.injectMemberDetailInstructionManager(instance, memberDetailInstructionManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private AppInstallReceiver injectAppInstallReceiver(AppInstallReceiver instance) {
      // Receives the same cached HomeRepo as MemberManagerActivity and HomeViewModel.
      AppInstallReceiverMembersInjector.injectHomeRepo(instance, homeRepoProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private AppLimitPresenter injectAppLimitPresenter(AppLimitPresenter instance) {
      // Gson is set by field injection after construction, so a presenter from
      // AppLimitPresenter_Factory alone has no Gson until this runs; appLimitPresenter always runs
      // both steps.
      AppLimitPresenter_MembersInjector.injectGson(instance, gsonProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private AppStatusReceiver injectAppStatusReceiver(AppStatusReceiver instance) {
      // Passes the cached AppStatusChangeManager, shared with AppStatusChangeService.
      AppStatusReceiverMembersInjector.injectManager(instance, appStatusChangeManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private CalendarManager injectCalendarManager(CalendarManager instance) {
      // Gives the manager the cached ScheduleRepository, the same one DetailModel,
      // InviteLinkViewModel, the two schedule ViewModels and getScheduleRepository hand out.
      CalendarManagerInjector.injectRepository(instance, scheduleRepositoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private DisableTimePresenter injectDisableTimePresenter(DisableTimePresenter instance) {
      DisableTimePresenterMembersInjector.injectGson(instance, gsonProvider.get());
      return instance;
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Returns a new builder per call, so each service gets its own ServiceCImpl over this
      // singleton.
      return new ServiceCBuilder(singletonCImpl);
    }

    @Override
    public HealthRepo getRepo() {
      // Builds a new HealthRepo on every call, over the cached HealthApi and a MemberGuardDao from
      // provideDeviceDao.
      return new HealthRepo(healthApiProvider.get(), provideDeviceDao());
    }

    @Override
    public void injectReceiver(AppStatusReceiver receiver) {
      injectAppStatusReceiver(receiver);
    }

    @Override
    public CalendarManager getCalendarManager() {
      return calendarManagerProvider.get();
    }

    @Override
    public UsageRepository2 getRepository() {
      // Returns the cached UsagePermissionStatusCheck as a UsageRepository2; the first call builds
      // the chain traced at its provider in initialize.
      return usagePermissionStatusCheckProvider.get();
    }

    @Override
    public AppStatusChangeManager getAppStatusChangeManager() {
      return appStatusChangeManagerProvider.get();
    }

    @Override
    public AccountDataSource getMemberRepository() {
      // Returns the cached AccountDataSource, the same instance every ViewModel and repository
      // here receives.
      return accountDataSourceProvider.get();
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Collections.emptySet returns an immutable empty set, so no value is contributed for this
      // setting.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public void injectMelreLioApplication(MelreLioApplication application) {
      injectApplication(application);
    }

    @Override
    public void inject(AppInstallReceiver receiver) {
      injectAppInstallReceiver(receiver);
    }

    @Override
    public ScheduleRepository getScheduleRepository() {
      return scheduleRepositoryProvider.get();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each build of the returned builder creates a new ActivityRetainedCImpl; all of them share
      // this singleton's cached objects.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Ids 0 to 38 each map to one binding, and initialize wraps each id in DoubleCheck exactly
     * once, some behind an interface-typed field, so every case runs at most once per singleton.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.coloros.ocalendar.CalendarManager 
          // Member injection runs before DoubleCheck caches the result. Every holder of
          // calendarManagerProvider, including MelreLioApplication and
          // HomeCalendarItemRepository, therefore receives a CalendarManager whose repository is
          // already set.
          return (T) singletonCImpl.injectCalendarManager(CalendarManagerFactory.newInstance());

          case 1: // com.coloros.ocalendar.repo.ScheduleRepository 
          // Built from the application Context; this single cached instance is shared by
          // CalendarManager and the schedule ViewModels.
          return (T) new ScheduleRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // com.coloros.melrelio.member.manager.MemberDetailInstructionManager 
          // Needs memberDetailRepositoryProvider, so asking for id 2 first also builds id 3 and
          // everything it depends on.
          return (T) new MemberDetailInstructionManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.memberDetailRepositoryProvider.get());

          case 3: // com.coloros.melrelio.member.repository.MemberDetailRepository 
          // Pulls ManagerRepo, AccountDataSource and MemberApi from their cached providers, so
          // this repository shares them with ViewModels that take them directly.
          return (T) new MemberDetailRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.managerRepoProvider.get(), singletonCImpl.accountDataSourceProvider.get(), singletonCImpl.memberApiProvider.get());

          case 4: // com.coloros.melrelio.account.data.ManagerRepo 
          // Both DAOs come from the cached AppDatabase through the helper methods, so building
          // ManagerRepo also creates the AppDatabase object through case 6 when it is not yet
          // cached.
          return (T) new ManagerRepo(singletonCImpl.familyManagerApiProvider.get(), singletonCImpl.provideAppDao(), singletonCImpl.provideDeviceDao());

          case 5: // familygroup.api.FamilyManagerApi 
          return (T) FamilyManagerApiFactory.get();

          case 6: // com.coloros.melrelio.common.database.AppDatabase 
          // Passes the module and application Context to AppDatabaseFactory; DoubleCheck keeps the
          // result as the one AppDatabase all DAO helpers read.
          return (T) AppDatabaseFactory.provideAppDatabase(singletonCImpl.databaseModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // com.coloros.melrelio.account.data.AccountDataSource 
          return (T) AccountDataSourceFactory.get();

          case 8: // app.member.api.MemberApi 
          return (T) MemberApiFactory.get();

          case 9: // net.norrerix.HealthApi 
          return (T) HealthApiFactory.get();

          case 10: // com.coloros.melrelio.home.repository.HomeRepo 
          return (T) new HomeRepo(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 11: // com.coloros.timemanagement.guareded.AppStatusChangeManager 
          // Calls appLimitPresenter and disableTimePresenter directly, so the cached manager holds
          // its own presenters, separate from those injected into services.
          return (T) AppStatusChangeManagerFactory.get(singletonCImpl.appLimitPresenter(), singletonCImpl.disableTimePresenter());

          case 12: // service.AppLimitApi 
          return (T) AppLimitApiFactory.get();

          case 13: // com.google.gson.Gson 
          return (T) GsonFactory.get();

          case 14: // api.RestrictionPeriodApi 
          return (T) RestrictionPeriodApiFactory.get();

          case 15: // com.coloros.timemanagement.util.UsagePermissionStatusCheck 
          // Reads the cached UsagePermissionCheck provider, which runs case 16 once.
          return (T) new UsagePermissionStatusCheck(singletonCImpl.usagePermissionCheckProvider.get());

          case 16: // com.coloros.timemanagement.repo.UsagePermissionCheckRepo 
          // Takes the cached AppUsageApi from case 17; this object is the one cached behind the
          // UsagePermissionCheck type.
          return (T) new UsagePermissionCheckRepo(singletonCImpl.disabledTimeNetApiProvider.get());

          case 17: // com.coloros.timemanagement.net.AppUsageApi 
          return (T) UsageNetApiFactory.get();

          case 18: // com.coloros.melrelio.disabletime.data.DisabledTimeRepository 
          // Built with the application Context and the cached RestrictionPeriodApi; its cached
          // wrapper is typed IDisabledTimeRepository.
          return (T) new DisabledTimeRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.restrictionPeriodApiProvider.get());

          case 19: // familygroup.api.FamilyMemberApi 
          return (T) FamilyMemberApiFactory.get();

          case 20: // com.coloros.melrelio.album.repository.AlbumListRepo 
          // Backs albumListApiProvider; the FamilyMemberDao comes from provideAppDao and the album
          // objects are the cached AlbumApi and AlbumDatabase.
          return (T) new AlbumListRepo(singletonCImpl.albumApiProvider.get(), singletonCImpl.albumDatabaseProvider.get(), FamilyInfoProviderFactory.get(), singletonCImpl.provideAppDao());

          case 21: // com.coloros.melrelio.album.net.AlbumApi 
          return (T) AlbumApiFactory.get();

          case 22: // com.coloros.melrelio.album.db.AlbumDatabase 
          return (T) AlbumDatabaseFactory.get();

          case 23: // loginapi.LoginService 
          return (T) LoginServiceFactory.get();

            case 24: // com.coloros.ocalendar.homeitem.repository.HomeCalendarItemRepository
                // Takes the cached CalendarManager, so building this repository first also creates
                // the manager and the ScheduleRepository.
                return (T) new HomeCalendarItemRepository(singletonCImpl.calendarManagerProvider.get());

            case 25: // com.coloros.melrelio.album.db.AlbumDao
                return (T) AlbumDaoFactory.get();

          case 26: // com.coloros.melrelio.album.repository.ImageListRepo 
          // Backs albumMemberApiProvider, built over the cached AlbumApi, AccountDataSource and
          // AlbumDatabase.
          return (T) new ImageListRepo(singletonCImpl.albumApiProvider.get(), singletonCImpl.accountDataSourceProvider.get(), singletonCImpl.albumDatabaseProvider.get());

          case 27: // com.coloros.melrelio.push.net.PushRepo 
          // Built with no arguments; only the DoubleCheck wrapper makes it shared.
          return (T) new PushRepo();

          case 28: // com.coloros.melrelio.album.repository.ImageDetailRepo 
          // Backs imageDetailRepositoryProvider over the cached AlbumApi and AlbumDatabase.
          return (T) new ImageDetailRepo(singletonCImpl.albumApiProvider.get(), singletonCImpl.albumDatabaseProvider.get(), FamilyInfoProviderFactory.get());

          case 29: // com.coloros.melrelio.album.AlbumFileRepository 
          return (T) AlbumFileRepositoryFactory.get();

          case 30: // com.coloros.melrelio.album.repository.ImagePikerRepo 
          // Backs paymentInfoApiProvider and is the only case here besides AlbumUploadRepo that
          // reads the cached CloudApi.
          return (T) new ImagePikerRepo(singletonCImpl.albumApiProvider.get(), singletonCImpl.cloudApiProvider.get(), singletonCImpl.albumDatabaseProvider.get());

          case 31: // com.coloros.melrelio.album.net.CloudApi 
          return (T) CloudApiFactory.get();

          case 32: // member.card.MemberCardRepository 
          return (T) new MemberCardRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 33: // com.coloros.melrelio.member.repository.DataSortHideRepository 
          return (T) new DataSortHideRepository(singletonCImpl.familyMemberApiProvider.get());

          case 34: // com.coloros.melrelio.map.data.NewFenceSetRepo 
          // Backs fenceSetRepoProvider and takes the Application object rather than a Context,
          // plus the cached fence and map network services.
          return (T) new NewFenceSetRepo(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.netFenceServiceProvider.get(), singletonCImpl.rawApiProvider.get());

          case 35: // com.coloros.melrelio.map.network.INetFenceService 
          return (T) NetFenceServiceFactory.provideNetFenceService();

          case 36: // com.coloros.melrelio.map.network.RawApi 
          return (T) MapNetworkServiceFactory.provideMapNetworkService();

          case 37: // com.coloros.melrelio.album.repository.AlbumUploadRepo 
          // Backs albumSyncApiProvider; in this component it is the only binding that reads the
          // cached CoroutineDispatcher.
          return (T) new AlbumUploadRepo(singletonCImpl.albumApiProvider.get(), singletonCImpl.cloudApiProvider.get(), singletonCImpl.albumDatabaseProvider.get(), singletonCImpl.coroutineDispatcherProvider.get());

          case 38: // kotlinx.coroutines.CoroutineDispatcher 
          return (T) CoroutineDispatcherFactory.get();

          // Reached only by a provider built with an id missing from the cases above; the
          // AssertionError carries that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

}
