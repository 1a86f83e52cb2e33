package com.coloros.melrelio.home

/**
 * The article that [HomeLifeAdapter] binds to its placeholder cells while the list is empty
 * (written: the adapter names it, it stood nowhere).
 */
object HomeLifePlaceholders {
    val EMPTY_ARTICLE = HomeArticle(id = "", title = "", coverImageUrl = "", contentUrl = "", sortOrder = 0)
}
