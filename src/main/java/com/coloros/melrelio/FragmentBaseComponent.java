package com.coloros.melrelio;

import com.coloros.familyguard.album.ImgBrowserFragmentInjector;
import com.coloros.melrelio.album.AlbumNameDialogFragmentInjector;
import com.coloros.melrelio.applimit.ui.AddAppLimitListPanelFragmentInjector;
import com.coloros.melrelio.applimit.ui.AddAppLimitListFragmentInjector;
import com.coloros.melrelio.applimit.ui.AppLimitEditPanelFragmentInjector;
import com.coloros.melrelio.applimit.ui.AppLimitEditDialogFragmentInjector;
import com.coloros.melrelio.applimit.ui.AppLimitSettingFragmentInjector;
import com.coloros.melrelio.disabletime.ui.DisabledTimePanelComponent;
import com.coloros.melrelio.disabletime.ui.DisabledTimeEditDialogComponent;
import com.coloros.melrelio.disabletime.ui.DisabledTimeWhiteListSelectComponent;
import com.coloros.melrelio.disabletime.ui.GuardedDisabledTimeSettingsComponent;
import com.coloros.familyguard.health.fall.TumbleReminderPanelFragmentInjector;
import com.coloros.melrelio.invite.ui.DownloadQrCodePanelFragmentInjector;
import com.coloros.melrelio.invite.ui.DownloadQrCodeFragmentInjector;
import com.coloros.melrelio.invite.ui.InviteByQrCodePanelFragmentInjector;
import com.coloros.melrelio.invite.ui.InviteByQrCodeFragmentInjector;
import com.coloros.melrelio.login.LoginBottomSheetDialogFragmentInjector;
import com.coloros.melrelio.login.invite.InviteListPanelFragmentInjector;
import com.coloros.melrelio.login.invite.JoinFamilyPanelFragmentInjector;
import com.coloros.melrelio.member.MemberDetailFragmentInjector;
import com.coloros.melrelio.member.MemberDetailOwnerFragmentInjector;
import com.coloros.melrelio.member.MemberSortFragmentInjector;
import com.coloros.melrelio.member.ShareDataPreferenceFragmentInjector;
import com.coloros.melrelio.member.card.MemberCardEditFragmentInjector;
import com.coloros.melrelio.notification.ui.NotificationDetailFragmentInjector;
import com.coloros.melrelio.settings.MyAccountFragmentInjector;
import com.coloros.melrelio.settings.about.ui.PrivacyCancelAlertDialogFragmentInjector;
import com.coloros.melrelio.settings.ui.SettingsPreferenceFragmentInjector;
import com.coloros.ocalendar.edit.BottomSheetFragmentInjector;
import com.coloros.ocalendar.edit.ScheduleNewFragmentInjector;
import com.coloros.ocalendar.list.ScheduleListFragmentInjector;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Fragment-level counterpart of FakeActivityComponent: one type implements every fragment
 * injector, so each fragment's generated component can be cast to its own injector interface. A
 * fragment whose injector interface is missing from this list cannot be injected through that
 * cast. DefaultViewModelFactories.FragmentEntryPoint lets fragments obtain view model factories from
 * the same component. Abstract, with no members of its own.
 */
public abstract class FragmentBaseComponent implements ImgBrowserFragmentInjector, AlbumNameDialogFragmentInjector, AddAppLimitListPanelFragmentInjector, AddAppLimitListFragmentInjector, AppLimitEditPanelFragmentInjector, AppLimitEditDialogFragmentInjector, AppLimitSettingFragmentInjector, DisabledTimePanelComponent, DisabledTimeEditDialogComponent, DisabledTimeWhiteListSelectComponent, GuardedDisabledTimeSettingsComponent, TumbleReminderPanelFragmentInjector, DownloadQrCodePanelFragmentInjector, DownloadQrCodeFragmentInjector, InviteByQrCodePanelFragmentInjector, InviteByQrCodeFragmentInjector, LoginBottomSheetDialogFragmentInjector, InviteListPanelFragmentInjector, JoinFamilyPanelFragmentInjector, MemberDetailFragmentInjector, MemberDetailOwnerFragmentInjector, MemberSortFragmentInjector, ShareDataPreferenceFragmentInjector, MemberCardEditFragmentInjector, NotificationDetailFragmentInjector, MyAccountFragmentInjector, PrivacyCancelAlertDialogFragmentInjector, SettingsPreferenceFragmentInjector, BottomSheetFragmentInjector, ScheduleNewFragmentInjector, ScheduleListFragmentInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
}
