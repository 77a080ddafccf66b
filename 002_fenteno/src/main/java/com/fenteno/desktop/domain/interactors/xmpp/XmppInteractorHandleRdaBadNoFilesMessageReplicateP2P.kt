/*
 * Replicates a bad-no-files message to a P2P event listener, passing along the caller's authorId.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaBadNoFiles
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

private suspend fun XmppP2PMessageEventListener.handleRdaBadNoFilesMessage(
    message: MessageEntity,
    rdaBadNoFiles: RdaBadNoFiles,
    authorId: String
) {
    // The arguments are positional: the payload's srcAgent goes second and authorId goes third.
    onReceivedP2PReplicaMessage(message, rdaBadNoFiles.srcAgent, authorId)
}
