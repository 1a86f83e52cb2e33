package com.coloros.melrelio.home.banner

/**
 * The banner carousel's auto play, paused while a finger is on a banner and resumed when it lifts.
 */
interface BannerInterface {
    fun onStartPlay()

    fun onStopPlay()
}
