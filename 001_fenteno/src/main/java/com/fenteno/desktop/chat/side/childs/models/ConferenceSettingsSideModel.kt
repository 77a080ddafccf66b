/*
 * Holds the values shown by a conference settings side panel in mutable fields. An instance is
 * built either empty or from a ConferenceEntity, and assign refreshes it in place so that code
 * holding the instance sees the new values.
 */
package com.fenteno.desktop.chat.side.childs.models

import com.fenteno.desktop.app.entities.ConferenceEntity

class ConferenceSettingsSideModel(
    var conferenceId: String,
    var conferenceAvatar: String,
    var conferenceName: String,
    var allowAddMembersByMembers: Boolean,
    var viewHistory: Boolean,
    var linkAccess: Boolean,
    var publicID: String,
    var publicLink: String,
    var settingsAllowed: Boolean,
    var closeAllowed: Boolean
) {
    /**
     * Empty model with blank strings and false flags, except settingsAllowed and closeAllowed,
     * which start true.
     */
    constructor() : this(
        conferenceId = "",
        conferenceName = "",
        allowAddMembersByMembers = false,
        viewHistory = false,
        linkAccess = false,
        conferenceAvatar = "",
        publicID = "",
        publicLink = "",
        settingsAllowed = true,
        closeAllowed = true
    )

    /**
     * Maps entity fields under different names, such as allowViewFullHistory to viewHistory and
     * avatarSmall to conferenceAvatar; settingsAllowed and closeAllowed are set true whatever the
     * entity holds.
     */
    constructor(conferenceEntity: ConferenceEntity) : this(
        conferenceId = conferenceEntity.id,
        conferenceName = conferenceEntity.name,
        allowAddMembersByMembers = conferenceEntity.allowAddMembersByMembers,
        viewHistory = conferenceEntity.allowViewFullHistory,
        linkAccess = conferenceEntity.accessByPublicLink,
        conferenceAvatar = conferenceEntity.avatarSmall,
        publicID = conferenceEntity.publicID,
        publicLink = conferenceEntity.publicLink,
        settingsAllowed = true,
        closeAllowed = true
    )

    /**
     * Copies all ten fields from other onto this instance and leaves other unchanged.
     */
    fun assign(other: ConferenceSettingsSideModel) {
        this.conferenceId = other.conferenceId
        this.conferenceName = other.conferenceName
        this.allowAddMembersByMembers = other.allowAddMembersByMembers
        this.viewHistory = other.viewHistory
        this.linkAccess = other.linkAccess
        this.conferenceAvatar = other.conferenceAvatar
        this.publicID = other.publicID
        this.publicLink = other.publicLink
        this.settingsAllowed = other.settingsAllowed
        this.closeAllowed = other.closeAllowed
    }
}
