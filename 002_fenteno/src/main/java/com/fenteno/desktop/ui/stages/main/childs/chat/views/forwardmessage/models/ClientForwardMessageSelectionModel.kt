/*
 * Client-contact row: passes its renamed constructor arguments to ForwardMessageSelectionModel,
 * always with isConference set to false, and adds a mutable clientId. clientId is not used by the
 * inherited equals, hashCode or compareTo.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models

class ClientForwardMessageSelectionModel(
    id: String,
    name: String,
    avatarClient: String,
    selectionClient: Boolean,
    nodeIdClient: Int = 0,
    secondLineTextClient: String,
    lastMessageTimeInMillisClient: Long?,
    contactTypeClient: ForwardContactType,
    groupIdClient: String? = null,
    clientId: String
) : ForwardMessageSelectionModel(
    id = id,
    name = name,
    avatar = avatarClient,
    selection = selectionClient,
    nodeId = nodeIdClient,
    secondLineText = secondLineTextClient,
    lastMessageTimeInMillis = lastMessageTimeInMillisClient,
    contactType = contactTypeClient,
    isConference = false,
    groupId = groupIdClient
) {

    var clientId = clientId

    /**
     * Delegates to Object.clone, which copies fields shallowly, so the copy keeps the same
     * clientId and other references.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

}
