/*
 * Empty marker interface extended by the install-related listener interfaces.
 */
package com.fenteno.desktop.core.data.services.update.processors

interface IUpdateListener
