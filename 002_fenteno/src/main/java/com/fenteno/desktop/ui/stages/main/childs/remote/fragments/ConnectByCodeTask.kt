/*
 * Connects by code: it reuses an active session if the code maps to one, or else starts a new
 * anonymous connection.
 */
package com.fenteno.desktop.ui.stages.main.childs.remote.fragments

class ConnectByCodeTask(
    private val code: String?,
    private val fragment: RemotePageFragment,
    private val customName: String?
) {
    suspend fun run() {
        var isActiveSession = false

        if (code != null) {
            // Non-digit characters are removed first, so a code typed as "123 456-789" is looked
            // up as "123456789".
            val recipientId =
                fragment.anonymousInteractor.getActiveSessionRecipientIdByCode(
                    code.replace(
                        "[^\\d]".toRegex(), ""
                    )
                )

            if (recipientId != null) {
                // The viewer id is the recipient id followed by an all-zero UUID
                fragment.remoteModule.showAspiaViewer(recipientId + "00000000-0000-0000-0000-000000000000")
                isActiveSession = true
            }
        }

        // This also runs when code is null, and startNewConnection then gets the null code along
        // with customName.
        if (!isActiveSession) {
            fragment.anonymousInteractor.startNewConnection(code, customName, fragment.currentMachineHumanId)
        }
    }
}
