/*
 * Vertical scroll direction, up or down, with no attached values.
 */
package com.fenteno.desktop.data.enums

enum class ScrollDirection {
    UP,
    DOWN;
}
