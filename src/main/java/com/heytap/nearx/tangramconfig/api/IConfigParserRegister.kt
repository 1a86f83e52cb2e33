/*
 * Registers a config parser, null by default, for one or more product classes under an Env and
 * Logger.
 */
package com.heytap.nearx.tangramconfig.api

import com.heytap.common.Logger
import com.heytap.nearx.tangramconfig.Env

interface IConfigParserRegister {

    fun registerConfigParser(parser: ConfigParser? = null, env: Env, logger: Logger, vararg product: Class<*>)
}
