package com.coloros.melrelio;

import com.coloros.melrelio.health.HealthInitializer;
import com.coloros.melrelio.receiver.AppInstallReceiverInjector;
import com.coloros.ocalendar.card.CalendarCardProvider;
import com.coloros.ocalendar.init.InstructionProcessor;
import com.coloros.timemanagement.guareded.AppStatusReceiverInjector;
import com.coloros.timemanagement.guareded.init.AppStatusChangeInitializer;
import com.coloros.timemanagement.util.RepositoryProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponent;

/**
 * Application-level component: holds MelreLioApplicationInjector, used by
 * Hilt_MelreLioApplication.inject, plus the entry points read by receivers, initializers and
 * providers.
 */
public abstract class ApplicationBaseComponent implements MelreLioApplicationInjector, HealthInitializer.HealthRepoProvider, AppInstallReceiverInjector, CalendarCardProvider.EntryPoint, InstructionProcessor.ScheduleRepositoryProvider, AppStatusReceiverInjector, AppStatusChangeInitializer.ManagerEntryPoint, RepositoryProvider, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
}
