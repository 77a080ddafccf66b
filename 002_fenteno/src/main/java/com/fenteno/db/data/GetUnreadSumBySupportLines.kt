package com.fenteno.db.data

data class GetUnreadSumBySupportLines(val supportLineID: String, val unreadSum: Long)
