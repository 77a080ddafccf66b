/*
 * Lists two sort orders, by last activity or alphabetical, with no extra data.
 */
package com.fenteno.desktop.app.enums

enum class SortingType {
    BY_LAST_ACTIVITY,
    ALPHABETICALLY
}
