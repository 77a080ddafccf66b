/*
 * Holds the fields shown for a client user in the chat side panel as flat mutable properties. The
 * no-argument constructor gives a blank instance with empty strings, zero counts and AI help
 * turned off. The entity constructor fills the fields from a ClientUserEntity's agent and
 * counterpart, while partner name, birthday, local time, ITS info and the AI flag come from the
 * caller. assign copies another instance's values into this one, so an object can be updated in
 * place instead of replaced.
 */
package com.fenteno.desktop.chat.side.childs.models

import com.fenteno.desktop.app.entities.ClientUserEntity

class ClientSideModel(
    var id: String,
    var avatar: String,
    var name: String,
    var post: String,
    var email: String, // Хранение email
    var phone: String, // Хранение номер телефона
    var birthday: String, // Хранение дня рождения
    var account: String, // Хранение данных аккаунта
    var files: Int, // Хранение файлов
    var tickets: Int, // Хранение тикетов
    var hints: Int, // Хранение подсказок
    var counterpartName: String, // Хранение названия контрагента
    var region: String, // Хранение данных о регионе
    var localTime: String, // Хранение местного времени
    var productSerialMainNumber: String, // Хранение серийного номера основного продукта
    var counterpartId: String, // Хранение идентификатора контрагента
    var agentId: String, // Хранение идентификатора агента
    var itsTo: String, // Хранение данных о ИТС
    var partnerName: String, // Хранение данных о партнере
    var itsLevel: String, // Хранение уровня ИТС
    var countResponsiblePersons: Int, // Хранение количества ответственных лиц
    var inn: String, // Хранение ИНН контрагента
    var parametrs: String, // Хранение параметров
    var corporateGroup: Int, // Хранение данных о корпоративной группе
    var departmentName: String,
    var subscriptionId: String,
    var isAllowAiHelpForSpec: Boolean,
) {

    /**
     * Arguments are positional, so their order must match the primary constructor. Every String
     * gets an empty string, the five Int fields (files, tickets, hints, countResponsiblePersons
     * and corporateGroup) get 0, and isAllowAiHelpForSpec gets false.
     */
    constructor() : this("", "", "", "", "", "", "", "", 0, 0, 0, "", "", "", "", "", "",
        "", "", "", 0, "", "", 0, "","", false)

    /**
     * Both id and agentId receive agentEntity.id, while counterpartId comes from
     * counterpartEntity.id. itsInfo fills itsTo, and the counterpart's vat fills inn. A null
     * region, product serial number, vat or department becomes an empty string. files, tickets and
     * hints are fixed at 1, countResponsiblePersons at 3 and corporateGroup at 0, and itsLevel and
     * parametrs are left empty, so none of these reflect the entity.
     */
    constructor(
        clientEntity: ClientUserEntity,
        partnerName: String,
        isAllowAiHelpForSpec: Boolean,
        birthday: String,
        localTime: String,
        itsInfo: String
    ) :
            this(
                clientEntity.agentEntity.id,
                clientEntity.agentEntity.avatarSmall,
                clientEntity.agentEntity.fullName,
                clientEntity.agentEntity.post,
                clientEntity.agentEntity.email,
                clientEntity.agentEntity.phone,
                birthday,
                clientEntity.agentEntity.login,
                1,
                1,
                1,
                clientEntity.agentEntity.counterpartEntity.shortName,
                clientEntity.agentEntity.counterpartEntity.regionName ?: "",
                localTime,
                clientEntity.agentEntity.counterpartEntity.productSerialMainNumber ?: "",
                clientEntity.agentEntity.counterpartEntity.id,
                clientEntity.agentEntity.id,
                itsInfo,
                partnerName,
                "",
                3,
                clientEntity.agentEntity.counterpartEntity.vat ?: "",
                "",
                0,
                clientEntity.agentEntity.departmentName?:"",
                clientEntity.subscriptionID,
                isAllowAiHelpForSpec
            )

    /**
     * Copies all 27 properties from other, in an order that differs from the declaration order but
     * still covers each one. A property added to the class must also be added here, or assign will
     * leave it holding its old value.
     */
    fun assign(other: ClientSideModel) {
        this.id = other.id
        this.avatar = other.avatar
        this.name = other.name
        this.post = other.post
        this.email = other.email
        this.phone = other.phone
        this.birthday = other.birthday
        this.account = other.account
        this.files = other.files
        this.tickets = other.tickets
        this.hints = other.hints
        this.counterpartName = other.counterpartName
        this.region = other.region
        this.localTime = other.localTime
        this.departmentName = other.departmentName
        this.counterpartId = other.counterpartId
        this.agentId = other.agentId
        this.itsTo = other.itsTo
        this.partnerName = other.partnerName
        this.productSerialMainNumber = other.productSerialMainNumber
        this.itsLevel = other.itsLevel
        this.countResponsiblePersons = other.countResponsiblePersons
        this.inn = other.inn
        this.parametrs = other.parametrs
        this.corporateGroup = other.corporateGroup
        this.subscriptionId = other.subscriptionId
        this.isAllowAiHelpForSpec = other.isAllowAiHelpForSpec
    }
}
