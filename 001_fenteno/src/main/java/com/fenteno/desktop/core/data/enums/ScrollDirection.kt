/*
 * Two vertical scroll directions: up and down.
 */
package com.fenteno.desktop.core.data.enums

enum class ScrollDirection {
    UP,
    DOWN
}
