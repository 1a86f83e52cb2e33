/*
 * Sends each moduleInfo lookup to the ModuleParser registered for that interface class, and falls
 * back to ModuleParser.DEFAULT for any class that was never registered.
 */
package com.heytap.baselib.cloudctrl.api

class ModuleParserFactory : ModuleParser {
    private val parserMap: MutableMap<Class<*>, ModuleParser> = mutableMapOf()

    /**
     *  @param parser 一组接口可以共用同一个解析器，如果为空表示使用[ModuleParser.DEFAULT]
     *  @param clazz 接口类
     */
    @Suppress("SameParameterValue")
    fun registerModuleParser(
        parser: ModuleParser? = null,
        vararg clazz: Class<*>
    ) {
        // Classes already in the map are skipped, so the first registration for a class wins and
        // later ones are ignored.
        val unregistrant = mutableListOf<Class<*>>()
        clazz.forEach { c ->
            if (!parserMap.containsKey(c)) {
                unregistrant.add(c)
            }
        }
        unregistrant.forEach { c ->
            parserMap[c] = parser ?: ModuleParser.DEFAULT
        }
    }

    override fun moduleInfo(service: Class<*>): Pair<Long, Int> {
        return (parserMap[service] ?: ModuleParser.DEFAULT).moduleInfo(service)
    }
}
