/*
 * A fixed-height card names the user on one side of a file transfer, with a round avatar at the
 * left and two text lines beside it. The constructor builds the avatar and both labels inside a
 * StackPane, then fills the avatar and the subtitle. changeHostUserInfo copies new user data into
 * the held InfoAboutUser and redraws all three parts. The subtitle depends on the side: the local
 * side always shows one translated text; the remote side shows either a by-code text or the user's
 * own subtitle.
 */
package com.fenteno.rda.ui.aspia.filemanager.views

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.avatar.BaseAvatar
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.rda.data.enums.InfoAboutUser
import com.fenteno.rda.data.enums.aspia.filemanager.FileTaskSide
import com.fenteno.desktop.base.utils.getFirstLetterForAvatar
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.BorderPane
import javafx.scene.layout.StackPane

class TitlePane(val infoAboutUser: InfoAboutUser, private val fileTaskSide: FileTaskSide) : BorderPane() {

    private val container: StackPane
    private val userAvatar: BaseAvatar
    private val firstLine: Label
    private val secondLine: Label

    init {
        container = StackPane().apply {
            BorderPane.setMargin(this, Insets(16.0))
        }

        userAvatar = BaseAvatar(font = FontUtils.getFont(FontUtils.Style.SEMIBOLD, 20.0)).apply {
            StackPane.setAlignment(this, Pos.CENTER_LEFT)
            prefHeight = 48.0
            prefWidth = 48.0
        }

        firstLine = Label().apply {
            styleClass.addAll("medium", "color-grey-90", "size-14")
            text = infoAboutUser.firstLine
            StackPane.setAlignment(this, Pos.TOP_LEFT)
            // The 60-pixel left inset clears the 48-pixel avatar and leaves a 12-pixel gap before
            // the text.
            StackPane.setMargin(this, Insets(3.0, 0.0, 0.0, 60.0))
        }

        // No text is set here; onLocaleChange fills it at the end of init.
        secondLine = Label().apply {
            styleClass.addAll("regular", "color-grey-80", "size-14")
            StackPane.setAlignment(this, Pos.BOTTOM_LEFT)
            StackPane.setMargin(this, Insets(0.0, 0.0, 5.0, 60.0))
        }
        styleClass.addAll("corner-radius-8", "background-white", "border")
        // Setting pref, min and max to the same value pins the card at 81 pixels whatever its
        // content.
        prefHeight = 81.0
        maxHeight = 81.0
        minHeight = 81.0
        container.children.addAll(userAvatar, firstLine, secondLine)

        center = container
        // Both calls come after the children are in place, and onLocaleChange reads the
        // infoAboutUser given to the constructor.
        setAvatar(infoAboutUser)
        onLocaleChange()
    }

    fun onLocaleChange() {
        secondLine.text = if (fileTaskSide == FileTaskSide.REMOTE) {
            // An anonymous code connection has byCode set and a blank full name; any named user
            // falls through to their own subtitle.
            if (infoAboutUser.byCode && infoAboutUser.getFullName().isBlank()) {
                tr("rda.file_transfer.title_pain.subtitle.by_code")
            } else {
                infoAboutUser.subtitle
            }
        } else {
            tr("rda.file_transfer.title_pain.subtitle")
        }
    }

    fun changeHostUserInfo(infoAboutUser: InfoAboutUser){
        // The data is copied into the existing object rather than replacing the reference, because
        // the property is a val. It must run before onLocaleChange, which reads this.infoAboutUser
        // and not the parameter.
        this.infoAboutUser.assign(infoAboutUser)
        setAvatar(infoAboutUser)
        this.firstLine.text = infoAboutUser.firstLine
        onLocaleChange()
    }

    fun setAvatar(infoAboutUser: InfoAboutUser) {
        // This is the same anonymous test as in onLocaleChange: such users get a grey placeholder
        // icon and no picture, letter or key.
        if (infoAboutUser.byCode && infoAboutUser.getFullName().isBlank()) {
            userAvatar.avatarImage = null
            userAvatar.emptyAvatarImage = Icons.get("file-manager-ico-title-pane-anon")?.regular
            userAvatar.emptyAvatarColor = Colors.GREY_60
            userAvatar.draw()
        } else {
            userAvatar.avatarImage = infoAboutUser.avatar
            userAvatar.key = infoAboutUser.id
            userAvatar.avatarLetter = getFirstLetterForAvatar(infoAboutUser.getFullName())
        }
    }
}
