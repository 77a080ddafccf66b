/*
 * Configures the shared side files panel for support line chats. It hands over the injected
 * SupportLineSideFilesInteractor, a SupportLineSideFilesController bound to this fragment and the
 * caller's contact type. A second injected support lines interactor is used only to decide whether
 * the chat can be edited. Both interactors are assigned by the injection in init.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.SubscriptionState
import com.fenteno.desktop.domain.entities.SupportLineFileTransferEntity
import com.fenteno.desktop.domain.interactors.side.files.BaseSideFilesInteractor
import com.fenteno.desktop.domain.interactors.side.files.SupportLineSideFilesInteractor
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.controller.childs.SupportLineSideFilesController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.splitSubscriptionID

import javax.inject.Inject

class SupportLineSideFilesFragment(
    chatId: String,
    navigator: IMainWindowFragmentNavigator,
    val sideContactType: ChatContactType
 ) : BaseSideFilesFragment(chatId, navigator){

    @Inject lateinit var supportLineSideFilesInteractor: SupportLineSideFilesInteractor
    /**
     * Read only by isAvailableChatForEdit, to fetch the received support line's subscription
     * state.
     */
    @Inject lateinit var supportLinesInteractor : ISupportLinesInteractor

    private val controller = SupportLineSideFilesController(this)

    init {
        ConnectApplication.logicComponent.inject(this)
    }

    override fun getController(): SupportLineSideFilesController = controller

    override fun getInteractor(): BaseSideFilesInteractor<SupportLineFileTransferEntity> = supportLineSideFilesInteractor

    override fun getContactType(): ChatContactType = sideContactType

    override fun isAvailableChatForEdit(): Boolean {
        return when(sideContactType) {
            ChatContactType.SUPPORT_LINE -> {
                // chatId is passed through splitSubscriptionID, and the second element of the
                // resulting pair is used as the line id.
                val lineId = chatId.splitSubscriptionID().second
                supportLinesInteractor.getReceivedSupportLine(lineId).subscriptionState == SubscriptionState.OK
            }
            // Cloud support lines are never editable, and neither is any other contact type.
            ChatContactType.SUPPORT_LINE_CLOUD -> false
            else -> false
        }
    }

}
