/*
 * Holds a remote party's identity, job details, support line and connect-by-code data as mutable
 * fields, and builds display text from them. Title, tab and first-line text use the person's name
 * first. When no name is set, they fall back to customName or to the code split into dashed
 * groups. assign copies another instance's profile fields into this one, so existing references
 * see the new values.
 */
package com.fenteno.rda.core.data.enums

import com.fenteno.desktop.context.IApplicationContext

class InfoAboutUser {
    var id = "00000000-0000-0000-0000-000000000000"
    var name: String? = null
    var surname: String? = null
    var lastName: String? = null
    var post: String? = null
    var departmentName: String? = null
    var counterpartName: String? = null
    var avatarUrl: String? = null
    var os = IApplicationContext.OS.UNKNOWN
    var supportLineId = "00000000-0000-0000-0000-000000000000"
    var supportLineTitle: String? = null
    var avatarSupportLineUrl: String? = null
    var byCode: Boolean = false
    var code: String? = null
    var customName: String? = null


    constructor() {}

    /**
     * Sets the profile fields; lineId becomes supportLineId, while byCode, code and customName
     * keep their defaults.
     */
    constructor(
        id: String,
        name: String?,
        surname: String?,
        lastName: String?,
        post: String?,
        departmentName: String?,
        counterpartName: String?,
        avatarUrl: String?,
        os: IApplicationContext.OS,
        lineId: String,
        supportLineTitle: String?,
        avatarSupportLineUrl: String?,
    ) {
        this.id = id
        this.name = name
        this.surname = surname
        this.lastName = lastName
        this.post = post
        this.departmentName = departmentName
        this.counterpartName = counterpartName
        this.avatarUrl = avatarUrl
        this.os = os
        this.supportLineId = lineId
        this.supportLineTitle = supportLineTitle
        this.avatarSupportLineUrl = avatarSupportLineUrl
    }

    /**
     * Name for a party with no name set: a non-blank customName wins; otherwise the code is
     * grouped by formatMachineCodeRA, and a null code gives empty text.
     */
    private val customNameAnonRda: String
        get() {
            val name = customName
            if (!name.isNullOrBlank()) return name
            return formatMachineCodeRA(code ?: "")
        }

    // Splits the code into groups of three characters joined by dashes
    fun formatMachineCodeRA(code: String): String {
        // Example: "123456789" gives "123-456-789", and "1234" gives "123-4".
        return code.chunked(3).joinToString("-")
    }


    fun getFirstLineForTitle(): String {
        val surnameShortName = this.surnameShortName
        return if (surnameShortName.isBlank()) customNameAnonRda else surnameShortName
    }

    val firstLine: String
        get() {
            val fullName = this.fullName
            return if (fullName.isBlank()) customNameAnonRda else fullName
        }

    val fullName: String get() {
        // Null parts are written as empty text, so the result is blank only when all three parts
        // are null, empty or blank.
        return "${surname ?: ""} ${name ?: ""} ${lastName ?: ""}"
    }

    /**
     * Example with surname Doe, name John and lastName Lee: "Doe J.L."; without lastName, "Doe
     * J."; without name, just "Doe" even when lastName is set; without surname, "John Lee".
     */
    val surnameShortName: String get() {
        return when {
            name == null && surname == null && lastName == null -> ""
            surname.isNullOrEmpty() -> "${name ?: ""} ${lastName ?: ""}".trim()
            name.isNullOrEmpty() -> surname.toString()
            lastName.isNullOrEmpty() -> "$surname ${name.firstCodePoint()}.".trim()
            else -> "$surname ${name.firstCodePoint()}.${lastName.firstCodePoint()}.".trim()
        }
    }

    /**
     * Returns the first non-empty value of supportLineTitle, post, departmentName and
     * counterpartName; a value that is blank but not empty still wins.
     */
    val subtitle: String get() {
        return when {
            !supportLineTitle.isNullOrEmpty() -> supportLineTitle.toString()
            !post.isNullOrEmpty() -> post.toString()
            !departmentName.isNullOrEmpty() -> departmentName.toString()
            !counterpartName.isNullOrEmpty() -> counterpartName.toString()
            else -> ""
        }
    }

    /**
     * Takes the first character as a whole code point, so a surrogate pair is never split; null or
     * empty input gives empty text.
     */
    private fun String?.firstCodePoint(): String {
        if (this.isNullOrEmpty()) return ""
        return substring(0, offsetByCodePoints(0, 1))
    }

    // Tab title "name (counterpart)", cut to 24 characters when too long
    fun clippedTabText(): String {
        val nameString = surnameShortName
        // A connect-by-code party with no name gets only the fallback name, with no counterpart in
        // brackets.
        if (nameString.trim().isEmpty() && byCode) return customNameAnonRda
        val counterpartString = counterpartName ?: ""
        val combinedString = "$nameString ($counterpartString"
        // The test adds the two lengths, but the combined text also contains " (", so it is at
        // least 27 characters whenever the cut happens. Example: a 15-character name and a
        // 12-character counterpart add up to 27, so the result is the first 24 characters plus
        // "...)".
        val clippedString = if (counterpartString.length + nameString.length > 24) {
            "${combinedString.substring(0, 24)}...)"
        } else {
            "${combinedString})"
        }
        return clippedString
    }

    /**
     * Copies the profile fields from other into this instance; byCode, code and customName stay
     * unchanged.
     */
    fun assign(other: InfoAboutUser) {
        this.id = other.id
        this.name = other.name
        this.surname = other.surname
        this.lastName = other.lastName
        this.post = other.post
        this.departmentName = other.departmentName
        this.counterpartName = other.counterpartName
        this.avatarUrl = other.avatarUrl
        this.os = other.os
        this.supportLineId = other.supportLineId
        this.supportLineTitle = other.supportLineTitle
        this.avatarSupportLineUrl = other.avatarSupportLineUrl
    }
}
