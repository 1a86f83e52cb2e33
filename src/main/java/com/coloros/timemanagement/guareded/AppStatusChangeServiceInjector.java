/*
 * Component entry point through which Hilt_AppStatusChangeService injects an
 * AppStatusChangeService.
 */
package com.coloros.timemanagement.guareded;

public interface AppStatusChangeServiceInjector{
    void injectService(AppStatusChangeService appStatusChangeService);
}
