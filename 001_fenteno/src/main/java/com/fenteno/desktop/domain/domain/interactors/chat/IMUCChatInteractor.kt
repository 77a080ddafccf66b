/*
 * Extends IChatInteractor with no members of its own, giving MUC chats a distinct type.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

interface IMUCChatInteractor : IChatInteractor
