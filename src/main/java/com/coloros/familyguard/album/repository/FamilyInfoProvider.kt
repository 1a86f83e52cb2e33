/*
 * Supplies the current family id and user id to album code. ImageDetailRepo reads both when it
 * refreshes an album after a deletion.
 */
package com.coloros.familyguard.album.repository

/**
 * 相册提供家庭信息的供应商 albumSDK用于向外部获取家庭信息
 */
interface FamilyInfoProvider {

    val familyId: Long

    val userId: String
}
