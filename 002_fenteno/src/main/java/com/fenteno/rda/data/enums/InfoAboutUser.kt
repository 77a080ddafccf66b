/*
 * Holds display data for a remote user and their support line, and derives the strings shown for
 * them: full name, abbreviated name, subtitle, first line and tab label. Callers fill the mutable
 * fields or use the full constructor, then read the derived strings. When no name is present, the
 * code-based fields supply a fallback through the custom name or the formatted code. assign copies
 * another instance's identity and support-line fields into this one.
 */
package com.fenteno.rda.data.enums

import com.fenteno.desktop.base.data.enums.AppType
import com.fenteno.desktop.base.ui.utils.formatMachineCodeRA
import javafx.scene.image.Image

class InfoAboutUser {
    var id: String = "00000000-0000-0000-0000-000000000000"
    var name: String? = null
    var surname: String? = null
    var lastName: String? = null
    var post: String? = null
    var departmentName: String? = null
    var counterpartName: String? = null
    var avatar: Image? = null
    var os: AppType = AppType.UNKNOWN

    var supportLineId: String = "00000000-0000-0000-0000-000000000000"
    var supportLineTitle: String? = null
    var avatarSupportLine: Image? = null

    var byCode: Boolean = false
    var code: String? = null
    var customName: String? = null

    // Custom name if set, otherwise the formatted machine code
    private fun getCustomNameAnonRda(): String {
        return customName
            ?.takeIf { it.isNotBlank() }
            ?: formatMachineCodeRA(code ?: "")
    }

    /**
     * Returns the full name when any name part is non-blank, and otherwise the custom name or the
     * formatted code.
     */
    fun getFirstLine(): String {
        val full = getFullName()
        return if (full.isNotBlank()) full else getCustomNameAnonRda()
    }

    constructor()

    /**
     * Leaves byCode, code and customName at their defaults; counterpartEntity fills
     * counterpartName and lineId fills supportLineId.
     */
    constructor(
        id: String,
        name: String?,
        surname: String?,
        lastName: String?,
        post: String?,
        departmentName: String?,
        counterpartEntity: String?,
        avatar: Image?,
        os: AppType,
        lineId: String,
        supportLineTitle: String?,
        avatarSupportLine: Image?
    ) : this() {
        this.id = id
        this.name = name
        this.surname = surname
        this.lastName = lastName
        this.post = post
        this.departmentName = departmentName
        this.counterpartName = counterpartEntity
        this.avatar = avatar
        this.os = os

        this.supportLineId = lineId
        this.supportLineTitle = supportLineTitle
        this.avatarSupportLine = avatarSupportLine
    }

    fun getFullName(): String {
        // Joins the non-blank parts in surname, name, last name order, so surname "S", name null
        // and last name "L" give "S L".
        return listOf(surname, name, lastName).filterNot { it.isNullOrBlank() }.joinToString(" ")
    }

    /**
     * Surname followed by initials, so surname "Doe", name "Ann" and last name "Lee" give "Doe
     * A.L."; with no surname the other parts are joined in full, and with no name only the surname
     * is returned.
     */
    fun getSurnameShortName(): String {
        return when {
            name == null && surname == null && lastName == null -> ""
            surname.isNullOrEmpty() -> listOf(name, lastName).filterNot { it.isNullOrEmpty() }.joinToString(" ")
            name.isNullOrEmpty() -> "$surname"
            lastName.isNullOrEmpty() -> buildString {
                append(surname)
                append(" ")
                append(name.firstCodePoint())
                append(".")
            }.trim()
            else -> buildString {
                append(surname)
                append(" ")
                append(name.firstCodePoint())
                append(".")
                append(lastName.firstCodePoint())
                append(".")
            }.trim()
        }
    }

    /**
     * Returns the first non-empty value in this priority: support line title, post, department,
     * counterpart.
     */
    fun getSubtitle(): String {
        return when {
            !supportLineTitle.isNullOrEmpty() -> supportLineTitle!!
            !post.isNullOrEmpty() -> post!!
            !departmentName.isNullOrEmpty() -> departmentName!!
            !counterpartName.isNullOrEmpty() -> counterpartName!!
            else -> ""
        }
    }

    fun clippedTabText(): String {
        val nameShort = this.getSurnameShortName()

        if (nameShort.trim().isEmpty() && this.byCode) {
            return getCustomNameAnonRda()
        }

        val company = this.counterpartName ?: ""
        val fulltext = "$nameShort($company"

        // Long texts are cut to 24 characters
        val result = if (company.length + nameShort.length > 24) {
            fulltext.substring(0, 24)
                .plus("...)")
        } else {
            "$fulltext)"
        }

        return result
    }

    /**
     * byCode, code and customName are not copied.
     */
    fun assign(other: InfoAboutUser) {
        id = other.id
        name = other.name
        surname = other.surname
        lastName = other.lastName
        post = other.post
        departmentName = other.departmentName
        counterpartName = other.counterpartName
        avatar = other.avatar
        os = other.os

        supportLineId = other.supportLineId
        supportLineTitle = other.supportLineTitle
        avatarSupportLine = other.avatarSupportLine

    }

    /**
     * Takes the whole first code point so that a surrogate pair is not split.
     */
    private fun String?.firstCodePoint(): String =
        if (isNullOrEmpty()) "" else substring(0, Character.charCount(codePointAt(0)))
}
