/*
 * Compares two nullable strings ignoring case, treating two nulls as equal and null against
 * non-null as unequal.
 */
package com.fenteno.desktop.webkit.ui

object StringHelper {
    fun equalIgnoringCase(str1: String?, str2: String?): Boolean {
        return if (str1 != null) {
            str1.equals(str2, ignoreCase = true)
        } else {
            str2 == null
        }
    }
}
