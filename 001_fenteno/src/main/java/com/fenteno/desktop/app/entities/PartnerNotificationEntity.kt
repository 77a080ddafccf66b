/*
 * Holds a partner notification (id, theme, text, hint and link) and fills angle-bracket tags in a
 * given text with agent and counterpart data. replaceTags runs a fixed chain of String.replace
 * calls, each replacing every occurrence of its tag. The three company-name tags all take the
 * agent's own counterpart name, while the INN and region tags come from the separately passed
 * counterpart. When encode is true, most values pass through encodeTag for URL encoding.
 */
package com.fenteno.desktop.app.entities

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

data class PartnerNotificationEntity(
    val id: String,
    val theme: String,
    val text: String,
    val descriptionHint: String,
    val descriptionLink: String
) {
    /**
     * Steps run in order on the growing result, so an unencoded value that itself contains a later
     * tag, such as a login holding "<ФИО>", gets replaced again; encoding turns "<" into "%3C" and
     * prevents that.
     */
    fun replaceTags(textToReplace: String, agentEntity: AgentEntity, replacementCounterpartEntity : CounterpartEntity,
                    encode: Boolean = false): String {
        // Birth date and INN are inserted as-is even when encode is true.
        var result: String = textToReplace.replace("<Логин>", encodeTag(agentEntity.login, encode))
        result = result.replace("<ФИО>", encodeTag(agentEntity.fullName, encode))
        result = result.replace("<Компания>", encodeTag(agentEntity.counterpartEntity.counterpartName, encode))
        result = result.replace("<НазваниеКомпании>", encodeTag(agentEntity.counterpartEntity.counterpartName, encode))
        result = result.replace("<Название компании>", encodeTag(agentEntity.counterpartEntity.counterpartName, encode))
        result = result.replace("<Имя>", encodeTag(agentEntity.name, encode))
        result = result.replace("<Фамилия>", encodeTag(agentEntity.surname, encode))
        result = result.replace("<Отчество>", encodeTag(agentEntity.lastName, encode))
        // A null birthday becomes an empty string; otherwise, for example, 5 March 1990 becomes
        // "05.03.1990".
        result = result.replace("<ДатаРождения>", agentEntity.birthday?.toString("dd.MM.yyyy") ?: "")
        result = result.replace("<Телефон>", encodeTag(agentEntity.phone, encode))
        result = result.replace("<EMail>", encodeTag(agentEntity.email, encode))
        result = result.replace("<Должность>", encodeTag(agentEntity.post, encode))
        result = result.replace("<ИННКомпании>", replacementCounterpartEntity.vat ?: "")
        result = result.replace("<РегионКомпании>", encodeTag(replacementCounterpartEntity.regionName ?: "", encode))
        return  result
    }

    private fun encodeTag(tagToEncode: String, encode: Boolean): String {
        // Form-style encoding turns spaces into "+" and reserved or non-ASCII bytes into percent
        // escapes, for example "a b&c" becomes "a+b%26c".
        return if(encode) URLEncoder.encode(tagToEncode, StandardCharsets.UTF_8) else tagToEncode
    }

}
