/*
 * Declares the toggles a chat list uses for call, remove, add, Rda and separator controls, mostly
 * as pairs where one method targets action buttons and the other targets menu items.
 */
package com.fenteno.desktop.ui.interfaces.actions

import com.fenteno.desktop.data.enums.RdaButtonState

interface IChatListActions {

    fun showCallActionWhenNoActiveCall()
    fun showCallMenuItemsWhenNoActiveCall()
    fun showCallActionWhenHasActiveCall()
    fun showCallMenuItemsWhenHasActiveCall()

    fun enableCallStartActions()
    fun enableCallStartMenuItems()
    fun disableCallStartActions()
    fun disableCallStartMenuItems()

    /**
     * From here on every method has an empty default body, so implementers override only the
     * controls they show, and other calls do nothing.
     */
    fun enableRemoveMenuItems() {

    }

    fun disableRemoveItems() {

    }

    fun enableAddAction() {

    }

    fun disableAddAction() {

    }

    fun enableAddGroupAction() {

    }

    fun setInactiveMenuItems() {

    }

    fun setInactiveActionButtons() {

    }

    fun setActiveMenuItems() {

    }

    fun setActiveActionButtons() {

    }

    fun enableRdaAction(state: RdaButtonState) {

    }

    fun enableRdaMenuItems(state: RdaButtonState) {

    }

    fun disableRdaAction() {

    }

    fun disableRdaMenuItems() {

    }

    fun hideRdaAction() {

    }

    fun addConnectionSeparatorMenuItem() {

    }

    fun addInformationSeparatorMenuItem() {

    }
}
