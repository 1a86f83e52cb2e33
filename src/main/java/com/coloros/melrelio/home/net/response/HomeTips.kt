/*
 * Describes one home tip: its id, icon link, title, content text and an optional link object.
 */
package com.coloros.melrelio.home.net.response

import androidx.annotation.Keep

/**
 * @Desc tips实体类
 */
@Keep
data class HomeTips(
    var id: String,             //id
    var iconUrl: String,        //banner图标地址
    var title: String,          //标题
    var content: String,        //内容
    var linkVO: LinkVO?         //对外信息中的Link
) {
    /**
     * Prints only the link object, leaving the id, icon, title and content out.
     */
    override fun toString(): String {
        return "HomeTips[linkOV = $linkVO]"
    }

}
