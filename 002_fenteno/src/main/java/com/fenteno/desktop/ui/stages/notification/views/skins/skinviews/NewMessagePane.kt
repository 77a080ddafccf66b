/*
 * Shows a fixed-size floating notification with a translated title summarizing new message and
 * chat counts, a close button and a clickable body, each reporting to a callback the caller
 * supplies. The init block adds stylesheets and children, sets the popup flags and mouse handlers,
 * then adds the panel as popup content. The background color lives in an observable property. A
 * theme change animates that property while the popup is showing, or sets it directly while
 * hidden, and onShown repaints from its latest value. The last counts are cached so setupLabels
 * can rebuild the title.
 */
package com.fenteno.desktop.ui.stages.notification.views.skins.skinviews

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.Themes
import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.utils.TranslateFormattedLabels
import com.fenteno.desktop.utils.formatWordCountedForm
import com.fenteno.desktop.utils.getShortClassName
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.property.SimpleObjectProperty
import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.control.OverrunStyle
import javafx.scene.input.MouseButton
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.layout.CornerRadii
import javafx.scene.layout.Region
import javafx.scene.paint.Paint
import javafx.util.Duration

class NewMessagePane : MovablePopup() {

    override val contentID = javaClass.getShortClassName()

    /**
     * Word forms passed to formatWordCountedForm, which picks one of the three keys according to
     * the count.
     */
    private val formattedLabelsNewMessages = TranslateFormattedLabels(
        "title_new_messages.count_one",
        "title_new_messages.count_few",
        "title_new_messages.count_many"
    )
    /**
     * The second and third forms share a key, so chat counts get at most two distinct wordings.
     */
    private val formattedLabelsChats = TranslateFormattedLabels(
        "title_new_messages.chat.count_one",
        "title_new_messages.chat.count_many",
        "title_new_messages.chat.count_many"
    )
    /**
     * Cached by updateTitle so setupLabels can rebuild the same title later.
     */
    private var countOfMessages = 0
    private var countOfChats = 0

    private val mainMenuBackgroundFillProperty =
        SimpleObjectProperty<Paint>(Themes.currentThemeMainBackground)

    /**
     * Setting min and max to the preferred size pins the panel at 311 by 30 pixels regardless of
     * its content.
     */
    private val messagePanel = AnchorPane().apply {
        minWidth = Region.USE_PREF_SIZE
        minHeight = Region.USE_PREF_SIZE
        maxWidth = Region.USE_PREF_SIZE
        maxHeight = Region.USE_PREF_SIZE
        prefWidth = 311.0
        prefHeight = 30.0
        opaqueInsets = Insets(0.0)
        // Shadow and rounded-corner classes are only added when transparent windows are supported.
        if (Constants.TRANSPARENT_WINDOW_SUPPORT) {
            styleClass.addAll(
                "drop-shadow-content",
                "content-rounded-7",
            )
        }
        // The initial fill reads the property once; later colors take effect only because the
        // listener and onShown replace the whole Background.
        background =
            Background(
                BackgroundFill(
                    mainMenuBackgroundFillProperty.get(),
                    CornerRadii(7.0),
                    Insets(0.0, 0.0, 0.0, 0.0)
                )
            )
    }

    /**
     * Reports the pinned preferred height, 30.
     */
    override val contentHeight: Double
        get() = messagePanel.prefHeight

    private val titleAppName = Label().apply {
        AnchorPane.setTopAnchor(this, 5.0)
        AnchorPane.setLeftAnchor(this, 12.0)
        styleClass.addAll(
            "color-white"
        )
        font = FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0)
        isMouseTransparent = true
        textOverrun = OverrunStyle.ELLIPSIS
        // Starting 12 px from the left with a 270 px limit, the label ends at x=282 of 311,
        // leaving the right edge for the close button.
        maxWidth = 270.0
    }

    private val closeButton = IconButton().apply {
        id = "notificationButtonClose"
        setAccessibleText(id)
        icon = Icons["close-small-white"]
        AnchorPane.setTopAnchor(this, 5.0)
        AnchorPane.setRightAnchor(this, 8.0)
    }

    var setOnCloseButtonClick: (() -> Unit)? = null
    var setOnMessagePanelClicked: (() -> Unit)? = null

    init {
        scene.root.stylesheets.addAll(
            R["/styles/fonts.css"],
            R["/styles/colors.css"],
            R["/styles/general.css"],
            R["/styles/floating_notifications.css"],
        )

        messagePanel.children.addAll(
            titleAppName,
            closeButton
        )

        // The popup stays up until hide is called from the close button or elsewhere.
        setAutoHide(false)
        setHideOnEscape(false)
        setAutoFix(false)
        content.add(messagePanel)

        closeButton.let { closeButton ->
            closeButton.setOnMouseClicked {
                if (it.button == MouseButton.PRIMARY) {
                    // The close button sits inside messagePanel, so consuming the click keeps it
                    // from also firing the panel's click callback.
                    it.consume()
                    setOnCloseButtonClick?.invoke()
                    // The callback runs before the popup hides.
                    hide()
                }
            }
            // Consuming the press stops it from bubbling up to the panel and its parents.
            closeButton.setOnMousePressed {
                it.consume()
            }
        }

        messagePanel.let { messagePanel ->
            messagePanel.setOnMouseClicked {
                if (it.button == MouseButton.PRIMARY) {
                    // Only a single primary click opens; the second event of a double click has
                    // clickCount 2 and is ignored.
                    if (it.clickCount == 1) {
                        it.consume()
                        setOnMessagePanelClicked?.invoke()
                    }
                }
            }
            messagePanel.setOnMouseEntered {
                hoverListener?.onHoverOn(this)
            }
            messagePanel.setOnMouseExited {
                hoverListener?.onHoverOff(this)
            }
        }

        // Background changes are only repainted while the popup is visible; onShown applies the latest value
        mainMenuBackgroundFillProperty.addListener { _, _, newValue ->
            if (isShowing)
                messagePanel.background = Background(
                    BackgroundFill(
                        newValue,
                        CornerRadii(7.0),
                        Insets(0.0, 0.0, 0.0, 0.0)
                    )
                )
        }
        opacity = 1.0
        // Applies any color that was set while the popup was hidden, since the listener skipped
        // those updates.
        setOnShown {
            messagePanel.background =
                Background(
                    BackgroundFill(
                        mainMenuBackgroundFillProperty.get(),
                        CornerRadii(7.0),
                        Insets(0.0, 0.0, 0.0, 0.0)
                    )
                )
        }
    }

    /**
     * For example, 3 messages in 2 chats pass 3 with its message word form and 2 with its chat
     * form into the title template, prefixed by the app name.
     */
    fun updateTitle(messagesCount: Int, chatCount: Int) {
        countOfMessages = messagesCount
        countOfChats = chatCount
        titleAppName.text = "${tr("app.name")}: " + tr(
            "new_messages.notification.pane.title",
            messagesCount,
            messagesCount.formatWordCountedForm(formattedLabelsNewMessages),
            chatCount,
            chatCount.formatWordCountedForm(formattedLabelsChats)
        )
    }

    fun changeTheme() {
        if (isShowing) {
            // Transitions to or from the primary background use a shorter 90 ms ease-out; all
            // other theme changes use a 150 ms linear fade.
            val (duration, interpolator) = if (mainMenuBackgroundFillProperty.get() == Colors.COLOR_PRIMARY_BACKGROUND ||
                Themes.currentThemeMainBackground == Colors.COLOR_PRIMARY_BACKGROUND
            ) {
                90.0 to Interpolator.EASE_OUT
            } else {
                150.0 to Interpolator.LINEAR
            }

            // Each frame updates the property, and the listener repaints the panel with the
            // interpolated color because the popup is showing.
            Timeline(
                KeyFrame(
                    Duration.millis(duration),
                    KeyValue(
                        mainMenuBackgroundFillProperty,
                        Themes.currentThemeMainBackground,
                        interpolator
                    )
                )
            ).playFX()
        } else
            mainMenuBackgroundFillProperty.set(Themes.currentThemeMainBackground)
    }

    /**
     * Rebuilds the title from the cached counts, so it shows zeros until updateTitle has been
     * called.
     */
    override fun setupLabels() {
        updateTitle(countOfMessages, countOfChats)
    }
}
