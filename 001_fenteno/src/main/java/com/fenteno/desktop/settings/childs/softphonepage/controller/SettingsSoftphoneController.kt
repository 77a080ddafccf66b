/*
 * Builds the softphone settings page in code as a tree of JavaFX nodes and hands it to the base
 * controller as root. The init block first creates every pane, label, text field, toggle switch
 * and menu button and sets their sizes, anchors and style classes. It then calls showForm, which
 * nests them into the tree, and then bindListeners, which ties two toggle switches to the
 * visibility of the sections they control. All fields must be assigned before showForm runs,
 * because it reads each of them. The SIP mode switch shows or hides the connection and SIP block,
 * and the auth ID switch does the same for the auth ID field.
 */
package com.fenteno.desktop.settings.childs.softphonepage.controller

import com.fenteno.desktop.base.ui.controls.field.PasswordField
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.controls.toggle.ToggleSwitch
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.settings.childs.softphonepage.fragment.SettingsSoftphoneFragment
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.desktop.ui.interfaces.IParentFragment
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.control.Label
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.ColumnConstraints
import javafx.scene.layout.GridPane
import javafx.scene.layout.Priority
import javafx.scene.layout.RowConstraints
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment

/**
 * Keeps every node as a field so showForm and bindListeners can reach the same instances that init
 * created and styled.
 */
class SettingsSoftphoneController(fragment: SettingsSoftphoneFragment) : BaseController<SettingsSoftphoneFragment>(fragment) {



    override fun onLocaleChange() {
    }

    /**
     * Outermost node of the page; showForm assigns it to root.
     */
    private val softphoneContainer : AnchorPane
    /**
     * Sits inside softphoneContainer with 10 px left and right anchors, so it stretches with the
     * container and keeps a 10 px margin on each side.
     */
    private val generalSoftPhoneStackPane : StackPane

    //preferences general page
    private val preferencePage : VBox

    private val pbxParametersPane: AnchorPane
    private val pbxParametersLabel: Label

    private val generalUseSipPane : VBox

    //SIP mode
    private val pbxUseSipPane : AnchorPane
    private val pbxUseSipLabel : Label
    private val sipModeSwitch : ToggleSwitch

    private val pbxUseSipModeOffPane : AnchorPane
    private val sipModeDescription : Label


    /**
     * Holds everything below the SIP mode row: the connection grid, the SIP parameters header, the
     * auth ID row and field, the RPID row and the DTMF row. Its visibility follows sipModeSwitch.
     */
    private val sipSettingPanel : VBox


    /**
     * Wraps the two-by-two connection grid, giving it a preferred height of 130.
     */
    private val gridContainerPane : AnchorPane
    //Connecting parameters
    private val connectingParamsGridPane : GridPane

    private val connectingParamsAddressPane : AnchorPane
    private val connectingParamsAddressLabel : Label
    private val connectingParamsAddressTextField : TextField

    private val connectingParamsPortPane : AnchorPane
    private val connectingParamsPortTextField : TextField

    private val connectingParamsCredentialsPane : AnchorPane
    private val connectingParamsCredentialsLabel : Label
    private val connectingParamsLoginTextField : TextField

    /**
     * Right-hand cell of the grid's second row, holding passwordField.
     */
    private var sipPassContainer : AnchorPane
    private var passwordField : PasswordField


    private val pbxSipParamsPane : AnchorPane
    private val pbxSipParamsLabel : Label

    private val pbxUseAuthIdPane : AnchorPane
    private val pbxUseAuthIdLabel : Label
    private val pbxUseAuthIdSwitch : ToggleSwitch

    /**
     * Holds the auth ID caption and text field; pbxUseAuthIdSwitch controls its visibility.
     */
    private val authIdTextPane : AnchorPane
    private val authIdTextDescription : Label
    private val authIdTextField : TextField


    private val pbxTrustRpidPane : AnchorPane
    private val pbxTrustRpidLabel : Label
    private val pbxTrustRpidSwitch : ToggleSwitch

    private val pbxDtmfModePane : AnchorPane
    private val pbxDtmfModeLabel : Label
    /**
     * Drop-down of three menu items placed at the right end of the DTMF row.
     */
    private val pbxDtmfModeMenu: MenuButton

    init{

        //region init blocks

        softphoneContainer = AnchorPane().apply {
            id = "raContainer"
        }

        generalSoftPhoneStackPane = StackPane().apply {
            id = "generalSoftPhoneStackPane"

            AnchorPane.setLeftAnchor(this, 10.0)
            AnchorPane.setRightAnchor(this, 10.0)
        }

        //preferences general page
        preferencePage = VBox().apply {
            id = "preferencePage"

            // Preferred and maximum width are both 400, so the page never grows wider than 400 px
            // even when the window is wider. The stack pane then centres it.
            prefWidth = 400.0
            maxWidth = 400.0
            StackPane.setAlignment(this, Pos.CENTER)
        }

        pbxParametersPane = AnchorPane().apply {
            prefHeight = 41.0
            prefWidth = 200.0
        }

        pbxParametersLabel = Label().apply {

            layoutX = 29.0
            layoutY = 12.0
            styleClass.addAll("size-12","medium", "color-grey-80")

            AnchorPane.setTopAnchor(this, 24.0)
            AnchorPane.setLeftAnchor(this, 16.0)
            AnchorPane.setRightAnchor(this,16.0)
        }

        // Same 400 px cap as preferencePage, so this block lines up with the page above it.
        generalUseSipPane = VBox().apply {
            id = "generalUseSipPane"
            prefWidth = 400.0
            maxWidth = 400.0
            styleClass += "settings-part-pane"
        }

        //SIP mode
        pbxUseSipPane = AnchorPane().apply {
            prefHeight = 41.0
            prefWidth = 200.0
        }

        pbxUseSipLabel = Label().apply {

            layoutX = 29.0
            layoutY = 12.0
            styleClass += "size-14"

            AnchorPane.setTopAnchor(this,18.0)
            AnchorPane.setLeftAnchor(this,16.0)
        }


        // The listener in bindListeners reads its state to show or hide sipSettingPanel.
        sipModeSwitch = ToggleSwitch().apply {

            id = "sipModeButton"

            AnchorPane.setTopAnchor(this,18.0)
            AnchorPane.setRightAnchor(this, 16.0)

        }

        pbxUseSipModeOffPane = AnchorPane().apply {
            prefHeight = 16.0
            prefWidth = 200.0

        }
        sipModeDescription = Label().apply {
            id = "sipModeDescription"
            layoutX = 29.0
            layoutY = 12.0
            styleClass.addAll("size-12","color-grey-80")

            AnchorPane.setTopAnchor(this,0.0)

            AnchorPane.setLeftAnchor(this,16.0)
        }


        // Listed as one of generalUseSipPane's children, so bindListeners can hide the whole SIP
        // block at once.
        sipSettingPanel = VBox().apply {
            id = "sipSettingPanel"

            AnchorPane.setTopAnchor(this,0.0)
            AnchorPane.setLeftAnchor(this,0.0)
            AnchorPane.setRightAnchor(this,0.0)
            AnchorPane.setBottomAnchor(this,0.0)

        }


        //Connecting Parameters

        gridContainerPane = AnchorPane().apply {
            prefHeight = 130.0
            prefWidth = 200.0
            AnchorPane.setTopAnchor(this,0.0)
            AnchorPane.setLeftAnchor(this,0.0)
            AnchorPane.setRightAnchor(this, 0.0)
        }

        // Anchored at zero on all four sides of gridContainerPane, so the grid fills that
        // container and its two rows share its height.
        connectingParamsGridPane = GridPane().apply {
            prefHeight = 101.0
            prefWidth = 200.0

            AnchorPane.setBottomAnchor(this,0.0)
            AnchorPane.setLeftAnchor(this,0.0)
            AnchorPane.setRightAnchor(this,0.0)
            AnchorPane.setTopAnchor(this,0.0)

            // Two columns with equal preferred widths of 222, so the left cells (address, login)
            // and right cells (port, password) split the width evenly. SOMETIMES lets both grow
            // when there is room.
            columnConstraints.addAll(
                ColumnConstraints().apply {
                    hgrow = Priority.SOMETIMES
                    minWidth = 10.0
                    prefWidth = 222.0 },

                ColumnConstraints().apply {
                    hgrow = Priority.SOMETIMES
                    minWidth = 10.0
                    prefWidth = 222.0 })

            // Two rows with a preferred height of 30 each. Row 0 holds address and port, row 1
            // holds login and password.
            rowConstraints.addAll(
                RowConstraints().apply {
                    vgrow = Priority.SOMETIMES
                    minHeight = 10.0
                    prefHeight = 30.0 },

                RowConstraints().apply {
                    vgrow = Priority.SOMETIMES
                    minHeight = 10.0
                    prefHeight = 30.0 })
        }

        connectingParamsAddressPane = AnchorPane().apply {
            prefHeight = 200.0
            prefWidth = 200.0
        }

        connectingParamsAddressLabel = Label().apply {

            styleClass.addAll("size-12","color-grey-80")

            AnchorPane.setTopAnchor(this, 17.0)
            AnchorPane.setLeftAnchor(this, 16.0)


        }

        // Placed at grid cell (0, 0) through its parent pane, which sets no column or row index
        // and so uses the default zero for both.
        connectingParamsAddressTextField = TextField(100).apply {
            id = "hostSoftphone"
            layoutX = 7.0
            layoutY = 25.0

            AnchorPane.setTopAnchor(this,34.0)
            AnchorPane.setLeftAnchor(this,16.0)
            // The left-column fields keep 33 px on their right, and the right-column fields start
            // 17 px in. That leaves about 50 px between the address and port fields across the
            // column boundary.
            AnchorPane.setRightAnchor(this,33.0)
        }

        connectingParamsPortPane = AnchorPane().apply {
            prefHeight = 200.0
            prefWidth = 200.0

            // Column 1 with the default row 0 puts the port field to the right of the address
            // field.
            GridPane.setColumnIndex(this, 1)
        }

        connectingParamsPortTextField = TextField(5).apply {
            id = "portSoftphone"
            layoutX = 7.0
            layoutY = 25.0

            AnchorPane.setTopAnchor(this, 34.0)
            AnchorPane.setLeftAnchor(this, 17.0)
            AnchorPane.setRightAnchor(this, 16.0)
        }

        connectingParamsCredentialsPane = AnchorPane().apply {
            prefHeight = 200.0
            prefWidth = 200.0

            // Row 1 with the default column 0 puts the login field under the address field.
            GridPane.setRowIndex(this, 1)
        }

        connectingParamsCredentialsLabel = Label().apply {

            styleClass.addAll("size-12","color-grey-80")

            AnchorPane.setTopAnchor(this, 18.0)
            AnchorPane.setLeftAnchor(this, 16.0)
            AnchorPane.setRightAnchor(this, 16.0)

        }

        connectingParamsLoginTextField = TextField(100).apply {
            id = "loginSoftphone"
            layoutX = 7.0
            layoutY = 25.0

            AnchorPane.setTopAnchor(this, 34.0)
            AnchorPane.setLeftAnchor(this, 16.0)
            AnchorPane.setRightAnchor(this,33.0)
        }

        sipPassContainer = AnchorPane().apply {
            id = "sipPassContainer"
            prefHeight = 200.0
            prefWidth = 200.0

            // Column 1 and row 1 put the password field in the bottom-right cell, under the port
            // field.
            GridPane.setColumnIndex(this, 1)
            GridPane.setRowIndex(this, 1)

        }

        passwordField = PasswordField().apply {
            styleClass += "pass-field"
            iconed = true
            editable = true
            // Sets the password length limit to 127 through this control's own maxLength property.
            maxLength = 127

            AnchorPane.setTopAnchor(this,18.0)
            AnchorPane.setLeftAnchor(this, 17.0)
            AnchorPane.setRightAnchor(this,16.0)
        }

        pbxSipParamsPane = AnchorPane().apply {
            prefHeight = 42.0
            prefWidth = 200.0
        }

        pbxSipParamsLabel = Label().apply {
            id = "pbxSipParamsLabel"
            layoutX = 29.0
            layoutY = 12.0
            styleClass.addAll("size-12","medium","color-grey-80")

            AnchorPane.setTopAnchor(this,26.0)
            AnchorPane.setLeftAnchor(this,16.0)
        }

        pbxUseAuthIdPane = AnchorPane().apply {

            prefHeight = 41.0
            prefWidth = 200.0

        }

        pbxUseAuthIdLabel = Label().apply {

            layoutX = 29.0
            layoutY = 12.0
            styleClass += "size-14"

            AnchorPane.setTopAnchor(this, 18.0)
            AnchorPane.setLeftAnchor(this,16.0)

        }

        pbxUseAuthIdSwitch = ToggleSwitch().apply {
            id = "pbxUseAuthIdSwitch"

            AnchorPane.setTopAnchor(this,18.0)
            AnchorPane.setRightAnchor(this, 16.0)

        }

        authIdTextPane = AnchorPane().apply {
            prefHeight = 65.0
            prefWidth = 200.0

        }

        authIdTextDescription = Label().apply {
            id = "authIdTextDescription"
            layoutX = 29.0
            layoutY = 12.0
            styleClass.addAll("size-12","color-grey-80")
            // The only label here given text in this file; the other labels are created without
            // text.
            text = "Auth ID"
            AnchorPane.setTopAnchor(this,14.0)
            AnchorPane.setLeftAnchor(this, 16.0)

        }

        authIdTextField = TextField(100).apply {
            id = "authIdSoftphone"
            layoutX = 7.0
            layoutY = 25.0

            AnchorPane.setTopAnchor(this,32.0)
            AnchorPane.setLeftAnchor(this,15.0)
            AnchorPane.setRightAnchor(this, 16.0)

        }

        pbxTrustRpidPane = AnchorPane().apply {
            prefHeight = 41.0
            prefWidth = 200.0
        }

        pbxTrustRpidLabel = Label().apply {
            layoutX = 29.0
            layoutY = 12.0
            styleClass += "size-14"

            AnchorPane.setTopAnchor(this, 18.0)
            AnchorPane.setLeftAnchor(this, 16.0)

        }


        pbxTrustRpidSwitch = ToggleSwitch().apply {
            id = "pbxTrustRpidSwitch"
            AnchorPane.setTopAnchor(this, 18.0)
            AnchorPane.setRightAnchor(this,16.0)

        }

        pbxDtmfModePane = AnchorPane().apply {
            prefHeight = 44.0
            prefWidth = 200.0

        }

        pbxDtmfModeLabel = Label().apply {

            layoutX = 29.0
            layoutY = 12.0
            styleClass += "size-14"

            AnchorPane.setTopAnchor(this, 18.0)
            AnchorPane.setLeftAnchor(this, 16.0)

        }

        pbxDtmfModeMenu = MenuButton().apply {

            id = "pbxDtmfModeMenu"

            // With mnemonic parsing off, an underscore in the button or item text is shown as is
            // and not treated as a keyboard shortcut marker.
            isMnemonicParsing = false
            textAlignment = TextAlignment.RIGHT
            styleClass += listOf("menu-button","medium")
            cursor = Cursor.HAND

            AnchorPane.setRightAnchor(this,16.0)
            AnchorPane.setTopAnchor(this,18.0)

            // Three items are added, each with mnemonic parsing off and no text or action set
            // here.
            items.addAll(
                MenuItem().apply{
                    isMnemonicParsing = false
                },
                MenuItem().apply{
                    isMnemonicParsing = false
                },
                MenuItem().apply{
                    isMnemonicParsing = false
                })

        }

        //endregion

        showForm()
        // Runs after showForm, so the listeners act on nodes that are already in the tree.
        bindListeners()
    }

    /**
     * Nests the nodes bottom-up: leaf controls go into their row panes, the rows go into
     * sipSettingPanel and generalUseSipPane, and those go up to softphoneContainer. In each VBox,
     * the order passed to addAll is the top-to-bottom order on screen.
     */
    private fun showForm(){

        pbxParametersPane.children += pbxParametersLabel

        sipPassContainer.children += passwordField

        //region init pane structure

        pbxUseSipPane.children.addAll(pbxUseSipLabel, sipModeSwitch)
        pbxUseSipModeOffPane.children.add(sipModeDescription)

        //Connecting parameters

        gridContainerPane.children += connectingParamsGridPane

        // Each cell pane carries its own GridPane column and row indexes, set in init, so the
        // order of this list does not decide which cell a pane lands in.
        connectingParamsGridPane.children.addAll(
            connectingParamsAddressPane,
            connectingParamsPortPane,
            connectingParamsCredentialsPane,
            sipPassContainer
        )
        connectingParamsAddressPane.children.addAll(connectingParamsAddressLabel, connectingParamsAddressTextField)

        connectingParamsPortPane.children += connectingParamsPortTextField

        connectingParamsCredentialsPane.children.addAll(connectingParamsCredentialsLabel, connectingParamsLoginTextField)

        pbxSipParamsPane.children += pbxSipParamsLabel

        pbxUseAuthIdPane.children.addAll(pbxUseAuthIdLabel, pbxUseAuthIdSwitch)

        authIdTextPane.children.addAll(authIdTextDescription, authIdTextField)

        pbxTrustRpidPane.children.addAll(pbxTrustRpidLabel, pbxTrustRpidSwitch)

        pbxDtmfModePane.children.addAll(pbxDtmfModeLabel, pbxDtmfModeMenu)

        // Top to bottom: connection grid, SIP parameters header, auth ID switch row, auth ID
        // field, trust RPID row, DTMF mode row.
        sipSettingPanel.children.addAll(
            gridContainerPane,
            pbxSipParamsPane,
            pbxUseAuthIdPane,
            authIdTextPane,
            pbxTrustRpidPane,
            pbxDtmfModePane
        )

        // The SIP mode row and its description always stay in generalUseSipPane. Only
        // sipSettingPanel, the third child, follows the switch.
        generalUseSipPane.children.addAll(pbxUseSipPane, pbxUseSipModeOffPane, sipSettingPanel)

        preferencePage.children.addAll(pbxParametersPane, generalUseSipPane)

        generalSoftPhoneStackPane.children += preferencePage

        softphoneContainer.children += generalSoftPhoneStackPane



        // Exposes the finished tree through the base controller's root property; anything that
        // reads root before this line does not see this page.
        root = softphoneContainer

        //endregion
    }

    /**
     * Ties each toggle to the section it controls.
     */
    override fun bindListeners(){


        // On each state change, the new switch value is passed to setVisibleAndManaged on
        // sipSettingPanel, so the SIP block follows the switch.
        sipModeSwitch.stateProperty().addListener { _, _, newVal ->

            if(newVal){
            }

            sipSettingPanel.setVisibleAndManaged(newVal)


        }

        // Set after the listener is attached, so this assignment goes through the same listener as
        // a user's toggle.
        sipModeSwitch.state = false

        // No initial state is assigned to this switch here, so authIdTextPane keeps its starting
        // visibility until the switch first changes.
        pbxUseAuthIdSwitch.stateProperty().addListener { _, _, newVal ->
            authIdTextPane.setVisibleAndManaged(newVal)
        }


    }
}
