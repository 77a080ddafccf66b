/*
 * Two placements a dialog view can take: ALL_PLACE and CHAT_PAGE_PLACE.
 */
package com.fenteno.desktop.base.ui.navigation

enum class DialogTypeView {
    ALL_PLACE,
    CHAT_PAGE_PLACE
}
