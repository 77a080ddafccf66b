/*
 * Removes one session from the fragment's session list and returns true only if the list held that
 * session.
 */
package com.fenteno.desktop.ui.stages.main.childs.remote.fragments

import com.fenteno.desktop.remotebycode.models.SessionModel
import com.fenteno.desktop.remotebycode.fragments.RemotePageFragment

class RemoveSessionTask(
    private val fragment: RemotePageFragment,
    private val session: SessionModel
) {
    fun run(): Boolean = fragment.sessions.remove(session)
}
