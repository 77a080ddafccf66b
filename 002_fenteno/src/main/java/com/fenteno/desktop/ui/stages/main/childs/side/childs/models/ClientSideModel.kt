/*
 * A mutable holder of one client's details, built in one of three ways: from explicit values for
 * every field, as an empty object, or from a ClientUserEntity plus a partner name and the AI-help
 * flag. The field initializers give every property a non-null default (empty string, 0 or false),
 * so the empty constructor already yields a complete object. assign overwrites each property from
 * another instance in place, so whoever holds this object sees the new values without swapping
 * references.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.models

import com.fenteno.desktop.base.ui.utils.toLocalizedString
import com.fenteno.desktop.domain.entities.ClientUserEntity

class ClientSideModel {
    /**
     * These defaults are the only values set by the empty constructor, so every field here must
     * keep an initializer.
     */
    var id: String = ""

    var avatar: String = ""

    var name: String = ""

    var post: String = ""

    var email: String = ""

    var phone: String = ""

    var birthday: String = ""

    var account: String = ""

    var files: Int = 0

    var tickets: Int = 0

    var hints: Int = 0

    var counterpartName: String = ""

    var region: String = ""

    var localTime: String = ""

    var productSerialMainNumber: String = ""

    var counterpartId: String = ""

    var agentId: String = ""

    var itsTo: String = ""

    var partnerName: String = ""

    var itsLevel: String = ""

    var countResponsiblePersons: Int = 0

    var inn: String = ""

    var parametrs: String = ""

    var corporateGroup: Int = 0

    var departmentName: String = ""

    var subscriptionId: String = ""

    var isAllowAiHelpForSpec: Boolean = false

    /**
     * Copies each argument to the same-named field as is, with no formatting or fallback.
     */
    constructor(
        id: String,
        avatar: String,
        name: String,
        post: String,
        email: String,
        phone: String,
        birthday: String,
        account: String,
        files: Int,
        tickets: Int,
        hints: Int,
        counterpartName: String,
        region: String,
        localTime: String,
        productSerialMainNumber: String,
        counterpartId: String,
        agentId: String,
        itsTo: String,
        partnerName: String,
        itsLevel: String,
        countResponsiblePersons: Int,
        inn: String,
        parametrs: String,
        corporateGroup: Int,
        departmentName: String,
        subscriptionId: String,
        isAllowAiHelpForSpec: Boolean,
    ) {
        this.id = id
        this.avatar = avatar
        this.name = name
        this.post = post
        this.email = email
        this.phone = phone
        this.birthday = birthday
        this.account = account
        this.files = files
        this.tickets = tickets
        this.hints = hints
        this.counterpartName = counterpartName
        this.region = region
        this.localTime = localTime
        this.productSerialMainNumber = productSerialMainNumber
        this.counterpartId = counterpartId
        this.agentId = agentId
        this.itsTo = itsTo
        this.partnerName = partnerName
        this.itsLevel = itsLevel
        this.countResponsiblePersons = countResponsiblePersons
        this.inn = inn
        this.parametrs = parametrs
        this.corporateGroup = corporateGroup
        this.departmentName = departmentName
        this.subscriptionId = subscriptionId
        this.isAllowAiHelpForSpec = isAllowAiHelpForSpec
    }

    /**
     * Пустой объект
     */
    constructor()

    /**
     * Конструктор из сущности клиента
     */
    constructor(
        clientEntity: ClientUserEntity,
        partnerName: String,
        isAllowAiHelpForSpec: Boolean,
    ) {
        // id and agentId both come from agentEntity.id, so they are always equal for objects made
        // by this constructor.
        id = clientEntity.agentEntity.id
        avatar = clientEntity.agentEntity.avatarSmall
        name = clientEntity.agentEntity.fullName
        post = clientEntity.agentEntity.post
        email = clientEntity.agentEntity.email
        phone = clientEntity.agentEntity.phone
        // A null birthday becomes an empty string; otherwise it is formatted with the pattern "d
        // MMMM yyyy" (day without leading zero, full month name, four-digit year).
        birthday = clientEntity.agentEntity.birthday?.toLocalizedString("d MMMM yyyy") ?: ""
        account = clientEntity.agentEntity.login
        // files, tickets and hints are fixed at 1 here rather than read from the entity.
        files = 1
        tickets = 1
        hints = 1
        counterpartName = clientEntity.agentEntity.counterpartEntity.shortName
        // The nullable entity values regionName, productSerialMainNumber, vat and departmentName
        // all fall back to "", which keeps these String fields non-null.
        region = clientEntity.agentEntity.counterpartEntity.regionName ?: ""
        // Formatted with "HH:mm", so the time shows as two-digit hours and minutes, for example
        // 21:05.
        localTime = clientEntity.agentEntity.localTime.toString("HH:mm")
        productSerialMainNumber = clientEntity.agentEntity.counterpartEntity.productSerialMainNumber ?: ""
        counterpartId = clientEntity.agentEntity.counterpartEntity.id
        agentId = clientEntity.agentEntity.id
        // itsTo takes the counterpart's itsInfo text unchanged.
        itsTo = clientEntity.agentEntity.counterpartEntity.itsInfo
        this.partnerName = partnerName
        // itsLevel and parametrs are always empty, countResponsiblePersons is always 3, and
        // corporateGroup is always 0 for objects built from an entity.
        itsLevel = ""
        countResponsiblePersons = 3
        // inn is filled from the counterpart's vat value.
        inn = clientEntity.agentEntity.counterpartEntity.vat ?: ""
        parametrs = ""
        corporateGroup = 0
        departmentName = clientEntity.agentEntity.departmentName ?: ""
        subscriptionId = clientEntity.subscriptionID
        this.isAllowAiHelpForSpec = isAllowAiHelpForSpec
    }

    /**
     * Copies all 27 fields in one pass, though in a different order from their declaration; other
     * is not changed. A field added to the class must also be added here, or it keeps its old
     * value after the call.
     */
    fun assign(other: ClientSideModel) {
        id = other.id
        avatar = other.avatar
        name = other.name
        post = other.post
        email = other.email
        phone = other.phone
        birthday = other.birthday
        account = other.account
        files = other.files
        tickets = other.tickets
        hints = other.hints
        counterpartName = other.counterpartName
        region = other.region
        localTime = other.localTime
        departmentName = other.departmentName
        counterpartId = other.counterpartId
        agentId = other.agentId
        itsTo = other.itsTo
        partnerName = other.partnerName
        productSerialMainNumber = other.productSerialMainNumber
        itsLevel = other.itsLevel
        countResponsiblePersons = other.countResponsiblePersons
        inn = other.inn
        parametrs = other.parametrs
        corporateGroup = other.corporateGroup
        subscriptionId = other.subscriptionId
        isAllowAiHelpForSpec = other.isAllowAiHelpForSpec
    }
}
