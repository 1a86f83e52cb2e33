/*
 * Builds a JSON description of an activity launch: type, action, category, package, OR-combined
 * flags and a nested string parameter map.
 */
package json.intent

import org.json.JSONObject

/**
 * @ClassName  ActivityParams
 */
class ActivityParams : JsonContainer() {

    private var params: JSONObject? = null

    init {
        payload.put("type", "activity")
    }

    /**
     * Bits accumulate: adding 0x1 then 0x4 leaves flag 0x5; a missing flag counts as 0.
     */
    fun addFlag(flag: Int) {
        val oldFlag: Int = payload.optInt("flag", 0)
        payload.put("flag", flag or oldFlag)
    }

    fun putParam(key: String, value: String) {
        // The nested object is created and attached on first use only; later puts modify that same
        // attached object.
        if (params == null) {
            params = JSONObject()
            payload.put("params", params)
        }
        params?.put(key, value)
    }

    fun setAction(action: String) {
        payload.put("action", action)
    }

    fun setCategory(category: String) {
        payload.put("category", category)
    }

    fun setPackageName(packageName: String) {
        payload.put("packageName", packageName)
    }
}
