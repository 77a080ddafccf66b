/*
 * Dagger component for RemoteScope objects. RemoteModule's bindings may draw on the provision
 * methods of the core, logic and UI components, whose instances must be supplied when it is built.
 */
package com.fenteno.desktop.di.components

import com.fenteno.desktop.di.modules.RemoteModule
import com.fenteno.desktop.di.scopes.RemoteScope
import com.fenteno.rda.domain.centrifuge.CentrifugeController
import com.fenteno.rda.managers.RemoteServiceManager
import dagger.Component

@RemoteScope
@Component(
	modules = [
		RemoteModule::class
	],
	dependencies = [
		CoreComponent::class,
		LogicComponent::class,
		UIComponent::class,
	]
)
interface RemoteComponent {

	fun getCentrifugeController(): CentrifugeController

	fun getRemoteServiceManager(): RemoteServiceManager
}
