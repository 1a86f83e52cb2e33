package com.coloros.melrelio.home

/**
 * The article that [HomeLifeAdapter] binds to its placeholder cells while the list is empty.
 */
object HomeLifePlaceholders {
    val EMPTY_ARTICLE = HomeArticle(id = "", title = "", coverImageUrl = "", contentUrl = "", sortOrder = 0)
}
