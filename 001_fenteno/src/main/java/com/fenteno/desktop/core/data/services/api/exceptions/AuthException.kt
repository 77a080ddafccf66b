/*
 * Defines the authentication failure exception, whose message includes its Type, plus the enum of
 * failure kinds.
 */
package com.fenteno.desktop.core.data.services.api.exceptions

open class AuthException(open val type: Type = Type.ANOTHER) : Exception("Auth trace: $type") {

    /**
     * Maps a numeric response result: 1 becomes WRONG_LOGIN, 2 becomes WRONG_PASSWORD, and any
     * other value, such as 0 or 3, becomes ANOTHER.
     */
    constructor(responseResult: Int) : this(
        when (responseResult) {
            1 -> Type.WRONG_LOGIN
            2 -> Type.WRONG_PASSWORD
            else -> Type.ANOTHER
        }
    )

    enum class Type {
        WRONG_LOGIN,
        WRONG_PASSWORD,
        NO_ROUTE,
        SAVING_USER,
        EMPTY_LOGIN,
        EMPTY_PASSWORD,
        ANOTHER,
        SESSION_OUTDATED,
        SESSION_LIMIT,
        CURRENT_USER_DELETED,
        EMPTY_LOGIN_AND_PASSWORD
    }
}
