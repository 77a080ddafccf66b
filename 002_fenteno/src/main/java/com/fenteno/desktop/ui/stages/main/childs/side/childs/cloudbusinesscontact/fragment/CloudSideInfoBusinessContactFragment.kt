/*
 * Fills the business-contact side tab from a cloud contact entity. The first attach builds the
 * model and view synchronously. Later refreshes, started by showing the tab or by counterpart and
 * agent events, rebuild the model on the background dispatcher and redraw the same container.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudbusinesscontact.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.domain.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudbusinesscontact.controller.SideInfoCloudBusinessContactController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.models.BusinessContactSideModel
import com.fenteno.desktop.ui.stages.main.childs.side.fragments.ChatSideFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CloudSideInfoBusinessContactFragment(
    rootFragment: ChatSideFragment,
    private val navigator: IMainWindowFragmentNavigator,
    internal val cloudBusinessContact: CloudBusinessContactEntity
) : BaseSideInfoBusinessContactFragment(rootFragment, navigator) {

    override val controller = SideInfoCloudBusinessContactController(this)

    /**
     * Runs after controller is created, so the injected interactors are set before any attach or
     * show callback uses them.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
    }

    override fun needShowHideButton(): Boolean {
        // Always false, so the controller never adds the hide-contact block for cloud contacts.
        return false
    }

    override fun onHideClick() {

    }


    override fun onFirstAttach() {
        super.onFirstAttach()
        // Sets sideItems before createView, so click handlers and later refreshes have a model to
        // read.
        sideItems = BusinessContactSideModel(cloudBusinessContact, xmppInteractor.isConnected())

        controller.createView(sideItems, cloudBusinessContact.hideInfo)
    }

    override fun updatePage(): Job = launch(coroutineContext) {
        // The model is built on bgDispatcher. The result is merged into the existing sideItems
        // with assign, then drawn back on the coroutine's own context.
        val createdModel = withContext(bgDispatcher) {
            BusinessContactSideModel(cloudBusinessContact, xmppInteractor.isConnected())
        }
        sideItems.assign(createdModel)
        controller.createView(createdModel, cloudBusinessContact.hideInfo)
    }

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        // Events about the user's own agent are ignored. Other events refresh the page only when
        // agentId matches this contact's agent.
        if (!isOwn) {
            if (agentId == cloudBusinessContact.agentId) {
                updatePage()
            }
        }

    }
}
