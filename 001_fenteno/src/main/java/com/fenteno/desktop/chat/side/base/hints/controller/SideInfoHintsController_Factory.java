/*
 * Builds SideInfoHintsController objects from one value supplied at call time, the
 * SideInfoHintsFragment, and three injected dependencies. get(fragment) resolves the three
 * providers at that moment and passes them with the fragment to newInstance, which calls the
 * constructor. The controller receives a HintCell.Factory rather than a ready cell, so it can
 * create cells on demand. It also receives a HintsListView from HintsListView_Factory, which in
 * turn holds a skin factory.
 */
package com.fenteno.desktop.chat.side.base.hints.controller;

import com.fenteno.desktop.chat.side.base.hints.cell.HintCell;
import com.fenteno.desktop.chat.side.base.hints.fragment.SideInfoHintsFragment;
import com.fenteno.desktop.chat.side.base.hints.list.HintsListView;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SideInfoHintsController_Factory {
  /**
   * Supplies a factory for cells, not a cell, so one controller can make as many HintCell objects
   * as it needs.
   */
  private final Provider<HintCell.Factory> hintCellProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<HintsListView> listViewProvider;

  private SideInfoHintsController_Factory(Provider<HintCell.Factory> hintCellProvider,
      Provider<ILocale> localeServiceProvider, Provider<HintsListView> listViewProvider) {
    this.hintCellProvider = hintCellProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.listViewProvider = listViewProvider;
  }

  /**
   * The fragment cannot be injected and must come from the caller; the other three arguments come
   * from the providers in the constructor's order: cell factory, locale service, list view.
   */
  public SideInfoHintsController get(SideInfoHintsFragment fragment) {
    return newInstance(fragment, hintCellProvider.get(), localeServiceProvider.get(), listViewProvider.get());
  }

  public static SideInfoHintsController_Factory create(Provider<HintCell.Factory> hintCellProvider,
      Provider<ILocale> localeServiceProvider, Provider<HintsListView> listViewProvider) {
    return new SideInfoHintsController_Factory(hintCellProvider, localeServiceProvider, listViewProvider);
  }

  public static SideInfoHintsController newInstance(SideInfoHintsFragment fragment,
      HintCell.Factory hintCell, ILocale localeService, HintsListView listView) {
    return new SideInfoHintsController(fragment, hintCell, localeService, listView);
  }
}
