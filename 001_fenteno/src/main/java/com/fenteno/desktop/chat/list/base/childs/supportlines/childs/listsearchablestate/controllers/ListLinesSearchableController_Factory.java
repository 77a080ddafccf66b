/*
 * Builds ListLinesSearchableController objects from one fragment passed in by the caller and three
 * dependencies taken from stored providers. create wraps the providers once. get then resolves all
 * three on every call and hands them, together with the fragment, to newInstance, the only place
 * here that calls the controller constructor. The factory never keeps the fragment, so one factory
 * instance can serve any number of fragments.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.controllers;

import com.fenteno.desktop.chat.list.base.childs.supportlines.cells.SupportLineCell;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ListLinesSearchableController_Factory {
  /**
   * These three providers are resolved again on each get call, so whether controllers share one
   * cell factory, logger and locale depends on how each provider was bound.
   */
  private final Provider<SupportLineCell.Factory> supportLineCellFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private ListLinesSearchableController_Factory(
      Provider<SupportLineCell.Factory> supportLineCellFactoryProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider) {
    this.supportLineCellFactoryProvider = supportLineCellFactoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  /**
   * The fragment is passed through unchanged; only the three injected values come from providers,
   * in the order the constructor expects.
   */
  public ListLinesSearchableController get(ListLinesSearchableFragment fragment) {
    return newInstance(fragment, supportLineCellFactoryProvider.get(), logServiceProvider.get(), localeServiceProvider.get());
  }

  public static ListLinesSearchableController_Factory create(
      Provider<SupportLineCell.Factory> supportLineCellFactoryProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider) {
    return new ListLinesSearchableController_Factory(supportLineCellFactoryProvider, logServiceProvider, localeServiceProvider);
  }

  public static ListLinesSearchableController newInstance(ListLinesSearchableFragment fragment,
      SupportLineCell.Factory supportLineCellFactory, ILogService logService,
      ILocale localeService) {
    return new ListLinesSearchableController(fragment, supportLineCellFactory, logService, localeService);
  }
}
