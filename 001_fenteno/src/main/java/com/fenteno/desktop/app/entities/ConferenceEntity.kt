/*
 * Holds one conference chat, with the current user's membership, settings, members and call flag,
 * and serves it as an IChatEntity keyed by id. The permission and status checks read the current
 * user's member entry and treat a missing entry as not admin and not left. copy duplicates that
 * member entry but shares the members set.
 */
package com.fenteno.desktop.app.entities

import com.fenteno.desktop.app.enums.EntityType
import java.util.HashSet
import org.joda.time.DateTime

class ConferenceEntity(
        val currentUserMemberEntity: ConferenceMemberEntity?,
        val id: String,
        val name: String,
        val avatarOriginal: String,
        val avatarSmall: String,
        val ownerID: String,
        val state: String,
        private val creationDate: DateTime?,
        private val closeDate: DateTime?,
        val allowViewFullHistory: Boolean,
        val allowAddMembersByMembers: Boolean,
        val accessByPublicLink: Boolean,
        val publicID: String,
        val publicLink: String,
        val xmppDomain: String,
        val membersIDs: HashSet<String>,
        val unreadCounter: Int,
        val subjectCall: Int,
        val notificationsEnabled: Boolean,
        var pinnedPosition: Int?,
        var multiAdmins: Boolean?
) : IChatEntity {

    override val chatId: String get() {
        return id
    }

    /**
     * When members may not add members, only an administrator may, and a null member entry counts
     * as not administrator.
     */
    fun isUserAllowedToAddMembers(): Boolean {
        if (!allowAddMembersByMembers)
            if (currentUserMemberEntity?.isAdministrator != true)
                return false
        return true
    }

    fun getConferenceName(): String {
        return name
    }

    val xmppJid : String get() {
        return id + "@conference." + xmppDomain
    }

    /**
     * Checked in this order: any closeDate, then state "CLOSED" or "LEFT", then a recorded
     * leaveTime for the current user. A null member entry with an open state yields false.
     */
    fun isConferenceClosed() : Boolean {
        return when {
            closeDate != null -> {
                true
            }
            state == "CLOSED" -> {
                true
            }
            state == "LEFT" -> {
                true
            }
            else -> {
                currentUserMemberEntity?.leaveTime != null
            }
        }
    }

    fun isCurrentUserAdmin() : Boolean {
        return currentUserMemberEntity?.isAdministrator ?: false
    }

    /**
     * Only a value of exactly 1 means a call is active.
     */
    fun hasActiveCall() : Boolean {
        return subjectCall==1
    }

    override val type: EntityType get() {
        return EntityType.CONFERENCE
    }

    fun copy() : ConferenceEntity {
        // Only the member entry is copied. membersIDs passes the same HashSet instance, so changes
        // to it show in both the original and the copy.
        val conferenceMemberEntity = currentUserMemberEntity?.copy()
        return ConferenceEntity(
            conferenceMemberEntity,
            id,
            name,
            avatarOriginal,
            avatarSmall,
            ownerID,
            state,
            creationDate,
            closeDate,
            allowViewFullHistory,
            allowAddMembersByMembers,
            accessByPublicLink,
            publicID,
            publicLink,
            xmppDomain,
            membersIDs,
            unreadCounter,
            subjectCall,
            notificationsEnabled,
            pinnedPosition,
            multiAdmins)
    }
}
