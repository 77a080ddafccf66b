/*
 * Shows one remote session as a fixed-size JavaFX tile: a wallpaper image, a frame with a window
 * cut out of it, labels for name, date, duration and transfer sizes, a hover border and a hidden
 * rename field, all stacked in this StackPane. refresh() copies values out of the SessionModel
 * into the public fields and then into the controls, so the tile only changes when it is called.
 * Hover listeners on several labels write into one shared tooltip and install or uninstall it on
 * the hovered node. Clicks, the lazily built context menu and the rename field pass work to
 * nullable callback properties set by the owner, which onDestroy clears. The init block runs
 * refresh, buildTile and bindListeners in that order.
 */
package com.fenteno.desktop.remotebycode.cell

import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.base.ui.data.WordDeclension
import com.fenteno.desktop.base.ui.utils.computeTextListWidthByScreenWidth
import com.fenteno.desktop.base.ui.utils.formatMachineCodeRA
import com.fenteno.desktop.base.ui.utils.getWordDeclension
import com.fenteno.desktop.base.ui.utils.isTodayFormatter
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.size
import com.fenteno.desktop.base.ui.utils.toTime
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.remotebycode.models.SessionModel
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R

import java.awt.Toolkit
import java.awt.datatransfer.Clipboard
import java.awt.datatransfer.StringSelection
import java.io.ByteArrayInputStream

import javafx.application.Platform
import javafx.event.EventHandler
import javafx.geometry.Bounds
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.Tooltip
import javafx.scene.effect.ColorAdjust
import javafx.scene.image.Image
import javafx.scene.image.ImageView
import javafx.scene.input.KeyCode
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.StackPane
import javafx.scene.shape.Rectangle
import javafx.scene.shape.Shape
import javafx.scene.text.Text

class SessionViewHolder(
    private val sessionModel: SessionModel,
    getParentBounds: () -> Bounds?,
    private val localeService: ILocale
) : StackPane() {
    /**
     * Kept nullable so onDestroy can drop the supplied lambda; after that, showPlainTooltip passes
     * null bounds to the width computation.
     */
    private var parentBounds: (() -> Bounds?)? = getParentBounds
    private val nameLabel: Label = Label().apply {
        maxWidth = 292.0
        prefWidth = 240.0
        styleClass.addAll("size-14", "regular")
        // Runs on both enter and exit, so the shared tooltip text is rewritten before it is
        // installed or uninstalled. The description says whether the label shows a custom name or
        // the machine code, matching the choice setTitle makes.
        hoverProperty().addListener { _, _, isHover ->
            if (customName.isNotNullOrEmpty()) {
                showPlainTooltip(nameLabel.text, localeService.tr("remote.page.session_viewholder_name"))
            } else {
                showPlainTooltip(nameLabel.text, localeService.tr("remote.page.session_viewholder_code"))
            }
            showSessionTooltip(isHover, nameLabel)
        }
    }

    private val dateLabel: Label = Label().apply {
        styleClass.addAll("size-14", "regular")
        // The 1px right margin keeps the date text just inside the right edge of its 75px pane.
        StackPane.setMargin(this, Insets(0.0, 1.0, 0.0, 0.0))
        hoverProperty().addListener { _, _, isHover ->
            showPlainTooltip(dateLabel.text, localeService.tr("remote.page.session_viewholder_last_connection"))
            showSessionTooltip(isHover, dateLabel)
        }
    }
    private val durationLabel = Label().apply {
        styleClass.addAll("size-14", "regular")
    }
    private val uploadedLabel = Label().apply {
        styleClass.addAll("size-14", "regular")
    }
    private val downloadedLabel = Label().apply {
        styleClass.addAll("size-14", "regular")
    }

    /**
     * Created on first access, which happens during init because refresh calls setTitle and
     * createContextMenu on it. Its length is also capped at 100 characters by the text listener in
     * bindListeners.
     */
    private val renameField by lazy {
        TextField(100).apply {
            id = "renameField"
            maxWidth = 292.0 + 1.0
            prefWidth = 240.0
            minHeight = 17.0
            maxHeight = 17.0
            prefHeight = 17.0
            // In the centered StackPane, the 195px bottom and 75px right margins leave only a
            // 40px-high strip at the top, so the 17px field sits over the name row when shown.
            StackPane.setMargin(this, Insets(0.0, 75.0, 195.0, 0.0))
            isVisible = false
        }
    }
    private val clockIcon = IconImage().apply {
        icon = Icons.get("clock")?.regular
        prefWidth = 20.0
        prefHeight = 20.0
    }

    private val uploadIcon = IconImage().apply {
        icon = Icons.get("upload")?.regular
        prefWidth = 20.0
        prefHeight = 20.0
    }
    private val downloadIcon = IconImage().apply {
        icon = Icons.get("download")?.regular
        prefWidth = 20.0
        prefHeight = 20.0
    }
    private val moreIcon = IconButton().apply {
        icon = Icons.get("more")
        prefWidth = 24.0
        prefHeight = 24.0
    }

    private val onlineIcon = IconImage().apply {
        icon = Icons.get("remote-online")?.regular
        prefHeight = 18.0
        prefWidth = 18.0
        isVisible = false
    }
    /**
     * Shown by default and hidden by setImage only when a wallpaper image exists.
     */
    private val offIcon = IconImage().apply {
        icon = Icons.get("remote-off")?.regular
        prefHeight = 56.0
        prefWidth = 56.0
        isVisible = true
    }

    private val nameLabelPane = StackPane(nameLabel).apply {
        minWidth = 295.0
        maxWidth = 295.0
        alignment = Pos.CENTER_LEFT
    }
    private val dateLabelPane = StackPane(dateLabel).apply {
        minWidth = 75.0
        maxWidth = 75.0
        alignment = Pos.CENTER_RIGHT
    }
    private val durationPane = StackPane(durationLabel).apply {
        alignment = Pos.CENTER_LEFT
    }
    private val uploadedPane = StackPane(uploadedLabel).apply {
        alignment = Pos.CENTER_LEFT
    }
    private val downloadedPane = StackPane(downloadedLabel).apply {
        alignment = Pos.CENTER_LEFT
    }
    private val morePane = StackPane(moreIcon).apply {
        alignment = Pos.CENTER_RIGHT
    }.apply {
        setLocalizedTooltip("remote.page.session_viewholder_more")
    }
    /**
     * Holds the two status icons: the small online marker at the top left and the large
     * placeholder icon.
     */
    private val centerPane = AnchorPane(
        onlineIcon,
        offIcon
    ).apply {
        maxWidth = 398.0
        AnchorPane.setTopAnchor(onlineIcon, 23.0)
        AnchorPane.setLeftAnchor(onlineIcon, 28.0)

        AnchorPane.setTopAnchor(offIcon, 60.0)
        // 170 ≈ (398 − 56) / 2 = 171, so the 56px placeholder is roughly centered horizontally in
        // the 398px pane.
        AnchorPane.setLeftAnchor(offIcon, 170.0)
    }

    /**
     * Besides configuring the image view, this block fixes the whole tile to TILE_WIDTH ×
     * TILE_HEIGHT (400 × 235) through this@SessionViewHolder. The clip gives the image the same
     * rounded corners as the tile.
     */
    private val imageView = ImageView().apply {
        clip = createClipRectangle()
        this@SessionViewHolder.maxWidth = TILE_WIDTH
        this@SessionViewHolder.minWidth = TILE_WIDTH
        fitWidth = TILE_WIDTH
        fitHeight = TILE_HEIGHT
        this@SessionViewHolder.maxHeight = TILE_HEIGHT
        this@SessionViewHolder.minHeight = TILE_HEIGHT
        this@SessionViewHolder.prefWidth = TILE_WIDTH
        this@SessionViewHolder.prefHeight = TILE_HEIGHT
        StackPane.setMargin(this, Insets(10.0))
    }

    private val labeledClock = HBox(
        clockIcon,
        durationPane
    ).apply {
        minHeight = 20.0
        spacing = 4.0
        alignment = Pos.CENTER

        // The duration value is shown only for a successful session; otherwise the tooltip shows
        // "-", because failSession replaces the label text with the failure message.
        hoverProperty().addListener { _, _, isHover ->
            if (result == "success")
                showPlainTooltip(durationLabel.text, localeService.tr("remote.page.session_viewholder_duration"))
            else
                showPlainTooltip("-", localeService.tr("remote.page.session_viewholder_duration"))
            showSessionTooltip(isHover, this)
        }
    }

    private val labeledArrowUp = HBox(
        uploadIcon,
        uploadedPane
    ).apply {
        minHeight = 20.0
        spacing = 4.0
        alignment = Pos.CENTER

        // Builds the "transferred N file(s)" tooltip from fileUploadCount as of the last refresh.
        hoverProperty().addListener { _, _, isHover ->
            val wordDeclension = getWordDeclension(fileUploadCount)
            var transferredPart = ""
            var filePart = ""

            // The three branches differ only in which translation keys they use; the two plural
            // forms share the same start phrase and differ only in the noun for the file count.
            when (wordDeclension) {
                WordDeclension.SINGULAR_WORD -> {
                    transferredPart = localeService.tr("remote.page.session_viewholder_transferred_file_start")
                    filePart = "$fileUploadCount " + localeService.tr("remote.page.session_viewholder_file")
                }
                WordDeclension.FEW_WORDS -> {
                    transferredPart = localeService.tr("remote.page.session_viewholder_transferred_files_start")
                    filePart = "$fileUploadCount " + localeService.tr("remote.page.session_viewholder_double_file")
                }
                WordDeclension.MANY_WORDS -> {
                    transferredPart = localeService.tr("remote.page.session_viewholder_transferred_files_start")
                    filePart = "$fileUploadCount " + localeService.tr("remote.page.session_viewholder_files")
                }
            }
            showPlainTooltip(filePart, transferredPart)
            showSessionTooltip(isHover, this)
        }
    }

    private val labeledArrowDown = HBox(
        downloadIcon,
        downloadedPane
    ).apply {
        minHeight = 20.0
        spacing = 4.0
        alignment = Pos.CENTER

        // Same as the upload tooltip, but uses fileDownloadCount and the "received" keys.
        hoverProperty().addListener { _, _, isHover ->
            val wordDeclension = getWordDeclension(fileDownloadCount)
            var receivedPart = ""
            var filePart = ""

            when (wordDeclension) {
                WordDeclension.SINGULAR_WORD -> {
                    receivedPart = localeService.tr("remote.page.session_viewholder_received_file_start")
                    filePart = "$fileDownloadCount " + localeService.tr("remote.page.session_viewholder_file")
                }
                WordDeclension.FEW_WORDS -> {
                    receivedPart = localeService.tr("remote.page.session_viewholder_received_files_start")
                    filePart = "$fileDownloadCount " + localeService.tr("remote.page.session_viewholder_double_file")
                }
                WordDeclension.MANY_WORDS -> {
                    receivedPart = localeService.tr("remote.page.session_viewholder_received_files_start")
                    filePart = "$fileDownloadCount " + localeService.tr("remote.page.session_viewholder_files")
                }
            }
            showPlainTooltip(filePart, receivedPart)
            showSessionTooltip(isHover, this)
        }
    }

    private val topLabelsHbox = HBox(
        nameLabelPane,
        dateLabelPane
    ).apply {
        minWidth = TILE_WIDTH - 2.0
        prefWidth = TILE_WIDTH - 2.0
        maxWidth = TILE_WIDTH - 2.0
        padding = Insets(11.0, 17.0, 0.0, 16.0)
        alignment = Pos.CENTER_LEFT
        style = "-fx-background-radius: 8px 8px 0 0;"
    }
    private val bottomLabelsHbox = HBox(
        labeledClock,
        labeledArrowUp,
        labeledArrowDown
    ).apply {
        spacing = 12.0
        minWidth = 348.0
        prefWidth = 348.0
        maxWidth = 348.0
        alignment = Pos.CENTER_LEFT
        padding = Insets(0.0, 0.0, 0.0, 2.0)

    }
    private val bottomHbox = HBox(
        bottomLabelsHbox,
        morePane
    ).apply {
        minWidth = TILE_WIDTH - 2.0
        prefWidth = TILE_WIDTH - 2.0
        maxWidth = TILE_WIDTH - 2.0
        spacing = 8.0
        minHeight = 24.0
        alignment = Pos.TOP_RIGHT
        padding = Insets(0.0, 4.0, 12.0, 16.0)
        style = "-fx-background-radius: 0 0 8px 8px;"
    }
    /**
     * Top labels, centre icons and bottom stats are laid over the wallpaper at the full tile size.
     */
    private val labelsPane = BorderPane().apply {
        maxWidth = TILE_WIDTH
        minWidth = TILE_WIDTH
        maxHeight = TILE_HEIGHT
        minHeight = TILE_HEIGHT
        top = topLabelsHbox
        bottom = bottomHbox
        center = centerPane
        opacity = 1.0

    }

    /**
     * Mouse-transparent, so this overlay only draws the hover border added in bindListeners and
     * never takes the tile's clicks.
     */
    private val borders = StackPane().apply {
        id = "borders"
        isMouseTransparent = true
    }

    private var wallpaperImage: Image? = null

    /**
     * These public fields start as snapshots of the model and are only updated by refresh;
     * changing the model alone does not update them or the controls.
     */
    var customName: String? = sessionModel.customName.get()


    var duration : String = toTime(localeService, sessionModel.duration.get())

    var fileDownloadSize = sessionModel.fileDownloadSize.get()

    var fileDownloadCount: Int = sessionModel.fileDownloadCount.get()

    var fileUploadSize = sessionModel.fileUploadSize.get()

    var fileUploadCount = sessionModel.fileUploadCount.get()

    var isAvailable = sessionModel.isAvailable.get()

    var modifiedAt = isTodayFormatter(sessionModel.modifiedAt.get())

    var result = sessionModel.result.get().toString()

    var formattedMachineId = sessionModel.machineHumanId.get().toString()

    /**
     * Read once at construction and not updated by refresh; deleteAction and the rename callback
     * send this value.
     */
    val hostId = sessionModel.hostUserId.get()

    /**
     * Built on first click. Each entry calls a private action that reads the callback property
     * when invoked, so callbacks assigned after the menu exists still take effect.
     */
    val contextMenu: SessionContextMenu by lazy {
        SessionContextMenu(localeService).apply {
            bindListeners()
            connectItemAction = {
                connectAction()
            }
            copyItemAction = {
                copyAction()
            }
            renameItemAction = {
                renameAction()
            }
            deleteItemAction = {
                deleteAction()
            }
            aboutItemAction = {
                aboutAction()
            }
        }
    }

    /**
     * Both Text nodes serve only as input to the tooltip width computation in showPlainTooltip.
     */
    private val sessionTooltipDescription = Text("").apply {
        styleClass.addAll("text", "color-white")
    }
    private val sessionTooltipValue = Text("").apply {
        styleClass.addAll("text", "color-white", "semibold")
    }

    /**
     * One tooltip instance is shared by every hovered label; showPlainTooltip overwrites its text
     * before each install.
     */
    private val sessionTooltip = LocalizedTooltip()

    /**
     * refresh must run first so the controls hold data before buildTile adds them to the scene
     * graph and the handlers are attached.
     */
    init {
        refresh()
        buildTile()
        bindListeners()

    }

    /**
     * Re-reads every model value and applies it to the controls. onLocaleChange also calls it to
     * rebuild the translated texts.
     */
    fun refresh() {
        customName = sessionModel.customName.get()
        duration = toTime(localeService, sessionModel.duration.get())
        fileDownloadSize = sessionModel.fileDownloadSize.get()
        fileDownloadCount = sessionModel.fileDownloadCount.get()
        fileUploadSize = sessionModel.fileUploadSize.get()
        fileUploadCount = sessionModel.fileUploadCount.get()
        isAvailable = sessionModel.isAvailable.get()
        modifiedAt = isTodayFormatter(sessionModel.modifiedAt.get())
        result = sessionModel.result.get().toString()
        formattedMachineId = sessionModel.machineHumanId.get().toString()
        // Image still reads the bytes after close(), because closing a ByteArrayInputStream has no
        // effect. A null byte array leaves no image, so setImage shows the placeholder icon.
        wallpaperImage = if (sessionModel.wallpapers.get() != null) {
            val bis = ByteArrayInputStream(sessionModel.wallpapers.get())
            bis.close()
            Image(bis)
        } else {
            null
        }

        setImage(wallpaperImage)
        durationLabel.text = duration
        // Both arrows are removed and added again only when their size is non-zero. When both are
        // present, the order becomes clock, download, upload, which differs from the order in
        // which the HBox was built.
        if (bottomLabelsHbox.children.contains(labeledArrowDown)) {
            bottomLabelsHbox.children.remove(labeledArrowDown)
        }
        if (bottomLabelsHbox.children.contains(labeledArrowUp)) {
            bottomLabelsHbox.children.remove(labeledArrowUp)
        }
        if (fileDownloadSize != 0L) {
            bottomLabelsHbox.children.add(labeledArrowDown)
        }
        if (fileUploadSize != 0L) {
            bottomLabelsHbox.children.add(labeledArrowUp)
        }
        downloadedLabel.text = size(fileDownloadSize)
        uploadedLabel.text = size(fileUploadSize)

        // result is the model value turned into a string, so only an exact "success" counts; any
        // other value, including "null", is shown as failed.
        if (result == "success") {
            successSession()
        } else {
            failSession()
        }

        setTitle()
        setOnline(isAvailable)

        renameField.createContextMenu()
        dateLabel.text = modifiedAt
    }

    private fun buildTile() {
        stylesheets.addAll(R.get("/styles/remote.css"))
        styleClass.add("session")

        val frame = createPane().apply {
            styleClass.addAll("transparent-frame", "transparent-center")
        }

        children.setAll(imageView, frame, labelsPane, borders, renameField)

        // An arc of 16 gives an 8px corner radius, matching the 8px background radii of the top
        // and bottom label rows.
        clip = Rectangle(0.0, 0.0, TILE_WIDTH, TILE_HEIGHT).apply {
            arcHeight = 16.0
            arcWidth = 16.0
        }
    }

    /**
     * The custom name wins when it is non-empty. Otherwise the formatted machine code is shown.
     * The rename field is reset to the same text, so editing starts from what is displayed.
     */
    private fun setTitle() {
        if (customName.isNotNullOrEmpty()) {
            nameLabel.text = customName
        } else {
            nameLabel.text = formatMachineCodeRA(formattedMachineId)
        }
        renameField.text = nameLabel.text
    }

    /**
     * Offline sessions get saturation −1, which turns the wallpaper grayscale. Online sessions
     * keep their normal colors and show the small online marker.
     */
    private fun setOnline(online: Boolean) {
        val colorAdjust = ColorAdjust()
        if (online) {
            colorAdjust.saturation = 0.0
        } else {
            colorAdjust.saturation = -1.0
        }
        imageView.effect = colorAdjust
        onlineIcon.isVisible = online
    }

    private fun setImage(image: Image?) {
        if (image != null) {
            imageView.image = image
            offIcon.isVisible = false
        } else {
            imageView.image = null
            offIcon.isVisible = true
        }
    }

    /**
     * Only the icon and pane visibility change; the HBoxes stay in place, so their hover tooltips
     * can still fire.
     */
    private fun failSession() {
        downloadedPane.isVisible = false
        downloadIcon.isVisible = false
        uploadedPane.isVisible = false
        uploadIcon.isVisible = false
        durationLabel.text = localeService.tr("remote.page.tile.failed")
    }

    /**
     * Restores the duration text that failSession replaced and shows the transfer icons again.
     */
    private fun successSession() {
        downloadedPane.isVisible = true
        durationLabel.text = toTime(localeService, sessionModel.duration.get())
        downloadIcon.isVisible = true
        uploadedPane.isVisible = true
        uploadIcon.isVisible = true
    }

    /**
     * A new Rectangle is returned on each call because a JavaFX node can be the clip of only one
     * node.
     */
    private fun createClipRectangle(): Rectangle {
        return Rectangle(
            0.0,
            0.0,
            TILE_WIDTH,
            TILE_HEIGHT
        ).apply {
            arcHeight = 16.0
            arcWidth = 16.0
        }
    }

    /**
     * The frame is 2px smaller than the tile in each direction (398 × 233), like the label rows.
     */
    private fun createPane(): Pane {
        return Pane().apply {
            minWidth = 398.0
            minHeight = 233.0
            prefWidth = 398.0
            prefHeight = 233.0
            // Subtracting the inner rectangle leaves a ring: 16px at the left and right (16 + 368
            // = 384, 400 − 384 = 16), 41px at the top and 235 − 186 = 49px at the bottom. The
            // styled frame shows only there, and the wallpaper stays visible through the window.
            clip = Shape.subtract(
                createClipRectangle(),
                Rectangle(
                    16.0,
                    41.0,
                    368.0,
                    145.0
                ).apply {
                    arcHeight = 8.0
                    arcWidth = 8.0
                }
            )
        }
    }

    /**
     * Returns the model's hostUserId holder itself, unlike hostId, which is a value copied at
     * construction.
     */
    fun getHostUserId() = sessionModel.hostUserId

    fun onLocaleChange() {
        refresh()
    }

    /**
     * The description gets a trailing colon. The width computed from both Text nodes and the
     * current parent bounds is passed to the tooltip along with the text.
     */
    fun showPlainTooltip(value: String, description: String) {
        sessionTooltipDescription.text = "$description:"
        sessionTooltipValue.text = value
        sessionTooltip.updateTooltipText(
            computeTextListWidthByScreenWidth(
                parentBounds?.invoke(),
                listOf(
                    sessionTooltipDescription,
                    sessionTooltipValue
                )
            )
        )
    }

    /**
     * Installing on enter and uninstalling on exit keeps the shared tooltip attached to only the
     * hovered node.
     */
    private fun showSessionTooltip(state: Boolean, target: Node) {
        if (state) {
            Tooltip.install(target, sessionTooltip)
        } else {
            Tooltip.uninstall(target, sessionTooltip)
        }
    }

    /**
     * After this, clicks, the more button, hover borders and Enter in the rename field do nothing,
     * and the owner's callbacks are no longer referenced.
     */
    fun onDestroy() {
        parentBounds = null
        connectItemAction = null
        transferItemAction = null
        renameItemAction = null
        deleteItemAction = null
        aboutItemAction = null
        moreIcon.onMouseClicked = null
        onMouseClicked = null
        onMouseEntered = null
        onMouseExited = null
        renameField.onKeyPressed = null
    }

    private fun bindListeners() {
        // Hiding first lets a second click reopen the menu at the new position. Availability is
        // read fresh from the model, not from the cached field.
        moreIcon.onMouseClicked = EventHandler<MouseEvent> {
            if (contextMenu.isShowing) contextMenu.hide()
            val isAvailable = sessionModel.isAvailable.get()
            contextMenu.callContextMenu(isAvailable, this, it.screenX, it.screenY)
            // Consuming the event stops it from bubbling to the tile's own click handler, which
            // would otherwise act on the same click.
            it.consume()
        }

        onMouseClicked = EventHandler<MouseEvent> {
            if (contextMenu.isShowing) contextMenu.hide()
            when (it.button) {
                MouseButton.PRIMARY -> {
                    // Connects only on a double primary click, and only while the model says the
                    // session is available.
                    if (it.clickCount == 2 && sessionModel.isAvailable.get()) {
                        connectAction()
                    }
                }

                MouseButton.SECONDARY -> {
                    val isAvailable = sessionModel.isAvailable.get()
                    contextMenu.callContextMenu(isAvailable, this, it.screenX, it.screenY)
                }

                else -> Unit
            }
        }

        // Style class changes on the overlay drive the hover border through the stylesheet added
        // in buildTile.
        onMouseEntered = EventHandler {
            this.borders.styleClass.add("borders-hover")
        }

        onMouseExited = EventHandler {
            this.borders.styleClass.remove("borders-hover")
        }

        // Losing focus ends an edit, whether by Enter (which moves focus away) or by clicking
        // elsewhere.
        renameField.focusedProperty().addListener { _, _, value ->
            if (!value) {
                // The rename is reported only if the text differs from both the current custom
                // name and the formatted machine code. For example, confirming untouched text when
                // no custom name exists reports nothing.
                if ((renameField.text != sessionModel.customName.get()) &&
                    (renameField.text != formatMachineCodeRA(sessionModel.machineHumanId.get().toString()))
                ) {
                    val newName = renameField.text.trim()
                    renameItemAction?.invoke(hostId, newName)
                }
                // setTitle uses the cached customName, so the label shows the old name until the
                // owner updates the model and refresh runs.
                renameField.isVisible = false
                requestFocus()
                setTitle()
            } else {
                // Deferred with runLater so the caret and selection are applied after the focus
                // change has been processed; the whole name ends up selected.
                Platform.runLater {
                    renameField.positionCaret(renameField.length)
                    renameField.selectAll()
                }
            }
        }

        // Setting the truncated text fires this listener again, but the 100-character value passes
        // the check, so it does not loop.
        renameField.textProperty().addListener { _, _, newValue ->
            if (newValue.length > 100) {
                renameField.text = newValue.substring(0, 100)
            }
        }

        renameField.onKeyPressed = EventHandler {
            if (it.code == KeyCode.ENTER) {
                val newName = renameField.text.trim()
                // Taking focus away also fires the focus listener above, which reports a changed
                // name, hides the field and resets the title.
                requestFocus()
                // Normally requestFocus has already moved focus and the focus listener has handled
                // the rename. This call happens only if the field kept focus, so the name is
                // reported once.
                if (renameField.isFocused) renameItemAction?.invoke(hostId, newName)
                it.consume()
            }
        }
    }

    private fun aboutAction() = aboutItemAction?.invoke(sessionModel)

    private fun deleteAction() = deleteItemAction?.invoke(hostId)

    private fun renameAction() {
        renameField.isVisible = true
        renameField.requestFocus()
    }

    /**
     * Always copies the formatted machine code, even when a custom name is shown. It uses the AWT
     * system clipboard, not the JavaFX one.
     */
    private fun copyAction() {
        val copyCode = formatMachineCodeRA(sessionModel.machineHumanId.get().toString())
        val copyString = StringSelection(copyCode)
        val clipboard: Clipboard = Toolkit.getDefaultToolkit().systemClipboard
        clipboard.setContents(copyString, null)
    }

    private fun transferAction() = transferItemAction?.invoke()

    /**
     * Sends the formatted machine code plus the model's custom name, both read at call time.
     */
    private fun connectAction() =
        connectItemAction?.invoke(
            formatMachineCodeRA(sessionModel.machineHumanId.get().toString()),
            sessionModel.customName.get()
        )


    /**
     * These callbacks are declared after the init block, so their null initializers run after it;
     * any value set during init would be overwritten.
     */
    var connectItemAction: ((String, String) -> Unit)? = null

    var transferItemAction: (() -> Unit)? = null

    var renameItemAction: ((String, String) -> Unit)? = null

    var deleteItemAction: ((String) -> Unit)? = null

    var aboutItemAction: ((SessionModel) -> Unit)? = null

    companion object {
        /**
         * The tile's fixed size. The frame and label rows derive their 398 and 233 sizes from
         * these.
         */
        const val TILE_WIDTH = 400.0
        const val TILE_HEIGHT = 235.0
    }
}
