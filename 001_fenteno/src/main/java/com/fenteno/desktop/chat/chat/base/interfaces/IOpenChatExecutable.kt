/*
 * Lets an object hold a replaceable, nullable executor for opening chats.
 */
package com.fenteno.desktop.chat.chat.base.interfaces

interface IOpenChatExecutable {
    var openChatExecutor: ICallbackOpenChatExecutor?
}
