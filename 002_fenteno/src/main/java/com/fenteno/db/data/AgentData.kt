/*
 * Holds one agent record as an immutable value, with a nested Adapter carrying the SQLDelight
 * column adapters its Int fields need.
 */
package com.fenteno.db.data

data class AgentData(
    val id: String,
    val agentType: Int,
    val login: String,
    val name: String,
    val surname: String,
    val lastName: String,
    val birthday: String?,
    val phone: String,
    val email: String,
    val avatarOriginal: String,
    val avatarSmall: String,
    val post: String,
    val departmentID: String?,
    val externalSipPhone: String,
    val utcTimeOffset: Int,
    val timeZone: String,
    val xmppDomain: String,
    val hasMobileDevice: Boolean,
    val counterpartID: String,
    val partnerOwnerID: String,
    val lastStatusChange: String
) {
    /**
     * Supplies one ColumnAdapter for each Int field, agentType and utcTimeOffset, which converts
     * between the Kotlin Int and the stored Long.
     */
    class Adapter(
        val agentTypeAdapter: app.cash.sqldelight.ColumnAdapter<Int, Long>,
        val utcTimeOffsetAdapter: app.cash.sqldelight.ColumnAdapter<Int, Long>
    )
}
