package com.fenteno.desktop.core.data.exceptions

/**
 * Exception thrown when there is an issue with conference management.
 *
 * The message of this exception is the name of the given type.
 */
class ConferenceManagementException(type: Type) : Exception(type.name) {

    /**
     * Enum representing the different types of conference management errors.
     */
    enum class Type {
        /**
         * The exception message is this constant's name, so renaming it changes the message.
         */
        NO_MEMBERS_ADDED
    }
}
