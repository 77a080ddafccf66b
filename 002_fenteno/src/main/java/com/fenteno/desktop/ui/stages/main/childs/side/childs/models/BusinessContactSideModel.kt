/*
 * Holds a business contact flattened into display strings for the side panel, built either from a
 * local BusinessContactEntity or from a CloudBusinessContactEntity. Both secondary constructors
 * feed the primary one, turning a null department, region or birthday into an empty string and
 * formatting the birthday as "d MMMM yyyy" and the local time as "HH:mm". Every property is
 * mutable, so an existing instance can be refreshed in place through assign instead of being
 * replaced.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.models

import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.base.ui.utils.toLocalizedString
import com.fenteno.desktop.domain.entities.BusinessContactEntity
import com.fenteno.desktop.domain.entities.cloud.CloudBusinessContactEntity

class BusinessContactSideModel(
    var id: String,
    var avatar: String,
    var name: String,
    var post: String,
    var department: String,
    var email: String,
    var phone: String,
    var birthday: String,
    var account: String,
    var files: Int,
    var intersectionGroup: Int,
    var counterpartName: String,
    var region: String,
    var localTime: String,
    var counterpartId: String,
    var showHideButton: Boolean
) {

    /**
     * Local source: the birthday is already a date value and is localized directly. Files is fixed
     * at 7, intersectionGroup at 0, and showHideButton takes the xmppConnected flag.
     */
    constructor(businessContact: BusinessContactEntity, xmppConnected: Boolean) : this(
        businessContact.id,
        businessContact.agentEntity.avatarSmall,
        businessContact.agentEntity.fullName,
        businessContact.agentEntity.post,
        businessContact.agentEntity.departmentName ?: "",
        businessContact.agentEntity.email,
        businessContact.agentEntity.phone,
        businessContact.agentEntity.birthday?.toLocalizedString("d MMMM yyyy") ?: "",
        businessContact.agentEntity.login,
        7,
        0,
        businessContact.agentEntity.counterpartEntity.shortName,
        businessContact.agentEntity.counterpartEntity.regionName ?: "",
        businessContact.agentEntity.localTime.toString("HH:mm"),
        businessContact.agentEntity.counterpartId,
        xmppConnected
    )

    /**
     * Cloud source: the birthday arrives as a "yyyy-MM-dd" string, so it is parsed first and
     * becomes empty when parsing gives null. For example, "1990-03-05" is shown in the localized
     * "d MMMM yyyy" form. Region is always empty here, files is 5 and intersectionGroup is 3.
     */
    constructor(cloudBusinessContact: CloudBusinessContactEntity, xmppConnected: Boolean) : this(
        cloudBusinessContact.agentId,
        cloudBusinessContact.avatarSmall,
        cloudBusinessContact.displayName,
        cloudBusinessContact.post,
        cloudBusinessContact.departmentName ?: "",
        cloudBusinessContact.email,
        cloudBusinessContact.phone,
        cloudBusinessContact.birthday.toDateTime("yyyy-MM-dd")?.toLocalizedString("d MMMM yyyy") ?: "",
        cloudBusinessContact.login,
        5,
        3,
        cloudBusinessContact.counterpartName,
        "",
        cloudBusinessContact.localTime.toString("HH:mm"),
        cloudBusinessContact.counterpartId,
        xmppConnected
    )

    /**
     * Copies all sixteen properties from other onto this instance, so any code holding this
     * reference sees the new values.
     */
    fun assign(other: BusinessContactSideModel){
        id = other.id
        avatar = other.avatar
        name = other.name
        post = other.post
        department = other.department
        email = other.email
        phone = other.phone
        birthday = other.birthday
        account = other.account
        files = other.files
        intersectionGroup = other.intersectionGroup
        counterpartName = other.counterpartName
        region = other.region
        localTime = other.localTime
        counterpartId = other.counterpartId
        showHideButton = other.showHideButton
    }
}
