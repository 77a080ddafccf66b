/*
 * Reports a failed profile save: Type picks the case and the exception message, and Boolean flags
 * mark which field checks failed. The first secondary constructor sets the profile-data flags
 * under PROFILE_DATA, and the second sets the password flags under CHANGING_PASSWORD. The primary
 * constructor leaves every flag false.
 */
package com.fenteno.desktop.domain.exceptions

import com.fenteno.desktop.base.ui.utils.tr

class ProfileException(
    val type: Type = Type.ANOTHER
): Exception(type.message) {

    constructor(
        emptyName: Boolean,
        emptySurname: Boolean,
        emptyEmail: Boolean,
        invalidEmail: Boolean,
        invalidPhone: Boolean
    ): this(Type.PROFILE_DATA) {
        // This body runs after the primary constructor has applied the false initializers declared
        // below, so these assigned values are kept.
        this.emptyName = emptyName
        this.emptySurname = emptySurname
        this.emptyEmail = emptyEmail
        this.invalidEmail = invalidEmail
        this.invalidPhone = invalidPhone
    }

    /**
     * Every flag defaults to false, so callers pass only the failed checks by name. For example,
     * ProfileException(shortNewPassword = true) sets just that flag.
     */
    constructor(
        emptyCurrentPassword: Boolean = false,
        emptyNewPassword: Boolean = false,
        emptyConfirmation: Boolean = false,
        shortNewPassword: Boolean = false,
        confirmationDoesNotMatchPassword: Boolean = false,
        wrongCurrentPassword: Boolean = false,
        blankPassword: Boolean = false
    ): this(Type.CHANGING_PASSWORD) {
        this.emptyCurrentPassword = emptyCurrentPassword
        this.emptyNewPassword = emptyNewPassword
        this.emptyConfirmation = emptyConfirmation
        this.shortNewPassword = shortNewPassword
        this.confirmationDoesNotMatchPassword = confirmationDoesNotMatchPassword
        this.wrongCurrentPassword = wrongCurrentPassword
        this.blankPassword = blankPassword
    }

    enum class Type(val message: String) {
        /**
         * tr runs once, when the Type enum is first initialized, and every ANOTHER instance shares
         * that message.
         */
        ANOTHER(tr("profile.error_save")),
        PROFILE_DATA(""),
        CHANGING_PASSWORD(""),
    }

    /**
     * Field specific
     */
    var emptyName = false
    var emptySurname = false
    var emptyEmail = false
    var invalidEmail = false
    var invalidPhone = false

    var emptyCurrentPassword = false
    var emptyNewPassword = false
    var emptyConfirmation = false
    var shortNewPassword = false
    var confirmationDoesNotMatchPassword = false
    var wrongCurrentPassword = false

    var blankPassword = false
}
