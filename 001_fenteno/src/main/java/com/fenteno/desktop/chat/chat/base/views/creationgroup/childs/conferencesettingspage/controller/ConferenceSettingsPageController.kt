/*
 * Builds and runs the JavaFX page where a user sets up a group conference before it is created: a
 * name field, a round avatar canvas, three toggle switches whose subtitles depend on their state,
 * and a sorted list of the chosen members, all under a header with back and create controls. Every
 * node is built in a property initializer. The init block then creates the listeners, attaches
 * them, sets the localized texts, assembles the node tree and makes it the root. User actions go
 * out to the fragment (name, switches, create, back, avatar choice), and the fragment sends data
 * back through the public setters and update methods; unbindListeners detaches what bindListeners
 * and the avatar canvas attached.
 */
package com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.conferencesettingspage.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.NoSelectionModel
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.controls.toggle.ToggleSwitch
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.conferencesettingspage.cells.SelectedMembersCell
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.conferencesettingspage.fragment.ConferenceSettingsPageFragment
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.models.ConferenceSelectionMemberModel
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.controllers.BaseController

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
    fragment: ConferenceSettingsPageFragment,
    private val localeService: ILocale,
    private val logService: ILogService,
) : BaseController<ConferenceSettingsPageFragment>(fragment) {

    companion object {
        /**
         * Log tag used when the create action is logged.
         */
        private const val TAG = "ConferenceSettingsPageController"
    }

    /**
     * Last count given to updateSelectedMembersCount, kept so setupLabels can redraw both count
     * texts after a locale or switch change.
     */
    private var selectedMembersCount: Int = 0
    /**
     * Public and writable, so other code can tell a name the user typed from one set through
     * setConferenceName; a user who erases the whole name turns it back to false.
     */
    var isEditGroupNameByUser: Boolean = false

    /**
     * Clip for the member list; its size is bound to the list in bindListeners. An arc width and
     * height of 16 give corners with a radius of 8.
     */
    private val clipRoundedCorners = Rectangle().apply {
        arcWidth = 16.0
        arcHeight = 16.0
    }

    /**
     * Root of the page, anchored on all four sides so it fills its parent.
     */
    private val pageContentPane = AnchorPane().apply {
        id = "pageConferenceSettingsContentPane"
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
    }

    /**
     * Double.NEGATIVE_INFINITY is Region.USE_PREF_SIZE, so the header's minimum height is its 64
     * px preferred height.
     */
    private val pageHeaderPane = AnchorPane().apply {
        id = "pageConferenceSettingsHeaderPane"
        styleClass.add("container-header")
        prefHeight = 64.0
        minHeight = Double.NEGATIVE_INFINITY
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
    }

    /**
     * Anchors of 10 above and below plus the 44 px size add up to the 64 px header.
     */
    private val dialogButtonBack = IconButton().apply {
        id = "dialogConferenceSettingsButtonBack"
        setAccessibleText("dialogCreatingGroupButtonBack")
        prefWidth = 44.0
        prefHeight = 44.0
        icon = Icons["back-large"]
        AnchorPane.setTopAnchor(this, 10.0)
        AnchorPane.setBottomAnchor(this, 10.0)
        AnchorPane.setLeftAnchor(this, 6.0)
    }

    /**
     * The title sits at 14 and the subtitle at 34. Both span the header with 6 px side insets and
     * are centered.
     */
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
     * A styled Label acting as the create button. It starts disabled if there is no connection
     * when the page is built, and onChangeGroupName later swaps its color classes.
     */
    private val headerCreateButton = Label().apply {
        id = "dialogConferenceSettingsCreateButton"
        styleClass.addAll("size-14", "color-blue-darkhover", "color-blue", "medium")
        isDisable = !fragment.xmppInteractor.isConnected()
        AnchorPane.setTopAnchor(this, 10.0)
        AnchorPane.setBottomAnchor(this, 10.0)
        AnchorPane.setRightAnchor(this, 16.0)
    }

    /**
     * Starts at 64, directly under the header pane.
     */
    private val pageContentContainer = BorderPane().apply {
        id = "pageConferenceSettingsContentContainer"
        AnchorPane.setTopAnchor(this, 64.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
    }

    /**
     * Centered at the top with 16 px margins. calculateMaxBlockHeight recomputes its maxHeight so
     * it never grows past the settings plus the list.
     */
    private val settingsMainBlock = VBox().apply {
        styleClass.addAll("container-centered")
        prefWidth = 368.0
        maxWidth = 800.0
        BorderPane.setAlignment(this, Pos.TOP_CENTER)
        BorderPane.setMargin(this, Insets(16.0, 16.0, 16.0, 16.0))
    }

    private val settingsBlock = VBox().apply {
        prefWidth = 368.0
        maxWidth = 800.0
    }

    /**
     * Min and max both use the preferred size, which fixes this row at 72 px. The 48 px avatar at
     * left 16 ends at 64, so the title and field at 76 leave a 12 px gap.
     */
    private val groupNameBlock = AnchorPane().apply {
        prefHeight = 72.0
        maxHeight = Double.NEGATIVE_INFINITY
        minHeight = Double.NEGATIVE_INFINITY
        AnchorPane.setTopAnchor(this, 8.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
    }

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
     * Placeholder avatar: a 48x48 canvas clipped to a circle with its center at (24,24) and a
     * radius of 24, filled pale blue, with an 18x14 camera icon drawn at (15,16).
     */
    private val canvasGroupAvatar = Canvas().apply {
        width = 48.0
        height = 48.0
        val graphicsContext = this.graphicsContext2D

        this.clip = Circle(
            width / 2, width / 2,
            width / 2
        )

        graphicsContext.clearRect(0.0, 0.0, width, height)
        graphicsContext.fill = Colors.BLUE_PALE
        graphicsContext.fillRect(0.0, 0.0, width, height)
        graphicsContext.drawImage(Icons["camera"]?.regular, 15.0, 16.0, 18.0, 14.0)

        // Clicking the avatar asks the fragment to choose an image, which it can then pass to
        // setConferenceAvatar.
        onMouseClicked = EventHandler {
            fragment.chooseAvatar()
        }

        onMouseEntered = EventHandler {
            this.cursor = Cursor.HAND
        }

        onMouseExited = EventHandler {
            this.cursor = Cursor.DEFAULT
        }

        AnchorPane.setTopAnchor(this, 20.0)
        AnchorPane.setLeftAnchor(this, 16.0)
    }

    private val creatingGroupSettings = Label().apply {
        styleClass.addAll("size-14", "medium", "color-grey-80")
        VBox.setMargin(this, Insets(16.0, 16.0, 8.0, 16.0))
    }

    /**
     * Each switch row holds an icon, a title and a switch, with 12 px between them.
     */
    private val historySettingsBlock = HBox().apply {
        spacing = 12.0
        alignment = Pos.CENTER
        VBox.setMargin(this, Insets(8.0, 16.0, 0.0, 16.0))
    }

    private val historySettingsIcon = ImageView().apply {
        image = Icons["side-chat"]?.regular
    }

    private val historySettingsTitle = Label().apply {
        styleClass.addAll("size-14", "color-grey-90")
        alignment = Pos.CENTER_LEFT
        maxWidth = Double.MAX_VALUE
        // Unbounded max width plus ALWAYS growth lets the title take all spare width, which pushes
        // the switch to the right edge.
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val viewHistorySwitch = ToggleSwitch().apply {
        id = "viewHistorySwitch"
    }

    /**
     * A left margin of 52 against the row's 16 indents the subtitle beneath the row. setupLabels
     * picks its text from the switch state.
     */
    private val historySubTitle = LightLabel().apply {
        font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
        textColor = Colors.GREY_80
        VBox.setMargin(this, Insets(8.0, 16.0, 0.0, 52.0))
    }

    private val allowAddMemberBlock = HBox().apply {
        spacing = 12.0
        alignment = Pos.CENTER
        VBox.setMargin(this, Insets(12.0, 16.0, 0.0, 16.0))
    }

    private val addMemberIcon = ImageView().apply {
        image = Icons["side-add-member-gray"]?.regular
    }

    private val addMemberTitle = Label().apply {
        styleClass.addAll("size-14", "color-grey-90")
        alignment = Pos.CENTER_LEFT
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val addMemberSubTitle = LightLabel().apply {
        font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
        textColor = Colors.GREY_80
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

    private val publicLinkIcon = ImageView().apply {
        image = Icons["side-web-hight"]?.regular
    }

    private val publicLinkTitle = Label().apply {
        styleClass.addAll("size-14", "color-grey-90")
        alignment = Pos.CENTER_LEFT
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val publicLinkSubTitle = LightLabel().apply {
        font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
        textColor = Colors.GREY_80
        // This is the only subtitle with an 8 px bottom margin, which separates it from the
        // members caption below.
        VBox.setMargin(this, Insets(8.0, 16.0, 8.0, 52.0))
    }

    private val publicLinkSwitch = ToggleSwitch().apply {
        id = "viewPublicLinkSwitch"
    }

    private val membersCountText = Label().apply {
        styleClass.addAll("size-14", "color-grey-80", "medium")
        VBox.setMargin(this, Insets(16.0, 16.0, 8.0, 16.0))
    }

    /**
     * Each row is exactly 64 px, so updateList can size the list as rows times 64. minHeight keeps
     * at least one row's height, NoSelectionModel stops rows from being selected, and vertical
     * growth lets the list fill the space left in settingsMainBlock.
     */
    private var listView: ListView<ConferenceSelectionMemberModel> = ListView<ConferenceSelectionMemberModel>().apply {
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
     * Created in initListeners and nulled in unbindListeners. They are fields so that the same
     * instances can be removed later.
     */
    private var heightListener: ChangeListener<Number>? = null
    private var viewHistoryListener: ChangeListener<Boolean>? = null
    private var addMemberListener: ChangeListener<Boolean>? = null
    private var publicLinkListener: ChangeListener<Boolean>? = null

    /**
     * Must run before bindListeners, which passes these fields to addListener.
     */
    private fun initListeners() {
        // The settings block changes height when, for example, a subtitle swaps to a text with
        // more lines, and the list's room has to be recomputed.
        heightListener = ChangeListener { _, _, _ ->
            calculateMaxBlockHeight()
        }

        // A ChangeListener fires only when the value really changes. Calls to the setters below
        // reach the fragment only if they flip the switch, and each flip also refreshes the
        // subtitles.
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
     * Rewrites every visible text from localeService. It runs at start, on locale change and after
     * each switch toggle, and it reads the switch states each time, so the subtitles always match
     * them.
     */
    private fun setupLabels() {
        groupNameTitle.text = localeService.tr("dialog.create_group.name.title")
        creatingGroupSettings.text = localeService.tr("dialog.create_group.creation_params")
        historySettingsTitle.text = localeService.tr("dialog.create_group.history.title.text")
        // Example: with the history switch on, the subtitle shows the "enabled" string; when it is
        // turned off, the listener calls this again and the "disabled" string replaces it.
        historySubTitle.text = if (viewHistorySwitch.state)
            localeService.tr("dialog.create_group.history.subtitle.enabled.text")
        else
            localeService.tr("dialog.create_group.history.subtitle.disabled.text")
        addMemberTitle.text = localeService.tr("dialog.create_group.add_members.title.text")
        addMemberSubTitle.text = if (addMemberSwitch.state)
            localeService.tr("dialog.create_group.add_members.subtitle.enabled.text")
        else
            localeService.tr("dialog.create_group.add_members.subtitle.disabled.text")
        publicLinkTitle.text = localeService.tr("dialog.create_group.public_link.title.text")
        publicLinkSubTitle.text = if (publicLinkSwitch.state)
            localeService.tr("dialog.create_group.public_link.subtitle.enabled.text")
        else
            localeService.tr("dialog.create_group.public_link.subtitle.disabled.text")
        headerTitleLabel.text = localeService.tr("dialog.create_group.members.header_title.text")
        // Reformats both count texts with the cached count in the new language.
        updateSelectedMembersCount(selectedMembersCount)
        headerCreateButton.text = localeService.tr("dialog.create_group.create.text")
    }

    /**
     * Rebuilds the name field's context menu before redoing all the texts.
     */
    override fun onLocaleChange() {
        groupNameTextField.createContextMenu()
        setupLabels()
    }

    /**
     * These three setters let the fragment set each switch; see the listener note above for what
     * the change triggers.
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
     * Listeners are created before they are bound. Texts are set before the tree is assembled, so
     * the nodes are shown already filled.
     */
    init {
        initListeners()
        bindListeners()
        setupLabels()

        // Later children are drawn on top. The back button and create label come after the
        // full-width title labels, so they lie above them.
        pageHeaderPane.children.run {
            addAll(
                headerTitleLabel,
                headerSubTitleLabel,
                dialogButtonBack,
                headerCreateButton
            )
        }
        groupNameBlock.children.run {
            addAll(groupNameTitle, groupNameTextField, canvasGroupAvatar)
        }
        historySettingsBlock.children.run {
            addAll(historySettingsIcon, historySettingsTitle, viewHistorySwitch)
        }
        allowAddMemberBlock.children.run {
            addAll(addMemberIcon, addMemberTitle, addMemberSwitch)
        }
        acceptPublicLinkBlock.children.run {
            addAll(publicLinkIcon, publicLinkTitle, publicLinkSwitch)
        }
        // Vertical order of the settings column: name row, caption, three switch rows each
        // followed by its subtitle, then the members caption.
        settingsBlock.children.run {
            addAll(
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
        }
        // The list comes after the fixed settings and takes the height that is left.
        settingsMainBlock.children.run {
            addAll(settingsBlock, listView)
        }
        pageContentContainer.center = settingsMainBlock
        pageContentPane.children.run {
            addAll(pageHeaderPane, pageContentContainer)
        }
        root = pageContentPane
        groupNameTextField.requestFocus()
    }

    /**
     * Attaches every listener created in initListeners, together with the click and text handlers
     * that unbindListeners later clears.
     */
    override fun bindListeners() {
        settingsBlock.heightProperty().addListener(heightListener)

        // Binding keeps the rounded clip the same size as the list as it resizes.
        clipRoundedCorners.widthProperty().bind(listView.widthProperty())
        clipRoundedCorners.heightProperty().bind(listView.heightProperty())

        // The name goes through validation first; onChangeGroupName then updates the create button
        // and informs the fragment.
        groupNameTextField.onTextChangedAfterValidation { _, newVal ->
            onChangeGroupName(newVal)
        }
        groupNameTextField.onKeyReleased = EventHandler {
            // Only key releases set this flag. Setting the name through setConferenceName leaves it
            // unchanged.
            isEditGroupNameByUser = !groupNameTextField.text.isNullOrEmpty()
        }

        viewHistorySwitch.stateProperty().addListener(viewHistoryListener)
        addMemberSwitch.stateProperty().addListener(addMemberListener)
        publicLinkSwitch.stateProperty().addListener(publicLinkListener)

        // Only a primary-button click starts creation.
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
     * When connected, the create button is enabled only if the field holds a non-whitespace
     * character. Its color then switches so that exactly one of "color-blue" or "color-grey-60" is
     * present.
     */
    private fun onChangeGroupName(newGroupName: String) {
        // While disconnected the fragment still hears of the new name, but the create button
        // keeps whatever state it had. That is disabled if the connection was down when the page
        // was built.
        if (!fragment.xmppInteractor.isConnected()) {
            fragment.onChangeGroupName(newGroupName)
            return
        }

        // Reads the field's current text. A name of "   " is blank, so the button is disabled and
        // turns grey.
        headerCreateButton.isDisable = groupNameTextField.text.isBlank()

        if (headerCreateButton.isDisable) {
            headerCreateButton.styleClass.remove("color-blue")
            // styleClass is a list that allows duplicates; the contains check keeps just one copy
            // of each class.
            if (!headerCreateButton.styleClass.contains("color-grey-60")) {
                headerCreateButton.styleClass.add("color-grey-60")
            }
        } else {
            headerCreateButton.styleClass.remove("color-grey-60")
            if (!headerCreateButton.styleClass.contains("color-blue")) {
                headerCreateButton.styleClass.add("color-blue")
            }
        }

        fragment.onChangeGroupName(newGroupName)
    }

    private fun onCreateButtonClick() {
        // Logged before the fragment is asked to create the conference.
        logService.info(TAG, "Creating conference event...")

        fragment.onCreateConference()
    }

    private fun onButtonBackClick() {
        fragment.backButtonClick()
    }

    /**
     * Copies the input into a new list, so later changes to the caller's list do not reach the
     * view.
     */
    fun updateList(list: List<ConferenceSelectionMemberModel>) {
        val observableList = FXCollections.observableArrayList<ConferenceSelectionMemberModel>()
            .also {
                it.addAll(list)
            }

        // sorted() wraps the list in a SortedList using the model's natural ordering.
        listView.items = observableList.sorted()
        // Example: 3 members give a max of 3*64 = 192 px. An empty list gives 0, while minHeight
        // stays at 64.
        listView.maxHeight = (listView.items.size * listView.fixedCellSize)
        calculateMaxBlockHeight()
    }

    /**
     * Caches the count and formats both the header subtitle and the section caption with it.
     */
    fun updateSelectedMembersCount(count: Int) {
        selectedMembersCount = count
        headerSubTitleLabel.text = localeService.tr("dialog.create_group.members.header_subtitle.text", count)

        membersCountText.text = localeService.tr("dialog.create_group.members_count.text", count)
    }

    /**
     * Clears the placeholder and draws the image loaded at 48x48 with its aspect ratio kept and
     * smoothing on. A 200x100 picture becomes 48x24 drawn at (0,0). The circular clip set earlier
     * still applies.
     */
    fun setConferenceAvatar(inputStream: InputStream) {
        canvasGroupAvatar.graphicsContext2D.clearRect(
            0.0, 0.0,
            canvasGroupAvatar.width,
            canvasGroupAvatar.height
        )

        canvasGroupAvatar.graphicsContext2D.drawImage(
            Image(
                inputStream,
                canvasGroupAvatar.width, canvasGroupAvatar.height,
                true, true
            ),
            0.0, 0.0
        )
    }

    /**
     * Restores the placeholder exactly as the initializer drew it: circle clip, pale fill and
     * camera icon.
     */
    fun repaintAvatar() {
        val graphicsContext = canvasGroupAvatar.graphicsContext2D

        canvasGroupAvatar.clip = Circle(
            canvasGroupAvatar.width / 2, canvasGroupAvatar.width / 2,
            canvasGroupAvatar.width / 2
        )

        graphicsContext.clearRect(0.0, 0.0, canvasGroupAvatar.width, canvasGroupAvatar.height)
        graphicsContext.fill = Colors.BLUE_PALE
        graphicsContext.fillRect(0.0, 0.0, canvasGroupAvatar.width, canvasGroupAvatar.height)
        graphicsContext.drawImage(Icons["camera"]?.regular, 15.0, 16.0, 18.0, 14.0)
    }

    fun setConferenceName(conferenceName: String) {
        groupNameTextField.text = conferenceName
    }

    /**
     * Example: a settings block 500 px high with a list max of 192 gives 500 + 192 + 1 = 693.
     */
    private fun calculateMaxBlockHeight() {
        settingsMainBlock.maxHeight = settingsBlock.height + listView.maxHeight + 1.0
    }

    /**
     * Changes only the disabled flag. The color classes set by onChangeGroupName stay as they are.
     */
    fun setEnabledCreateButton(enabled: Boolean) {
        headerCreateButton.isDisable = !enabled
    }

    /**
     * Detaches everything bindListeners attached plus the canvas handlers set in its initializer,
     * then drops the listener instances.
     */
    fun unbindListeners() {
        canvasGroupAvatar.onMouseClicked = null
        canvasGroupAvatar.onMouseEntered = null
        canvasGroupAvatar.onMouseExited = null

        headerCreateButton.onMouseClicked = null
        dialogButtonBack.onMouseClicked = null

        clipRoundedCorners.widthProperty().unbind()
        clipRoundedCorners.heightProperty().unbind()

        // Replace the text callback with a no-op
        groupNameTextField.onTextChangedAfterValidation { _, _ -> }
        groupNameTextField.onKeyReleased = null

        // Removing needs the same instances that were added, so this must come before the fields
        // are nulled below.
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
     * If the field already has focus, this returns at once, leaving the text neither cleared nor
     * selected.
     */
    fun requestFocus(keyCodeText: String? = null) {
        if (groupNameTextField.isFocused) {
            return
        }

        // A typed key that already became the field text is cleared; otherwise the current text gets selected
        keyCodeText?.let {
            // Example: a first typed key "a" that already became the field text "a" is cleared, so
            // it does not stay behind as the name.
            if (it == groupNameTextField.text) {
                groupNameTextField.clear()
            }
        } ?: kotlin.run {
            val text = groupNameTextField.text

            if (text.isNotEmpty()) {
                // selectRange takes the anchor and then the caret. For "Team" this is (4, 0),
                // which selects the whole text with the caret at the start.
                groupNameTextField.selectRange(text.length, 0)
            }
        }

        // Reached in every case except the early return above.
        groupNameTextField.requestFocus()
    }
}
