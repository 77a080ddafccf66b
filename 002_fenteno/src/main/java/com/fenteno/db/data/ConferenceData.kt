/*
 * Holds one conference record as a data class, with a nested holder for the adapters that turn its
 * stored String and Long columns into a set of members and Int values.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter
import java.util.HashSet

/**
 * Only closeDate and pinnedPosition may be null; members is a mutable HashSet, so its contents can
 * change after construction.
 */
data class ConferenceData(
    val conferenceId: String,
    val ownerId: String,
    val name: String,
    val avatarOriginal: String,
    val avatarSmall: String,
    val creationDate: String,
    val closeDate: String?,
    val allowViewFullHistory: Boolean,
    val allowAddMembersByMembers: Boolean,
    val accessByPublicLink: Boolean,
    val state: String,
    val members: HashSet<String>,
    val xmppDomain: String,
    val publicID: String,
    val publicLink: String,
    val unreadCounter: Int,
    val subjectCall: Int,
    val notificationsEnabled: Boolean,
    val pinnedPosition: Int?,
) {
    /**
     * Each adapter maps one column: members between a HashSet and a String, and the other three
     * between Int and Long.
     */
    class Adapter(
        val membersAdapter: ColumnAdapter<HashSet<String>, String>,
        val unreadCounterAdapter: ColumnAdapter<Int, Long>,
        val subjectCallAdapter: ColumnAdapter<Int, Long>,
        val pinnedPositionAdapter: ColumnAdapter<Int, Long>,
    )
}
