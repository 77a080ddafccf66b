/*
 * Immutable conference membership record, with an Adapter holding SQLDelight column adapters
 * between its Int fields and stored Long values.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter

/**
 * Only leaveTime may be null; every other field is required.
 */
data class ConferenceMemberData(
    val memberKey : String,
    val conferenceId : String,
    val agentId : String,
    val joinTime : String,
    val leaveTime : String?,
    val permissionLevel : Int,
    val status : Int
    ){
        /**
         * Holds one adapter for permissionLevel and one for status.
         */
        class Adapter(
            val permissionLevelAdapter: ColumnAdapter<Int, Long>,
            val statusAdapter: ColumnAdapter<Int, Long>
        )
}
