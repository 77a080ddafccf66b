/*
 * Enumerates three choices: post, department or counterpart.
 */
package com.fenteno.desktop.chat.core.enums

enum class SecondLineMeaning {
    POST,
    DEPARTMENT,
    COUNTERPART
}
