/*
 * Dagger component for the media scope: it builds objects from MediaProviderModule plus what
 * UtilsComponent exposes, and injects into a MovableTalkingPanelSkin or a VoiceCallFragment passed
 * to either inject method.
 */
package com.fenteno.media.ui.di.component

import com.fenteno.desktop.di.components.core.UtilsComponent
import com.fenteno.media.ui.childs.talkingpanel.skin.MovableTalkingPanelSkin
import com.fenteno.media.ui.di.module.MediaProviderModule
import com.fenteno.media.ui.di.scope.MediaScope
import com.fenteno.media.ui.voicecallnew.fragments.VoiceCallFragment
import dagger.Component

@Component(
    modules = [
        MediaProviderModule::class
    ],
    dependencies = [
        UtilsComponent::class
    ]
)
@MediaScope
interface MediaComponent {
    fun inject(skin: MovableTalkingPanelSkin)

    fun inject(fragment: VoiceCallFragment)
}
