/*
 * Lays out the content of an incoming remote-access request window: interlocutor avatars and text,
 * a header label, and a panel of answer and reject buttons. Button clicks are passed on to the
 * owning control. The init block injects the locale service, assembles the node tree under the
 * base window pane, sets the header text and binds the click handlers, in that order because the
 * header text needs the locale service. A connection-state field selects the header text, and
 * setProcessingConnectingActions moves it to connecting and leaves only the reject button.
 * Teardown destroys the interlocutor view and clears the button handlers.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.incoming.skin

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.movableview.base.skin.BaseMovableStageSkin
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.rda.core.data.enums.RdaStateConnections
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.incoming.control.MovableIncomingRemoteAccessControl
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.incoming.view.InfoAboutInterlocutorsIncoming

import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.image.Image
import javafx.scene.control.Label
import javafx.scene.layout.HBox
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.scene.text.TextAlignment

import javax.inject.Inject

class MovableIncomingRemoteAccessSkin(
    control: MovableIncomingRemoteAccessControl,
    os: IApplicationContext.OS,
    screenIndex:Int
) : BaseMovableStageSkin<MovableIncomingRemoteAccessControl>(control,os, screenIndex) {


    /**
     * Filled by the inject call in init. setHeaderInfo reads it, so it must be set before the
     * first onLocaleChanged.
     */
    @Inject
    lateinit var localeService:ILocale

    /**
     * Root of this view's content, added to the base pane in init. The 14 top and 50 bottom
     * padding frame the children aligned inside it.
     */
    private val container = StackPane().apply {
        alignment = Pos.TOP_CENTER
        maxHeight = Double.MAX_VALUE
        padding = Insets(14.0,0.0,50.0,0.0)
    }

    private val infoAboutInterlocutors = InfoAboutInterlocutorsIncoming().apply {
        StackPane.setAlignment(this,Pos.TOP_CENTER)
        StackPane.setMargin(this,Insets(119.0, 0.0, 0.0, 0.0))
    }

    /**
     * Holds the action buttons. Two 44-wide buttons with 24 spacing need 112, which fits inside
     * the 132 maximum width.
     */
    private val actionPanel = HBox().apply {
        id = "actionPanel"
        setAccessibleText("actionPanel")
        maxWidth = 132.0
        maxHeight = 44.0
        spacing = 24.0
        alignment = Pos.CENTER
        translateX = 0.0
        StackPane.setMargin(this,Insets(0.0,0.0,1.5,0.0))
        StackPane.setAlignment(this,Pos.BOTTOM_CENTER)
    }

    private val labelHeaderInfo = Label().apply {
        id = "labelHeaderInfo"
        styleClass.addAll("size-14","medium","color-white")
        isWrapText = false
        textAlignment = TextAlignment.CENTER
        maxWidth = Region.USE_COMPUTED_SIZE
        StackPane.setAlignment(this,Pos.TOP_CENTER)
    }

    private val labelDetailInfo = Label().apply {
        id = "labelDetailInfo"
        styleClass.addAll("size-14","medium","color-white")
        isVisible = true
        isWrapText = false
        textAlignment = TextAlignment.CENTER
        maxWidth = Region.USE_COMPUTED_SIZE

        StackPane.setAlignment(this,Pos.BOTTOM_CENTER)
        StackPane.setMargin(this,Insets(0.0,0.0,97.0,0.0))
    }

    private val buttonRemoteReject = IconButton().apply {
        id = "buttonRemoteAnswer"
        icon = Icons.get("incoming-remote-reject")
        prefWidth = 44.0
        prefHeight = 44.0
        setLocalizedTooltip("remote.action.cancel_process")

    }

    private val buttonRemoteRetry = IconButton().apply {
        id = "buttonRemoteRetry"
        icon = Icons.get("outgoing-remote-action-retry")
        prefWidth = 44.0
        prefHeight = 44.0
        setLocalizedTooltip("remote.action.retry_process")
    }


    private val buttonRemoteAnswer = IconButton().apply {
        id = "buttonRemoteOK"
        icon = Icons.get("incoming-remote-answer")
        prefWidth = 44.0
        prefHeight = 44.0
        setLocalizedTooltip("remote.action.start_process")
    }


    /**
     * Chooses the header text in setHeaderInfo. It starts as waiting, and only
     * setProcessingConnectingActions changes it.
     */
    private var currentRdaStateConnections: RdaStateConnections = RdaStateConnections.PROCESSING_WAITING

    override var onCloseAction: (() -> Unit)? = null

    init {
        com.fenteno.rda.RemoteComponent.remoteComponent?.inject(this)

        actionPanel.children += listOf(
            buttonRemoteReject,
            buttonRemoteAnswer
        )

        container.children += listOf(
            infoAboutInterlocutors,
            labelHeaderInfo,
            actionPanel
        )

        // generalWindowPane comes from the base skin, and the container becomes its content here.
        generalWindowPane.children += listOf(
            container
        )
        onLocaleChanged()

        bindListeners()
        // The close action goes down the same reject path as the reject button.
        onCloseAction = { onRejectClick() }
    }

    /**
     * Calls super first, then rebuilds the header text so it follows a language change.
     */
    override fun onLocaleChanged() {
        super.onLocaleChanged()
        setHeaderInfo()
    }

    fun showAbonentAvatar(key:String,avatar:Image?,text:String){
        infoAboutInterlocutors.showAbonentAvatar(
            key = key,
            avatar = avatar,
            text = text
        )
    }

    fun showGroupAvatar(key:String,avatar:Image?,text:String){
        infoAboutInterlocutors.showGroupAvatar(
            key = key,
            avatar = avatar,
            text = text
        )
    }

    fun setContactInfo(info:String){
        infoAboutInterlocutors.setContactInfo(info)
    }

    fun setLabelDetailInfo(info:String){
        infoAboutInterlocutors.setDetailInfo(info)
    }

    override fun bindListeners() {
        super.bindListeners()
        // Left clicks on the buttons go through the private handlers to the control's
        // callAcceptClick or callRejectClick.
        buttonRemoteAnswer.setOnMouseLeftClicked { onAcceptClick() }
        buttonRemoteReject.setOnMouseLeftClicked { onRejectClick() }
    }

    private fun unbindListeners() {
        buttonRemoteAnswer.setOnMouseClicked(null)
        buttonRemoteReject.setOnMouseClicked(null)
    }

    fun setProcessingConnectingActions(){
        currentRdaStateConnections = RdaStateConnections.PROCESSING_CONNECTING
        // setAll replaces the children, removing the answer button so that only reject can be
        // clicked once connecting.
        actionPanel.children.setAll(buttonRemoteReject)
        setHeaderInfo()
    }

    private fun onAcceptClick(){
        skinnable.callAcceptClick()
    }

    private fun onRejectClick(){
        skinnable.callRejectClick()
    }

    private fun setHeaderInfo(){
        // Every state other than connecting, whether waiting or handled by else, shows the same
        // pass-label text.
        labelHeaderInfo.text = when(currentRdaStateConnections){
            RdaStateConnections.PROCESSING_WAITING -> {
                localeService.tr("remote_outgoing.header_info_pass_label")
            }
            RdaStateConnections.PROCESSING_CONNECTING -> {
                localeService.tr("remote_outgoing.header_info_connection")
            }
            else -> {
                localeService.tr("remote_outgoing.header_info_pass_label")
            }
        }
    }

    /**
     * Base teardown runs first, then the interlocutor view is destroyed and the button handlers
     * are cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        infoAboutInterlocutors.onDestroy()
        unbindListeners()
    }


}
