/*
 * Holds a short, immutable agent profile (names, contacts, avatars and ids) that can be built from
 * a database row, an API response or a full AgentEntity. Birthday strings from the row and the
 * response are converted through toDateTime with the "yyyy-MM-dd" pattern. Response avatar URLs
 * that are null become empty strings, and the response's patronymic fills lastName. Display
 * helpers join surname, name and lastName into trimmed strings, and firstGrapheme supplies the
 * initials.
 */
package com.fenteno.desktop.domain.entities.agents

import com.fenteno.db.data.AgentData
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.data.services.api.responses.v1.AgentShortResponse
import java.io.Serializable
import java.text.BreakIterator
import java.util.Locale
import org.joda.time.DateTime

open class AgentShortEntity: Serializable {

    val id: String

    val login: String

    val name: String

    val surname: String

    val lastName: String

    val birthday : DateTime?

    val phone: String

    val email: String

    val avatarOriginal: String

    val avatarSmall: String

    val post : String

    val counterpartId : String

    val partnerOwnerId : String

    constructor(id: String,
                login: String,
                name: String,
                surname: String,
                lastName: String,
                birthday: DateTime?,
                phone: String,
                email: String,
                avatarOriginal: String,
                avatarSmall: String,
                post: String,
                counterpartId: String,
                partnerOwnerId: String) {
        this.id = id
        this.login = login
        this.name = name
        this.surname = surname
        this.lastName = lastName
        this.birthday = birthday
        this.phone = phone
        this.email = email
        this.avatarOriginal = avatarOriginal
        this.avatarSmall = avatarSmall
        this.post = post
        this.counterpartId = counterpartId
        this.partnerOwnerId = partnerOwnerId
    }

    constructor(db: AgentData) {
        id = db.id
        login = db.login
        name = db.name
        surname = db.surname
        lastName = db.lastName
        // The stored birthday text is parsed with the "yyyy-MM-dd" pattern, and the field accepts
        // a null result.
        birthday = db.birthday.toDateTime("yyyy-MM-dd")
        phone = db.phone
        email = db.email
        avatarOriginal = db.avatarOriginal
        avatarSmall = db.avatarSmall
        post = db.post
        counterpartId = db.counterpartID
        partnerOwnerId = db.partnerOwnerID
    }

    constructor(response: AgentShortResponse) {
        id = response.id
        login = response.login
        name = response.name
        surname = response.surname
        // The response calls this value patronymic, so in this entity lastName holds the
        // patronymic, not a family name.
        lastName = response.patronymic
        birthday = response.birthday.toDateTime("yyyy-MM-dd")
        phone = response.phone
        email = response.email
        // Null URLs become "", so both avatar fields are never null.
        avatarOriginal = response.avatarUrl ?: ""
        avatarSmall = response.avatarSmallUrl ?: ""
        post = response.post
        counterpartId = response.counterpartId
        partnerOwnerId = response.partnerOwnerId
    }

    constructor(agentEntity: AgentEntity) {
        id = agentEntity.id
        login = agentEntity.login
        name = agentEntity.name
        surname = agentEntity.surname
        lastName = agentEntity.lastName
        birthday = agentEntity.birthday
        phone = agentEntity.phone
        email = agentEntity.email
        avatarOriginal = agentEntity.avatarOriginal
        avatarSmall = agentEntity.avatarSmall
        post = agentEntity.post
        counterpartId = agentEntity.counterpartId
        partnerOwnerId = agentEntity.partnerOwnerId
    }

    /**
     * Falls back to lastName only when surname and name are both blank: the empty surname and name
     * give " ", which trims to "", so the result becomes lastName.trim().
     */
    fun getSurnameName(): String {
        var surnameName = "$surname $name".trim()
        if (surnameName.isEmpty()) surnameName = lastName.trim()
        return surnameName
    }

    /**
     * Only the outer blanks are trimmed: surname "Petrov", name "" and lastName "Ivanovich" give
     * "Petrov  Ivanovich" with two spaces.
     */
    val fullName: String
        get() = "$surname $name $lastName".trim()

    /**
     * "Petrov", "Ivan", "Ivanovich" gives "Petrov I.I.", and an empty lastName gives "Petrov I.".
     * With no surname the untrimmed "$name $lastName" is returned, so an empty lastName leaves
     * "Ivan " with a trailing space.
     */
    val surnameShortName: String get() {
        return if (surname.isEmpty()) "$name $lastName"
        else if (name.isEmpty()) surname
        else if (lastName.isEmpty()) "$surname ${firstGrapheme(name)}.".trim()
        else "$surname ${firstGrapheme(name)}.${firstGrapheme(lastName)}.".trim()
    }

    fun getNameLastName(): String {
        return "$name $lastName".trim()
    }

    /**
     * A character BreakIterator takes the first user-visible character, so a letter followed by
     * combining marks stays whole. Empty input returns "".
     */
    private fun firstGrapheme(value: String): String {
        if (value.isEmpty()) {
            return ""
        }
        val breakIterator = BreakIterator.getCharacterInstance(Locale.getDefault())
        breakIterator.setText(value)
        val start = breakIterator.first()
        val end = breakIterator.next()
        return if (end != BreakIterator.DONE) value.substring(start, end) else ""
    }

}
