/*
 * Adds no members of its own. It only forwards the five repositories to BaseChatInteractor, giving
 * multi-user chat interactors a common parent type, and it leaves message editing and deletion
 * abstract for them.
 */
package com.fenteno.desktop.domain.interactors.chat

import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.repositories.messages.base.IBaseMessageRepository

abstract class BaseMUChatInteractor(
    agentRepository: IAgentRepository,
    currentUserRepository: ICurrentUserRepository,
    messageRepository: IBaseMessageRepository,
    chatDraftRepository: IChatDraftRepository,
    fileRepository: IFileRepository
) : BaseChatInteractor(agentRepository, currentUserRepository, messageRepository, chatDraftRepository, fileRepository)
