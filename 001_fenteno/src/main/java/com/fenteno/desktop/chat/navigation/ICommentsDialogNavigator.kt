/*
 * Holds nullable callbacks to open a comments dialog, given two strings, two types and a DateTime,
 * and to close it.
 */
package com.fenteno.desktop.chat.navigation

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType
import org.joda.time.DateTime

interface ICommentsDialogNavigator {
    var showCommentsDialog: ((String, String, ChatMessageType, DateTime, ChatContactType) -> Unit)?
    var closeCommentsDialog: (() -> Unit)?
}
