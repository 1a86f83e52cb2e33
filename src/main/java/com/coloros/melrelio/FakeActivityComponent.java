/*
 * One abstract type implements every activity-level injector, so the component Hilt builds for any
 * listed activity can be cast to that activity's own injector interface. Hilt_FakeActivity.inject
 * and Hilt_CardFakeActivity.inject rely on this when they cast to FakeActivityInjector and
 * CardFakeActivityInjector, and both interfaces appear in the list. An activity whose injector is
 * not listed here cannot be injected through that cast.
 */
package com.coloros.melrelio;

import com.coloros.familyguard.CardFakeActivityInjector;
import com.coloros.melrelio.album.AlbumListActivityInjector;
import com.coloros.melrelio.album.ImagePickActivityInjector;
import com.coloros.melrelio.album.ImageListActivityInjector;
import com.coloros.melrelio.album.ImgBrowserActivityInjector;
import com.coloros.familyguard.applimit.ui.AppLimitSettingActivityInjector;
import com.coloros.melrelio.disabletime.ui.DisabledTimePreferenceComponent;
import com.coloros.melrelio.disabletime.ui.DisabledTimeWhiteListSelectActivityComponent;
import com.coloros.melrelio.groupmanager.MemberManagerActivityInjector;
import com.coloros.familyguard.health.fall.TumbleReminderActivityInjector;
import com.coloros.melrelio.home.HomeActivityInjector;
import com.coloros.familyguard.login.NewLoginActivityInjector;
import com.coloros.melrelio.map.NewFenceSettingActivityInjector;
import com.coloros.melrelio.member.DataSortActivityInjector;
import com.coloros.melrelio.member.MemberDetailActivityInjector;
import com.coloros.melrelio.member.ShareDataActivityInjector;
import com.coloros.melrelio.member.card.MemberCardEditActivityInjector;
import com.coloros.melrelio.notification.ui.NotificationDetailActivityInjector;
import com.coloros.familyguard.phonelimit.ui.DorreTraSettingActivityInjector;
import com.coloros.melrelio.privacy.DeclarationActivityInjector;
import com.coloros.melrelio.qrcode.outer.CaptureActivityInjector;
import com.coloros.melrelio.settings.AboutActivityInjector;
import com.coloros.melrelio.settings.MyAccountActivityInjector;
import com.coloros.melrelio.settings.PrivacyActivityInjector;
import com.coloros.melrelio.settings.SettingsActivityInjector;
import com.coloros.familyguard.settings.VerifiedActivityInjector;
import com.coloros.ocalendar.detail.DetailActivityInjector;
import com.coloros.ocalendar.edit.ScheduleNewActivityInjector;
import com.coloros.ocalendar.list.ScheduleListActivityInjector;

import dagger.hilt.android.components.ActivityComponent;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * ActivityComponent sets the scope. DefaultViewModelFactories.ActivityEntryPoint serves
 * Hilt_FakeActivity.getDefaultViewModelProviderFactory, and FragmentComponentBuilderEntryPoint
 * lets fragments in these activities build their components from this one. The class has no
 * members, so only the implemented interfaces matter, and each new activity needs its injector
 * added to this list.
 */
public abstract class FakeActivityComponent implements CardFakeActivityInjector, FakeActivityInjector, AlbumListActivityInjector, ImageListActivityInjector, ImagePickActivityInjector, ImgBrowserActivityInjector, AppLimitSettingActivityInjector, DisabledTimePreferenceComponent, DisabledTimeWhiteListSelectActivityComponent, MemberManagerActivityInjector, TumbleReminderActivityInjector, HomeActivityInjector, NewLoginActivityInjector, NewFenceSettingActivityInjector, DataSortActivityInjector, MemberDetailActivityInjector, ShareDataActivityInjector, MemberCardEditActivityInjector, NotificationDetailActivityInjector, DorreTraSettingActivityInjector, DeclarationActivityInjector, CaptureActivityInjector, AboutActivityInjector, MyAccountActivityInjector, PrivacyActivityInjector, SettingsActivityInjector, VerifiedActivityInjector, DetailActivityInjector, ScheduleNewActivityInjector, ScheduleListActivityInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
}
