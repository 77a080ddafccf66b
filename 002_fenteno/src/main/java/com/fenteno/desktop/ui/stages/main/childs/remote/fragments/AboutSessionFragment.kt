/*
 * Wraps the session card as a dialog fragment. It builds an AboutSessionController for one session
 * and forwards show requests to that controller. When the controller asks, it closes the dialog
 * through the navigator.
 */
package com.fenteno.desktop.ui.stages.main.childs.remote.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.fragments.BaseFragment
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.stages.main.childs.remote.controllers.AboutSessionController
import com.fenteno.desktop.ui.stages.main.childs.remote.models.SessionModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

class AboutSessionFragment(
    val navigator: IMainWindowFragmentNavigator, session: SessionModel
): BaseFragment<AboutSessionController, RemotePageFragment>(){

    var session: SessionModel

    /**
     * This block comes before the controller property, so the session is already set when the
     * controller initializer below reads it.
     */
    init{
        this.session = session
    }

    override val controller = AboutSessionController(this, this@AboutSessionFragment.session)

    fun show(){
        controller.showAbout()
    }

    fun closeDialog(){
        this.navigator.closeDialog()
    }

    val nameFragment: String get() = this::class.java.name
    /**
     * Fetched from the application component on every access instead of being stored in the
     * fragment.
     */
    override val locale: ILocale get() = ConnectApplication.uiComponent.locale
}
