/*
 * Dagger scope annotation for bindings shared within one remote component.
 */
package com.fenteno.rda.di.scopes

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class RemoteScope
