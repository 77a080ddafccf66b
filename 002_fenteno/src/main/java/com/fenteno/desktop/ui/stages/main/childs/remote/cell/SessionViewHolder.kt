/*
 * Builds one 400 by 235 tile for a remote session. The tile shows a wallpaper image under a
 * rounded frame, a top row with the title and last-connection date, a bottom row with duration and
 * transfer sizes, a more button and an inline rename field. The constructor copies the
 * SessionModel values into public fields through refresh, lays out the children with buildTile and
 * then wires mouse, key and focus handlers with bindListeners, in that order. Clicks, context-menu
 * items and rename edits leave the tile only through the nullable callback fields the owner
 * assigns. Hover listeners share one tooltip, and each rewrites its text before installing it.
 */
package com.fenteno.desktop.ui.stages.main.childs.remote.cell

import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.base.ui.data.WordDeclension
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.formatMachineCodeRA
import com.fenteno.desktop.base.ui.utils.getWordDeclension
import com.fenteno.desktop.base.ui.utils.isTodayFormatter
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.size
import com.fenteno.desktop.base.ui.utils.toTime
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.computeTextListWidthByScreenWidth
import com.fenteno.desktop.ui.stages.main.childs.remote.models.SessionModel
import com.fenteno.desktop.utils.isNotNullOrEmpty

import java.awt.Toolkit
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
    getParentBounds: () -> Bounds
) : StackPane() {

    /**
     * Held as nullable so onDestroy can release the supplier; showPlainTooltip calls it on every
     * hover and passes null bounds once it is cleared.
     */
    private var getParentBounds: (() -> Bounds)? = getParentBounds

    private val nameLabel: Label = Label().apply {
        maxWidth = 292.0
        prefWidth = 240.0
        styleClass.addAll("size-14", "regular")
        // Runs on both enter and exit: the tooltip text is rewritten first, then the shared
        // tooltip is installed on enter and removed on exit. The description says name when a
        // custom name exists and code otherwise, matching the choice setTitle made for the label.
        hoverProperty().addListener { _, _, isHover ->
            if (customName.isNotNullOrEmpty()) {
                showPlainTooltip(text, tr("remote.page.session_viewholder_name"))
            } else {
                showPlainTooltip(text, tr("remote.page.session_viewholder_code"))
            }
            showSessionTooltip(isHover, this)
        }
    }

    private val dateLabel: Label = Label().apply {
        styleClass.addAll("size-14", "regular")
        StackPane.setMargin(this, Insets(0.0, 1.0, 0.0, 0.0))
        // Same pattern as the name label, showing whatever date text refresh last wrote.
        hoverProperty().addListener { _, _, isHover ->
            showPlainTooltip(text, tr("remote.page.session_viewholder_last_connection"))
            showSessionTooltip(isHover, this)
        }
    }

    private val durationLabel: Label = Label().apply {
        styleClass.addAll("size-14", "regular")
    }
    private val uploadedLabel: Label = Label().apply {
        styleClass.addAll("size-14", "regular")
    }
    private val downloadedLabel: Label = Label().apply {
        styleClass.addAll("size-14", "regular")
    }


    /**
     * The three 20 px icons sit left of their value labels in the bottom row; if Icons.get finds
     * nothing, the safe call leaves the icon null.
     */
    private val clockIcon =
        IconImage()
            .apply {
                icon = Icons.get("clock")?.regular
                prefWidth = 20.0
                prefHeight = 20.0
            }
    private val uploadIcon =
        IconImage()
            .apply {
                icon = Icons.get("upload")?.regular
                prefWidth = 20.0
                prefHeight = 20.0
            }
    private val downloadIcon =
        IconImage()
            .apply {
                icon = Icons.get("download")?.regular
                prefWidth = 20.0
                prefHeight = 20.0
            }

    private val moreIcon = IconButton().apply {
        icon = Icons.get("more")
        prefWidth = 24.0
        prefHeight = 24.0
    }

    /**
     * Visible only while the session is available; setOnline toggles it on every refresh.
     */
    private val onlineIcon = IconImage()
        .apply {
            icon = Icons.get("remote-online")?.regular
            prefHeight = 18.0
            prefWidth = 18.0
            isVisible = false
        }

    /**
     * Starts visible, matching the no-wallpaper case; setImage hides it once a wallpaper is
     * decoded.
     */
    private val offIcon = IconImage()
        .apply {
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
        setLocalizedTooltip("remote.page.session_viewholder_more")
    }

    /**
     * Left anchor 170 plus half of the 56 px icon puts its centre at 198, about the middle of the
     * 398 px wide area; the small online badge sits near the top-left corner instead.
     */
    private val centerPane = AnchorPane(onlineIcon, offIcon).apply {
        maxWidth = 398.0
        AnchorPane.setTopAnchor(onlineIcon, 23.0)
        AnchorPane.setLeftAnchor(onlineIcon, 28.0)

        AnchorPane.setTopAnchor(offIcon, 60.0)
        AnchorPane.setLeftAnchor(offIcon, 170.0)

    }

    private val imageView = ImageView().apply {
        // Clipped to the same 16 arc rounded rectangle as the tile so the picture's corners follow
        // the tile shape.
        clip = createClipRectangle()

        // ImageView has no size limits of its own: these go to the tile itself
        maxWidth = TILE_WIDTH
        minWidth = TILE_WIDTH

        // With fitWidth and fitHeight both set and the ratio not preserved, any wallpaper is
        // stretched to exactly 400 by 235.
        fitWidth = TILE_WIDTH
        fitHeight = TILE_HEIGHT

        maxHeight = TILE_HEIGHT
        minHeight = TILE_HEIGHT

        prefWidth = TILE_WIDTH
        prefHeight = TILE_HEIGHT

        // Resolves to StackPane.setMargin inherited by this tile, giving the image a 10 px inset
        // inside the tile.
        setMargin(this, Insets(10.0))
    }
    private val labeledClock = HBox(clockIcon, durationPane).apply {
        minHeight = 20.0
        spacing = 4.0
        alignment = Pos.CENTER
        // Shows the duration only for a successful session; any other result shows a dash, because
        // failSession has replaced the label text with a failure message.
        hoverProperty().addListener { _, _, isHover ->
            if (result == "success")
                showPlainTooltip(durationLabel.text, tr("remote.page.session_viewholder_duration"))
            else
                showPlainTooltip("-", tr("remote.page.session_viewholder_duration"))
            showSessionTooltip(isHover, this)
        }
    }

    private val labeledArrowUp = HBox(uploadIcon, uploadedPane).apply {
        minHeight = 20.0
        spacing = 4.0
        alignment = Pos.CENTER
        // The file count, not the size, picks the wording: getWordDeclension of fileUploadCount
        // selects the singular, few or many keys, and the value line joins the count with the
        // matching noun.
        hoverProperty().addListener { _, _, isHover ->
            var text1 = ""
            var text2 = ""
            when (fileUploadCount.getWordDeclension()) {
                WordDeclension.SINGULAR_WORD -> {
                    text1 = tr("remote.page.session_viewholder_transferred_file_start")
                    text2 = "$fileUploadCount ${tr("remote.page.session_viewholder_file")}"
                }

                WordDeclension.FEW_WORDS -> {
                    text1 = tr("remote.page.session_viewholder_transferred_files_start")
                    text2 = "$fileUploadCount ${tr("remote.page.session_viewholder_double_file")}"
                }

                WordDeclension.MANY_WORDS -> {
                    text1 = tr("remote.page.session_viewholder_transferred_files_start")
                    text2 = "$fileUploadCount ${tr("remote.page.session_viewholder_files")}"
                }
            }
            showPlainTooltip(text2, text1)
            showSessionTooltip(isHover, this)
        }
    }

    private val labeledArrowDown = HBox(downloadIcon, downloadedPane).apply {
        minHeight = 20.0
        spacing = 4.0
        alignment = Pos.CENTER
        // Mirrors the upload tooltip, using fileDownloadCount and the received-file keys.
        hoverProperty().addListener { _, _, isHover ->
            var text1 = ""
            var text2 = ""
            when (fileDownloadCount.getWordDeclension()) {
                WordDeclension.SINGULAR_WORD -> {
                    text1 = tr("remote.page.session_viewholder_received_file_start")
                    text2 = "$fileDownloadCount ${tr("remote.page.session_viewholder_file")}"
                }

                WordDeclension.FEW_WORDS -> {
                    text1 = tr("remote.page.session_viewholder_received_files_start")
                    text2 = "$fileDownloadCount ${tr("remote.page.session_viewholder_double_file")}"
                }

                WordDeclension.MANY_WORDS -> {
                    text1 = tr("remote.page.session_viewholder_received_files_start")
                    text2 = "$fileDownloadCount ${tr("remote.page.session_viewholder_files")}"
                }
            }
            showPlainTooltip(text2, text1)
            showSessionTooltip(isHover, this)
        }
    }

    private val topLabelsHbox = HBox(
        nameLabelPane,
        dateLabelPane,
    ).apply {
        minWidth = 398.0
        prefWidth = 398.0
        maxWidth = 398.0
        padding = Insets(11.0, 17.0, 0.0, 16.0)
        alignment = Pos.CENTER_LEFT
        // Only the top corners are rounded. The clips use arc 16, which is a diameter, so this 8
        // px radius matches the tile's corners; bottomHbox does the same for the bottom corners.
        style = "-fx-background-radius: 8px 8px 0 0;"
    }
    private val bottomLabelsHbox = HBox(
        labeledClock,
        labeledArrowUp,
        labeledArrowDown
    ).apply {
        // The fixed 348 px width plus the 8 px spacing leaves the rest of bottomHbox's 398 px for
        // the more button.
        spacing = 12.0
        minWidth = 348.0
        prefWidth = 348.0
        maxWidth = 348.0
        alignment = Pos.CENTER_LEFT
        padding = Insets(0.0, 0.0, 0.0, 2.0)
    }

    private val bottomHbox = HBox(
        bottomLabelsHbox,
        morePane,
    ).apply {
        minWidth = 398.0
        prefWidth = 398.0
        maxWidth = 398.0
        spacing = 8.0
        minHeight = 24.0
        alignment = Pos.TOP_RIGHT
        padding = Insets(0.0, 4.0, 12.0, 16.0)
        style = "-fx-background-radius: 0 0 8px 8px;"
    }

    /**
     * The label layer spans the full tile, so the top and bottom rows land on its edges and the
     * status icons fill the centre.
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
     * Mouse transparent, so this overlay can show the hover border above the labels without taking
     * clicks or hover from the children under it.
     */
    private val borders = StackPane().apply {
        id = "borders"
        isMouseTransparent = true
    }

    /**
     * Hidden until renameAction runs; buildTile stacks it above everything. The right margin of 75
     * and bottom margin of 195 shift it up and to the left from the stack centre.
     */
    private val renameField = TextField(100).apply {
        id = "renameField"
        maxWidth = 293.0
        prefWidth = 240.0
        minHeight = 17.0
        maxHeight = 17.0
        prefHeight = 17.0
        setMargin(this, Insets(0.0, 75.0, 195.0, 0.0))
        isVisible = false
    }

    /**
     * Together with sessionTooltipValue, this is passed to computeTextListWidthByScreenWidth in
     * showPlainTooltip after its text is set.
     */
    private val sessionTooltipDescription = Text("").apply {
        styleClass.addAll("text", "color-white")
    }

    private val sessionTooltipValue = Text("").apply {
        styleClass.addAll("text", "color-white", "semibold")
    }

    /**
     * One tooltip is shared by all hover targets; only the target currently hovered has it
     * installed.
     */
    private val sessionTooltip = LocalizedTooltip()

    /**
     * Last decoded wallpaper, replaced on each refresh.
     */
    private var wallpaperImage: Image? = null

    /**
     * Assigned by the owner and invoked only when non-null; onDestroy sets them back to null.
     */
    var connectItemAction: ((machineCode: String, sessionName: String) -> Unit)? = null
    var transferItemAction: (() -> Unit)? = null
    var renameItemAction: ((hostId: String, newSessionName: String) -> Unit)? = null
    var deleteItemAction: ((hostId: String) -> Unit)? = null

    var aboutItemAction: ((sessionModel: SessionModel) -> Unit)? = null

    /**
     * A snapshot of the model, rewritten by refresh. The hover listeners read these fields rather
     * than the model, so they show the values from the last refresh.
     */
    var customName: String? = sessionModel.customName.get()
    var duration: String = sessionModel.duration.get().toTime()
    var fileDownloadSize: Long = sessionModel.fileDownloadSize.get()
    var fileDownloadCount: Int = sessionModel.fileDownloadCount.get()
    var fileUploadSize: Long = sessionModel.fileUploadSize.get()
    var fileUploadCount: Int = sessionModel.fileUploadCount.get()
    var isAvailable: Boolean = sessionModel.isAvailable.get()
    var modifiedAt: String = sessionModel.modifiedAt.get().isTodayFormatter()
    var result: String = sessionModel.result.get().toString()
    var formattedMachineId: String = sessionModel.machineHumanId.get().toString()
    /**
     * Read once at construction; unlike hostUserId below, it does not follow later changes to the
     * model.
     */
    private val hostId = sessionModel.hostUserId.get()

    val contextMenu: SessionContextMenu = SessionContextMenu()

    /**
     * Order matters: refresh fills the labels and rows, buildTile stacks the finished children,
     * and bindListeners attaches handlers to them.
     */
    init {
        refresh()
        buildTile()
        bindListeners()
    }

    /**
     * Re-reads every model value and pushes it into the controls; onLocaleChange also calls it.
     */
    fun refresh() {
        customName = sessionModel.customName.get()
        duration = sessionModel.duration.get().toTime()
        fileDownloadSize = sessionModel.fileDownloadSize.get()
        fileDownloadCount = sessionModel.fileDownloadCount.get()
        fileUploadSize = sessionModel.fileUploadSize.get()
        fileUploadCount = sessionModel.fileUploadCount.get()
        isAvailable = sessionModel.isAvailable.get()
        modifiedAt = sessionModel.modifiedAt.get().isTodayFormatter()
        result = sessionModel.result.get().toString()
        formattedMachineId = sessionModel.machineHumanId.get().toString()
        // The wallpaper bytes are decoded into a new Image on each call. Closing a
        // ByteArrayInputStream has no effect, so Image can still read it afterwards.
        wallpaperImage = if (sessionModel.wallpapers.get() != null) {
            val bis = ByteArrayInputStream(sessionModel.wallpapers.get() as ByteArray?)
            bis.close()
            Image(bis)
        } else null

        setImage(wallpaperImage)
        durationLabel.text = duration

        // Both arrow groups are removed and re-added only for non-zero sizes, so repeated
        // refreshes never add them twice. Example: download 0 and upload 2048 leaves the row as
        // clock then upload; when both are non-zero the order becomes clock, download, upload.
        if (bottomLabelsHbox.children.contains(labeledArrowDown))
            bottomLabelsHbox.children.remove(labeledArrowDown)
        if (bottomLabelsHbox.children.contains(labeledArrowUp))
            bottomLabelsHbox.children.remove(labeledArrowUp)
        if (fileDownloadSize != 0L)
            bottomLabelsHbox.children.add(labeledArrowDown)

        if (fileUploadSize != 0L)
            bottomLabelsHbox.children.add(labeledArrowUp)

        downloadedLabel.text = fileDownloadSize.size()
        uploadedLabel.text = fileUploadSize.size()

        // Runs after the duration text is set, so a failed session overrides it with the failure
        // message.
        if (result == "success")
            successSession()
        else
            failSession()

        setTitle()
        setOnline(isAvailable)
        renameField.createContextMenu()
        dateLabel.text = modifiedAt
    }

    /**
     * The children order is the z-order: wallpaper at the bottom, then the frame, labels, hover
     * border and rename field on top. The tile clip rounds every child to 8 px corners.
     */
    private fun buildTile() {
        stylesheets.addAll(R.get("/styles/remote.css"))
        styleClass.add("session")

        val center = createPane().apply {
            styleClass.addAll("transparent-frame", "transparent-center")
        }

        children.setAll(imageView, center, labelsPane, borders, renameField)
        clip = Rectangle(0.0, 0.0, TILE_WIDTH, TILE_HEIGHT).apply {
            arcHeight = 16.0
            arcWidth = 16.0
        }
    }

    /**
     * A non-empty custom name wins over the formatted machine code. The rename field is seeded
     * with the same text, so editing starts from what is shown.
     */
    private fun setTitle() {
        if (customName.isNotNullOrEmpty())
            nameLabel.text = customName
        else
            nameLabel.text = formattedMachineId.formatMachineCodeRA()
        renameField.text = nameLabel.text
    }

    /**
     * Saturation 0 keeps the wallpaper's colours and -1 turns it grey. A new ColorAdjust replaces
     * the previous effect on each call, so toggling back and forth does not stack effects.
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
     * Hides the transfer panes and icons but leaves their groups in the row, while the clock group
     * shows the failure text.
     */
    private fun failSession() {
        downloadedPane.isVisible = false
        downloadIcon.isVisible = false

        uploadedPane.isVisible = false
        uploadIcon.isVisible = false

        durationLabel.text = tr("remote.page.tile.failed")
    }

    /**
     * Restores what failSession hid, reading the duration straight from the model.
     */
    private fun successSession() {
        downloadedPane.isVisible = true
        durationLabel.text = sessionModel.duration.get().toTime()
        downloadIcon.isVisible = true

        uploadedPane.isVisible = true
        uploadIcon.isVisible = true
    }

    private fun createClipRectangle(): Rectangle {
        return Rectangle(0.0, 0.0, TILE_WIDTH, TILE_HEIGHT).apply {
            arcHeight = 16.0
            arcWidth = 16.0
        }
    }

    /**
     * Builds the frame overlay: a pane 2 px smaller than the tile whose clip is the rounded tile
     * minus an inner rectangle from (16, 41) to (384, 186). Only a band outside that rectangle
     * stays visible, and the style classes set in buildTile paint it.
     */
    private fun createPane(): Pane {
        return Pane().apply {
            minWidth = TILE_WIDTH - 2
            minHeight = TILE_HEIGHT - 2
            prefWidth = TILE_WIDTH - 2
            prefHeight = TILE_HEIGHT - 2
            val bounds = Rectangle(16.0, 41.0, 368.0, 145.0).apply {
                arcHeight = 8.0
                arcWidth = 8.0
            }
            val rectangle = createClipRectangle()
            clip = Shape.subtract(rectangle, bounds)
        }
    }

    /**
     * getHostId returns the id read at construction, while hostUserId exposes the model's live
     * property.
     */
    fun getHostId() = hostId
    val hostUserId
        get() = sessionModel.hostUserId
    private fun bindListeners() {
        // Any open menu is hidden before reopening. The event is consumed so it does not bubble to
        // the tile's own click handler, which would otherwise handle the same click again.
        moreIcon.setOnMouseClicked { event ->
            if (contextMenu.isShowing)
                contextMenu.hide()
            val isAvailable = sessionModel.isAvailable.get()
            contextMenu.callContextMenu(isAvailable, this, event.screenX, event.screenY)
            event.consume()
        }
        // Any click first closes an open menu. A primary double click connects only while the
        // model reports the session available; a secondary click opens the menu at the pointer,
        // passing that availability along.
        onMouseClicked = EventHandler { event ->
            if (contextMenu.isShowing)
                contextMenu.hide()
            when (event.button) {
                MouseButton.PRIMARY -> {
                    if (event.clickCount == 2 && sessionModel.isAvailable.get()) {
                        connectAction()
                    }
                }

                MouseButton.SECONDARY -> {
                    val isAvailable = sessionModel.isAvailable.get()
                    contextMenu.callContextMenu(isAvailable, this, event.screenX, event.screenY)
                }

                else -> {}
            }
        }

        // The border overlay gets its hover style on entry and loses it on exit.
        onMouseEntered = EventHandler {
            borders.styleClass.add("borders-hover")
        }

        onMouseExited = EventHandler {
            borders.styleClass.remove("borders-hover")
        }

        // Losing focus commits the edit: a trimmed name is sent only when the text differs from
        // both the stored custom name and the formatted machine code, so an unchanged field sends
        // nothing. The field is then hidden and the title reset. Gaining focus defers the
        // select-all to a later pulse, after the field is shown.
        renameField.focusedProperty().addListener { _, _, value ->
            if (!value) {
                if (renameField.text != sessionModel.customName.get() && renameField.text != sessionModel.machineHumanId.get()
                        .toString().formatMachineCodeRA()
                ) {
                    val newName = renameField.text.trim()
                    renameItemAction?.invoke(hostId, newName)
                }
                renameField.isVisible = false
                this.requestFocus()
                setTitle()
            } else
                Platform.runLater {
                    renameField.positionCaret(renameField.length)
                    renameField.selectAll()
                }
        }

        // Caps the name at 100 characters: pasting 120 keeps the first 100. Setting the text runs
        // this listener again with length 100, which then stops.
        renameField.textProperty().addListener { _, _, newValue ->
            if (newValue.length > 100)
                renameField.text = newValue.substring(0, 100)
        }

        renameField.setOnKeyPressed { event ->
            if (event.code === KeyCode.ENTER) {
                val newName = renameField.text.trim()
                // Moving focus away runs the focus listener above, which reports a changed name,
                // hides the field and restores the title.
                this.requestFocus()
                // Reached only if focus could not leave the field, in which case the focus
                // listener has not sent the name.
                if (renameField.isFocused)
                    renameItemAction?.invoke(getHostId(), newName)
                event.consume()
            }
        }
        // Menu items route back into this tile's own actions, which then call the owner's
        // callbacks.
        contextMenu.bindListeners()
        contextMenu.connectItemAction = {
            connectAction()
        }
        contextMenu.copyItemAction = {
            copyAction()
        }
        contextMenu.renameItemAction = {
            renameAction()
        }
        contextMenu.deleteItemAction = {
            deleteAction()
        }
        contextMenu.aboutItemAction = {
            aboutAction()
        }
    }

    private fun aboutAction() {
        aboutItemAction?.invoke(sessionModel)
    }

    private fun deleteAction() {
        deleteItemAction?.invoke(hostId)
    }

    /**
     * Shows and focuses the field; the focus listener then selects the current title.
     */
    private fun renameAction() {
        renameField.isVisible = true
        renameField.requestFocus()
    }

    /**
     * Copies the formatted machine code, never the custom name, to the AWT system clipboard with
     * no owner.
     */
    private fun copyAction() {
        val copyCode = sessionModel.machineHumanId.get().toString().formatMachineCodeRA()
        val copyString = StringSelection(copyCode)
        val clipboard = Toolkit.getDefaultToolkit().systemClipboard
        clipboard.setContents(copyString, null)
    }

    private fun transferAction() {
        transferItemAction?.invoke()
    }

    /**
     * Reads the model directly, so it uses current values even if refresh has not run since they
     * changed.
     */
    private fun connectAction() {
        val formatMachineCode = sessionModel.machineHumanId.get().toString().formatMachineCodeRA()
        val sessionName = sessionModel.customName.get()
        connectItemAction?.invoke(formatMachineCode, sessionName)
    }

    /**
     * A full refresh rewrites the tr-based texts set in code, such as the failure message in
     * failSession.
     */
    fun onLocaleChange() {
        refresh()
    }

    /**
     * Appends a colon to the description, so Duration becomes Duration:. The two texts and the
     * parent bounds go to computeTextListWidthByScreenWidth, and its result replaces the tooltip
     * text.
     */
    fun showPlainTooltip(value: String, description: String) {
        sessionTooltipDescription.text = "$description:"
        sessionTooltipValue.text = value
        val parentBounds = getParentBounds?.invoke()
        sessionTooltip.updateTooltipText(
            computeTextListWidthByScreenWidth(
                parentBounds,
                listOf(sessionTooltipDescription, sessionTooltipValue)
            )
        )
    }

    /**
     * Installs on enter and uninstalls on exit; the hover listeners call this after updating the
     * text.
     */
    private fun showSessionTooltip(state: Boolean, target: Node) {
        if (state)
            Tooltip.install(target, sessionTooltip)
        else
            Tooltip.uninstall(target, sessionTooltip)
    }

    /**
     * Clears the callbacks, the bounds supplier and the mouse and key handlers. After this, clicks
     * and Enter send nothing and tooltips get null bounds.
     */
    fun onDestroy() {
        getParentBounds = null
        connectItemAction = null
        transferItemAction = null
        renameItemAction = null
        deleteItemAction = null
        aboutItemAction = null
        moreIcon.setOnMouseClicked(null)
        setOnMouseClicked(null)
        setOnMouseEntered(null)
        setOnMouseExited(null)
        renameField.setOnKeyPressed(null)
    }

    /**
     * Tile size shared by the clips, the image, the label layer and the frame pane.
     */
    companion object {
        const val TILE_WIDTH = 400.0
        const val TILE_HEIGHT = 235.0
    }
}
