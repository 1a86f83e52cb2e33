package shareactivity

import com.coloros.sharescreen.interfacemanager.status.ShareType

/**
 * A screen that shows the share-screen control panel while it is resumed during a connected
 * share of a type it supports.
 */
interface ShareAwareActivity {
    fun supportsShareType(shareType: ShareType): Boolean
}
