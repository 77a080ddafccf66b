/*
 * Builds SideInfoTicketsController instances that need one value known only at runtime, the owning
 * SideInfoTicketsFragment, plus three injected dependencies. get takes the fragment from its
 * caller and reads the locale service, the TicketBadgeCell.Factory and the list view from the
 * stored providers. It then passes all four to newInstance. SideInfoTicketsController_Factory_Impl
 * exposes this through the SideInfoTicketsController.Factory interface.
 */
package com.fenteno.desktop.chat.side.childs.tickets.controller;

import com.fenteno.desktop.chat.side.childs.tickets.cell.TicketBadgeCell;
import com.fenteno.desktop.chat.side.childs.tickets.fragment.SideInfoTicketsFragment;
import com.fenteno.desktop.chat.side.childs.tickets.list.SideInfoTicketsListView;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SideInfoTicketsController_Factory {
  private final Provider<ILocale> localeServiceProvider;

  /**
   * The controller receives the cell factory itself rather than a cell, so how many cells get made
   * is left to the controller.
   */
  private final Provider<TicketBadgeCell.Factory> ticketBadgeCellFactoryProvider;

  private final Provider<SideInfoTicketsListView> listViewProvider;

  private SideInfoTicketsController_Factory(Provider<ILocale> localeServiceProvider,
      Provider<TicketBadgeCell.Factory> ticketBadgeCellFactoryProvider,
      Provider<SideInfoTicketsListView> listViewProvider) {
    this.localeServiceProvider = localeServiceProvider;
    this.ticketBadgeCellFactoryProvider = ticketBadgeCellFactoryProvider;
    this.listViewProvider = listViewProvider;
  }

  /**
   * The fragment is passed through unchanged and comes first in the constructor call, ahead of the
   * injected values. The three providers are read once per call.
   */
  public SideInfoTicketsController get(SideInfoTicketsFragment fragment) {
    return newInstance(fragment, localeServiceProvider.get(), ticketBadgeCellFactoryProvider.get(), listViewProvider.get());
  }

  public static SideInfoTicketsController_Factory create(
      Provider<ILocale> localeServiceProvider,
      Provider<TicketBadgeCell.Factory> ticketBadgeCellFactoryProvider,
      Provider<SideInfoTicketsListView> listViewProvider) {
    return new SideInfoTicketsController_Factory(localeServiceProvider, ticketBadgeCellFactoryProvider, listViewProvider);
  }

  public static SideInfoTicketsController newInstance(SideInfoTicketsFragment fragment,
      ILocale localeService, TicketBadgeCell.Factory ticketBadgeCellFactory,
      SideInfoTicketsListView listView) {
    return new SideInfoTicketsController(fragment, localeService, ticketBadgeCellFactory, listView);
  }
}
