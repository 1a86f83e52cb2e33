/*
 * Holds one JSON object that subclasses fill through payload.
 */
package json.intent

import org.json.JSONObject

/**
 * @ClassName  JsonContainer
 */
open class JsonContainer {

    val json: JSONObject = JSONObject()

    /**
     * Returns the same object as json, not a copy.
     */
    val payload: JSONObject
        get() = json
}
