package com.fenteno.db.data

data class GetMaxLastActiveBySupportLines(val supportLineID: String, val maxLastActiveTime: String?)
