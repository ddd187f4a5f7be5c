package com.MidaNo.RssLite.base
