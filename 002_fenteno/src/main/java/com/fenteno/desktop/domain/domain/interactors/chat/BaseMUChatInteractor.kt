/*
 * Declares an abstract base that adds nothing to BaseChatInteractor: it takes the same seven
 * dependencies and passes them through in the same order. Concrete subclasses therefore inherit
 * all shared chat behaviour and still have to supply message editing and deletion.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.base.IBaseMessageRepository
import com.fenteno.desktop.core.data.repositories.reactions.IReactionsRepository
import com.fenteno.desktop.logger.ILogService

abstract class BaseMUChatInteractor(
    agentRepository: IAgentRepository,
    currentUserRepository: ICurrentUserRepository,
    messageRepository: IBaseMessageRepository,
    chatDraftRepository: IChatDraftRepository,
    fileRepository: IFileRepository,
    reactionRepository: IReactionsRepository,
    logService: ILogService
) : BaseChatInteractor(agentRepository, currentUserRepository, messageRepository, chatDraftRepository, fileRepository, reactionRepository, logService)
