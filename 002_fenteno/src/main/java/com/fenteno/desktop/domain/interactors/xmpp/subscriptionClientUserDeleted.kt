package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.DeleteSubscription
import com.fenteno.desktop.domain.xmpp.events.XmppUserSubscriptionListener

//удаляем клиента у пользователя из подписок
suspend fun XmppUserSubscriptionListener.subscriptionClientUserDeleted(deleteSubscription: DeleteSubscription) {
    // userID goes in as userId; subscriptionState is not passed, unlike the line deletion
    // handlers.
    onDeleteClientUserSubscription(
        supportLineID = deleteSubscription.supportLineID,
        userId = deleteSubscription.userID
    )
}
