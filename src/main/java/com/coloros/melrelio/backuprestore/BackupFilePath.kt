package com.coloros.melrelio.backuprestore

import java.io.File

object BackupFilePath {
    /**
     * The path starts with a separator, so it is appended to a base directory, giving
     * "/MelreLio/melreLio.json" on Android.
     */
    val path = "${File.separator}MelreLio${File.separator}melreLio.json"
}
