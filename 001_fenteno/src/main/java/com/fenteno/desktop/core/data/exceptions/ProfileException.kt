package com.fenteno.desktop.core.data.exceptions

/**
 * Exception class representing errors related to profile management.
 *
 * This class provides detailed information about specific issues encountered
 * during profile data validation or password changes. It includes flags for
 * various error conditions and a type indicating the context of the exception.
 *
 * @property type The type of the exception, indicating its context (e.g., ANOTHER, PROFILE_DATA, CHANGING_PASSWORD).
 */
class ProfileException(val type: Type = Type.ANOTHER) : Exception(type.message) {

    /**
     * Profile-data flags. Only the five-argument constructor sets them; otherwise they stay false.
     */
    var emptyName: Boolean = false
    var emptySurname: Boolean = false
    var emptyEmail: Boolean = false
    var invalidEmail: Boolean = false
    var invalidPhone: Boolean = false

    /**
     * Password flags. Only the password constructor sets them, so under PROFILE_DATA they stay
     * false.
     */
    var emptyCurrentPassword: Boolean = false
    var emptyNewPassword: Boolean = false
    var emptyConfirmation: Boolean = false
    var shortNewPassword: Boolean = false
    var confirmationDoesNotMatchPassword: Boolean = false
    var wrongCurrentPassword: Boolean = false
    var blankPassword: Boolean = false

    /**
     * Secondary constructor for handling profile data validation errors.
     *
     * @param emptyName Indicates if the name is empty.
     * @param emptySurname Indicates if the surname is empty.
     * @param emptyEmail Indicates if the email is empty.
     * @param invalidEmail Indicates if the email is invalid.
     * @param invalidPhone Indicates if the phone number is invalid.
     */
    constructor(
        emptyName: Boolean,
        emptySurname: Boolean,
        emptyEmail: Boolean,
        invalidEmail: Boolean,
        invalidPhone: Boolean
    ) : this(Type.PROFILE_DATA) {
        // Runs after this(Type.PROFILE_DATA) has set the type and message. The parameters shadow
        // the properties, hence the this prefix.
        this.emptyName = emptyName
        this.emptySurname = emptySurname
        this.emptyEmail = emptyEmail
        this.invalidEmail = invalidEmail
        this.invalidPhone = invalidPhone
    }

    /**
     * Secondary constructor for handling password change errors.
     *
     * @param emptyCurrentPassword Indicates if the current password is empty.
     * @param emptyNewPassword Indicates if the new password is empty.
     * @param emptyConfirmation Indicates if the confirmation password is empty.
     * @param shortNewPassword Indicates if the new password is too short.
     * @param confirmationDoesNotMatchPassword Indicates if the confirmation password does not match the new password.
     * @param wrongCurrentPassword Indicates if the provided current password is incorrect.
     * @param blankPassword Indicates if the password is blank.
     */
    constructor(
        emptyCurrentPassword: Boolean = false,
        emptyNewPassword: Boolean = false,
        emptyConfirmation: Boolean = false,
        shortNewPassword: Boolean = false,
        confirmationDoesNotMatchPassword: Boolean = false,
        wrongCurrentPassword: Boolean = false,
        blankPassword: Boolean = false
    ) : this(Type.CHANGING_PASSWORD) {
        // Every parameter defaults to false, so callers name only the failed checks, for example
        // ProfileException(shortNewPassword = true).
        this.emptyCurrentPassword = emptyCurrentPassword
        this.emptyNewPassword = emptyNewPassword
        this.emptyConfirmation = emptyConfirmation
        this.shortNewPassword = shortNewPassword
        this.confirmationDoesNotMatchPassword = confirmationDoesNotMatchPassword
        this.wrongCurrentPassword = wrongCurrentPassword
        this.blankPassword = blankPassword
    }

    /**
     * Enum representing the types of profile exceptions.
     *
     * @property message The error message associated with the type.
     */
    enum class Type(val message: String) {
        /**
         * Used when no type is given. This text becomes the exception message.
         */
        ANOTHER("Failed to save the profile"),

        /**
         * Empty message: for this type the flags, not the message, tell what failed.
         */
        PROFILE_DATA(""),

        CHANGING_PASSWORD("")
    }
}
