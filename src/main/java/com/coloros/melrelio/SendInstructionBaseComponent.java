/*
 * Service-level component type. It implements the injector of each of its six listed services, so
 * a service's generated component can be cast to its own injector. ServiceComponent sets the
 * scope, and such components are built through the ServiceComponentBuilderEntryPoint that
 * ApplicationBaseComponent implements.
 */
package com.coloros.melrelio;

import com.coloros.melrelio.module.instruction.send.AppSettingServiceInjector;
import com.coloros.melrelio.module.instruction.send.DelayApplyServiceInjector;
import com.coloros.melrelio.module.instruction.send.DelayDisabledTimeServiceInjector;
import com.coloros.melrelio.module.instruction.send.DelayDorreTraServiceInjector;
import com.coloros.melrelio.module.instruction.send.DisabledTimeServiceInjector;
import com.coloros.timemanagement.guareded.AppStatusChangeServiceInjector;

import dagger.hilt.android.components.ServiceComponent;

import dagger.hilt.internal.GeneratedComponent;

public abstract class SendInstructionBaseComponent implements AppSettingServiceInjector, DelayApplyServiceInjector, DelayDisabledTimeServiceInjector, DelayDorreTraServiceInjector, DisabledTimeServiceInjector, AppStatusChangeServiceInjector, ServiceComponent, GeneratedComponent {
}
