/*
 * Dagger module whose subcomponents list is empty, so it contributes nothing.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.component

import dagger.Module

@Module(
    subcomponents = [

    ]
)
internal object SubComponentModule {}
