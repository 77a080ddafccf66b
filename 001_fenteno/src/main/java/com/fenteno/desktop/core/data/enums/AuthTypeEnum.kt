/*
 * Maps auth type strings to enum constants, and OIDC is the only constant.
 */
package com.fenteno.desktop.core.data.enums

enum class AuthTypeEnum(val type:String) {
    OIDC("oidc");
    companion object{
        /**
         * Does an exact, case-sensitive match on type, so any other string, such as "OIDC",
         * returns null.
         */
        fun fromString(type:String): AuthTypeEnum?{
            values().forEach {
                if (it.type==type)
                    return it
            }
            return null
        }
    }
}
