/*
 * Adds no behaviour of its own. It passes its six dependencies by name to BaseChatInteractor, so
 * subclasses inherit the shared listener, draft, typing and pin handling and must still implement
 * the abstract edit and delete methods.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.base.IBaseMessageRepository
import com.fenteno.desktop.logger.ILogService

/**
 * The parameters are not properties here. Subclasses reach them only through the base class's
 * protected properties, and the message repository stays private.
 */
abstract class BaseMUChatInteractor(
    agentRepository: IAgentRepository,
    currentUserRepository: ICurrentUserRepository,
    messageRepository: IBaseMessageRepository,
    chatDraftRepository: IChatDraftRepository,
    fileRepository: IFileRepository,
    logService: ILogService
) : BaseChatInteractor(
    agentRepository = agentRepository,
    currentUserRepository = currentUserRepository,
    messageRepository = messageRepository,
    chatDraftRepository = chatDraftRepository,
    fileRepository = fileRepository,
    logService = logService
) {
}
