/*
 * Describes one home banner: its id, title, background image link and an optional link object.
 */
package com.coloros.melrelio.home.net.response

import androidx.annotation.Keep

/**
 * @Desc banner实体类
 */
@Keep
data class HomeBannerInfo(var id: String,//id
                          var title: String, //标题
                          var backgroundImage: String,  //背景图，链接
                          var linkVO: LinkVO?  //对外信息中的Link
) {
    /**
     * Prints only the image and link, split by a newline, and leaves out id and title.
     */
    override fun toString(): String {
        return "HomeBanner[backgroundImage = $backgroundImage, \nlinkOV = $linkVO]"
    }


}
