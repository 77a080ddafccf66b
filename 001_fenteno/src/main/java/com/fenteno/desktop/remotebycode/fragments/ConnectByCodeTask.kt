/*
 * Asks the fragment's interactor for an active session matching the code's digits and opens a
 * viewer for it. Otherwise it starts a new connection with the raw code, custom name and current
 * machine id.
 */
package com.fenteno.desktop.remotebycode.fragments

//Если есть активный сеанс с таким кодом - присоединиться к нему, иначе начать новое подключение
internal class ConnectByCodeTask(
    private val code: String?,
    private val fragment: RemotePageFragment,
    private val customName: String?
) {
    suspend fun run() {
        var isActiveSession: Boolean = false

        if (code != null) {
            // Non-digit characters are stripped, so "123 456" is looked up as "123456".
            val idPair = fragment.anonymousInteractor
                .getActiveSessionRecipientIdByCode(
                    code.replace("[^\\d]".toRegex(), "")
                )

            if (idPair != null) {
                val sessionId = "${idPair}00000000-0000-0000-0000-000000000000"

                isActiveSession = true

                fragment.navigator.showViewer(sessionId)
            }
        }

        // A null code always reaches this branch.
        if (!isActiveSession)
            fragment.anonymousInteractor
                .startNewConnection(code,
                    customName, fragment.currentMachineHumanId)
    }
}
