/*
 * Implements TicketFileListView.Factory by forwarding its five arguments, four callbacks and a
 * TicketFileContextMenuBuilder, to a TicketFileListView_Factory. That factory adds the locale
 * service, the DPI listener and the cell factory. The two static methods each wrap one forwarder
 * in an InstanceFactory, one typed as javax.inject.Provider and one as dagger.internal.Provider.
 */
package com.fenteno.desktop.ticket.details.base.list;

import com.fenteno.desktop.core.data.enums.FileProcessStatus;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TicketFileListView_Factory_Impl implements TicketFileListView.Factory {
  private final TicketFileListView_Factory delegateFactory;

  TicketFileListView_Factory_Impl(TicketFileListView_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TicketFileListView create(Function2<? super String, ? super String, Unit> openFileById,
      TicketFileContextMenuBuilder ticketFileContextMenuBuilder,
      Function1<? super String, Unit> downloadFile,
      Function3<? super String, ? super Double, ? super Double, Unit> checkAndCreateContextMenu,
      Function1<? super String, ? extends FileProcessStatus> getStatusFileById) {
    // The argument order here must match get, with the context menu builder second, between the
    // two file callbacks.
    return delegateFactory.get(openFileById, ticketFileContextMenuBuilder, downloadFile, checkAndCreateContextMenu, getStatusFileById);
  }

  // The returned provider gives back the same forwarder each time it is asked.
  public static Provider<TicketFileListView.Factory> create(TicketFileListView_Factory delegateFactory) {
    return InstanceFactory.create(new TicketFileListView_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<TicketFileListView.Factory> createFactoryProvider(TicketFileListView_Factory delegateFactory) {
    return InstanceFactory.create(new TicketFileListView_Factory_Impl(delegateFactory));
  }
}
