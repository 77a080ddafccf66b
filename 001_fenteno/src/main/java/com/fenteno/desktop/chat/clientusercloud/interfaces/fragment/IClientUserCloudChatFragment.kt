package com.fenteno.desktop.chat.clientusercloud.interfaces.fragment

import com.fenteno.desktop.chat.chat.base.fragment.interfaces.IBaseChatFragment

/**
 * Marks the chat of a cloud client user, so the chat page can tell it from the other chats.
 */
interface IClientUserCloudChatFragment: IBaseChatFragment
