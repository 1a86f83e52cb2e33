package app.channel

/**
 * 会话状态监听
 *
 */
interface ShareSessionListener  {
    /**
     * 会话开始
     */
    fun onSessionStart()
}
