/*
 * Configures the shared side files panel for a conference chat. It hands over the injected
 * ConferenceSideFilesInteractor, a ConferenceSideFilesController bound to this fragment and a
 * contact type fixed at CONFERENCE. Whether editing is allowed depends on the conference's current
 * state rather than on a constructor argument.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.domain.entities.ConferenceFileTransferEntity
import com.fenteno.desktop.domain.interactors.side.files.BaseSideFilesInteractor
import com.fenteno.desktop.domain.interactors.side.files.ConferenceSideFilesInteractor
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.controller.BaseSideFilesController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.controller.childs.ConferenceSideFilesController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import javax.inject.Inject

class ConferenceSideFilesFragment(
   chatId: String,
   navigator: IMainWindowFragmentNavigator
) : BaseSideFilesFragment(chatId, navigator){

    /**
     * Left unset until the init block runs, which happens after the controller field below has
     * been built.
     */
    @Inject
    lateinit var conferenceSideFilesInteractor: ConferenceSideFilesInteractor

    private val controller: BaseSideFilesController = ConferenceSideFilesController(this)

    init {
        ConnectApplication.logicComponent.inject(this)
    }

    override fun getController(): BaseSideFilesController = controller

    override fun getInteractor(): BaseSideFilesInteractor<ConferenceFileTransferEntity> = conferenceSideFilesInteractor

    override fun getContactType(): ChatContactType = ChatContactType.CONFERENCE

    /**
     * Looks up the conference for chatId on every call. Editing therefore becomes unavailable as
     * soon as the conference is marked closed, without rebuilding the fragment.
     */
    override fun isAvailableChatForEdit(): Boolean = !getContactsInteractor().getConference(chatId).isConferenceClosed

}
