/*
 * Builds the softphone settings page entirely in code as a tree of JavaFX panes, labels, text
 * fields, toggle switches and a menu button, and installs that tree as the controller's root. The
 * field initializers create every node. The init block then runs showForm, which nests the nodes
 * bottom-up, and bindListeners, which ties label text and visibility to two toggle switches. The
 * SIP switch shows or hides the whole block of connection and SIP parameters, and the Auth ID
 * switch shows or hides the Auth ID field. The DTMF menu button keeps its current choice only as
 * its own displayed text.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.softphonepage.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.custom.controls.toggle.ToggleSwitch
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.ui.custom.controls.field.PasswordField
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.softphonepage.fragment.SettingsSoftphoneFragment

import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.control.Label
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.AnchorPane.setBottomAnchor
import javafx.scene.layout.AnchorPane.setLeftAnchor
import javafx.scene.layout.AnchorPane.setRightAnchor
import javafx.scene.layout.AnchorPane.setTopAnchor
import javafx.scene.layout.ColumnConstraints
import javafx.scene.layout.GridPane
import javafx.scene.layout.Priority
import javafx.scene.layout.RowConstraints
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment

/**
 * Apart from the node fields the controller keeps no state of its own, so entered values exist
 * only in the text fields, the switches and the menu button's text.
 */
class SettingsSoftphoneController(fragment: SettingsSoftphoneFragment) :
    BaseController<SettingsSoftphoneFragment>(fragment) {

    /**
     * This is the outermost node, and showForm assigns it to root after every other node has been
     * nested inside it.
     */
    private val softphoneContainer = AnchorPane().apply {
        id = "raContainer"
    }
    /**
     * Anchored 10 px from both sides of the outer container, so it stretches with the container's
     * width and keeps that margin.
     */
    private val generalSoftPhoneStackPane = StackPane().apply {
        id = "generalSoftPhoneStackPane"
        setLeftAnchor(this, 10.0)
        setRightAnchor(this, 10.0)
    }

    /**
     * Capped at 400 px and centred in the stack pane. In a 600 px wide container the stack pane is
     * 580 px wide and the page sits in the middle with 90 px free on each side.
     */
    private val preferencePage = VBox().apply {
        id = "preferencePage"
        prefWidth = 400.0
        maxWidth = 400.0
        StackPane.setAlignment(this, Pos.CENTER)
    }

    private val pbxParametersPane = AnchorPane().apply { prefHeight = 41.0; prefWidth = 200.0 }

    private val pbxParametersLabel = Label().apply {
        layoutX = 29.0
        layoutY = 12.0
        styleClass.addAll("size-12", "medium", "color-grey-80")
        // tr runs once, when this field is initialised, and its result is upper-cased before
        // display.
        text = tr("settings.list_section.softphone.subtitle").uppercase()
        setTopAnchor(this, 24.0)
        setLeftAnchor(this, 16.0)
        setRightAnchor(this, 16.0)
    }

    private val generalUseSipPane = VBox().apply {
        id = "generalUseSipPane"
        prefWidth = 400.0
        maxWidth = 400.0
        styleClass.add("settings-part-pane")
    }

    private val pbxUseSipPane = AnchorPane().apply { prefHeight = 41.0; prefWidth = 200.0 }

    private val pbxUseSipLabel = Label().apply {
        layoutX = 29.0
        layoutY = 12.0
        styleClass.add("size-14")
        text = tr("settings.pbx.use_sip.label")
        setTopAnchor(this, 18.0)
        setLeftAnchor(this, 16.0)
    }

    /**
     * Right-anchored on the same row as pbxUseSipLabel, which is left-anchored with the same top
     * offset of 18, so the label and the switch line up across the pane.
     */
    private val sipModeSwitch = ToggleSwitch().apply {
        id = "sipModeButton"
        setTopAnchor(this, 18.0)
        setRightAnchor(this, 16.0)
    }

    private val pbxUseSipModeOffPane = AnchorPane().apply { prefHeight = 16.0; prefWidth = 200.0 }

    /**
     * Starts with the mode-off wording, and the listener in bindListeners replaces the text each
     * time sipModeSwitch changes.
     */
    private val sipModeDescription = Label().apply {
        id = "sipModeDescription"
        layoutX = 29.0
        layoutY = 12.0
        styleClass.addAll("size-12", "color-grey-80")
        text = tr("settings.pbx.use_sip.mode_off.label")
        setTopAnchor(this, 0.0)
        setLeftAnchor(this, 16.0)
    }

    /**
     * Holds everything that should appear only while SIP mode is on, and bindListeners hides it at
     * start-up.
     */
    private val sipSettingPanel = VBox().apply {
        id = "sipSettingPanel"
        setTopAnchor(this, 0.0)
        setLeftAnchor(this, 0.0)
        setRightAnchor(this, 0.0)
        setBottomAnchor(this, 0.0)
    }

    private val gridContainerPane = AnchorPane().apply {
        prefHeight = 130.0
        prefWidth = 200.0
        setTopAnchor(this, 0.0)
        setLeftAnchor(this, 0.0)
        setRightAnchor(this, 0.0)
    }

    /**
     * Two columns of 222 px and two rows of 30 px form a 2 x 2 grid. Each cell pane sets its own
     * GridPane indices, and an unset index counts as 0. The address pane therefore sits at column
     * 0 row 0, port at column 1 row 0, credentials at column 0 row 1 and the password container at
     * column 1 row 1.
     */
    private val connectingParamsGridPane = GridPane().apply {
        prefHeight = 101.0
        prefWidth = 200.0
        setBottomAnchor(this, 0.0)
        setLeftAnchor(this, 0.0)
        setRightAnchor(this, 0.0)
        setTopAnchor(this, 0.0)
        columnConstraints.addAll(
            ColumnConstraints().apply {
                hgrow = Priority.SOMETIMES
                minWidth = 10.0
                prefWidth = 222.0
            },
            ColumnConstraints().apply {
                hgrow = Priority.SOMETIMES
                minWidth = 10.0
                prefWidth = 222.0
            }
        )
        rowConstraints.addAll(
            RowConstraints().apply {
                vgrow = Priority.SOMETIMES
                minHeight = 10.0
                prefHeight = 30.0
            },
            RowConstraints().apply {
                vgrow = Priority.SOMETIMES
                minHeight = 10.0
                prefHeight = 30.0
            }
        )
    }

    private val connectingParamsAddressPane = AnchorPane().apply {
        prefHeight = 200.0
        prefWidth = 200.0
    }

    private val connectingParamsAddressLabel = Label().apply {
        styleClass.addAll("size-12", "color-grey-80")
        text = tr("settings.pbx.connecting_params.address.label")
        setTopAnchor(this, 17.0)
        setLeftAnchor(this, 16.0)
    }

    /**
     * The address field is right-anchored 33 px inside its cell and the port field is
     * left-anchored 17 px inside the next cell, which leaves a gap of about 50 px between the two
     * fields.
     */
    private val connectingParamsAddressTextField = TextField(100).apply {
        id = "hostSoftphone"
        layoutX = 7.0
        layoutY = 25.0
        promptText = tr("settings.general.connecting_params.text_field.host")
        setTopAnchor(this, 34.0)
        setLeftAnchor(this, 16.0)
        setRightAnchor(this, 33.0)
    }

    private val connectingParamsPortPane = AnchorPane().apply {
        prefHeight = 200.0
        prefWidth = 200.0
        GridPane.setColumnIndex(this, 1)
    }

    private val connectingParamsPortTextField = TextField(5).apply {
        id = "portSoftphone"
        layoutX = 7.0
        layoutY = 25.0
        promptText = tr("settings.general.connecting_params.text_field.port")
        setTopAnchor(this, 34.0)
        setLeftAnchor(this, 17.0)
        setRightAnchor(this, 16.0)
    }

    private val connectingParamsCredentialsPane = AnchorPane().apply {
        prefHeight = 200.0
        prefWidth = 200.0
        GridPane.setRowIndex(this, 1)
    }

    private val connectingParamsCredentialsLabel = Label().apply {
        styleClass.addAll("size-12", "color-grey-80")
        text = tr("settings.pbx.connecting_params.credentials.label")
        setTopAnchor(this, 18.0)
        setLeftAnchor(this, 16.0)
        setRightAnchor(this, 16.0)
    }

    private val connectingParamsLoginTextField = TextField(100).apply {
        id = "loginSoftphone"
        layoutX = 7.0
        layoutY = 25.0
        promptText = tr("settings.general.connecting_params.text_field.login")
        setTopAnchor(this, 34.0)
        setLeftAnchor(this, 16.0)
        setRightAnchor(this, 33.0)
    }

    /**
     * Shares the second row with the credentials pane, and showForm puts passwordField inside it
     * so the password sits beside the login field.
     */
    private var sipPassContainer = AnchorPane().apply {
        id = "sipPassContainer"
        prefHeight = 200.0
        prefWidth = 200.0
        GridPane.setColumnIndex(this, 1)
        GridPane.setRowIndex(this, 1)
    }

    /**
     * Anchored at top 18 rather than the 34 used by the other grid fields, and its caption comes
     * through topHolderValue instead of a separate label.
     */
    private var passwordField = PasswordField().apply {
        styleClass.add("pass-field")
        topHolderValue = tr("settings.general.connecting_params.text_field.password")
        isIconed = true
        isEditable = true
        maxLength = 127
        setTopAnchor(this, 18.0)
        setLeftAnchor(this, 17.0)
        setRightAnchor(this, 16.0)
    }

    // UI элементы для SIP параметров PBX
    private val pbxSipParamsPane = AnchorPane().apply { prefHeight = 42.0; prefWidth = 200.0 }

    private val pbxSipParamsLabel = Label().apply {
        id = "sipModeDescription"
        layoutX = 29.0
        layoutY = 12.0
        styleClass.addAll("size-12", "medium", "color-grey-80")
        text = tr("settings.pbx.sip_params.label")
        setTopAnchor(this, 26.0)
        setLeftAnchor(this, 16.0)
    }

    private val pbxUseAuthIdPane = AnchorPane().apply { prefHeight = 41.0; prefWidth = 200.0 }

    private val pbxUseAuthIdLabel = Label().apply {
        layoutX = 29.0
        layoutY = 12.0
        styleClass.add("size-14")
        text = tr("settings.pbx.use_auth_id.label")
        setTopAnchor(this, 18.0)
        setLeftAnchor(this, 16.0)
    }

    private val pbxUseAuthIdSwitch = ToggleSwitch().apply {
        id = "pbxUseAuthIdSwitch"
        setTopAnchor(this, 18.0)
        setRightAnchor(this, 16.0)
    }

    /**
     * The 65 px height fits the caption at top 14 and the field at top 32, and the pane stays
     * hidden until pbxUseAuthIdSwitch is turned on.
     */
    private val authIdTextPane = AnchorPane().apply { prefHeight = 65.0; prefWidth = 200.0 }

    private val authIdTextDescription = Label().apply {
        id = "authIdTextDescription"
        layoutX = 29.0
        layoutY = 12.0
        styleClass.addAll("size-12", "color-grey-80")
        // This caption is a fixed string and does not go through tr, unlike the other labels.
        text = "Auth ID"
        setTopAnchor(this, 14.0)
        setLeftAnchor(this, 16.0)
    }

    private val authIdTextField = TextField(100).apply {
        id = "authIdSoftphone"
        layoutX = 7.0
        layoutY = 25.0
        promptText = tr("settings.pbx.enter_auth_id.label")
        setTopAnchor(this, 32.0)
        setLeftAnchor(this, 15.0)
        setRightAnchor(this, 16.0)
    }

    private val pbxTrustRpidPane = AnchorPane().apply { prefHeight = 41.0; prefWidth = 200.0 }

    private val pbxTrustRpidLabel = Label().apply {
        layoutX = 29.0
        layoutY = 12.0
        styleClass.add("size-14")
        text = tr("settings.pbx.trust_rpid.label")
        setTopAnchor(this, 18.0)
        setLeftAnchor(this, 16.0)
    }

    private val pbxTrustRpidSwitch = ToggleSwitch().apply {
        id = "pbxTrustRpidSwitch"
        setTopAnchor(this, 18.0)
        setRightAnchor(this, 16.0)
    }

    private val pbxDtmfModePane = AnchorPane().apply { prefHeight = 44.0; prefWidth = 200.0 }

    private val pbxDtmfModeLabel = Label().apply {
        layoutX = 29.0
        layoutY = 12.0
        styleClass.add("size-14")
        text = tr("settings.pbx.dtmf_mode.label")
        setTopAnchor(this, 18.0)
        setLeftAnchor(this, 16.0)
    }

    /**
     * Starts out showing the RFC 2833 text, the same text as the first menu item, so the button
     * reads as if that item were already chosen.
     */
    private val pbxDtmfModeMenu = MenuButton().apply {
        id = "pbxDtmfModeMenu"
        isMnemonicParsing = false
        // Because isMnemonicParsing is false on the button and on each item, an underscore in the
        // translated text is shown as-is and is not taken as a mnemonic marker.
        text = tr("settings.pbx.dtmf_mode.item.rfc2833")
        textAlignment = TextAlignment.RIGHT
        styleClass.addAll("menu-button", "medium")
        cursor = Cursor.HAND
        setRightAnchor(this, 16.0)
        setTopAnchor(this, 18.0)
        items.addAll(
            MenuItem().apply {
                isMnemonicParsing = false
                text = tr("settings.pbx.dtmf_mode.item.rfc2833")
            },
            MenuItem().apply {
                isMnemonicParsing = false
                text = tr("settings.pbx.dtmf_mode.item.sip_info")
            },
            MenuItem().apply {
                isMnemonicParsing = false
                text = tr("settings.pbx.dtmf_mode.item.inband")
            }
        )
        // Inside apply, text refers to the MenuButton, so choosing any item copies that item's
        // label onto the button. For example, picking the second item makes the button show the
        // sip_info translation.
        items.forEach { item -> item.setOnAction { text = item.text } }
    }

    /**
     * This block must stay below all the field declarations. Kotlin runs property initializers and
     * init blocks in source order, so moving it up would make showForm meet uninitialised nodes.
     */
    init {
        showForm()
        bindListeners()
    }

    /**
     * Must run only once. JavaFX rejects adding the same node twice to one parent's children, and
     * a node can have only one parent.
     */
    private fun showForm() {
        pbxParametersPane.children.add(pbxParametersLabel)

        sipPassContainer.children.add(passwordField)

        pbxUseSipPane.children.addAll(pbxUseSipLabel, sipModeSwitch)

        pbxUseSipModeOffPane.children.add(sipModeDescription)

        gridContainerPane.children.add(connectingParamsGridPane)

        connectingParamsGridPane.children.addAll(
            connectingParamsAddressPane,
            connectingParamsPortPane,
            connectingParamsCredentialsPane,
            sipPassContainer
        )

        connectingParamsAddressPane.children.addAll(connectingParamsAddressLabel, connectingParamsAddressTextField)
        connectingParamsPortPane.children.add(connectingParamsPortTextField)
        connectingParamsCredentialsPane.children.addAll(connectingParamsCredentialsLabel, connectingParamsLoginTextField)

        // Добавляем панели SIP параметров
        pbxSipParamsPane.children.add(pbxSipParamsLabel)
        pbxUseAuthIdPane.children.addAll(pbxUseAuthIdLabel, pbxUseAuthIdSwitch)
        authIdTextPane.children.addAll(authIdTextDescription, authIdTextField)
        pbxTrustRpidPane.children.addAll(pbxTrustRpidLabel, pbxTrustRpidSwitch)
        pbxDtmfModePane.children.addAll(pbxDtmfModeLabel, pbxDtmfModeMenu)

        // The order of this list is the top-to-bottom order on screen: connection grid, SIP
        // parameter header, Auth ID switch, Auth ID field, RPID switch, DTMF menu.
        sipSettingPanel.children.addAll(
            gridContainerPane,
            pbxSipParamsPane,
            pbxUseAuthIdPane,
            authIdTextPane,
            pbxTrustRpidPane,
            pbxDtmfModePane
        )

        // The on/off description sits between the SIP switch row and the settings panel, so it
        // stays visible while the panel is hidden.
        generalUseSipPane.children.addAll(pbxUseSipPane, pbxUseSipModeOffPane, sipSettingPanel)

        preferencePage.children.addAll(pbxParametersPane, generalUseSipPane)

        generalSoftPhoneStackPane.children.add(preferencePage)
        softphoneContainer.children.add(generalSoftPhoneStackPane)
        // Set last, once the whole tree is built, so the root handed to the base controller
        // already contains every node.
        root = softphoneContainer
    }

    /**
     * Registers each listener before setting the starting state it governs, so the listener is
     * already in place when that state is applied.
     */
    protected fun bindListeners() {

        // Each change of the SIP switch rewrites the description and passes the new value to
        // setVisibleAndManaged for sipSettingPanel. A change to true brings in the mode-on text
        // and the panel together.
        sipModeSwitch.stateProperty().addListener { _, _, newVal ->
            if (newVal) {
                sipModeDescription.text = tr("settings.pbx.use_sip.mode_on.label")
            } else {
                sipModeDescription.text = tr("settings.pbx.use_sip.mode_off.label")
            }
            sipSettingPanel.setVisibleAndManaged(newVal)
        }
        // Forces the switch off once the listener above is registered. A JavaFX change listener
        // runs only when the value actually changes, not when it is registered, so the SIP panel
        // is also hidden directly for a switch that is already off.
        sipModeSwitch.setState(false)
        sipSettingPanel.setVisibleAndManaged(false)

        // Скрываем поле с AUTH ID пока свитчер выключен
        pbxUseAuthIdSwitch.stateProperty().addListener { _, _, newVal ->
            authIdTextPane.setVisibleAndManaged(newVal)
        }
        // Sets the starting state directly, because the listener above reacts only to later
        // changes of the switch.
        authIdTextPane.setVisibleAndManaged(false)
    }

    override fun onLocaleChange() {

    }

}
