/*
 * One cloud config key with its candidate per-model values, from which CloudConfigManager picks a
 * single value.
 */
package cloudconfig

import com.coloros.sharescreen.statemanager.config.ConfigItem

class ConfigsEntry {
    var confKey = ""
    var confValueList: ArrayList<ConfigItem> = arrayListOf()

    override fun toString(): String {
        return ("ConfigsList{"
                + "conf_key=" + confKey
                + ", conf_value_list=" + confValueList
                + "}")
    }
}
