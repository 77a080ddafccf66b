/*
 * Holds an agent's profile fields and builds a short display name from surname, name and lastName.
 */
package com.fenteno.rda.entities

class AgentRDAEntity(
    val name: String?,
    var surname: String?,
    val lastName: String?,
    val post: String?,
    val departmentName: String?,
    val counterpartName: String?,
    val avatarUrl: String?
) {
    /**
     * Leaves every name part empty or null, so surnameShortName on such an instance returns null.
     */
    constructor() : this(null, "", null, null, null, null, null)

    // Surname followed by initials; null when no name part is set.
    val surnameShortName: String?
        get() = if (surname.isNullOrEmpty() && name.isNullOrEmpty() && lastName.isNullOrEmpty()) {
            null
        } else {
            if (surname.isNullOrEmpty()) {
                "${name.orEmpty()} ${lastName.orEmpty()}".trim()
            } else if (name.isNullOrEmpty()) {
                // With a surname but no name, lastName is dropped even when it is set.
                surname
            } else if (lastName.isNullOrEmpty()) {
                (surname + " " + name?.substring(0, 1) + ".").trim()
            } else {
                (surname + " " + name?.substring(0, 1) + "." + lastName?.substring(0, 1) + ".").trim()
            }
        }
}
