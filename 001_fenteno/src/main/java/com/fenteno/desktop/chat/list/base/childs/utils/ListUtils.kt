/*
 * Gives the navigator's current chat when it supports file upload; otherwise, including no chat,
 * null.
 */
package com.fenteno.desktop.chat.list.base.childs.utils

import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.navigation.IChatNavigator

internal fun getChatUploadFileSupported(navigator: IChatNavigator) = navigator.currentChat as? IUploadFileSupport
