package com.MidaNo.domain.data

/** One page of a category's news: [path] is the category's href, pages count from 1. */
data class NewsArgs(val path: String, val page: Int, val limit: Int = 10)
