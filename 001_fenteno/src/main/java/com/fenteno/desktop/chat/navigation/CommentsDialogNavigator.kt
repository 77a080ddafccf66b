/*
 * Holds the show and close comments-dialog callbacks for other code to assign and call; both start
 * null.
 */
package com.fenteno.desktop.chat.navigation

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType
import javax.inject.Inject
import org.joda.time.DateTime

internal class CommentsDialogNavigator @Inject constructor() : ICommentsDialogNavigator {
    override var showCommentsDialog: ((String, String, ChatMessageType, DateTime, ChatContactType) -> Unit)? = null
    override var closeCommentsDialog: (() -> Unit)? = null
}
