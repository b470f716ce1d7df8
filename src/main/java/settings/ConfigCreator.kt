/*
 * Declares how a RateConfig is built from a source of flags together with a JSON object.
 */
package settings

import config.ConfigSource
import org.json.JSONObject

interface ConfigCreator {
    fun createConfig(flags: ConfigSource, json: JSONObject): RateConfig
}
