/*
 * Passes a dialog's password to the receiver's saveUserRdaPassword and discards any result.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaControlRemoteModule

internal suspend fun RdaControlRemoteModule.saveUserPassword(dialogId: String, userPassword: String) {
    this.saveUserRdaPassword(dialogId, userPassword)
}
