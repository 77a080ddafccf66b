/*
 * Reacts to a connection state change by showing the save-contact block when support lines are
 * provided, or hiding it when there are none.
 */
package com.fenteno.desktop.settings.childs.generalpage.fragment

import com.fenteno.desktop.core.data.enums.ConnectionState

internal class ConnectionStateAction(val connectionState: ConnectionState, val fragment: GeneralSettingsFragment) {
    fun execute() {
        // Any state other than CONNECTED leaves the block as it is.
        if (connectionState == ConnectionState.CONNECTED)
        {
            if (fragment.supportLineInteractor.getProvidedSupportLines().isEmpty())
            {
                fragment.controller?.hideSaveContactBlock()
            }
            else
            {
                fragment.controller?.showSaveContactBlock()
            }
        }
    }
}
