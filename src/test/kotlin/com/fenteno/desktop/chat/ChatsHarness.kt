package com.fenteno.desktop.chat

import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.ui.stages.main.stages.MainWindowStage

/** The chat pages of a signed-in program, as its user reaches them: the contacts page, a chat opened from it, its field. */
object ChatsHarness {
    fun contacts(main: MainWindowStage) = onFx { main.rootFragment.onMenuSelectContacts() }

    /** Opens the contact's chat from the contacts page and waits for it to show. */
    fun openChat(main: MainWindowStage, contactId: String): BaseChatFragmentWithMessage<*> {
        contacts(main)
        val navigator = main.rootFragment.contactsListFragment.navigator
        var asked = 0L
        waitFor("the chat with $contactId did not open") {
            // Asked again every few seconds: the list may still be loading the contact.
            if (System.currentTimeMillis() - asked > 5000) {
                asked = System.currentTimeMillis()
                onFx { navigator.showContactChat(chatID = contactId) }
            }
            onFx { (navigator.currentChat as? BaseChatFragment<*>)?.chatId } == contactId
        }
        val chat = onFx { navigator.currentChat } as BaseChatFragmentWithMessage<*>
        // The feed shows once its first history page is in (a message sent before that would be overwritten by it).
        waitFor("the chat's history did not load") { onFx { (chat.controller as BaseChatController<*, *>).chatFeed.isVisible } }
        Thread.sleep(2500)
        return chat
    }

    /** Types the text into the chat's message field and sends it as the Enter key does. */
    fun send(main: MainWindowStage, chat: BaseChatFragmentWithMessage<*>, text: String) = onFx {
        main.scene.root.lookupAll("*").filterIsInstance<RichInputField>().first { it.isVisible }.replaceText(text)
        (chat.controller as BaseChatControllerWithMessage<*, *>).onSendMessageClick()
    }

    /** Types the query into the contacts page's search as its field does and returns the search list. */
    fun search(main: MainWindowStage, query: String): ListContactsSearchableFragment {
        contacts(main)
        val page = main.rootFragment.contactsListFragment
        onFx { page.emitSearchableState(true) }
        waitFor("the contacts page did not switch to search") { onFx { page.currentListFragment } is ListContactsSearchableFragment }
        onFx { page.makeSearch(query) }
        return onFx { page.currentListFragment } as ListContactsSearchableFragment
    }

    fun feed(chat: BaseChatFragment<*>): List<BaseMessageModel> = onFx { chat.items.toList() }

    fun waitInFeed(chat: BaseChatFragment<*>, what: String, check: (BaseMessageModel) -> Boolean): BaseMessageModel {
        waitFor(what) { feed(chat).any(check) }
        return feed(chat).first(check)
    }
}
