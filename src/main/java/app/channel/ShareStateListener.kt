package app.channel

/**
 * 会话状态监听
 *
 */
interface ShareStateListener  {

    /**
     * 会话开始
     */
    fun onStart() {}

    /**
     * 会话结束
     */
    fun onStop()

    /**
     * 会话错误
     */
    fun onError()
}
