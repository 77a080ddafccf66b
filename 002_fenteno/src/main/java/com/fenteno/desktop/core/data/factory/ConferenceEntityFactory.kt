/*
 * Turns a stored conference row into a conference entity. The current user's id is read first so
 * that the user's own membership record can be fetched. A lookup that throws
 * EntityNotCreatedException becomes a null member instead of failing the whole build. All other
 * fields are copied across, and the two dates are parsed from text with one shared pattern.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.ConferenceData
import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.LastMentionEntity
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.date.toDateTime

import javax.inject.Inject

class ConferenceEntityFactory @Inject constructor(
    private val conferenceRepository: IConferenceRepository,
    private val currentUserRepository: ICurrentUserRepository
) {

    fun createConferenceEntity(
        conference: ConferenceData,
        lastMentionEntity: LastMentionEntity?
    ): ConferenceEntity {
        val currentUserId = currentUserRepository.getCurrentUserId()
        // The current user may not be a member of this conference
        val currentUserMember = try {
            conferenceRepository.getConferenceMember(
                conferenceId = conference.conferenceId,
                agentId = currentUserId
            )
        } catch (e: EntityNotCreatedException) {
            null
        }
        // searchableState is fixed to true rather than read from the row, unlike the colleague
        // factory, which parses it from stored data. Both dates use a pattern with a six-digit
        // fraction and a zone offset, and they also pass the extra true flag that the message
        // factories do not pass.
        return ConferenceEntity(
            currentUserMember = currentUserMember,
            conferenceId = conference.conferenceId,
            name = conference.name,
            avatarOriginal = conference.avatarOriginal,
            avatarSmall = conference.avatarSmall,
            ownerId = conference.ownerId,
            state = conference.state,
            creationDate = conference.creationDate.toDateTime(pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ", true),
            closeDate = conference.closeDate.toDateTime(pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ", true),
            allowViewFullHistory = conference.allowViewFullHistory,
            allowAddMembersByMembers = conference.allowAddMembersByMembers,
            accessByPublicLink = conference.accessByPublicLink,
            publicID = conference.publicID,
            publicLink = conference.publicLink,
            xmppDomain = conference.xmppDomain,
            members = conference.members,
            unreadCounter = conference.unreadCounter,
            subjectCall = conference.subjectCall,
            notificationsEnabled = conference.notificationsEnabled,
            pinnedPosition = conference.pinnedPosition,
            searchableState = true,
            lastMention = lastMentionEntity
        )
    }
}
