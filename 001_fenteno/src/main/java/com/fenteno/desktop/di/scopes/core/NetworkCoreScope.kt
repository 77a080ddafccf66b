/*
 * Declares a javax.inject scope annotation that is kept at runtime for dependency injection.
 */
package com.fenteno.desktop.di.scopes.core

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class NetworkCoreScope
