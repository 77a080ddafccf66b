/*
 * Builds a single, shared emoji picker popup. All seven category pages are drawn once, side by
 * side, on one wide canvas. Switching category slides the canvas sideways, and the scrollbar
 * slides it up and down. A second canvas sits behind it and paints the hover highlight, while
 * coordHashList turns a clicked cell back into a short code for the caller's callback.
 * initEmojiPane must fill the per-page arrays before setActivePage reads them, and show() stores
 * the callback that a click and hide() later clear.
 */
package com.fenteno.desktop.ui.custom.emoji

import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.utils.clampMax
import com.fenteno.desktop.utils.emoji.EmojiController
import com.fenteno.desktop.utils.emoji.models.Emoji
import com.fenteno.desktop.utils.fadeIn
import com.fenteno.desktop.utils.fadeOut

import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.event.EventHandler
import javafx.geometry.Orientation
import javafx.scene.Node
import javafx.scene.canvas.Canvas
import javafx.scene.canvas.GraphicsContext
import javafx.scene.control.ScrollBar
import javafx.scene.effect.DropShadow
import javafx.scene.input.MouseButton
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Region
import javafx.scene.shape.Rectangle
import javafx.stage.Popup
import javafx.util.Duration

import java.util.HashMap

import kotlin.math.ceil

object EmojiPane {

    /**
     * Inside the apply blocks below, a bare width or height names the receiver's own property, so
     * these sizes are written as EmojiPane.width and EmojiPane.height there.
     */
    private val width = 308.0
    internal val height = 320.0

    /**
     * Each emoji takes a 41 px square cell, and the 26 px image is drawn at the cell's top-left
     * corner. The 7.5 px margin offsets the emoji canvas inside its clip pane, so the 41 px
     * highlight box ends up centred on the 26 px image.
     */
    internal val emojiRectangleSize = 41.0
    internal val emojiImageMargin = 7.5
    private val emojiSize = 26.0

    private val pageColumns = 7
    private val pagesCount = 7
    /**
     * Indexed by page in button order: recent, people, nature, food, objects, travel, activity.
     * initEmojiPane fills them, and every reader unwraps them with !!.
     */
    private val pagesEmojiCount = arrayOfNulls<Int>(pagesCount)
    private val pagesHeight = arrayOfNulls<Double>(pagesCount)
    /**
     * 17.11 - 7.5 = 9.61, so the visible emoji viewport is 320 - 9.61 - 40 = 270.39 px tall.
     */
    internal val paddingLeftЕopFromPane = 17.11 - emojiImageMargin

    /**
     * 7 columns × 41 px × 7 pages = 2009 px; page n starts at x = n × 287.
     */
    private val canvasWidth = pageColumns * emojiRectangleSize * pagesCount
    private val activeStyleClass = "active"

    internal val buttonPaneHeight = 40.0
    private val buttonUnderlineWidth = 32.0
    private val buttonUnderlineHeight = 2.0
    private val buttonsSize = 32.0
    private val buttonsSpacing = 10.0
    // Maps "line_column" canvas cells to emoji short codes
    internal val coordHashList: HashMap<String, String> = HashMap()

    /**
     * Set by setActivePage to the page's row height, so one wheel notch or scrollbar increment
     * moves exactly one row.
     */
    internal var scrollSpeed = 0.0
    internal var currentPageHeight = 0.0
    internal var currentPage = 0
    /**
     * The hovered cell, 1-based and measured across the whole canvas, so page 2's columns run 15
     * to 21; 0 means nothing has been hovered yet.
     */
    private var selectColumn = 0
    private var selectLine = 0
    /**
     * Set true while hide() fades out, so isActive() reports false before the popup is actually
     * hidden.
     */
    private var isHidingProcess = false
    internal var returnSelectedEmoji: ((String) -> Unit)? = null

    /**
     * The lambdas here read container, which is declared later. This works because they only run
     * after the object is fully initialised.
     */
    private val menuPopUp = Popup().apply {
        isAutoHide = true
        isHideOnEscape = true
        isAutoFix = false
        opacity = 1.0
        // getResource returns null when the stylesheet is missing, which would make toExternalForm
        // throw during object initialisation.
        scene.root.stylesheets.add(EmojiPane::class.java.getResource("/styles/controls/emojipane.css").toExternalForm())
        // Auto-hide skips the fade, so it resets the same state that hide() resets after its fade:
        // opacity, callback and owner mouse transparency.
        setOnAutoHide {
            container.opacity = 0.0
            returnSelectedEmoji = null
            ownerNode.isMouseTransparent = false
            ownerNode
        }
    }

    private val dropShadow = DropShadow().apply {
        radius = 5.0
        offsetX = 0.0
        offsetY = 0.0
        color = Colors.SHADOW
    }

    private val container = AnchorPane().apply {
        minWidth = EmojiPane.width
        maxWidth = EmojiPane.width
        prefWidth = EmojiPane.width
        minHeight = EmojiPane.height
        maxHeight = EmojiPane.height
        prefHeight = EmojiPane.height
        id = "EmojiPaneContainer"
        isFocusTraversable = false
        effect = dropShadow
    }

    /**
     * The value is a pixel offset from the top of the current page; the min, max and visibleAmount
     * set here are replaced by setActivePage.
     */
    internal val scroll: ScrollBar = ScrollBar().apply {
        orientation = Orientation.VERTICAL
        AnchorPane.setTopAnchor(this, 6.0)
        AnchorPane.setRightAnchor(this, 6.0)
        minWidth = 16.0
        minHeight = EmojiPane.height - buttonPaneHeight
        maxWidth = 16.0
        maxHeight = EmojiPane.height - buttonPaneHeight
        prefWidth = 16.0
        prefHeight = EmojiPane.height - buttonPaneHeight
        min = 0.0
        max = 1.0
        id = "EmojiPaneScroll"
        visibleAmount = 0.15
        // scrollSpeed is still 0.0 here; setActivePage supplies the real increment.
        unitIncrement = scrollSpeed
    }

    /**
     * Mouse coordinates are local, meaning before translateX/translateY are applied. Hover and
     * click therefore resolve to absolute canvas cells whatever page or scroll offset is shown.
     */
    private val canvas = Canvas().apply {
        width = canvasWidth
        height = 0.0
        AnchorPane.setTopAnchor(this, emojiImageMargin)
        AnchorPane.setLeftAnchor(this, emojiImageMargin)
        setOnMouseClicked {
            if (it.button != MouseButton.PRIMARY) return@setOnMouseClicked

            // selectLine and selectColumn are 1-based while coordHashList keys are 0-based, hence
            // the minus 1. Empty cells have no key and are ignored.
            val shortCode = coordHashList[(selectLine - 1).toString() + "_" + (selectColumn - 1)]
            if (shortCode != null) {
                try {
                    // When the controller reports a change to the recent list, page 0 is repainted
                    // right away.
                    if (EmojiController.addRecentEmoji(shortCode, currentPage != 0)) {
                        redrawRecentPage()
                    }
                } catch (e: Exception) {
                    LogUtils.warning("EmojiPane", "Error in saving recent emoji ($shortCode). Message: ${e.message}")
                }
                // The caller still gets the emoji even if saving it as recent threw.
                returnSelectedEmoji?.invoke(shortCode)
            }
        }
    }

    /**
     * Anchored at 0 rather than 7.5, so a cell drawn at (col-1)×41 here spans 7.5 px around the
     * image drawn at the same spot on the emoji canvas. Its fill colour is set once and used by
     * every highlight.
     */
    private val selectCanvas = Canvas().apply {
        width = canvasWidth
        height = 0.0
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        graphicsContext2D.fill = Colors.BLUE_PALE
    }

    private val gc2d: GraphicsContext = canvas.graphicsContext2D

    /**
     * The clip confines both canvases to the 288.78 × 270.39 viewport, hiding the other pages and
     * any rows scrolled out of view.
     */
    private val emojiClipPane = AnchorPane().apply {
        minWidth = EmojiPane.width - paddingLeftЕopFromPane * 2
        minHeight = EmojiPane.height - paddingLeftЕopFromPane - buttonPaneHeight
        maxWidth = EmojiPane.width - paddingLeftЕopFromPane * 2
        maxHeight = EmojiPane.height - paddingLeftЕopFromPane - buttonPaneHeight
        prefWidth = EmojiPane.width - paddingLeftЕopFromPane * 2
        prefHeight = EmojiPane.height - paddingLeftЕopFromPane - buttonPaneHeight
        AnchorPane.setTopAnchor(this, paddingLeftЕopFromPane)
        AnchorPane.setLeftAnchor(this, paddingLeftЕopFromPane)
        val clip = Rectangle()
        this.clip = clip
        clip.width = EmojiPane.width - paddingLeftЕopFromPane * 2
        clip.height = EmojiPane.height - paddingLeftЕopFromPane - buttonPaneHeight
        children.addAll(selectCanvas, canvas)
    }

    private val buttonContainer = HBox().apply {
        minWidth = EmojiPane.width
        minHeight = buttonPaneHeight
        maxWidth = EmojiPane.width
        maxHeight = buttonPaneHeight
        prefWidth = EmojiPane.width
        prefHeight = buttonPaneHeight
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        id = "EmojiPaneButtonContainer"
        spacing = buttonsSpacing
    }

    /**
     * Each category button switches to its page index and marks itself active. The indices must
     * match the order used in initEmojiPane and the order of the buttons in buttonContainer.
     */
    private val buttonRecent = Region().apply {
        styleClass.addAll("emoji-button", "recent")
        setOnMouseClicked {
            if (it.button != MouseButton.PRIMARY) return@setOnMouseClicked
            setActivePage(0)
            setActiveButton(this)
        }
        setLocalizedTooltip(this, "smile.recents")
    }
    private val buttonPeople = Region().apply {
        styleClass.addAll("emoji-button", "people")
        setOnMouseClicked {
            if (it.button != MouseButton.PRIMARY) return@setOnMouseClicked
            setActivePage(1)
            setActiveButton(this)
        }
        setLocalizedTooltip(this, "smile.peoples")
    }
    private val buttonNature = Region().apply {
        styleClass.addAll("emoji-button", "nature")
        setOnMouseClicked {
            if (it.button != MouseButton.PRIMARY) return@setOnMouseClicked
            setActivePage(2)
            setActiveButton(this)
        }
        setLocalizedTooltip(this, "smile.animals")
    }
    private val buttonFood = Region().apply {
        styleClass.addAll("emoji-button", "foods")
        setOnMouseClicked {
            if (it.button != MouseButton.PRIMARY) return@setOnMouseClicked
            setActivePage(3)
            setActiveButton(this)
        }
        setLocalizedTooltip(this, "smile.food")
    }
    private val buttonObjects = Region().apply {
        styleClass.addAll("emoji-button", "objects")
        setOnMouseClicked {
            if (it.button != MouseButton.PRIMARY) return@setOnMouseClicked
            setActivePage(4)
            setActiveButton(this)
        }
        setLocalizedTooltip(this, "smile.objects")
    }
    private val buttonTravel = Region().apply {
        styleClass.addAll("emoji-button", "travels")
        setOnMouseClicked {
            if (it.button != MouseButton.PRIMARY) return@setOnMouseClicked
            setActivePage(5)
            setActiveButton(this)
        }
        setLocalizedTooltip(this, "smile.travels")
    }
    private val buttonActivity = Region().apply {
        styleClass.addAll("emoji-button", "activity")
        setOnMouseClicked {
            if (it.button != MouseButton.PRIMARY) return@setOnMouseClicked
            setActivePage(6)
            setActiveButton(this)
        }
        setLocalizedTooltip(this, "smile.activity")
    }
    /**
     * Sits under the first button and is moved by setActivePage to index × 42 px (button size plus
     * spacing).
     */
    private val buttonUnderLine = Region().apply {
        styleClass.add("button-underline")
        minWidth = buttonUnderlineWidth
        minHeight = buttonUnderlineHeight
        maxWidth = buttonUnderlineWidth
        maxHeight = buttonUnderlineHeight
        prefWidth = buttonUnderlineWidth
        prefHeight = buttonUnderlineHeight
        AnchorPane.setBottomAnchor(this, 4.0)
        AnchorPane.setLeftAnchor(this, 12.0)
    }

    /**
     * Runs after every property above is initialised, since Kotlin object initialisers run in
     * textual order.
     */
    init {
        buttonContainer.children.addAll(
            buttonRecent,
            buttonPeople,
            buttonNature,
            buttonFood,
            buttonObjects,
            buttonTravel,
            buttonActivity
        )

        container.children.addAll(emojiClipPane, scroll, buttonContainer, buttonUnderLine)

        // Must come before setActivePage, which unwraps pagesHeight and pagesEmojiCount with !!.
        initEmojiPane()

        // Wheel scrolling only acts when the page is taller than the viewport. A negative deltaY
        // moves down one row, clamped to scroll.max, and a positive one moves up, clamped to
        // scroll.min.
        canvas.setOnScroll {
            if (currentPageHeight > height - paddingLeftЕopFromPane - buttonPaneHeight) {
                when {
                    it.deltaY < 0 -> {
                        scroll.value = if (scroll.value + scrollSpeed > scroll.max) {
                            scroll.max
                        } else {
                            scroll.value + scrollSpeed
                        }
                    }
                    it.deltaY > 0 -> {
                        scroll.value = if (scroll.value - scrollSpeed < scroll.min) {
                            scroll.min
                        } else {
                            scroll.value - scrollSpeed
                        }
                    }
                }
            }
        }
        canvas.setOnMouseMoved {
            // Adding the 7.5 margin aligns hit areas with the highlight boxes. x = 33 gives
            // ceil(40.5/41) = column 1, while x = 34 gives ceil(41.5/41) = column 2.
            setSelectLine(ceil((it.y + emojiImageMargin) / emojiRectangleSize).toInt())
            setSelectColumn(ceil((it.x + emojiImageMargin) / emojiRectangleSize).toInt())
        }
        // Both canvases move together so the highlight stays on its emoji; ceil keeps the offset
        // on whole pixels.
        scroll.valueProperty().addListener { _, _, newValue ->
            canvas.translateY = -ceil(newValue.toDouble())
            selectCanvas.translateY = canvas.translateY
        }
        setActivePage(0)
        setActiveButton(buttonRecent)
        // selectCanvas starts at height 0 and only now copies the canvas height that initEmojiPane
        // computed.
        selectCanvas.height = canvas.height

        menuPopUp.content.add(container)
    }

    /**
     * Clears the old cell's full 41 px square before moving. That covers both highlight shapes
     * paintSelectEmoji can draw.
     */
    internal fun setSelectColumn(value: Int) {
        if (selectColumn != value) {
            selectCanvas.graphicsContext2D.clearRect(
                emojiRectangleSize * selectColumn - emojiRectangleSize,
                emojiRectangleSize * selectLine - emojiRectangleSize,
                emojiRectangleSize,
                emojiRectangleSize
            )
            selectColumn = value
            paintSelectEmoji()
        }
    }

    internal fun setSelectLine(value: Int) {
        if (selectLine != value) {
            selectCanvas.graphicsContext2D.clearRect(
                emojiRectangleSize * selectColumn - emojiRectangleSize,
                emojiRectangleSize * selectLine - emojiRectangleSize,
                emojiRectangleSize,
                emojiRectangleSize
            )
            selectLine = value
            paintSelectEmoji()
        }
    }

    /**
     * Highlights the hovered cell only if an emoji exists there. A first row on a page with fewer
     * than 7 emoji gets a full-cell box with radius 5; every other cell gets a box inset by 3 px
     * (35 px, radius 10).
     */
    private fun paintSelectEmoji() {
        if (pagesEmojiCount[currentPage]!! < pageColumns && selectLine == 1) {
            if (selectColumn <= pagesEmojiCount[currentPage]!!) {
                selectCanvas.graphicsContext2D.fillRoundRect(
                    emojiRectangleSize * selectColumn - emojiRectangleSize,
                    emojiRectangleSize * selectLine - emojiRectangleSize,
                    emojiRectangleSize,
                    emojiRectangleSize,
                    5.0,
                    5.0
                )
            }
        } else {
            val currentEmoji = (selectLine - 1) * pageColumns + (selectColumn - 1 - currentPage * pageColumns)
            if (currentEmoji < pagesEmojiCount[currentPage]!!) {
                selectCanvas.graphicsContext2D.fillRoundRect(
                    emojiRectangleSize * selectColumn + 3 - emojiRectangleSize,
                    emojiRectangleSize * selectLine + 3 - emojiRectangleSize,
                    emojiRectangleSize - 6,
                    emojiRectangleSize - 6,
                    10.0,
                    10.0
                )
            }
        }
    }

    /**
     * Shifts both canvases left by index × 287 px to show the page, and resets the scroll to the
     * top. It also resizes the scroll range for that page's height.
     */
    private fun setActivePage(index: Int) {
        canvas.translateX = -pageColumns * emojiRectangleSize * index
        selectCanvas.translateX = -pageColumns * emojiRectangleSize * index
        currentPageHeight = pagesHeight[index]!!
        currentPage = index
        // pageHeight ÷ rows equals the 41 px row height, so visibleAmount, scrollSpeed and
        // unitIncrement all become one row.
        scroll.visibleAmount = currentPageHeight / ceil(pagesEmojiCount[index]!!.toDouble() / pageColumns)
        scrollSpeed = scroll.visibleAmount
        scroll.unitIncrement = scrollSpeed
        // The range is the page height minus the 270.39 px viewport. A 43-row page (1763 px) gives
        // a max of 1492.61.
        scroll.max = pagesHeight[index]!! - (height - paddingLeftЕopFromPane - buttonPaneHeight)
        scroll.value = 0.0
        scroll.isVisible = currentPageHeight > height - paddingLeftЕopFromPane - buttonPaneHeight
        // Slides the underline over 200 ms and repaints the recent page once the animation
        // finishes.
        playFX(Timeline(
            KeyFrame(
                Duration.millis(200.0),
                KeyValue(
                    buttonUnderLine.translateXProperty(),
                    index * (buttonsSize + buttonsSpacing),
                    Interpolator.SPLINE(0.215, 0.610, 0.355, 1.000)
                )
            )
        ).apply {
            onFinished = EventHandler {
                redrawRecentPage()
            }
        })
    }

    /**
     * Takes "active" off all seven buttons, then puts it on the chosen one, so exactly one carries
     * it.
     */
    private fun setActiveButton(but: Node) {
        buttonRecent.styleClass.remove(activeStyleClass)
        buttonPeople.styleClass.remove(activeStyleClass)
        buttonNature.styleClass.remove(activeStyleClass)
        buttonFood.styleClass.remove(activeStyleClass)
        buttonObjects.styleClass.remove(activeStyleClass)
        buttonTravel.styleClass.remove(activeStyleClass)
        buttonActivity.styleClass.remove(activeStyleClass)
        but.styleClass.add(activeStyleClass)
    }

    /**
     * Loads the emoji pack, then sizes the shared canvas from the page line counts folded through
     * clampMax. It records each page's count and pixel height, then paints every page into its own
     * 7-column band.
     */
    private fun initEmojiPane() {
        val emojiPack = EmojiController.getEmojiPack()
        var maxLines = ceil(emojiPack.recent.size.toDouble() / pageColumns)
        maxLines = clampMax(maxLines, ceil(emojiPack.people.size.toDouble() / pageColumns))
        maxLines = clampMax(maxLines, ceil(emojiPack.activity.size.toDouble() / pageColumns))
        maxLines = clampMax(maxLines, ceil(emojiPack.food.size.toDouble() / pageColumns))
        maxLines = clampMax(maxLines, ceil(emojiPack.nature.size.toDouble() / pageColumns))
        maxLines = clampMax(maxLines, ceil(emojiPack.objects.size.toDouble() / pageColumns))
        maxLines = clampMax(maxLines, ceil(emojiPack.travel.size.toDouble() / pageColumns))
        canvas.height = maxLines * emojiRectangleSize
        // The slot order here, not the pack's field order, defines the page indices the buttons
        // use.
        pagesEmojiCount[0] = emojiPack.recent.size
        pagesEmojiCount[1] = emojiPack.people.size
        pagesEmojiCount[2] = emojiPack.nature.size
        pagesEmojiCount[3] = emojiPack.food.size
        pagesEmojiCount[4] = emojiPack.objects.size
        pagesEmojiCount[5] = emojiPack.travel.size
        pagesEmojiCount[6] = emojiPack.activity.size
        pagesHeight[0] = ceil(emojiPack.recent.size.toDouble() / pageColumns) * emojiRectangleSize
        pagesHeight[1] = ceil(emojiPack.people.size.toDouble() / pageColumns) * emojiRectangleSize
        pagesHeight[2] = ceil(emojiPack.nature.size.toDouble() / pageColumns) * emojiRectangleSize
        pagesHeight[3] = ceil(emojiPack.food.size.toDouble() / pageColumns) * emojiRectangleSize
        pagesHeight[4] = ceil(emojiPack.objects.size.toDouble() / pageColumns) * emojiRectangleSize
        pagesHeight[5] = ceil(emojiPack.travel.size.toDouble() / pageColumns) * emojiRectangleSize
        pagesHeight[6] = ceil(emojiPack.activity.size.toDouble() / pageColumns) * emojiRectangleSize
        // The second argument is the page's first absolute column (page × 7). The other categories
        // are painted in their maps' iteration order.
        paintPage(emojiPack.recent, 0 * pageColumns)
        paintPage(emojiPack.people.map { it.value }, 1 * pageColumns)
        paintPage(emojiPack.nature.map { it.value }, 2 * pageColumns)
        paintPage(emojiPack.food.map { it.value }, 3 * pageColumns)
        paintPage(emojiPack.objects.map { it.value }, 4 * pageColumns)
        paintPage(emojiPack.travel.map { it.value }, 5 * pageColumns)
        paintPage(emojiPack.activity.map { it.value }, 6 * pageColumns)
        emojiPack.recent.toHashSet()
    }

    /**
     * The container is returned for embedding; show() and hide() drive the same container through
     * the popup.
     */
    fun getEmojiPane(): Node {
        return container
    }

    /**
     * Repaints only page 0 from the controller's current recent list and updates that page's count
     * and height.
     */
    internal fun redrawRecentPage() {
        val emojiPack = EmojiController.getEmojiPack()
        // Clears with the previous height before it is updated, so rows left over from a longer
        // recent list are erased.
        gc2d.clearRect(0.0, 0.0, pageColumns * emojiRectangleSize, pagesHeight[0]!!)
        pagesEmojiCount[0] = emojiPack.recent.size
        pagesHeight[0] = ceil(emojiPack.recent.size.toDouble() / pageColumns) * emojiRectangleSize
        paintPage(emojiPack.recent, 0 * pageColumns)
    }

    /**
     * Lays emojis out row by row within a 7-column band starting at fromColumn. For each emoji it
     * draws a 32×32 region of its sprite image and records which short code occupies which cell.
     */
    private fun paintPage(map: List<Emoji>, fromColumn: Int) {
        var currentColumn = fromColumn
        var currentLine = 0
        for (emoji in map) {
            // After the band's 7th column, wraps back to fromColumn on the next line.
            if (currentColumn == fromColumn + pageColumns) {
                currentColumn = fromColumn
                currentLine++
            }
            val emogiImage = EmojiController.getEmogiPage(emoji)
            // The source rectangle starts at the emoji's coord divided by 4 and is scaled down to
            // 26 px at the cell's top-left corner.
            gc2d.drawImage(
                emogiImage,
                emoji.coord.first.toDouble() / 4,
                emoji.coord.second.toDouble() / 4,
                32.0,
                32.0,
                ceil(currentColumn * emojiRectangleSize),
                ceil(currentLine * emojiRectangleSize),
                emojiSize,
                emojiSize
            )
            coordHashList.put(
                currentLine.toString() + "_" + currentColumn,
                emoji.shortCode
            )
            currentColumn++
        }
    }

    /**
     * Does nothing if the popup was never shown. Otherwise it fades out, then resets the callback,
     * restores the owner's mouse handling and hides the popup.
     */
    fun hide() {
        if (menuPopUp.ownerNode == null)
            return

        isHidingProcess = true
        container.fadeOut(onComplete = {
            container.opacity = 0.0
            returnSelectedEmoji = null
            menuPopUp.ownerNode.isMouseTransparent = false
            menuPopUp.ownerNode
            menuPopUp.hide()
            isHidingProcess = false
        })
    }

    /**
     * True only while the popup is showing and not already fading out.
     */
    fun isActive(): Boolean
        = menuPopUp.isShowing && !isHidingProcess

    /**
     * Refreshes the recent page, makes the owner ignore the mouse until the popup closes, shows
     * the popup and stores the callback used for clicks.
     */
    fun show(screenX: Double, screenY: Double, owner: Node, value: (String) -> Unit) {
        redrawRecentPage()
        owner.isMouseTransparent = true
        // Subtracting the 320 px height places the popup's bottom edge at screenY, so it opens
        // upward.
        menuPopUp.show(owner, screenX, screenY - height)
        returnSelectedEmoji = value
        container.fadeIn()
    }

}
