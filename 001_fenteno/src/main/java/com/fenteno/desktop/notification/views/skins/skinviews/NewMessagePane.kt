/*
 * Shows a small movable popup with one title line, made of the app name and counts of new messages
 * and chats, plus a close button. The constructor puts the label and button into a fixed-size
 * rounded AnchorPane, wires mouse handlers to two optional callbacks, and listens to a paint
 * property so theme changes repaint the panel. updateTitle stores the counts, so setupLabels can
 * rebuild the text from them later. changeTheme animates the paint while the popup is showing and
 * sets it directly otherwise. setOnShown reapplies the background, because the listener skips
 * changes made while the popup is hidden.
 */
package com.fenteno.desktop.notification.views.skins.skinviews

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.commonutils.TranslateFormattedLabels
import com.fenteno.desktop.commonutils.formatWordCountedForm
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.style.Themes

import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.value.ChangeListener
import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.control.OverrunStyle
import javafx.scene.input.MouseButton
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.layout.CornerRadii
import javafx.scene.paint.Paint
import javafx.util.Duration

class NewMessagePane(private val localeService: ILocale): MovablePopup() {

    override val contentID: String = this::class.java.getShortClassName()
    /**
     * Current panel paint. It starts from the theme background and is the target of the
     * changeTheme timeline. Its listener copies it into messagePanel only while the popup is
     * showing.
     */
    private val mainMenuBackgroundFillProperty = SimpleObjectProperty<Paint>(Themes.currentThemeMainBackground)
    private val messagePanel = AnchorPane().apply {
        minWidth = AnchorPane.USE_PREF_SIZE
        minHeight = AnchorPane.USE_PREF_SIZE
        maxWidth = AnchorPane.USE_PREF_SIZE
        maxHeight = AnchorPane.USE_PREF_SIZE
        // Min and max follow pref, so the panel stays at 311 by 30 and never stretches.
        // contentHeight reports this 30.
        prefWidth = 311.0
        prefHeight = 30.0
        opaqueInsets = Insets(0.0, 0.0, 0.0, 0.0)

        //Для видимой системой границы надо установить таким образом css класс.
        if (Constants.TRANSPARENT_WINDOW_SUPPORT) {
            styleClass.addAll("drop-shadow-content", "content-rounded-7")
        }
        // Фон со скруглёнными углами
        background = Background(
            BackgroundFill(mainMenuBackgroundFillProperty.value,
            CornerRadii(7.0),
                Insets(0.0, 0.0, 0.0, 0.0)
            )
        )
    }

    // Label с заголовком (Имя приложения)
    private val titleAppName = Label().apply {
        AnchorPane.setTopAnchor(this, 5.0)
        AnchorPane.setLeftAnchor(this, 12.0)
        styleClass.addAll("color-white")
        font = FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0)
        isMouseTransparent = true
        textOverrun = OverrunStyle.ELLIPSIS
        // Titles wider than 270 are cut with an ellipsis.
        maxWidth = 270.0
    }

    // Кнопка Закрыть всплывающее окно
    private val closeButton = IconButton().apply {
        id = "notificationButtonClose"
        accessibleText = "notificationButtonClose"
        icon = Icons.get("close-small-white")
        AnchorPane.setTopAnchor(this, 5.0)
        AnchorPane.setRightAnchor(this, 8.0)
    }
    /**
     * Called on a primary-button click of the close button, just before the popup hides itself.
     */
    var setOnCloseButtonClick: (() -> Unit)? = null
    private var countOfMessages: Int = 0
    private var countOfChats: Int = 0
    /**
     * Called on a single primary click on the panel. The popup stays open.
     */
    var setOnMessagePanelClicked : (() -> Unit)? = null

    override fun setupLabels() {
        // Uses the counts from the last updateTitle call. Both are 0 until updateTitle is first
        // called.
        updateTitle(countOfMessages, countOfChats)
    }

    // Заголовок: имя приложения и число новых сообщений в числе чатов, со словами в нужной форме
    fun updateTitle(messagesCount: Int, chatCount: Int) {
        countOfMessages = messagesCount
        countOfChats = chatCount
        // isRus is passed to formatWordCountedForm for both counts.
        val isRus = localeService.currentLanguage() == ILocale.LANGUAGE.RU
        val wordsFormNewMessages = TranslateFormattedLabels(
            localeService.tr("title_new_messages.count_one"),
            localeService.tr("title_new_messages.count_few"),
            localeService.tr("title_new_messages.count_many")
        )
        // Chats get only two word forms: the many key fills both the few and the many slots.
        val wordsFormChats = TranslateFormattedLabels(
            localeService.tr("title_new_messages.chat.count_one"),
            localeService.tr("title_new_messages.chat.count_many"),
            localeService.tr("title_new_messages.chat.count_many")
        )
        // The title is the translated app name, then ": ", then the pane title template filled in
        // this order: message count, its word form, chat count, its word form.
        titleAppName.text = localeService.tr(
            "app.name")+": "+ localeService.tr("new_messages.notification.pane.title",
            messagesCount,
            formatWordCountedForm(messagesCount, wordsFormNewMessages, isRus),
            chatCount,
            formatWordCountedForm(chatCount, wordsFormChats, isRus)
        )
    }

    fun changeTheme() {
        if (isShowing) {
            // When both the current paint and the new theme paint differ from
            // COLOR_PRIMARY_BACKGROUND, the fade is 150 ms and linear. If either one is the
            // primary background, the fade is 90 ms with ease-out.
            val theme = Pair(
                if (mainMenuBackgroundFillProperty.value != Colors.COLOR_PRIMARY_BACKGROUND && Themes.currentThemeMainBackground != Colors.COLOR_PRIMARY_BACKGROUND) 150.0 else 90.0, // Длительность
                if (mainMenuBackgroundFillProperty.value != Colors.COLOR_PRIMARY_BACKGROUND && Themes.currentThemeMainBackground != Colors.COLOR_PRIMARY_BACKGROUND) Interpolator.LINEAR else Interpolator.EASE_OUT // Тип анимации
            )
            playFX(Timeline(KeyFrame(Duration.millis(theme.first), KeyValue(mainMenuBackgroundFillProperty, Themes.currentThemeMainBackground, theme.second))))
        } else {
            // While hidden, the paint is set at once. The listener ignores this change, and
            // setOnShown applies it on the next show.
            mainMenuBackgroundFillProperty.set(Themes.currentThemeMainBackground) // Заполнено но не видно
        }
    }
    init {
        scene.root.stylesheets.addAll(R.get("/styles/fonts.css"),
            R.get("/styles/colors.css"),
            R.get("/styles/general.css"),
            R.get("/styles/floating_notifications.css"))
        messagePanel.children.addAll(titleAppName, closeButton)
        // Auto hide, hide on Escape and auto fix are turned off, so outside clicks and the Escape
        // key do not close the popup.
        isAutoHide = false
        isHideOnEscape = false
        isAutoFix = false
        content.add(messagePanel)

        closeButton.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                // Consuming the click keeps it from bubbling to messagePanel's handler, so closing
                // does not also fire setOnMessagePanelClicked.
                it.consume()
                setOnCloseButtonClick?.invoke()
                hide()
            }
        }
        // Presses are consumed as well, so they do not bubble to handlers on the panel or the
        // popup.
        closeButton.setOnMousePressed {
            it.consume()
        }
        messagePanel.setOnMouseClicked {
            // Only single primary clicks count. The second event of a double-click has clickCount
            // 2 and is ignored.
            if (it.button == MouseButton.PRIMARY
                && it.clickCount == 1
            ) {
                it.consume()
                setOnMessagePanelClicked?.invoke()
            }
        }
        // Hover enter and exit are passed to hoverListener, if one is set, together with this
        // popup.
        messagePanel.setOnMouseEntered { hoverListener?.onHoverOn(this) }
        messagePanel.setOnMouseExited { hoverListener?.onHoverOff(this) }

        val backgroundBinder = ChangeListener<Paint> {
                // Each paint change, including every animation frame, builds a new Background with
                // 7-pixel corners. This happens only while the popup is showing.
                _, _, newValue -> if (isShowing) messagePanel.background = Background(
            BackgroundFill(
                newValue, // Заливаем
                CornerRadii(7.0),
                Insets(0.0, 0.0, 0.0, 0.0)
            )
        )
        } // Функция которая будет привязана к свойству mainMenuBackgroundFillProperty
        mainMenuBackgroundFillProperty.addListener(backgroundBinder)
        opacity = 1.0
        // Changes made while the popup was hidden were skipped by the listener, so the current
        // paint is applied here.
        setOnShown {
            // При показе заново устанавливаем фон со скруглёнными углами
            messagePanel.background = Background(
                BackgroundFill(
                    mainMenuBackgroundFillProperty.value,
                    CornerRadii(7.0),
                    Insets(0.0, 0.0, 0.0, 0.0)
                )
            )
        }
    }

    /**
     * Equals the panel's preferred height, which is 30.
     */
    override val contentHeight: Double get() {
        return messagePanel.prefHeight
    }
}
