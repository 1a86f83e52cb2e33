/*
 * Declares a service that inherits all its behavior from the backup SDK's BRPluginService.
 */
package com.coloros.familyguard.backuprestore

import com.oplus.backup.sdk.component.BRPluginService

class FamilyBRPluginService : BRPluginService()
