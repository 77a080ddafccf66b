/*
 * Holds the two modes of a find button: normal or searching.
 */
package com.fenteno.desktop.data.enums

enum class FindButtonState {
    NORMAL,
    SEARCH
}
