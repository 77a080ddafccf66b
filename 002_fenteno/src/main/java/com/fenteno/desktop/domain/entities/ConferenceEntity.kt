/*
 * Presents stored conference data as a chat entity by copying its fields into properties and
 * pairing them with the current user's membership, which may be null. Derived checks combine both
 * sources: whether the user may add members, whether the conference counts as closed, whether the
 * user is an administrator and whether a call is active. copy() rebuilds the entity from copies of
 * both inputs.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.db.data.ConferenceData
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.data.enums.EntityType

class ConferenceEntity(
    val conference: ConferenceData,
    val currentUserMemberEntity: ConferenceMemberEntity?
) : IChatEntity {

    val id = conference.conferenceId

    val name = conference.name

    val avatarOriginal = conference.avatarOriginal

    val avatarSmall = conference.avatarSmall

    val ownerID = conference.ownerId

    val state = conference.state

    private val creationDate = conference.creationDate.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ", true)

    /**
     * Kept nullable; any non-null value marks the conference as closed in isConferenceClosed.
     */
    private val closeDate = conference.closeDate.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ", true)

    val allowViewFullHistory = conference.allowViewFullHistory

    val allowAddMembersByMembers = conference.allowAddMembersByMembers

    val accessByPublicLink = conference.accessByPublicLink

    val publicID = conference.publicID

    val publicLink = conference.publicLink

    val xmppDomain = conference.xmppDomain

    val membersIDs = conference.members

    val unreadCounter = conference.unreadCounter

    val subjectCall = conference.subjectCall

    val notificationsEnabled = conference.notificationsEnabled

    var pinnedPosition = conference.pinnedPosition

    override val chatId: String
        get() = id

    val conferenceName: String
        get() = name

    val xmppJid: String
        get() {
            return "$id@conference.$xmppDomain"
        }

    override val type: EntityType
        get() {
            return EntityType.CONFERENCE
        }

    fun isUserAllowedToAddMembers(): Boolean {
        // Denied only when members may not add others and the user is not a known administrator; a
        // null membership counts as not an administrator.
        if (!allowAddMembersByMembers && currentUserMemberEntity?.isAdministrator() != true)
            return false

        return true //Ok, in all other cases
    }

    val isConferenceClosed: Boolean
        get() {
            // Checks run in order and the first match returns true; a null membership makes the
            // leave-time check false.
            if (closeDate != null)
                return true

            if (state == "CLOSED")
                return true

            if (state == "LEFT")
                return true

            if (currentUserMemberEntity?.leaveTime != null)
                return true

            return false
        }

    val isCurrentUserAdmin: Boolean
        get() {
            return (currentUserMemberEntity?.isAdministrator() ?: false)
        }

    fun hasActiveCall(): Boolean {
        // Only the value 1 counts as an active call.
        return (subjectCall == 1)
    }

    fun copy(): ConferenceEntity {
        // pinnedPosition is read again from the copied data, so a value assigned to this entity's
        // pinnedPosition is not carried over.
        val entity = ConferenceEntity(
            conference = conference.copy(),
            currentUserMemberEntity = currentUserMemberEntity?.copy()
        )
        return entity
    }

}
