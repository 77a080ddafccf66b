/*
 * Replaces the chat shown on a ChatPageFragment with a new chat fragment built from the given
 * entity. The entity's concrete type picks the fragment class. A null entity hides the chat
 * instead, and an unmatched type builds nothing. chatOpenProcess holds the id of the chat being
 * opened, so a repeated call for that id returns early; it is cleared at the end of the locked
 * section. Under showChatMutex the old chat is hidden and destroyed around the new one's lifecycle
 * calls, then the side panel and controller are attached and a ChatWasOpenAppEvent is fired.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.data.services.eventmanager.events.ChatWasOpenAppEvent
import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.IChatEntity
import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.app.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.chat.businesscontact.fragment.BusinessContactChatFragment
import com.fenteno.desktop.chat.businesscontactcloud.fragment.BusinessContactCloudFragment
import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment
import com.fenteno.desktop.chat.clientusercloud.fragment.ClientUserCloudChatFragment
import com.fenteno.desktop.chat.colleague.fragment.ColleagueChatFragment
import com.fenteno.desktop.chat.colleaguecloud.fragment.ColleagueCloudChatFragment
import com.fenteno.desktop.chat.conference.fragment.ConferenceChatFragment
import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment
import com.fenteno.desktop.chat.receivedlinecloud.fragment.ReceivedLineCloudChatFragment

import kotlinx.coroutines.sync.withLock
import com.fenteno.desktop.page.page.fragment.ChatPageFragment

/**
 * Show chat page
 */
internal suspend fun ChatPageFragment.openChatLocked(
    entity: IChatEntity?,
    needLoadHistoryOnFirstAttach: Boolean,
    linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?
) {
    LogUtils.debug("ChatPageFragment", "Show chat for id = ${entity?.chatId}, type = ${entity?.type}")
    // Drops a call for a chatId that is already being opened; a null id never matches because of
    // the first null check.
    if (chatOpenProcess != null && chatOpenProcess == entity?.chatId) {
        // уже открывается этот чат
        return
    }
    // Set before the fragment is built, so a repeated call for the same chat arriving before the
    // locked section ends is dropped; for a null entity this stores null.
    chatOpenProcess = entity?.chatId
    if (entity == null) {
        hideChat()
        return
    }
    // Any open group-creation, forward or pinned-message dialog is closed before the switch.
    creationGroupDialog?.closeDialog()
    forwardMessageDialog?.closeDialog()
    pinnedMessageDialog?.closeDialog()
    // Cloud and advertising variants are built without parentComponentContext, unlike the local
    // ones, and both the cloud received-line and advertising entities map to
    // ReceivedLineCloudChatFragment.
    val newChat = when (entity) {
        is ReceivedSupportLineEntity -> {
            ReceivedLineChatFragment(
                parentComponentContext = this,
                business = navigator,
                entity = entity,
                pageState = currentPageState,
            )
        }

        is CloudReceivedSupportLineEntity -> {
            ReceivedLineCloudChatFragment(
                business = navigator,
                entity = entity,
                pageState = currentPageState,
            )
        }

        is AdvertisingSupportLineEntity -> {
            ReceivedLineCloudChatFragment(
                business = navigator,
                entity = entity,
                pageState = currentPageState,
            )
        }

        is ClientUserEntity -> {
            ClientUserChatFragment(
                parentComponentContext = this,
                business = navigator,
                entity = entity,
                pageState = currentPageState,
            )
        }

        is CloudClientUserEntity -> {
            ClientUserCloudChatFragment(
                business = navigator,
                entity = entity,
                pageState = currentPageState,
            )
        }

        is CloudBusinessContactEntity -> {
            BusinessContactCloudFragment(
                business = navigator,
                entity = entity,
                pageState = currentPageState,
            )
        }

        is CloudColleagueEntity -> {
            ColleagueCloudChatFragment(
                business = navigator,
                entity = entity,
                pageState = currentPageState,
            )
        }

        is ColleagueEntity -> {
            ColleagueChatFragment(
                parentComponentContext = this,
                business = navigator,
                entity = entity,
                pageState = currentPageState,
            )
        }

        is ConferenceEntity -> {
            ConferenceChatFragment(
                parentComponentContext = this,
                business = navigator,
                entity = entity,
                pageState = currentPageState,
            )
        }

        is BusinessContactEntity -> {
            BusinessContactChatFragment(
                parentComponentContext = this,
                business = navigator,
                entity = entity,
                pageState = currentPageState,
            )
        }

        else -> {
            // An unrecognised entity type yields null, so the locked block only clears
            // chatOpenProcess and the current chat stays as it was.
            null
        }
    }
    showChatMutex.withLock {
        if (newChat != null) {
            newChat.setNeedLoadHistoryOnFirstAttach(needLoadHistoryOnFirstAttach)
            if (linkedMessageEvent != null) {
                // A linked search event overrides the flag just set: history is not loaded on
                // first attach, and openForwardMessage is told not to run the history loader.
                newChat.setNeedLoadHistoryOnFirstAttach(false)
                newChat.openForwardMessage(linkedMessageEvent, runHistoryLoader = false)
            }
            // The old chat gets onBeforeHide, then the new one is attached and prepared, and only
            // after that is the old one hidden and destroyed, before the chat field switches.
            chat?.onBeforeHide()
            newChat.onFirstAttach()
            newChat.onBeforeShow()
            val chatToDestroy = chat
            chatToDestroy?.onAfterHide()
            chatToDestroy?.onDestroy()
            this.chat = newChat
            // The side panel follows the navigator's current open state for the new entity.
            val sideInfoOpen = navigator.isSideInfoOpen()
            sideShowWithChat(sideInfoOpen, entity)
            // The second argument is false when a linked message is being opened, true otherwise.
            controller?.attachChat(newChat, linkedMessageEvent == null)
            sideInfo?.let { controller?.attachSide(it) }
            newChat.onAfterShow()
            newChat.restoreChatViewPosition()
            appEventsInteractor.fireEvent(event = ChatWasOpenAppEvent(chatId = newChat.chatId))
        }
        // Cleared on every path through the lock, including when no fragment was built, so the
        // same chat can be opened again.
        chatOpenProcess = null
    }
}
