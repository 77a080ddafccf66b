/*
 * Holds the conference settings shown in a side panel as mutable fields, filled either with blank
 * defaults or from a ConferenceEntity. assign copies every field from another instance into this
 * one, so a single instance can be kept and refreshed in place rather than replaced.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.models

import com.fenteno.desktop.domain.entities.ConferenceEntity

class ConferenceSettingsSideModel(var conferenceId: String, var conferenceAvatar: String, var conferenceName: String,
                                  var allowAddMembersByMembers: Boolean,
                                  var viewHistory: Boolean,
                                  var linkAccess: Boolean,
                                  var publicID: String,
                                  var publicLink: String,
                                  var settingsAllowed: Boolean,
                                  var closeAllowed: Boolean
                          ) {
    /**
     * Blank placeholder where the text fields are empty and the three toggles are off, while
     * settingsAllowed and closeAllowed start as true.
     */
    constructor(): this("", "", "", false, false, false, "", "", true, true)

    /**
     * Both permission flags are set to true here no matter what the entity holds.
     */
    constructor(conferenceEntity: ConferenceEntity): this(
        conferenceId = conferenceEntity.id,
        conferenceAvatar = conferenceEntity.avatarSmall,
        conferenceName = conferenceEntity.name,
        viewHistory = conferenceEntity.allowViewFullHistory,
        allowAddMembersByMembers = conferenceEntity.allowAddMembersByMembers,
        linkAccess = conferenceEntity.accessByPublicLink,
        publicID = conferenceEntity.publicID,
        publicLink = conferenceEntity.publicLink,
        settingsAllowed = true,
        closeAllowed = true
    )

    /**
     * Overwrites all ten fields, so code holding a reference to this object sees the new values.
     */
    fun assign(other: ConferenceSettingsSideModel) {
        conferenceId = other.conferenceId
        conferenceName = other.conferenceName
        allowAddMembersByMembers = other.allowAddMembersByMembers
        viewHistory = other.viewHistory
        linkAccess = other.linkAccess
        conferenceAvatar = other.conferenceAvatar
        publicID = other.publicID
        publicLink = other.publicLink
        settingsAllowed = other.settingsAllowed
        closeAllowed = other.closeAllowed
    }
}
