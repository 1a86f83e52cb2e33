/*
 * Contract for anything that can hand out the activity-level VerifySystemBasicComponent factory.
 */
package com.platform.usercenter.sdk.verifysystembasic.di

import com.platform.usercenter.sdk.verifysystembasic.di.component.VerifySystemBasicComponent

interface VerifySystemBasicComponentFactory {
    fun provideVerifySystemBasicComponentFactory(): VerifySystemBasicComponent.Factory
}
