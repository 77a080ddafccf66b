/*
 * Ends one session when a token is given, or all sessions when token is null, updating the local
 * list first and then calling the repository with the same token.
 */
package com.fenteno.desktop.settings.childs.devicepage.fragment

class TerminateSessionAction(
    private val fragment: DevicesSettingsFragment,
    private val token: String?,
) {
    suspend operator fun invoke() {
        // Only whether a token is present gets logged, never its value.
        fragment.logService.debug(
            "DevicesSettingsFragment",
            "Delete active session token = ${if (token != null) "***" else null}"
        )
        token?.let {
            // Only a found handler is given here, so an entry matching the token is removed by
            // TerminateSessionFoundAction.
            fragment.findAndUpdateItems(
                { e -> e.token == it },
                doIfFind = TerminateSessionFoundAction(fragment)::invoke,
            )
        } ?: run {
            fragment.removeAllItems(
                TerminateSessionNotFoundAction(fragment)::invoke
            )
        }
        // Runs after the local update in both branches, and receives the token even when it is
        // null.
        fragment.currentUserRepository.deleteSessions(token)
    }
}
