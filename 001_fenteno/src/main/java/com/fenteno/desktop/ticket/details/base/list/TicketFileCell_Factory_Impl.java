/*
 * Implements TicketFileCell.Factory by passing the four callbacks to a TicketFileCell_Factory,
 * which supplies the locale service, FileUtils and the view holder factory. The two static methods
 * wrap one forwarder in an InstanceFactory, once for each provider type.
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
public final class TicketFileCell_Factory_Impl implements TicketFileCell.Factory {
  private final TicketFileCell_Factory delegateFactory;

  TicketFileCell_Factory_Impl(TicketFileCell_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TicketFileCell create(Function2<? super String, ? super String, Unit> onIconClick,
      Function3<? super String, ? super Double, ? super Double, Unit> onFileMenuClick,
      Function1<? super String, Unit> onMouseHover,
      Function1<? super String, ? extends FileProcessStatus> getStatusFileById) {
    // getStatusFileById is forwarded as given, so the cell receives a lookup function rather than
    // a status value.
    return delegateFactory.get(onIconClick, onFileMenuClick, onMouseHover, getStatusFileById);
  }

  public static Provider<TicketFileCell.Factory> create(TicketFileCell_Factory delegateFactory) {
    return InstanceFactory.create(new TicketFileCell_Factory_Impl(delegateFactory));
  }

  // This works like create but is typed as dagger.internal.Provider, and each call of either
  // method makes a separate forwarder.
  public static dagger.internal.Provider<TicketFileCell.Factory> createFactoryProvider(TicketFileCell_Factory delegateFactory) {
    return InstanceFactory.create(new TicketFileCell_Factory_Impl(delegateFactory));
  }
}
