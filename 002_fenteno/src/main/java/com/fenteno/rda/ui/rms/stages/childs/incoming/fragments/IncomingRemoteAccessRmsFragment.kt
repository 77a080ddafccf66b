/*
 * Fills an incoming remote-access dialog with the caller's details and turns the user's accept or
 * reject choice into service calls. Construction creates the controller, which binds its click
 * handlers, and reads the session type once from the service for this dialog id. onAfterShow then
 * fills in the labels and avatars before making the control visible. Accept switches the view to
 * connecting and then calls the service from a background dispatcher. Reject closes the dialog
 * through the navigator and then tells the service.
 */
package com.fenteno.rda.ui.rms.stages.childs.incoming.fragments

import com.fenteno.desktop.base.ui.fragments.BaseFragment
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.rda.data.enums.InfoAboutUser
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.services.RdaService
import com.fenteno.rda.ui.rms.navigator.IRemoteAccessRmsNavigator
import com.fenteno.rda.ui.rms.stages.childs.incoming.controller.IncomingRemoteAccessRmsController

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IncomingRemoteAccessRmsFragment(
    osContext: OSContext,
    val navigator: IRemoteAccessRmsNavigator,
    val dialogId: String,
    val baseRemoteAccessModel: InfoAboutUser,
    val rdaService: RdaService,
    var screenIndex: Int,
    private val getParentLocale: () -> ILocale,
) : BaseFragment<IncomingRemoteAccessRmsController, IFragment>() {

    companion object {
        private const val TAG = "RemoteAccessFragment"
    }

    override val controller: IncomingRemoteAccessRmsController =
        IncomingRemoteAccessRmsController(osContext, navigator.invisibleStage, this, screenIndex)

    override val nameFragment: String
        get() = this::class.java.simpleName

    /**
     * The parent callback is asked on every call, so the dialog follows whatever locale the parent
     * currently has.
     */
    override fun getLocale(): ILocale {
        return getParentLocale.invoke()
    }

    /**
     * Read once when the fragment is built; showInfo uses this stored value rather than asking the
     * service again.
     */
    private var rdaType: RdaType = rdaService.getCurrentRdaType(dialogId, false)

    /**
     * Info is filled in before show, so the control appears with its texts and avatars already
     * set.
     */
    override fun onAfterShow() {
        super.onAfterShow()

        // set incoming info here
        showInfo()

        controller.show()

    }

    fun showInfo() {
        controller.setTitleDialog(tr("remote_incoming.label_header") + " (" + tr("app.name") + ")")
        controller.setTopLabelText(tr("remote_incoming.label_header"))

        // Colleague and by-code sessions get the same layout, and any other type leaves only the
        // two header texts set.
        when (rdaType) {
            RdaType.COLLEAGUE -> {
                val fullName = baseRemoteAccessModel.fullName
                val subtitle = baseRemoteAccessModel.subtitle
                controller.showAbonentAvatar(baseRemoteAccessModel.id, baseRemoteAccessModel.avatar, fullName)
                controller.setContactInfo(fullName)
                controller.setLabelDetailInfo(subtitle)
            }
            RdaType.BY_CODE -> {
                val fullName = baseRemoteAccessModel.fullName
                val subtitle = baseRemoteAccessModel.subtitle
                controller.showAbonentAvatar(baseRemoteAccessModel.id, baseRemoteAccessModel.avatar, fullName)
                controller.setContactInfo(fullName)
                controller.setLabelDetailInfo(subtitle)
            }
            // For this type the group avatar keyed by supportLineId is always shown, and the
            // fields swap roles: the subtitle becomes the contact info and the full name becomes
            // the detail line.
            RdaType.SPEC -> {
                val titleContact = baseRemoteAccessModel.fullName
                val titleDepartment = baseRemoteAccessModel.subtitle

                controller.showGroupAvatar(baseRemoteAccessModel.supportLineId,
                    baseRemoteAccessModel.avatarSupportLine, titleDepartment)

                if (baseRemoteAccessModel.id != "00000000-0000-0000-0000-000000000000") {
                    controller.showAbonentAvatar(baseRemoteAccessModel.id, baseRemoteAccessModel.avatar, titleContact)
                }
                controller.setLabelDetailInfo(titleContact)
                controller.setContactInfo(titleDepartment)
            }
            else -> {}
        }
    }

    /**
     * withContext suspends until the view switch finishes, so the connecting state is shown before
     * acceptIncoming starts; the returned Job lets callers wait for or cancel the whole sequence.
     */
    fun remoteAcceptClick() = launch(bgDispatcher) {
        withContext(this@IncomingRemoteAccessRmsFragment.coroutineContext) {
            controller.setViewProcessingConnecting()
        }

        rdaService.acceptIncoming(dialogId = dialogId)
    }

    /**
     * If the navigator has no close callback, the dialog is not closed here, but the reject is
     * still sent to the service.
     */
    fun remoteRejectClick() = launch(coroutineContext) {
        navigator.closeRdaDialog?.invoke(dialogId, true)

        rdaService.rejectIncomingRda(dialogId)
    }
}
