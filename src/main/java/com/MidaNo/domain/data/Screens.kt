package com.MidaNo.domain.data

/** Screens the container's toolbar follows. */
enum class Screens { NEWS, DETAIL_NEWS }
