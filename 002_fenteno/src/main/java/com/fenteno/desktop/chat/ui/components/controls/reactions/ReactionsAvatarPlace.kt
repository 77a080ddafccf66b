/*
 * Rebuilds a row of overlapping reaction avatars from a list: updateAvatars clears the pane, puts
 * the first item rightmost and each later one 14 px further left, so later avatars are drawn on
 * top. It stores the resulting width for avatarPlaceWidth. Every avatar after the first sits over
 * a circle filled from the first item's body color, which changeCircleColor can recolor without a
 * rebuild.
 */
package com.fenteno.desktop.chat.ui.components.controls.reactions

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.avatar.Avatar
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.chat.core.models.ChatReactionViewModel
import javafx.scene.layout.Pane
import javafx.scene.paint.Color
import javafx.scene.shape.Circle

class ReactionsAvatarPlace : Pane() {

    companion object {
        const val DEFAULT_AVATAR_SIZE = 18.0
        const val DEFAULT_CIRCLE_SIZE = 10.0
        /**
         * Horizontal step between neighbours; being under the 18 px avatar size, adjacent avatars
         * overlap by 4 px.
         */
        const val AVATAR_DELTA = 14.0
    }

    /**
     * Width from the latest updateAvatars call; 18 before any call.
     */
    private var currentAvatarPlaceWidth = DEFAULT_AVATAR_SIZE

    val avatarPlaceWidth: Double
        get() = currentAvatarPlaceWidth

    /**
     * Изменить все аватары
     */
    fun updateAvatars(
        list: List<ChatReactionViewModel>,
    ) {
        children.clear()
        minWidth = DEFAULT_AVATAR_SIZE
        // Two items give 18+14=32, three give 46; the else branch also covers an empty list.
        currentAvatarPlaceWidth = when (list.size) {
            1 -> DEFAULT_AVATAR_SIZE
            2 -> DEFAULT_AVATAR_SIZE + AVATAR_DELTA
            else -> DEFAULT_AVATAR_SIZE + (AVATAR_DELTA * 2)
        }
        prefWidth = currentAvatarPlaceWidth
        maxWidth = DEFAULT_AVATAR_SIZE + (AVATAR_DELTA * 2)
        val avatarsCoords = arrayListOf<Double>()
        when (list.size) {
            1 -> avatarsCoords.add(0.0)
            2 -> avatarsCoords.addAll(
                listOf(AVATAR_DELTA, 0.0)
            )

            else -> avatarsCoords.addAll(
                listOf(AVATAR_DELTA * 2, AVATAR_DELTA, 0.0)
            )
        }
        list.forEachIndexed { index, avatarData ->
            if (list.size > 1) {
                if (index != 0) {
                    children.add(Circle(DEFAULT_CIRCLE_SIZE).apply {
                        fill = list.first().bodyColor.second
                        // Centre x for index 1 of three is 14+1+10=25, so the circle spans 15 to
                        // 35 and shows past the avatar's right edge at 32.
                        this.layoutX = avatarsCoords[index] + 1 + radius
                        this.layoutY = (DEFAULT_AVATAR_SIZE + 5) / 2
                    })
                }
            }
            children.add(
                Avatar().apply {
                    key = avatarData.agentModel.id
                    avatarLetter = avatarData.agentModel.contactName.getFirstLetterForAvatar()
                    avatar = avatarData.agentModel.avatar
                    setFont(FontUtils.FONT_12)
                    imageWidth = DEFAULT_AVATAR_SIZE
                    imageHeight = DEFAULT_AVATAR_SIZE
                    this.layoutX = avatarsCoords[index]
                    layoutY = 3.0
                }
            )
        }
    }

    /**
     * Заменить цвет кружков
     */
    fun changeCircleColor(
        newColor: Color,
    ) {
        // Avatars are left alone; the next updateAvatars restores the first item's color.
        children
            .filterIsInstance<Circle>()
            .forEach { it.fill = newColor }
    }

}
