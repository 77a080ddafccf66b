/*
 * Produces ConferenceSideFilesController instances from a fragment given at call time, pairing it
 * with a list-view factory and a locale service drawn from two stored Dagger providers. The static
 * create captures the providers. Every get asks each provider for a value and routes the three
 * arguments through newInstance to the controller constructor.
 */
package com.fenteno.desktop.chat.side.childs.files.controller.childs;

import com.fenteno.desktop.chat.side.childs.files.fragment.BaseSideFilesFragment;
import com.fenteno.desktop.chat.side.childs.files.list.SideFilesListView;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConferenceSideFilesController_Factory {
  /**
   * Queried afresh inside each get, not when this factory is built, so one factory object can
   * serve many controller creations.
   */
  private final Provider<SideFilesListView.Factory> sideFilesListViewFactoryProvider;

  private final Provider<ILocale> localeServiceProvider;

  /**
   * Kept private so that construction goes through the static create method only.
   */
  private ConferenceSideFilesController_Factory(
      Provider<SideFilesListView.Factory> sideFilesListViewFactoryProvider,
      Provider<ILocale> localeServiceProvider) {
    this.sideFilesListViewFactoryProvider = sideFilesListViewFactoryProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  public ConferenceSideFilesController get(BaseSideFilesFragment fragment) {
    return newInstance(fragment, sideFilesListViewFactoryProvider.get(), localeServiceProvider.get());
  }

  public static ConferenceSideFilesController_Factory create(
      Provider<SideFilesListView.Factory> sideFilesListViewFactoryProvider,
      Provider<ILocale> localeServiceProvider) {
    return new ConferenceSideFilesController_Factory(sideFilesListViewFactoryProvider, localeServiceProvider);
  }

  /**
   * Bypasses the stored providers and forwards its arguments unchanged to the controller
   * constructor, with no null checks of its own.
   */
  public static ConferenceSideFilesController newInstance(BaseSideFilesFragment groupSideEventsFragment,
      SideFilesListView.Factory sideFilesListViewFactory, ILocale localeService) {
    return new ConferenceSideFilesController(groupSideEventsFragment, sideFilesListViewFactory, localeService);
  }
}
