/*
 * Holds the two states of an expand button: default or expanded.
 */
package com.fenteno.desktop.data.enums

enum class ExpandButtonState {
    DEFAULT,
    EXPANDED
}
