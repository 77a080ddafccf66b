/*
 * Gives the session window a reference back to this fragment by passing it to setFragment.
 */
package com.fenteno.rda.ui.viewer.fragments

import com.fenteno.rda.ui.viewer.models.session.ClientSessionWindow

private fun ConnectViewerFragment.attachSessionWindow(
    sessionWindow: ClientSessionWindow
) {
    sessionWindow.setFragment(this)
}
