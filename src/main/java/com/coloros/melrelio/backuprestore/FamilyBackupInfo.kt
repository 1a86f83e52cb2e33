/*
 * Holds the values saved for backup and restore and counts how many of them are set.
 * computeBackupCount adds one for each of its five fields that holds a value, which gives a result
 * from 0 to 5. toString passes userId through RsaEncryptor.encryptData rather than printing it
 * directly.
 */
package com.coloros.melrelio.backuprestore

import app.util.RsaEncryptor

/**
 * 备份与恢复信息
 */
class FamilyBackupInfo {
    var userId: String? = null
    var isShowUserNotice: Boolean? = null
    var userAgreementVersion: String? = null
    var appVersionCode: Int = 0
    var backupCount: Int = 0

    /**
     * 计算备份信息个数
     */
    fun computeBackupCount(): Int {
        var count = 0
        if (!userId.isNullOrEmpty()) {
            count++
        }
        if (isShowUserNotice == true) {
            count++
        }
        if (!userAgreementVersion.isNullOrEmpty()) {
            count++
        }
        if (appVersionCode > 0) {
            count++
        }
        if (backupCount > 0) {
            count++
        }

        return count
    }

    override fun toString(): String {
        return "FamilyBackupInfo(userId=${RsaEncryptor.encryptData(userId)}, isShowUserNotice=$isShowUserNotice, userAgreementVersion=$userAgreementVersion, " +
                "appVersionCode=$appVersionCode, backupCount=$backupCount)"
    }
}
