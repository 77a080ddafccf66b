/*
 * Holds a person's name parts and profile fields, either left empty or copied from a protobuf
 * InfoUser, and formats the surname followed by initials.
 */
package com.fenteno.rda.domain.entites

import unnamed.RemoteAccessMessageOuterClass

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
     * Surname is an empty string and every other field is null, so getSurnameShortName returns
     * null for this instance.
     */
    constructor() : this(null, "", null, null, null, null, null)

    constructor(infoUser:RemoteAccessMessageOuterClass.InfoUser):this(
        infoUser.name,
        infoUser.surname,
        infoUser.lastname,
        infoUser.post,
        infoUser.departmentName,
        infoUser.counterpartName,
        infoUser.avatarUrl
    )


    // Surname followed by initials, e.g. "Surname N.L."
    fun getSurnameShortName(): String?{
        if (surname.isNullOrEmpty() && name.isNullOrEmpty() && lastName.isNullOrEmpty())  return null

        return if (surname.isNullOrEmpty())
                "$name $lastName"
            else if (name.isNullOrEmpty())
                // Without a first name, the surname is returned alone even when lastName is set.
                surname
            else if (lastName.isNullOrEmpty())
                "$surname ${name!!.substring(0,1)}.".trim()
            else
                "$surname ${name!!.substring(0,1)}.${lastName!!.substring(0,1)}.".trim()

    }
}
