/*
 * Builds the JavaFX page where a user names a new group conference, picks its avatar, sets three
 * on/off options and reviews the selected members. It reports each user action to the owning
 * fragment through its callbacks. The fragment pushes data back in through the public setters and
 * update methods. The init block must run initListeners before bindListeners, because
 * bindListeners registers the listener objects stored in the nullable fields. unbindListeners
 * removes those same instances and then nulls the fields, so bindListeners cannot be called again
 * without first running initListeners.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.conferencesettingspage.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.NoSelectionModel
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.custom.controls.toggle.ToggleSwitch
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.conferencesettingspage.cells.SelectedMembersCell
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.conferencesettingspage.fragment.ConferenceSettingsPageFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.models.ConferenceSelectionMemberModel

import java.io.InputStream

import javafx.beans.value.ChangeListener
import javafx.collections.FXCollections
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.canvas.Canvas
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.image.Image
import javafx.scene.image.ImageView
import javafx.scene.input.MouseButton
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.shape.Circle
import javafx.scene.shape.Rectangle
import javafx.util.Callback

class ConferenceSettingsPageController(
    fragment: ConferenceSettingsPageFragment
): BaseController<ConferenceSettingsPageFragment>(fragment) {

    companion object {
        /**
         * Tag passed to LogUtils when the create action is logged.
         */
        private const val TAG = "ConferenceSettingsPageController"
    }

    /**
     * Clip for the member list with 16-pixel rounded corners. bindListeners binds its width and
     * height to the list's, so the clip follows the list as it resizes; unbindListeners releases
     * that binding.
     */
    private val clipRoundedCorners = Rectangle().apply {
        arcWidth = 16.0
        arcHeight = 16.0
    }

    /**
     * Anchored on all four sides, so it fills its parent; the init block makes it the controller's
     * root.
     */
    private val pageContentPane = AnchorPane().apply {
        id = "pageConferenceSettingsContentPane"
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
    }

    /**
     * A min height of Double.NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so the header cannot
     * shrink below its 64-pixel preferred height.
     */
    private val pageHeaderPane = AnchorPane().apply {
        id = "pageConferenceSettingsHeaderPane"
        styleClass.add("container-header")
        prefHeight = 64.0
        minHeight = Double.NEGATIVE_INFINITY
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
    }

    private val dialogButtonBack = IconButton().apply {
        id = "dialogConferenceSettingsButtonBack"
        accessibleText = "dialogCreatingGroupButtonBack"
        prefWidth = 44.0
        prefHeight = 44.0
        icon = Icons["back-large"]
        AnchorPane.setTopAnchor(this, 10.0)
        AnchorPane.setBottomAnchor(this, 10.0)
        AnchorPane.setLeftAnchor(this, 6.0)
    }

    private val headerTitleLabel = Label().apply {
        id = "dialogConferenceSettingsTitleLabel"
        styleClass.addAll("medium", "size-14", "alignment-center")
        AnchorPane.setTopAnchor(this, 14.0)
        AnchorPane.setRightAnchor(this, 6.0)
        AnchorPane.setLeftAnchor(this, 6.0)
    }

    private val headerSubTitleLabel = Label().apply {
        id = "dialogConferenceSettingsSubTitleLabel"
        styleClass.addAll("size-14", "alignment-center")
        AnchorPane.setTopAnchor(this, 34.0)
        AnchorPane.setRightAnchor(this, 6.0)
        AnchorPane.setLeftAnchor(this, 6.0)
    }

    /**
     * A Label used as the header's create action. It starts disabled while the XMPP interactor
     * reports no connection. After that, onChangeGroupName and setEnabledCreateButton decide
     * whether it is enabled.
     */
    private val headerCreateButton = Label().apply {
        id = "dialogConferenceSettingsCreateButton"
        styleClass.addAll("size-14", "color-blue-darkhover",
            "color-blue", "medium")
        isDisable = !fragment.xmppInteractor.isConnected
        AnchorPane.setTopAnchor(this, 10.0)
        AnchorPane.setBottomAnchor(this, 10.0)
        AnchorPane.setRightAnchor(this, 16.0)
    }

    /**
     * The top anchor of 64 equals the header's preferred height, so this content starts just below
     * the header.
     */
    private val pageContentContainer = BorderPane().apply {
        id = "pageConferenceSettingsContentContainer"
        AnchorPane.setTopAnchor(this, 64.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
    }

    /**
     * Holds the settings block and the member list. calculateMaxBlockHeight keeps its max height
     * equal to their combined content height.
     */
    private val settingsMainBlock = VBox().apply {
        styleClass.addAll("container-centered")
        prefWidth = 368.0
        maxWidth = 800.0
        BorderPane.setAlignment(this, Pos.TOP_CENTER)
        BorderPane.setMargin(this, Insets(16.0))
    }

    private val settingsBlock = VBox().apply {
        prefWidth = 368.0
        maxWidth = 800.0
    }

    /**
     * Min and max heights set to USE_PREF_SIZE pin this block at 72 pixels.
     */
    private val groupNameBlock = AnchorPane().apply {
        prefHeight = 72.0
        maxHeight = Double.NEGATIVE_INFINITY
        minHeight = Double.NEGATIVE_INFINITY
        AnchorPane.setTopAnchor(this, 8.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
    }

    /**
     * The left anchor of 76 leaves room for the 48-pixel avatar canvas, which is anchored at 16
     * (16 + 48 = 64), plus a 12-pixel gap.
     */
    private val groupNameTitle = Label().apply {
        styleClass.addAll("size-14", "color-grey-90")
        AnchorPane.setTopAnchor(this, 14.0)
        AnchorPane.setLeftAnchor(this, 76.0)
    }

    private val groupNameTextField = TextField(200).apply {
        styleClass.addAll("size-14")
        AnchorPane.setTopAnchor(this, 35.0)
        AnchorPane.setLeftAnchor(this, 76.0)
        AnchorPane.setRightAnchor(this, 16.0)
    }

    /**
     * Avatar placeholder: a circular clip of radius 24 centred at (24, 24), a pale blue fill, and
     * the camera icon drawn 18x14 at (15, 16), which centres it horizontally (15 + 9 = 24).
     * Clicking asks the fragment to choose an image; hovering switches the cursor to a hand.
     */
    private val canvasGroupAvatar = Canvas().apply {
        width = 48.0
        height = 48.0
        val graphicsContext2D = graphicsContext2D
        clip = Circle(width / 2, width / 2, width / 2)
        graphicsContext2D.clearRect(0.0, 0.0, width, height)
        graphicsContext2D.fill = Colors.BLUE_PALE
        graphicsContext2D.fillRect(0.0, 0.0, width, height)
        graphicsContext2D.drawImage(Icons["camera"]?.regular, 15.0, 16.0, 18.0, 14.0)
        onMouseClicked = EventHandler {
            fragment.chooseAvatar()
        }
        onMouseEntered = EventHandler {
            cursor = Cursor.HAND
        }
        onMouseExited = EventHandler {
            cursor = Cursor.DEFAULT
        }
        AnchorPane.setTopAnchor(this, 20.0)
        AnchorPane.setLeftAnchor(this, 16.0)
    }

    private val creatingGroupSettings = Label().apply {
        styleClass.addAll("size-14", "medium", "color-grey-80")
        VBox.setMargin(this, Insets(16.0, 16.0, 8.0, 16.0))
    }

    private val historySettingsBlock = HBox().apply {
        spacing = 12.0
        alignment = Pos.CENTER
        VBox.setMargin(this, Insets(8.0, 16.0, 0.0, 16.0))
    }

    private val historySettingsIcon = ImageView(Icons["side-chat"]?.regular)

    private val historySettingsTitle = Label().apply {
        styleClass.addAll("size-14", "color-grey-90")
        alignment = Pos.CENTER_LEFT
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val viewHistorySwitch = ToggleSwitch().apply {
        id = "viewHistorySwitch"
    }

    private val historySubTitle = LightLabel().apply {
        this.font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
        this.textColor = Colors.GREY_80
        VBox.setMargin(this, Insets(8.0, 16.0, 0.0, 52.0))
    }

    private val allowAddMemberBlock = HBox().apply {
        spacing = 12.0
        alignment = Pos.CENTER
        VBox.setMargin(this, Insets(12.0, 16.0, 0.0, 16.0))
    }

    private val addMemberIcon = ImageView(Icons["side-add-member-gray"]?.regular)

    private val addMemberTitle = Label().apply {
        styleClass.addAll("size-14", "color-grey-90")
        alignment = Pos.CENTER_LEFT
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val addMemberSubTitle = LightLabel().apply {
        this.font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
        this.textColor = Colors.GREY_80
        VBox.setMargin(this, Insets(8.0, 16.0, 0.0, 52.0))
    }

    private val addMemberSwitch = ToggleSwitch().apply {
        id = "viewAddMemberSwitch"
    }

    private val acceptPublicLinkBlock = HBox().apply {
        spacing = 12.0
        alignment = Pos.CENTER
        VBox.setMargin(this, Insets(12.0, 16.0, 0.0, 16.0))
    }

    private val publicLinkIcon = ImageView(Icons["side-web-hight"]?.regular)

    private val publicLinkTitle = Label().apply {
        styleClass.addAll("size-14", "color-grey-90")
        alignment = Pos.CENTER_LEFT
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val publicLinkSubTitle = LightLabel().apply {
        this.font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
        this.textColor = Colors.GREY_80
        VBox.setMargin(this, Insets(8.0, 16.0, 8.0, 52.0))
    }

    private val publicLinkSwitch = ToggleSwitch().apply {
        id = "viewPublicLinkSwitch"
    }

    /**
     * Its text comes from updateSelectedMembersCount, not from setupLabels directly.
     */
    private val membersCountText = Label().apply {
        styleClass.addAll("size-14", "color-grey-80", "medium")
        VBox.setMargin(this, Insets(16.0, 16.0, 8.0, 16.0))
    }

    /**
     * Each row is a fixed 64 pixels high, which lets updateList derive the list's max height from
     * the item count. The min height of one row keeps the list from collapsing to nothing when it
     * has few or no items.
     */
    private var listView = ListView<ConferenceSelectionMemberModel>().apply {
        id = "itemsList"
        fixedCellSize = 64.0
        cellFactory = Callback { SelectedMembersCell() }
        selectionModel = NoSelectionModel()
        clip = clipRoundedCorners
        minHeight = fixedCellSize
        VBox.setVgrow(this, Priority.ALWAYS)
        VBox.setMargin(this, Insets(0.0, 0.0, 0.0, 0.0))
    }

    /**
     * Listeners are kept in fields so unbindListeners can remove exactly the instances that
     * bindListeners added. All four are created by initListeners.
     */
    private var heightListener: ChangeListener<Number>? = null
    private var viewHistoryListener: ChangeListener<Boolean>? = null
    private var addMemberListener: ChangeListener<Boolean>? = null
    private var publicLinkListener: ChangeListener<Boolean>? = null

    /**
     * Last count received, kept so setupLabels can re-render the count texts in a new locale.
     */
    private var selectedMembersCount = 0

    /**
     * Reset on every key press in the name field to whether the field currently has text.
     */
    var isEditGroupNameByUser = false

    /**
     * setupLabels reads the switches' current states, so the subtitles start out matching the
     * switches' initial values.
     */
    init {
        initListeners()
        bindListeners()
        setupLabels()

        // In an AnchorPane, later children are painted on top. Adding the buttons after the
        // full-width title labels keeps them above the labels where they overlap.
        pageHeaderPane.children.addAll(headerTitleLabel, headerSubTitleLabel, dialogButtonBack, headerCreateButton)
        groupNameBlock.children.addAll(groupNameTitle, groupNameTextField, canvasGroupAvatar)
        historySettingsBlock.children.addAll(historySettingsIcon, historySettingsTitle, viewHistorySwitch)
        allowAddMemberBlock.children.addAll(addMemberIcon, addMemberTitle, addMemberSwitch)
        acceptPublicLinkBlock.children.addAll(publicLinkIcon, publicLinkTitle, publicLinkSwitch)
        settingsBlock.children.addAll(
            groupNameBlock,
            creatingGroupSettings,
            historySettingsBlock,
            historySubTitle,
            allowAddMemberBlock,
            addMemberSubTitle,
            acceptPublicLinkBlock,
            publicLinkSubTitle,
            membersCountText
        )
        // The list goes after the settings block, so the member rows appear below the member count
        // line.
        settingsMainBlock.children.addAll(settingsBlock, listView)
        pageContentContainer.center = settingsMainBlock
        pageContentPane.children.addAll(pageHeaderPane, pageContentContainer)
        root = pageContentPane

        groupNameTextField.requestFocus()
    }

    /**
     * Each switch listener first forwards the new state to the fragment and then calls
     * setupLabels, so that switch's subtitle swaps to its enabled or disabled text.
     */
    private fun initListeners() {
        heightListener = ChangeListener { _, _, _ ->
            calculateMaxBlockHeight()
        }
        viewHistoryListener = ChangeListener { _, _, newVal ->
            fragment.onChangeViewHistoryState(newVal)
            setupLabels()
        }
        addMemberListener = ChangeListener { _, _, newVal ->
            fragment.onChangeAddMemberState(newVal)
            setupLabels()
        }
        publicLinkListener = ChangeListener { _, _, newVal ->
            fragment.onChangePublicLinkState(newVal)
            setupLabels()
        }
    }

    /**
     * Sets every visible text from translation keys. Each subtitle's key is chosen by its switch's
     * current state. It runs at construction, on locale change and after any switch change, so
     * every text is rewritten each time.
     */
    private fun setupLabels() {
        groupNameTitle.text = tr("dialog.create_group.name.title")
        creatingGroupSettings.text = tr("dialog.create_group.creation_params")
        historySettingsTitle.text = tr("dialog.create_group.history.title.text")
        historySubTitle.text = when(viewHistorySwitch.state) {
            true -> tr("dialog.create_group.history.subtitle.enabled.text")
            false -> tr("dialog.create_group.history.subtitle.disabled.text")
        }
        addMemberTitle.text = tr("dialog.create_group.add_members.title.text")
        addMemberSubTitle.text = when(addMemberSwitch.state) {
            true -> tr("dialog.create_group.add_members.subtitle.enabled.text")
            false -> tr("dialog.create_group.add_members.subtitle.disabled.text")
        }
        publicLinkTitle.text = tr("dialog.create_group.public_link.title.text")
        publicLinkSubTitle.text = when(publicLinkSwitch.state) {
            true -> tr("dialog.create_group.public_link.subtitle.enabled.text")
            false -> tr("dialog.create_group.public_link.subtitle.disabled.text")
        }
        headerTitleLabel.text = tr("dialog.create_group.members.header_title.text")
        // Re-applies the stored count so the count texts are re-translated along with the rest.
        updateSelectedMembersCount(selectedMembersCount)
        headerCreateButton.text = tr("dialog.create_group.create.text")
    }

    /**
     * Rebuilds the name field's context menu and then all labels, so the page follows the new
     * locale.
     */
    override fun onLocaleChange() {
        groupNameTextField.createContextMenu()
        setupLabels()
    }

    /**
     * If the new state differs from the current one, the switch's listener fires, which calls back
     * into the fragment and refreshes the labels.
     */
    fun setPublicLinkSwitchState(state: Boolean) {
        publicLinkSwitch.state = state
    }

    fun setAddMemberSwitchState(state: Boolean) {
        addMemberSwitch.state = state
    }

    fun setViewHistorySwitchState(state: Boolean) {
        viewHistorySwitch.state = state
    }

    /**
     * Called from the init block after initListeners. The four listener fields must be non-null at
     * this point.
     */
    override fun bindListeners() {
        settingsBlock.heightProperty().addListener(heightListener)
        clipRoundedCorners.widthProperty().bind(listView.widthProperty())
        clipRoundedCorners.heightProperty().bind(listView.heightProperty())
        // Only text that has passed the field's validation reaches onChangeGroupName.
        groupNameTextField.onTextChangedAfterValidation { _, newVal ->
            onChangeGroupName(newVal)
        }
        groupNameTextField.onKeyPressed = EventHandler {
            isEditGroupNameByUser = groupNameTextField.text?.isNotEmpty() ?: false
        }
        viewHistorySwitch.stateProperty().addListener(viewHistoryListener)
        addMemberSwitch.stateProperty().addListener(addMemberListener)
        publicLinkSwitch.stateProperty().addListener(publicLinkListener)
        // Only the primary mouse button triggers creation; other buttons are ignored.
        headerCreateButton.onMouseClicked = EventHandler {
            if (it.button == MouseButton.PRIMARY) {
                onCreateButtonClick()
            }
        }
        dialogButtonBack.setOnMouseLeftClicked {
            onButtonBackClick()
        }
    }

    /**
     * Does nothing while disconnected: the button state stays as it is and the fragment is not
     * told the new name. When connected, the button is disabled for blank text, including
     * whitespace-only text such as "  ". The blue and grey-60 style classes are then swapped, with
     * each class added only if it is not already present. Finally the fragment gets the new name.
     */
    private fun onChangeGroupName(newGroupName: String) {
        if (!fragment.xmppInteractor.isConnected) {
            return
        }
        headerCreateButton.isDisable = groupNameTextField.text.isBlank()
        if (headerCreateButton.isDisable) {
            headerCreateButton.styleClass.remove("color-blue")
            if (headerCreateButton.styleClass.firstOrNull { it == "color-grey-60"} == null) {
                headerCreateButton.styleClass.add("color-grey-60")
            }
        } else {
            headerCreateButton.styleClass.remove("color-grey-60")
            if (headerCreateButton.styleClass.firstOrNull { it == "color-blue"} == null) {
                headerCreateButton.styleClass.add("color-blue")
            }
        }
        fragment.onChangeGroupName(newGroupName)
    }

    private fun onCreateButtonClick() {
        LogUtils.info(TAG, "Creating conference event...")
        fragment.onCreateConference()
    }

    private fun onButtonBackClick() {
        fragment.backButtonClick()
    }

    /**
     * Copies the items into a fresh observable list and shows a sorted view of it, using the
     * elements' natural ordering. The max height becomes the item count times 64; for example, 5
     * members give 320 pixels. The outer block's cap is then recomputed.
     */
    fun updateList(list: List<ConferenceSelectionMemberModel>) {
        val observableList = FXCollections.observableArrayList<ConferenceSelectionMemberModel>()
        observableList.addAll(list)
        listView.items = observableList.sorted()
        listView.maxHeight = listView.items.size * listView.fixedCellSize
        calculateMaxBlockHeight()
    }

    /**
     * Stores the count so later label refreshes can reuse it, then writes it into both the header
     * subtitle and the count line.
     */
    fun updateSelectedMembersCount(count: Int) {
        selectedMembersCount = count
        headerSubTitleLabel.text = tr("dialog.create_group.members.header_subtitle.text", count)
        membersCountText.text = tr("dialog.create_group.members_count.text", count)
    }

    /**
     * Clears the canvas, which removes the placeholder fill and camera icon, then draws the image.
     * The image is scaled to fit 48x48 with its aspect ratio preserved and smoothing on, and it is
     * drawn at the origin. The existing circular clip still applies.
     */
    fun setConferenceAvatar(inputStream: InputStream) {
        canvasGroupAvatar.graphicsContext2D.clearRect(0.0, 0.0, canvasGroupAvatar.width, canvasGroupAvatar.height)
        canvasGroupAvatar.graphicsContext2D.drawImage(Image(inputStream, canvasGroupAvatar.width, canvasGroupAvatar.height, true, true), 0.0, 0.0)
    }

    /**
     * Restores the placeholder exactly as it is first drawn: a fresh circular clip, the pale blue
     * fill and the centred camera icon.
     */
    fun repaintAvatar() {
        val graphicsContext2D = canvasGroupAvatar.graphicsContext2D
        canvasGroupAvatar.clip = Circle(canvasGroupAvatar.width / 2, canvasGroupAvatar.width / 2, canvasGroupAvatar.width / 2)
        graphicsContext2D.clearRect(0.0, 0.0, canvasGroupAvatar.width, canvasGroupAvatar.height)
        graphicsContext2D.fill = Colors.BLUE_PALE
        graphicsContext2D.fillRect(0.0, 0.0, canvasGroupAvatar.width, canvasGroupAvatar.height)
        graphicsContext2D.drawImage(Icons["camera"]?.regular, 15.0, 16.0, 18.0, 14.0)
    }

    fun setConferenceName(conferenceName: String) {
        groupNameTextField.text = conferenceName
    }

    /**
     * Caps the main block at its content height. For example, a 400-pixel settings block plus a
     * list capped at 3 x 64 = 192 gives 400 + 192 + 1 = 593. It runs whenever the settings block's
     * height changes and after each list update.
     */
    private fun calculateMaxBlockHeight() {
        settingsMainBlock.maxHeight = settingsBlock.height + listView.maxHeight + 1
    }

    /**
     * Changes only the disabled flag. Unlike onChangeGroupName, it does not swap the blue and grey
     * style classes.
     */
    fun setEnabledCreateButton(enabled: Boolean) {
        headerCreateButton.isDisable = !enabled
    }

    /**
     * Detaches the handlers, listeners and clip bindings set up by the class. The listener fields
     * are nulled after removal, because removal needs the same instances that were added.
     */
    fun unbindListeners() {
        canvasGroupAvatar.onMouseClicked = null
        canvasGroupAvatar.onMouseEntered = null
        canvasGroupAvatar.onMouseExited = null
        headerCreateButton.onMouseClicked = null
        dialogButtonBack.onMouseClicked = null
        clipRoundedCorners.widthProperty().unbind()
        clipRoundedCorners.heightProperty().unbind()
        // The callback is replaced with a no-op, so validated text changes no longer reach
        // onChangeGroupName or the fragment.
        groupNameTextField.onTextChangedAfterValidation { _, _ -> }
        groupNameTextField.onKeyPressed = null
        viewHistorySwitch.stateProperty().removeListener(viewHistoryListener)
        addMemberSwitch.stateProperty().removeListener(addMemberListener)
        publicLinkSwitch.stateProperty().removeListener(publicLinkListener)
        settingsBlock.heightProperty().removeListener(heightListener)
        heightListener = null
        viewHistoryListener = null
        addMemberListener = null
        publicLinkListener = null
    }

    /**
     * Does nothing if the name field already has focus.
     */
    fun requestFocus(keyCodeText: String? = null) {
        if (!groupNameTextField.isFocused) {
            if (keyCodeText != null) {
                // The field holds only the typed key's text: start it over
                if (keyCodeText == groupNameTextField.text) {
                    // Clearing here avoids leaving a lone copy of that key's text in the field.
                    groupNameTextField.clear()
                }
            } else {
                if (groupNameTextField.text.isNotEmpty()) {
                    // The anchor at the end and the caret at 0 select all of the text, with the
                    // caret placed at the start.
                    groupNameTextField.selectRange(groupNameTextField.text.length, 0)
                }
            }
            groupNameTextField.requestFocus()
        }
    }
}
