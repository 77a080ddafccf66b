/*
 * Configures the shared side files panel for business and colleague contact chats. It hands over
 * the injected ContactsSideFilesInteractor, a ContactsSideFilesController bound to this fragment
 * and the caller's contact type. The contact type also decides whether the chat can be edited;
 * business chats are checked against stored contact state on each call.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.enums.BusinessContactChatState
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.domain.entities.FileTransferEntity
import com.fenteno.desktop.domain.interactors.side.files.BaseSideFilesInteractor
import com.fenteno.desktop.domain.interactors.side.files.ContactsSideFilesInteractor
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.controller.BaseSideFilesController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.controller.childs.ContactsSideFilesController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import javax.inject.Inject

class ContactsSideFilesFragment(
    chatId: String,
    navigator: IMainWindowFragmentNavigator,
    val sideContactType: ChatContactType
 ) : BaseSideFilesFragment(chatId, navigator){

    @Inject lateinit var contactsSideFilesInteractor: ContactsSideFilesInteractor

    private val controller: BaseSideFilesController = ContactsSideFilesController(this)

    init {
        ConnectApplication.logicComponent.inject(this)
    }

    override fun getController(): BaseSideFilesController = controller

    override fun getInteractor(): BaseSideFilesInteractor<FileTransferEntity> = contactsSideFilesInteractor

    override fun getContactType(): ChatContactType = sideContactType

    override fun isAvailableChatForEdit(): Boolean {
        return when(sideContactType) {
            // Both business variants share one rule: the chat is editable only while the business
            // contact stored for chatId has chat state NORMAL.
            ChatContactType.BUSINESS, ChatContactType.BUSINESS_CLOUD -> {
                getContactsInteractor().getBusinessContact(chatId).chatState == BusinessContactChatState.NORMAL
            }
            // Plain colleague chats are always editable and cloud colleague chats never are. Every
            // other contact type falls through to false.
            ChatContactType.COLLEAGUE -> true
            ChatContactType.COLLEAGUE_CLOUD -> false
            else -> false
        }
    }

}
