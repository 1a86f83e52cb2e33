/*
 * Holds a parsed cloud config payload: the entries that CloudConfigManager reads, plus version and
 * upload-time strings used here only in toString.
 */
package cloudconfig

/**
 * Description : CloudConfig config list info
 */
class CloudConfigInfo {
    var configs: ArrayList<ConfigsEntry> = arrayListOf()
    private var version = ""
    private var uploadTime = ""

    override fun toString(): String {
        return "ConfigItem{" +
                "version=" + version +
                ", uploadTime=" + uploadTime +
                ", configs=" + configs +
                "}"
    }
}
