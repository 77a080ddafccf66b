/*
 * Holds the contact details shown for a business contact in the chat side panel, built from either
 * a local BusinessContactEntity or a CloudBusinessContactEntity. Both secondary constructors
 * flatten the nested agent and counterpart data into flat mutable properties and turn a null
 * department into an empty string. Birthday, local time and the connection flag come from the
 * caller. assign lets an existing instance take another's values in place.
 */
package com.fenteno.desktop.chat.side.childs.models

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity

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
    var showHideButton: Boolean,
) {
    /**
     * The id comes from the contact itself, and the person data from agentEntity. The counterpart
     * short name and region come from its counterpartEntity, with a null region becoming an empty
     * string. files and intersectionGroup are fixed at 7 and 0 rather than read from the entity,
     * and xmppConnected is stored as showHideButton.
     */
    constructor(businessContact: BusinessContactEntity, xmppConnected: Boolean, birthday: String, localTime: String) :
            this(
                businessContact.id,
                businessContact.agentEntity.avatarSmall,
                businessContact.agentEntity.fullName,
                businessContact.agentEntity.post,
                businessContact.agentEntity.departmentName?:"",
                businessContact.agentEntity.email,
                businessContact.agentEntity.phone,
                birthday, businessContact.agentEntity.login, 7, 0,
                businessContact.agentEntity.counterpartEntity.shortName,
                businessContact.agentEntity.counterpartEntity.regionName?:"",
                localTime,
                businessContact.agentEntity.counterpartId,
                xmppConnected)


    /**
     * The id is taken from agentId. Name, avatar and post come from the cloud contact, while
     * email, phone, login and counterpartId come from its agent. region is always empty here, and
     * files and intersectionGroup are fixed at 5 and 3, unlike the local-entity constructor.
     */
    constructor(cloudBusinessContact: CloudBusinessContactEntity, xmppConnected: Boolean, birthday: String, localTime: String) :
            this(
                cloudBusinessContact.agentId,
                cloudBusinessContact.avatarSmall,
                cloudBusinessContact.displayName,
                cloudBusinessContact.post,
                cloudBusinessContact.departmentName?:"",
                cloudBusinessContact.agent.email,
                cloudBusinessContact.agent.phone,
                birthday, cloudBusinessContact.agent.login, 5, 3,
                cloudBusinessContact.counterpartName,
                "",
                localTime, cloudBusinessContact.agent.counterpartId,
                xmppConnected
            )

    /**
     * Overwrites all sixteen properties with those of other. A property added to the class must
     * also be added here, or assign will leave it holding its old value.
     */
    fun assign(other: BusinessContactSideModel){
        this.id = other.id
        this.avatar = other.avatar
        this.name = other.name
        this.post = other.post
        this.department = other.department
        this.email = other.email
        this.phone = other.phone
        this.birthday = other.birthday
        this.account = other.account
        this.files = other.files
        this.intersectionGroup = other.intersectionGroup
        this.counterpartName = other.counterpartName
        this.region = other.region
        this.localTime = other.localTime
        this.counterpartId = other.counterpartId
        this.showHideButton = other.showHideButton
    }
}
