package com.coloros.melrelio.home

/**
 * 首页文章model
 *
 */
open class HomeArticle(
    val id: String,
    val title: String,
    val coverImageUrl: String,
    val contentUrl: String,
    val sortOrder: Int
)
