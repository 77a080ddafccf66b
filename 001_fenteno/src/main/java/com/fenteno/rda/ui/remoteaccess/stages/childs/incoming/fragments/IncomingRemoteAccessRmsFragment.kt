/*
 * Shows an incoming remote-access request and lets the user accept or reject it. When the fragment
 * is shown, it sets the dialog titles, starts avatar loads and fills the controller's avatar and
 * label slots according to the RdaType that RdaService reports for dialogId. Loader callbacks hand
 * images to the display coroutine through two unbuffered channels, one per ImageType. Accepting
 * and rejecting both pass dialogId to RdaService.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.incoming.fragments

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.imageloader.ImageLoadCallback
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.rda.core.data.enums.ImageType
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.services.RdaService
import com.fenteno.rda.ui.remoteaccess.navigator.IRemoteAccessRmsNavigator
import com.fenteno.rda.ui.remoteaccess.stages.childs.incoming.controller.IncomingRemoteAccessRmsController

import javafx.scene.image.Image

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IncomingRemoteAccessRmsFragment(
    context: IApplicationContext,
    val navigator: IRemoteAccessRmsNavigator,
    val dialogId: String,
    val baseRemoteAccessModel: InfoAboutUser,
    var screenIndex: Int
) : BaseFragment<IncomingRemoteAccessRmsController>() {
    companion object {
        private const val TAG = "RemoteAccessFragment"
    }

    /**
     * The controller gets screenIndex's value at construction, so later assignments to the
     * screenIndex property do not reach it.
     */
    override val controller: IncomingRemoteAccessRmsController = IncomingRemoteAccessRmsController(
        context,
        navigator.invisibleStage,
        this,
        screenIndex
    )
    private var rdaType: RdaType

    @Inject
    lateinit var imageLoader: IImageLoader

    @Inject
    lateinit var rdaService: RdaService

    @Inject
    lateinit var localeService: ILocale

    @Inject
    override lateinit var logService: ILogService

    /**
     * Uses the runtime class, so a subclass reports its own name.
     */
    override val nameFragment: String
        get() = this::class.java.simpleName

    /**
     * Injection has to happen first because rdaType is read from the injected rdaService on the
     * next line.
     */
    init {
        com.fenteno.rda.RemoteComponent.remoteComponent?.inject(this)
        rdaType = rdaService.getCurrentRdaType(dialogId)
    }

    /**
     * A rendezvous channel, so each send suspends until showInfo receives it.
     */
    private val avatarChannelRecipient = Channel<Image?>()
    /**
     * Sends exactly one result per call to the channel matching imageType, either from the loader
     * callback or immediately as null when there is no URL. The receiver in showInfo is therefore
     * never left waiting on a load that was never started.
     */
    private fun loadImage(url: String?, imageType: ImageType) {
        val callback: ImageLoadCallback = ImageLoadCallback { image, _ ->
            launch {
                when (imageType) {
                    ImageType.AVATAR -> avatarChannelRecipient.send(image)
                    ImageType.AVATAR_SUPPORT_LINE -> supportLineAvatarChannel.send(image)
                }
            }
        }
        if (url.isNullOrEmpty()) {
            // No url: release the waiting receiver with an empty image
            launch {
                when (imageType) {
                    ImageType.AVATAR -> avatarChannelRecipient.send(null)
                    ImageType.AVATAR_SUPPORT_LINE -> supportLineAvatarChannel.send(null)
                }
            }
            return
        }
        imageLoader.get(null, url, 0.0, true, false, false, callback)
    }

    /**
     * Carries the support-line avatar, separately from the user avatar, so the two loads can
     * finish in either order.
     */
    private val supportLineAvatarChannel = Channel<Image?>()

    /**
     * Runs on the fragment's own context. The user avatar load starts before the type is checked,
     * so every branch receives from avatarChannelRecipient once; otherwise the sending coroutine
     * would stay suspended.
     */
    fun showInfo() {
        launch(coroutineContext) {
            controller.setTitleDialog(localeService.tr("remote_incoming.label_header") + " (" + localeService.tr("app.name") + ")")
            controller.setTopLabelText(localeService.tr("remote_incoming.label_header"))
            loadImage(baseRemoteAccessModel.avatarUrl, ImageType.AVATAR)

            when (rdaType) {
                RdaType.COLLEAGUE, RdaType.BY_CODE -> {
                    val name = baseRemoteAccessModel.fullName
                    val subtitle = baseRemoteAccessModel.subtitle
                    val id = baseRemoteAccessModel.id
                    // Labels are set only after the avatar arrives, so the name and image appear
                    // together.
                    val image = avatarChannelRecipient.receive()
                    controller.showAbonentAvatar(id, image, name)
                    controller.setContactInfo(name)
                    controller.setLabelDetailInfo(subtitle)
                }
                RdaType.SPEC -> {
                    // Runs alongside the user avatar load that has already started; its result is
                    // received first.
                    loadImage(baseRemoteAccessModel.avatarSupportLineUrl, ImageType.AVATAR_SUPPORT_LINE)
                    val nameSpec = baseRemoteAccessModel.fullName
                    val subtitle = baseRemoteAccessModel.subtitle
                    val id = baseRemoteAccessModel.supportLineId
                    val imageSupportLine = supportLineAvatarChannel.receive()
                    controller.showGroupAvatar(id, imageSupportLine, subtitle)

                    // An all-zero id means there is no separate abonent avatar to show
                    if (baseRemoteAccessModel.id == "00000000-0000-0000-0000-000000000000") {
                        controller.setLabelDetailInfo(nameSpec)
                        controller.setContactInfo(subtitle)
                        // The result is received and discarded so that the pending send can
                        // complete.
                        avatarChannelRecipient.receive()
                    } else {
                        val idInfo = baseRemoteAccessModel.id
                        val image = avatarChannelRecipient.receive()
                        controller.showAbonentAvatar(idInfo, image, nameSpec)
                        controller.setLabelDetailInfo(nameSpec)
                        controller.setContactInfo(subtitle)
                    }
                }
                // This type shows no avatar or labels; the receive only drains the pending send.
                RdaType.USER -> avatarChannelRecipient.receive()
            }
        }
    }

    /**
     * Runs on bgDispatcher and switches to the fragment's context just to update the view. Inside
     * the launch, the qualified receiver is needed because a bare coroutineContext would refer to
     * the background coroutine.
     */
    fun remoteAcceptClick(): Job {
        return launch(bgDispatcher) {
            withContext(this@IncomingRemoteAccessRmsFragment.coroutineContext) {
                controller.setViewProcessingConnecting()
            }
            rdaService.acceptIncoming(dialogId)
        }
    }

    /**
     * The dialog is closed before the rejection is sent; if closeRdaDialog is null, the close is
     * skipped.
     */
    fun remoteRejectClick(): Job {
        return launch(coroutineContext) {
            navigator.closeRdaDialog?.invoke(dialogId, true)
            rdaService.rejectIncomingRda(dialogId)
        }
    }

    /**
     * showInfo only launches its coroutine, so show() runs without waiting for the avatars.
     */
    override fun onAfterShow() {
        super.onAfterShow()
        showInfo()
        controller.show()
    }
}
