/*
 * Maps sign-in type strings from the server to known entries.
 */
package com.fenteno.desktop.data.services.api.responses.v1

enum class AuthTypeEnum(val type: String) {
    OIDC("oidc");


    companion object {
        /**
         * Case-sensitive match, so "OIDC" gives null.
         */
        fun fromString(type: String): AuthTypeEnum? {
            return entries.firstOrNull { it.type == type }
        }
    }
}
