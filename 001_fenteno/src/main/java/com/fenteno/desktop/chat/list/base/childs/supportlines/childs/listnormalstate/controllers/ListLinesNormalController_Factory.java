/*
 * Builds ListLinesNormalController objects from a ListLinesNormalFragment supplied by the caller
 * plus three injected dependencies: a SupportLineCell.Factory, a log service and a locale service.
 * create stores the three providers. get takes the fragment, pulls one value per provider and
 * passes all four to newInstance, which calls the controller constructor with the fragment first.
 * No instance is kept, so each get returns a new controller.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.controllers;

import com.fenteno.desktop.chat.list.base.childs.supportlines.cells.SupportLineCell;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments.ListLinesNormalFragment;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ListLinesNormalController_Factory {
  // Holds a provider of the cell factory, not of cells. The controller receives a
  // SupportLineCell.Factory, the interface SupportLineCell_Factory_Impl implements, whose create()
  // returns a new SupportLineCell per call.
  private final Provider<SupportLineCell.Factory> supportLineCellFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private ListLinesNormalController_Factory(
      Provider<SupportLineCell.Factory> supportLineCellFactoryProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider) {
    this.supportLineCellFactoryProvider = supportLineCellFactoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  // The fragment is passed through untouched and is not checked here, so whatever the caller
  // gives, null included, reaches the controller constructor. The three providers are then queried
  // left to right: cell factory, log service, locale.
  public ListLinesNormalController get(ListLinesNormalFragment fragment) {
    return newInstance(fragment, supportLineCellFactoryProvider.get(), logServiceProvider.get(), localeServiceProvider.get());
  }

  public static ListLinesNormalController_Factory create(
      Provider<SupportLineCell.Factory> supportLineCellFactoryProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider) {
    return new ListLinesNormalController_Factory(supportLineCellFactoryProvider, logServiceProvider, localeServiceProvider);
  }

  public static ListLinesNormalController newInstance(ListLinesNormalFragment fragment,
      SupportLineCell.Factory supportLineCellFactory, ILogService logService,
      ILocale localeService) {
    return new ListLinesNormalController(fragment, supportLineCellFactory, logService, localeService);
  }
}
