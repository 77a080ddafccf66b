/*
 * Lets a class hold a nullable, replaceable executor for opening chats.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.interfaces

interface IOpenChatExecutable {
    var openChatExecutor: ICallbackOpenChatExecutor?
}
