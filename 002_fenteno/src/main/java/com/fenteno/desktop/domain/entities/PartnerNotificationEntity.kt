/*
 * Holds a partner notification record's fields and fills the placeholder tags in a text with an
 * agent's details. replaceTags runs one String.replace per tag in a fixed chain. Personal and
 * company-name values come from the agent and its counterpart, while the VAT and region values
 * come from the separately passed counterpart. encodeTag optionally URL-encodes selected values
 * before they are inserted.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.db.data.PartnerNotificationData
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class PartnerNotificationEntity(dataModel: PartnerNotificationData) {
    val id: String = dataModel.id
    val theme: String = dataModel.theme
    val text: String = dataModel.text
    val descriptionHint: String = dataModel.descriptionHint
    val descriptionLink: String = dataModel.descriptionLink

    /**
     * Each replace works on the previous result, so an inserted value that contains a later tag
     * gets replaced too. Tags absent from the text leave it unchanged, and a null birthday, VAT or
     * region becomes an empty string.
     */
    fun replaceTags(textToReplace: String, agentEntity: AgentEntity, replacementCounterpartEntity: CounterpartEntity, encode:Boolean = false): String {
        return textToReplace
            .replace("<Логин>", agentEntity.login)
            .replace("<ФИО>", encodeTag(agentEntity.fullName, encode))
            .replace("<Компания>", encodeTag(agentEntity.counterpartEntity.counterpartName, encode))
            .replace("<НазваниеКомпании>", encodeTag(agentEntity.counterpartEntity.counterpartName, encode))
            .replace("<Название компании>", encodeTag(agentEntity.counterpartEntity.counterpartName, encode))
            .replace("<Имя>", encodeTag(agentEntity.name, encode))
            .replace("<Фамилия>", encodeTag(agentEntity.surname, encode))
            .replace("<Отчество>", encodeTag(agentEntity.lastName, encode))
            .replace("<ДатаРождения>", agentEntity.birthday?.toString("dd.MM.yyyy") ?: "")
            .replace("<Телефон>", encodeTag(agentEntity.phone, encode))
            .replace("<EMail>", agentEntity.email)
            .replace("<Должность>", encodeTag(agentEntity.post, encode))
            .replace("<ИННКомпании>", replacementCounterpartEntity.vat?:"")
            .replace("<РегионКомпании>", encodeTag(replacementCounterpartEntity.regionName ?:"", encode))
    }

    /**
     * With encode set, applies form URL encoding in UTF-8, so "Ivan Petrov" becomes "Ivan+Petrov";
     * otherwise it returns the input unchanged.
     */
    private fun encodeTag(tagToEncode: String, encode: Boolean): String {
        return if (encode)
            URLEncoder.encode(tagToEncode, StandardCharsets.UTF_8)
        else
            tagToEncode
    }
}
