/*
 * Declares an app-level variant of the basic verify component factory contract, adding no members.
 */
package com.platform.usercenter.sdk.verifysystembasic.di

interface VerifySystemAppComponentFactory : VerifySystemBasicComponentFactory
