/*
 * Holds one Dagger-built media component that is wired to the global utils component.
 */
package com.fenteno.media.ui

import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.media.ui.di.component.DaggerMediaComponent

object MediaComponent {

    lateinit var mediaComponent: com.fenteno.media.ui.di.component.MediaComponent

    /**
     * Must run before mediaComponent is read; reading it earlier throws. Each call replaces the
     * stored instance.
     */
    fun initDI() {
        mediaComponent = DaggerMediaComponent.builder()
            .utilsComponent(GlobalComponents.utilsComponent)
            .build()
    }
}
