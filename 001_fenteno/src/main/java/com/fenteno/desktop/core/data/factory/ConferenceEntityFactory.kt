package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.ConferenceData
import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.ConferenceMemberEntity
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.date.toDateTime
import javax.inject.Inject

class ConferenceEntityFactory @Inject constructor(
    private val conferenceRepository: IConferenceRepository,
    private val currentUserRepository: ICurrentUserRepository
){
    fun createConferenceEntity(conference: ConferenceData): ConferenceEntity {
        // The member lookup is keyed on both the conference and the user, so the current user ID
        // is read first.
        val currentUserID = currentUserRepository.currentUserID
        // A missing member record for the current user is not an error here. The conference is
        // still built, with null member data, so callers must handle a null
        // currentUserMemberEntity.
        val currentUserMemberEntity: ConferenceMemberEntity? = try {
            conferenceRepository.getConferenceMember(conference.conferenceId, currentUserID)
        }catch (e: EntityNotCreatedException){
            null
        }
        // Unlike comment dates, neither date is forced non-null, so an absent close date is passed
        // through. The stored row holds no multi-admin setting, so multiAdmins stays unknown (null).
        return ConferenceEntity(
            currentUserMemberEntity = currentUserMemberEntity,
            id = conference.conferenceId,
            name = conference.name,
            avatarOriginal = conference.avatarOriginal,
            avatarSmall = conference.avatarSmall,
            ownerID = conference.ownerId,
            state = conference.state,
            creationDate = conference.creationDate.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ", true),
            closeDate = conference.closeDate.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ", true),
            allowViewFullHistory = conference.allowViewFullHistory,
            allowAddMembersByMembers = conference.allowAddMembersByMembers,
            accessByPublicLink = conference.accessByPublicLink,
            publicID = conference.publicID,
            publicLink = conference.publicLink,
            xmppDomain = conference.xmppDomain,
            membersIDs = conference.members,
            unreadCounter = conference.unreadCounter,
            subjectCall = conference.subjectCall,
            notificationsEnabled = conference.notificationsEnabled,
            pinnedPosition = conference.pinnedPosition,
            multiAdmins = null
        )
    }
}
