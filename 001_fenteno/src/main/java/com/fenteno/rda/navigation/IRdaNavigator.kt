package com.fenteno.rda.navigation

/** Opens the remote-access windows from the main window and the remote-by-code page. */
interface IRdaNavigator {
    /** Opens (or adds the dialog to) the remote-access control panel. */
    fun navigateToRemote(dialogId: String)

    /** Brings the viewer window of the dialog to the front. */
    fun showAspiaViewer(dialogId: String)
}
