/*
 * Removes one session from the fragment's session list and reports whether it was present.
 */
package com.fenteno.desktop.remotebycode.fragments

import com.fenteno.desktop.remotebycode.models.SessionModel

//удаляем удалённую сессию из локального списка
internal class DeleteSessionTask(
    private val fragment: RemotePageFragment,
    private val session: SessionModel
) {
    fun run(): Boolean {
        return fragment.sessions.remove(session)
    }
}
