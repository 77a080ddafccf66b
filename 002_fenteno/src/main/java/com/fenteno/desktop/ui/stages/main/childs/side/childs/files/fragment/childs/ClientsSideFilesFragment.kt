/*
 * Supplies the shared side files panel with what a client chat needs. It passes the injected
 * ClientsSideFilesInteractor, a ClientsSideFilesController bound to this fragment, the caller's
 * contact type and an edit flag. The interactor is set by the injection in init, which runs after
 * the controller field is built.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.domain.entities.SupportLineFileTransferEntity
import com.fenteno.desktop.domain.interactors.side.files.BaseSideFilesInteractor
import com.fenteno.desktop.domain.interactors.side.files.ClientsSideFilesInteractor
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.controller.childs.ClientsSideFilesController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import javax.inject.Inject

class ClientsSideFilesFragment(
    chatId: String,
    navigator: IMainWindowFragmentNavigator,
    val sideContactType: ChatContactType
 ) : BaseSideFilesFragment(chatId, navigator){

    /**
     * Set only by the injection call in init. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var clientsSideFilesInteractor: ClientsSideFilesInteractor

    private val controller = ClientsSideFilesController(this)

    init {
        ConnectApplication.logicComponent.inject(this)
    }

    override fun getController(): ClientsSideFilesController = controller

    override fun getInteractor(): BaseSideFilesInteractor<SupportLineFileTransferEntity> = clientsSideFilesInteractor

    override fun getContactType(): ChatContactType = sideContactType

    /**
     * Only CLIENT_USER allows editing. Any other sideContactType passed to the constructor yields
     * false.
     */
    override fun isAvailableChatForEdit(): Boolean = sideContactType == ChatContactType.CLIENT_USER

}
