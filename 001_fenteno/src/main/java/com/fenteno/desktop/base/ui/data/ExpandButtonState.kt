/*
 * Names the two states of an expand button: default and expanded.
 */
package com.fenteno.desktop.base.ui.data

enum class ExpandButtonState {
    DEFAULT,
    EXPANDED
}
