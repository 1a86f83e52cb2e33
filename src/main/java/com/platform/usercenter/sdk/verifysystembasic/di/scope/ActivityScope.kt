package com.platform.usercenter.sdk.verifysystembasic.di.scope

import javax.inject.Scope

/**
 * 注解Scope用于注解Component哪一种生命周期，注意Scope需要与Component依赖关系配对
 *
 *
 * 声明指定的Component生命周期值为 @ActivityScope
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
