/*
 * Dagger component that builds UIModule's bindings under UIScope, drawing on the core component's
 * provision methods; a core instance must be passed in when it is built.
 */
package com.fenteno.desktop.di.components

import com.fenteno.desktop.base.ui.services.navigation.IRootNavigator
import com.fenteno.desktop.data.services.appeventer.IAppEventer
import com.fenteno.desktop.di.modules.UIModule
import com.fenteno.desktop.di.scopes.UIScope
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.services.grammar.ISpellCheker
import com.fenteno.desktop.ui.tray.IApplicationTray
import dagger.Component

@UIScope
@Component(
	modules = [
		UIModule::class
	],
	dependencies = [
		CoreComponent::class,
	]
)
interface UIComponent {

	fun getLocale(): ILocale

	fun getRootNavigator(): IRootNavigator

	fun getSpellCheker(): ISpellCheker

	fun getTray(): IApplicationTray

	fun getAppEventer(): IAppEventer

}
