/*
 * Component entry point through which Hilt_AppStatusReceiver injects an AppStatusReceiver.
 */
package com.coloros.timemanagement.guareded;

public interface AppStatusReceiverInjector{
    void injectReceiver(AppStatusReceiver appStatusReceiver);
}
