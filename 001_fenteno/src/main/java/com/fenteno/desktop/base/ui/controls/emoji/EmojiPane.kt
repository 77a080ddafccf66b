/*
 * Builds a popup emoji picker in which the seven category pages are painted side by side onto one
 * wide canvas. Switching category only shifts that canvas sideways, and a vertical scroll bar
 * shifts it up and down. A second canvas beneath it follows the same shifts and holds the rounded
 * highlight under the mouse. While painting, each cell's short code is stored under its row and
 * absolute column. A primary click reads that entry back, passes the code to the callback given to
 * show, and reports it to the emoji controller as recent. initEmojiPane must fill the per-page
 * count and height arrays before setActivePage or redrawRecentPage read them with non-null
 * assertions, and the constructor keeps that order.
 */
package com.fenteno.desktop.base.ui.controls.emoji

import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.utils.fadeIn
import com.fenteno.desktop.base.ui.utils.fadeOut
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.emoji.models.Emoji
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.style.Colors
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.event.EventHandler
import javafx.geometry.Orientation
import javafx.scene.Node
import javafx.scene.canvas.Canvas
import javafx.scene.control.ScrollBar
import javafx.scene.effect.DropShadow
import javafx.scene.input.MouseButton
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Region
import javafx.scene.shape.Rectangle
import javafx.stage.Popup
import javafx.util.Duration
import javax.inject.Inject
import kotlin.math.ceil

/**
 * All nodes are built once in init and reused on every show, so the current page and the painted
 * canvas carry over from one opening to the next.
 */
class EmojiPane @Inject constructor(
    private val emojiController: IEmojiController,
    private val logService: ILogService
) {
    /** Размеры всплывающего окна */
    private val width: Double = 308.0
    /**
     * The height includes the 40 px tab bar, so the scrollable emoji area is 320 - 9.61 - 40 =
     * 270.39 px, the threshold used by the wheel handler and setActivePage.
     */
    private val height: Double = 320.0

    /** Размеры областей RECT вокруг смайлика */
    private val emojiRectangleSize: Double = 41.0
    /**
     * The margin is (41 - 26) / 2, so a 26 px emoji drawn 7.5 px into its 41 px cell sits centred
     * in the highlight square painted on selectCanvas.
     */
    private val emojiImageMargin: Double = 7.5
    private val emojiSize: Double = 26.0

    /** Кол-во колонок на странице */
    private val pageColumns: Int = 7
    /**
     * pagesCount is also the number of tabs; both arrays are indexed by page 0..6 in tab order and
     * stay null until initEmojiPane fills them.
     */
    private val pagesCount: Int = 7
    private val pagesEmojiCount = arrayOfNulls<Int>(pagesCount)
    private val pagesHeight = arrayOfNulls<Double>(pagesCount)

    /**
     * from actual size (17.11) need subtract padding (7.5) because emoji
     * image are drawn inside area around with size of rect (41)
     */
    private val paddingLeftFromPane = 17.11 - emojiImageMargin
    /**
     * Seven columns × 41 px × seven pages gives 2009 px, so page n starts at x = 287 × n on the
     * canvas.
     */
    private val canvasWidth = pageColumns * emojiRectangleSize * pagesCount.toDouble()
    private val activeStyleClass = "active"

    /** Размеры всех кнопок смены вкладки */
    private val buttonPaneHeight = 40.0
    private val buttonUnderlineWidth = 32.0
    private val buttonUnderlineHeight = 2.0
    private val buttonsSize = 32.0
    private val buttonsSpacing = 10.0

    /**
     * Maps "line_column" (zero-based, column counted across all pages, so page 1 starts at column
     * 7) to the short code painted there; paintPage writes it and the canvas click handler reads
     * it.
     */
    private val coordHashList = HashMap<String, String>()

    /**
     * scrollSpeed is the scroll-bar step per wheel notch, in the same units as the pixel offset
     * applied by the value listener; it is 0 until setActivePage sets it.
     */
    private var scrollSpeed = 0.0
    private var currentPageHeight = 0.0
    private var currentPage = 0
    /**
     * Set by show and cleared by hide and auto-hide, so a click made after closing calls nothing.
     */
    private var returnSelectedEmoji: ((shortCode: String) -> Unit)? = null

    /** Главный pup-up container */
    private val menuPopUp: Popup = Popup()

    /** Выбранная/подсвеченная строка или столбец */
    private var selectColumn = 0
    /**
     * Both selection values are one-based and count columns across all pages, so the first cell of
     * page 2 is column 15; 0 means no cell has been hovered yet.
     */
    private var selectLine = 0

    /** Тень всплывающего окна */
    private val dropShadow = DropShadow()

    /** Интерфейс */
    private val container = AnchorPane()
    private val scroll = ScrollBar()
    private val canvas = Canvas()
    /**
     * selectCanvas is anchored at 0 rather than 7.5, so its 41 px cells frame the emoji images
     * drawn on canvas; only highlights are painted on it.
     */
    private val selectCanvas = Canvas()
    private val gc2d = canvas.graphicsContext2D
    /**
     * The clip keeps the neighbouring pages, which lie on the same canvas, out of view.
     */
    private val emojiClipPane = AnchorPane()
    private val buttonContainer = HBox()
    private val buttonRecent = Region()
    private val buttonPeople = Region()
    private val buttonNature = Region()
    private val buttonFood = Region()
    private val buttonObjects = Region()
    private val buttonTravel = Region()
    private val buttonActivity = Region()
    /**
     * Positioned only through translateX, which setActivePage animates.
     */
    private val buttonUnderLine = Region()

    /** Показательно в процессе ли исчезновения popup-a */
    private var isHidingProcess = false

    init {
        menuPopUp.apply {
            isAutoHide = true
            isHideOnEscape = true
            // With autoFix off the popup is not moved to fit the screen, so the position computed
            // in show is used as given.
            isAutoFix = false
            opacity = 1.0
            scene.root.stylesheets.add(
                EmojiPane::class.java.getResource("/styles/controls/emojipane.css").toExternalForm()
            )
            // Performs the same reset as hide's completion, without the fade: opacity back to 0,
            // callback dropped, and the owner's mouse transparency set by show undone.
            onAutoHide = EventHandler {
                container.opacity = 0.0
                returnSelectedEmoji = null
                ownerNode.isMouseTransparent = false
            }
        }

        dropShadow.apply {
            radius = 5.0
            offsetX = 0.0
            offsetY = 0.0
            color = Colors.SHADOW
        }

        container.apply {
            minWidth = this@EmojiPane.width
            minHeight = this@EmojiPane.height
            maxWidth = this@EmojiPane.width
            maxHeight = this@EmojiPane.height
            prefWidth = this@EmojiPane.width
            prefHeight = this@EmojiPane.height
            id = "EmojiPaneContainer"
            isFocusTraversable = false
            effect = dropShadow
        }

        scroll.apply {
            orientation = Orientation.VERTICAL
            AnchorPane.setTopAnchor(this, 6.0)
            AnchorPane.setRightAnchor(this, 6.0)
            minWidth = 16.0
            maxWidth = 16.0
            prefWidth = 16.0
            minHeight = this@EmojiPane.height - buttonPaneHeight
            maxHeight = this@EmojiPane.height - buttonPaneHeight
            prefHeight = this@EmojiPane.height - buttonPaneHeight
            min = 0.0
            max = 1.0
            id = "EmojiPaneScroll"
            // These values are placeholders; setActivePage(0) at the end of init replaces
            // visibleAmount, unitIncrement and max.
            visibleAmount = 0.15
            unitIncrement = scrollSpeed
        }

        canvas.apply {
            // Height stays 0 until initEmojiPane knows the tallest category.
            width = canvasWidth
            height = 0.0
            AnchorPane.setTopAnchor(this, emojiImageMargin)
            AnchorPane.setLeftAnchor(this, emojiImageMargin)
            setOnMouseClicked {
                if (it.button != MouseButton.PRIMARY) {
                    return@setOnMouseClicked
                }
                val shortCode = coordHashList["${selectLine - 1}_${selectColumn - 1}"]
                if (shortCode != null) {
                    try {
                        // currentPageNoRecent is true when the click came from a category page;
                        // when the controller returns true, the recent page is repainted at once.
                        if (emojiController.addRecentEmoji(
                                shortname = shortCode,
                                currentPageNoRecent = (currentPage != 0)
                            )) {
                            redrawRecentPage()
                        }
                    } catch (e: Exception) {
                        // A failure here is only logged; the chosen code is still passed to the
                        // callback below.
                        logService.warning(
                            tag = "EmojiPane",
                            message = "Error in saving recent emoji ($shortCode). Message: ${e.message}"
                        )
                    }
                    returnSelectedEmoji?.invoke(shortCode)
                }
            }
        }
        selectCanvas.apply {
            width = canvasWidth
            height = 0.0
            AnchorPane.setTopAnchor(this, 0.0)
            AnchorPane.setLeftAnchor(this, 0.0)
            // The fill is set once here, and every highlight drawn by paintSelectEmoji uses it.
            graphicsContext2D.fill = Colors.BLUE_PALE
        }
        emojiClipPane.apply {
            // 308 - 2 × 9.61 = 288.78 px, just wider than the 287 px of one page.
            minWidth = this@EmojiPane.width - paddingLeftFromPane * 2
            maxWidth = this@EmojiPane.width - paddingLeftFromPane * 2
            prefWidth = this@EmojiPane.width - paddingLeftFromPane * 2
            minHeight = this@EmojiPane.height - paddingLeftFromPane - buttonPaneHeight
            maxHeight = this@EmojiPane.height - paddingLeftFromPane - buttonPaneHeight
            prefHeight = this@EmojiPane.height - paddingLeftFromPane - buttonPaneHeight
            AnchorPane.setTopAnchor(this, paddingLeftFromPane)
            AnchorPane.setLeftAnchor(this, paddingLeftFromPane)
            clip = Rectangle(
                this@EmojiPane.width - paddingLeftFromPane * 2,
                this@EmojiPane.height - paddingLeftFromPane - buttonPaneHeight
            )
            // selectCanvas is added first, so highlights are drawn behind the emoji images.
            children.addAll(selectCanvas, canvas)
        }

        buttonContainer.apply {
            minWidth = this@EmojiPane.width
            maxWidth = this@EmojiPane.width
            prefWidth = this@EmojiPane.width
            minHeight = buttonPaneHeight
            maxHeight = buttonPaneHeight
            prefHeight = buttonPaneHeight
            AnchorPane.setBottomAnchor(this, 0.0)
            AnchorPane.setLeftAnchor(this, 0.0)
            id = "EmojiPaneButtonContainer"
            spacing = buttonsSpacing
        }
        buttonRecent.apply {
            styleClass.addAll("emoji-button", "recent")
            setOnMouseClicked {
                if (it.button != MouseButton.PRIMARY) {
                    return@setOnMouseClicked
                }
                // Each tab's index must match the order of pagesEmojiCount in initEmojiPane, and
                // the HBox order at the bottom, so the underline's offset of index × 42 lands
                // under the clicked button.
                setActivePage(0)
                setActiveButton(this)
            }
        }.setLocalizedTooltip("smile.recents")
        buttonPeople.apply {
            styleClass.addAll("emoji-button", "people")
            setOnMouseClicked {
                if (it.button != MouseButton.PRIMARY) {
                    return@setOnMouseClicked
                }
                setActivePage(1)
                setActiveButton(this)
            }
        }.setLocalizedTooltip("smile.peoples")
        buttonNature.apply {
            styleClass.addAll("emoji-button", "nature")
            setOnMouseClicked {
                if (it.button != MouseButton.PRIMARY) {
                    return@setOnMouseClicked
                }
                setActivePage(2)
                setActiveButton(this)
            }
        }.setLocalizedTooltip("smile.animals")
        buttonFood.apply {
            styleClass.addAll("emoji-button", "foods")
            setOnMouseClicked {
                if (it.button != MouseButton.PRIMARY) {
                    return@setOnMouseClicked
                }
                setActivePage(3)
                setActiveButton(this)
            }
        }.setLocalizedTooltip("smile.food")
        buttonObjects.apply {
            styleClass.addAll("emoji-button", "objects")
            setOnMouseClicked {
                if (it.button != MouseButton.PRIMARY) {
                    return@setOnMouseClicked
                }
                setActivePage(4)
                setActiveButton(this)
            }
        }.setLocalizedTooltip("smile.objects")
        buttonTravel.apply {
            styleClass.addAll("emoji-button", "travels")
            setOnMouseClicked {
                if (it.button != MouseButton.PRIMARY) {
                    return@setOnMouseClicked
                }
                setActivePage(5)
                setActiveButton(this)
            }
        }.setLocalizedTooltip("smile.travels")
        buttonActivity.apply {
            styleClass.addAll("emoji-button", "activity")
            setOnMouseClicked {
                if (it.button != MouseButton.PRIMARY) {
                    return@setOnMouseClicked
                }
                setActivePage(6)
                setActiveButton(this)
            }
        }.setLocalizedTooltip("smile.activity")
        buttonUnderLine.apply {
            styleClass.add("button-underline")
            minWidth = buttonUnderlineWidth
            maxWidth = buttonUnderlineWidth
            prefWidth = buttonUnderlineWidth
            minHeight = buttonUnderlineHeight
            maxHeight = buttonUnderlineHeight
            prefHeight = buttonUnderlineHeight
            AnchorPane.setBottomAnchor(this, 4.0)
            AnchorPane.setLeftAnchor(this, 12.0)
        }

        BaseUIComponent.baseUIComponent.inject(this)

        buttonContainer.children.addAll(
            buttonRecent, buttonPeople, buttonNature, buttonFood, buttonObjects, buttonTravel, buttonActivity)
        // buttonUnderLine is added last, so it is drawn above the tab bar.
        container.children.addAll(emojiClipPane, scroll, buttonContainer, buttonUnderLine)
        // Must run before setActivePage(0) below, which reads the page arrays with non-null
        // assertions.
        initEmojiPane()
        canvas.setOnScroll {
            // Wheel scrolling only applies when the page is taller than 270.39 px. Negative deltaY
            // moves the value up by one step, clamped to max; positive deltaY moves it down,
            // clamped to min. After setActivePage, one notch equals one 41 px row.
            if (currentPageHeight > height - paddingLeftFromPane - buttonPaneHeight) {
                if (it.deltaY < 0) {
                    if (scroll.value + scrollSpeed > scroll.max) {
                        scroll.value = scroll.max
                    } else {
                        scroll.value += scrollSpeed
                    }
                } else if (it.deltaY > 0) {
                    if (scroll.value - scrollSpeed < scroll.min) {
                        scroll.value = scroll.min
                    } else {
                        scroll.value -= scrollSpeed
                    }
                }
            }
        }
        canvas.setOnMouseMoved {
            // Mouse coordinates are canvas-local and ignore translation, so the column is absolute
            // and the line counts rows scrolled out of view. Adding 7.5 converts them to
            // selectCanvas cells: on page 1, x = 300 gives ceil(307.5 / 41) = 8.
            setSelectLine(ceil((it.y + emojiImageMargin) / emojiRectangleSize).toInt())
            setSelectColumn(ceil((it.x + emojiImageMargin) / emojiRectangleSize).toInt())
        }
        scroll.valueProperty().addListener { _, _, newValue ->
            canvas.translateY = -ceil(newValue.toDouble())
            selectCanvas.translateY = canvas.translateY
        }
        setActivePage(0)
        setActiveButton(buttonRecent)
        // Copies the height that initEmojiPane gave canvas, so every row can take a highlight.
        selectCanvas.height = canvas.height
        menuPopUp.apply {
            content.add(container)
        }
    }

    /**
     * The old highlight cell is erased using the current line and column before either changes.
     * When both change in one move, setSelectLine clears (old line, old column) and paints (new
     * line, old column). setSelectColumn then clears that cell and paints (new line, new column),
     * so nothing is left behind.
     */
    private fun setSelectColumn(value: Int) {
        if (selectColumn != value) {
            selectCanvas.graphicsContext2D.clearRect(
                emojiRectangleSize * selectColumn - emojiRectangleSize,
                emojiRectangleSize * selectLine - emojiRectangleSize,
                emojiRectangleSize,
                emojiRectangleSize)
            selectColumn = value
            paintSelectEmoji()
        }
    }

    /**
     * Mirrors setSelectColumn for the row; the mouse handler calls it first.
     */
    private fun setSelectLine(value: Int) {
        if (selectLine != value) {
            selectCanvas.graphicsContext2D.clearRect(
                emojiRectangleSize * selectColumn - emojiRectangleSize,
                emojiRectangleSize * selectLine - emojiRectangleSize,
                emojiRectangleSize,
                emojiRectangleSize)
            selectLine = value
            paintSelectEmoji()
        }
    }

    private fun paintSelectEmoji() {
        if (pagesEmojiCount[currentPage]!! < pageColumns && selectLine == 1) {
            // Если текущая вкладка не полна и счетчик столбцов не больше чем кол-во колонок на странице в массиве
            if (selectColumn <= pagesEmojiCount[currentPage]!!) {
                selectCanvas.graphicsContext2D.fillRoundRect(
                    emojiRectangleSize * selectColumn - emojiRectangleSize,
                    emojiRectangleSize * selectLine - emojiRectangleSize,
                    emojiRectangleSize,
                    emojiRectangleSize,
                    5.0, 5.0)
            }
        } else {
            if (((selectLine - 1) * pageColumns + (selectColumn - 1 - currentPage * pageColumns)) < pagesEmojiCount[currentPage]!!) {
                selectCanvas.graphicsContext2D.fillRoundRect(
                    emojiRectangleSize * selectColumn + 3 - emojiRectangleSize,
                    emojiRectangleSize * selectLine + 3 - emojiRectangleSize,
                    emojiRectangleSize - 6,
                    emojiRectangleSize - 6,
                    10.0, 10.0)
            }
        }
    }

    private fun setActivePage(index: Int) {
        // Both canvases shift together by 287 px per page index.
        canvas.translateX = -pageColumns * emojiRectangleSize * index
        selectCanvas.translateX = -pageColumns * emojiRectangleSize * index
        currentPageHeight = pagesHeight[index]!!.toDouble()
        currentPage = index
        // Page height divided by row count is 41 whenever the page has emojis; 30 emojis give 5
        // rows, 205 / 5 = 41. One step therefore scrolls one row.
        scroll.visibleAmount = currentPageHeight / ceil(pagesEmojiCount[index]!!.toDouble() / pageColumns)
        scrollSpeed = scroll.visibleAmount
        scroll.unitIncrement = scrollSpeed
        // The range covers the overflow past the 270.39 px area; a 20-row page gives 820 - 270.39
        // = 549.61.
        scroll.max = pagesHeight[index]!! - (height - paddingLeftFromPane - buttonPaneHeight)
        scroll.value = 0.0
        // The bar is shown only when the page overflows, and the value resets to 0 on every
        // switch.
        scroll.isVisible = (currentPageHeight > height - paddingLeftFromPane - buttonPaneHeight)
        // Slides the underline over 200 ms to index × (32 + 10); the recent page is repainted once
        // the slide ends.
        Timeline(
            KeyFrame(
                Duration.millis(200.0),
                KeyValue(
                    buttonUnderLine.translateXProperty(),
                    index * (buttonsSize + buttonsSpacing),
                    Interpolator.SPLINE(0.215, 0.61, 0.355, 1.0)
                )
            )
        ).apply {
            onFinished = EventHandler { redrawRecentPage() }
            playFX(this)
        }
    }

    /**
     * Clears the "active" class from all seven tabs, then sets it on the given node only.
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
     * Since all pages share one canvas, its height is the tallest category's row count × 41; 120
     * emojis give ceil(120 / 7) = 18 rows, or 738 px.
     */
    private fun initEmojiPane() {
        val pack = emojiController.emojiPack

        /** Нарисуем все страницы */
        var lines = ceil(pack.recent.size.toDouble() / pageColumns.toDouble())
        lines = maxOf(
            lines,
            ceil(pack.people.size.toDouble() / pageColumns.toDouble())
        )
        lines = maxOf(
            lines,
            ceil(pack.activity.size.toDouble() / pageColumns.toDouble())
        )
        lines = maxOf(
            lines,
            ceil(pack.food.size.toDouble() / pageColumns.toDouble())
        )
        lines = maxOf(
            lines,
            ceil(pack.nature.size.toDouble() / pageColumns.toDouble())
        )
        lines = maxOf(
            lines,
            ceil(pack.objects.size.toDouble() / pageColumns.toDouble())
        )
        lines = maxOf(
            lines,
            ceil(pack.travel.size.toDouble() / pageColumns.toDouble())
        )
        canvas.height = lines * emojiRectangleSize
        gc2d.clearRect(0.0, 0.0, canvas.width, canvas.height)

        // This order must match the button indices and the paint order below; the order of the
        // maxOf calls above does not matter.
        pagesEmojiCount[0] = pack.recent.size
        pagesEmojiCount[1] = pack.people.size
        pagesEmojiCount[2] = pack.nature.size
        pagesEmojiCount[3] = pack.food.size
        pagesEmojiCount[4] = pack.objects.size
        pagesEmojiCount[5] = pack.travel.size
        pagesEmojiCount[6] = pack.activity.size
        // Each height is rows × 41, with a partial last row counted; 10 emojis give 2 rows, 82 px.
        pagesHeight[0] = ceil(pack.recent.size.toDouble() / pageColumns) * emojiRectangleSize
        pagesHeight[1] = ceil(pack.people.size.toDouble() / pageColumns) * emojiRectangleSize
        pagesHeight[2] = ceil(pack.nature.size.toDouble() / pageColumns) * emojiRectangleSize
        pagesHeight[3] = ceil(pack.food.size.toDouble() / pageColumns) * emojiRectangleSize
        pagesHeight[4] = ceil(pack.objects.size.toDouble() / pageColumns) * emojiRectangleSize
        pagesHeight[5] = ceil(pack.travel.size.toDouble() / pageColumns) * emojiRectangleSize
        pagesHeight[6] = ceil(pack.activity.size.toDouble() / pageColumns) * emojiRectangleSize

        /** Paint recent */
        var page = 0
        // startColumn is page × 7, so the pages begin at columns 0, 7, 14 … 42. recent is passed
        // as a list; the other categories go through values, whose iteration order fixes the cell
        // order.
        paintPage(pack.recent, page * pageColumns)
        page += 1

        /** Paint people */
        paintPage(pack.people.values.toList(), page * pageColumns)
        page += 1

        /** Paint nature */
        paintPage(pack.nature.values.toList(), page * pageColumns)
        page += 1
        /** Paint food */
        paintPage(pack.food.values.toList(), page * pageColumns)
        page += 1
        /** Paint objects */
        paintPage(pack.objects.values.toList(), page * pageColumns)
        page += 1
        /** Paint travel */
        paintPage(pack.travel.values.toList(), page * pageColumns)
        page += 1
        /** Paint activity */
        paintPage(pack.activity.values.toList(), page * pageColumns)

        val recemt = pack.recent
        val recent = HashSet<Emoji>()
        recent.addAll(recemt)
    }

    /** Получение самой панельки */
    val emojiPane: Node
        get() = container

    /** Просто перерисовка всех недавних смайликов
     */
    private fun redrawRecentPage() {
        // Erases the previous recent area using the old height before updating the count and
        // height, so a list that shrank leaves no images behind. Called by show, after every tab
        // animation, and after a click the controller reports.
        val pack = emojiController.emojiPack
        gc2d.clearRect(0.0, 0.0, pageColumns * emojiRectangleSize, pagesHeight[0]!!)
        pagesEmojiCount[0] = pack.recent.size
        pagesHeight[0] = ceil(pack.recent.size.toDouble() / pageColumns) * emojiRectangleSize
        paintPage(pack.recent, 0)
    }

    private fun paintPage(emojis: List<Emoji>, startColumn: Int) {
        var column = startColumn
        var line = 0

        emojis.forEach { emoji ->
            if (column == startColumn + pageColumns) {
                column = startColumn
                line++
            }
            // Cuts a square from the image the controller returns for the emoji, at a position
            // computed from its coord pair, and scales it to 26 px at the cell's top-left, rounded
            // up to whole pixels.
            gc2d.drawImage(
                emojiController.getEmogiPage(emoji),
                emoji.coord.first.toDouble() / 4 + .4,
                emoji.coord.second.toDouble() / 4 + .4,
                31.2,
                31.2,
                ceil(column * emojiRectangleSize),
                ceil(line * emojiRectangleSize),
                emojiSize,
                emojiSize)
            // Stores the zero-based line and absolute column, matching the key the click handler
            // builds.
            coordHashList.put("${line}_$column", emoji.shortCode)
            column++
        }
    }

    fun hide() {
        // The owner is null until the first show, so hide does nothing before then.
        if (menuPopUp.ownerNode == null) {
            return
        }
        // Set while the fade runs so that isActive already reports false; the completion block
        // then performs the same reset as onAutoHide and closes the popup.
        isHidingProcess = true
        container.fadeOut {
            container.opacity = 0.0
            returnSelectedEmoji = null
            menuPopUp.ownerNode.isMouseTransparent = false
            menuPopUp.hide()
            isHidingProcess = false
        }
    }

    fun isActive(): Boolean {
        // True only while the popup is showing and not fading out.
        return menuPopUp.isShowing && isHidingProcess.not()
    }

    fun show(screenX: Double, screenY: Double, owner: Node, value: (shortCode: String) -> Unit) {
        // Repaints recents first so the latest picks appear. The owner ignores the mouse until the
        // popup closes, and the y coordinate is lowered by the 320 px height so the popup's bottom
        // edge sits at screenY.
        redrawRecentPage()
        owner.isMouseTransparent = true
        menuPopUp.show(owner, screenX, screenY - height)
        returnSelectedEmoji = value
        container.fadeIn()
    }
}
