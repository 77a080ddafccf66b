package com.fenteno.db.data

data class GetMaxLastActiveBySupportLine(val maxLastActiveTime: String?)
