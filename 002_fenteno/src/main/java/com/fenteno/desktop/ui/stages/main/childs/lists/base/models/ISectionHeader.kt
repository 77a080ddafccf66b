package com.fenteno.desktop.ui.stages.main.childs.lists.base.models

/**
 * Generic interface for a section header in lists.
 */
interface ISectionHeader
