/*
 * Builds TicketFileListView objects from five values supplied by the caller and three injected
 * dependencies: a locale service, a screen DPI change listener and a TicketFileCell.Factory. The
 * caller supplies a TicketFileContextMenuBuilder and four callbacks, typed as a pair of strings, a
 * single string, a string with two doubles, and a string-to-FileProcessStatus lookup. Together
 * with the other factories here, this forms a chain: the list view receives a cell factory, and
 * cells receive a view holder factory, with each level adding its own services. create stores the
 * providers, and get reads them and calls newInstance.
 */
package com.fenteno.desktop.ticket.details.base.list;

import com.fenteno.desktop.core.data.enums.FileProcessStatus;
import com.fenteno.desktop.dpi.IScreenDpiChangeListener;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TicketFileListView_Factory {
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider;

  // Supplies a factory rather than a cell, so the list view controls when cells are created and
  // which callbacks they receive.
  private final Provider<TicketFileCell.Factory> ticketFileCellFactoryProvider;

  private TicketFileListView_Factory(Provider<ILocale> localeServiceProvider,
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider,
      Provider<TicketFileCell.Factory> ticketFileCellFactoryProvider) {
    this.localeServiceProvider = localeServiceProvider;
    this.screenDpiChangeListenerProvider = screenDpiChangeListenerProvider;
    this.ticketFileCellFactoryProvider = ticketFileCellFactoryProvider;
  }

  // The three providers are read on each call, locale first, so each list view receives whatever
  // they return at that moment.
  public TicketFileListView get(Function2<? super String, ? super String, Unit> openFileById,
      TicketFileContextMenuBuilder ticketFileContextMenuBuilder,
      Function1<? super String, Unit> downloadFile,
      Function3<? super String, ? super Double, ? super Double, Unit> checkAndCreateContextMenu,
      Function1<? super String, ? extends FileProcessStatus> getStatusFileById) {
    return newInstance(openFileById, ticketFileContextMenuBuilder, downloadFile, checkAndCreateContextMenu, getStatusFileById, localeServiceProvider.get(), screenDpiChangeListenerProvider.get(), ticketFileCellFactoryProvider.get());
  }

  public static TicketFileListView_Factory create(Provider<ILocale> localeServiceProvider,
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider,
      Provider<TicketFileCell.Factory> ticketFileCellFactoryProvider) {
    return new TicketFileListView_Factory(localeServiceProvider, screenDpiChangeListenerProvider, ticketFileCellFactoryProvider);
  }

  // The five caller values come before the three services, matching TicketFileListView's
  // constructor, so reordering one side requires reordering the other.
  public static TicketFileListView newInstance(
      Function2<? super String, ? super String, Unit> openFileById,
      TicketFileContextMenuBuilder ticketFileContextMenuBuilder,
      Function1<? super String, Unit> downloadFile,
      Function3<? super String, ? super Double, ? super Double, Unit> checkAndCreateContextMenu,
      Function1<? super String, ? extends FileProcessStatus> getStatusFileById, ILocale localeService,
      IScreenDpiChangeListener screenDpiChangeListener,
      TicketFileCell.Factory ticketFileCellFactory) {
    return new TicketFileListView(openFileById, ticketFileContextMenuBuilder, downloadFile, checkAndCreateContextMenu, getStatusFileById, localeService, screenDpiChangeListener, ticketFileCellFactory);
  }
}
