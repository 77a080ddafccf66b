/*
 * Conference-management error whose exception message is the name of its Type constant.
 */
package com.fenteno.desktop.domain.exceptions

class ConferenceManagementException(type: Type) : Exception(type.name) {
    enum class Type {
        NO_MEMBERS_ADDED,
    }
}
