/*
 * Lists the two placement kinds a dialog view can take.
 */
package com.fenteno.desktop.base.ui.services.navigation

enum class DialogTypeView {
    ALL_PLACE,
    CHAT_PAGE_PLACE,
}
