/*
 * Declares the single entry point each verification strategy implements.
 */
package com.platform.usercenter.sdk.verifysystembasic.observer.strategy

interface IStrategyType {
    /**
     * 做一些事情，并且每个类型的实现都不同
     */
    fun doVerifySysWork(workParam: String)
}
