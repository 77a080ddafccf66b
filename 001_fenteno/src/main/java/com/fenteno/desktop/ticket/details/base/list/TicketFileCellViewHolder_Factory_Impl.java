/*
 * Implements TicketFileCellViewHolder.Factory by forwarding the three callbacks to a
 * TicketFileCellViewHolder_Factory, which adds the image loader and the locale service. The two
 * static methods each build one forwarder and wrap it in an InstanceFactory. One exposes it as
 * javax.inject.Provider and the other as dagger.internal.Provider.
 */
package com.fenteno.desktop.ticket.details.base.list;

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
public final class TicketFileCellViewHolder_Factory_Impl implements TicketFileCellViewHolder.Factory {
  private final TicketFileCellViewHolder_Factory delegateFactory;

  TicketFileCellViewHolder_Factory_Impl(TicketFileCellViewHolder_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TicketFileCellViewHolder create(
      Function2<? super String, ? super String, Unit> onIconClick,
      Function3<? super String, ? super Double, ? super Double, Unit> onFileMenuClick,
      Function1<? super String, Unit> onMouseHover) {
    // The callbacks reach get in the order they arrive here: icon click, file menu, mouse hover.
    return delegateFactory.get(onIconClick, onFileMenuClick, onMouseHover);
  }

  // The provider returned here gives back the same forwarder on every get, so all view holders
  // made through it share one delegate factory.
  public static Provider<TicketFileCellViewHolder.Factory> create(TicketFileCellViewHolder_Factory delegateFactory) {
    return InstanceFactory.create(new TicketFileCellViewHolder_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<TicketFileCellViewHolder.Factory> createFactoryProvider(TicketFileCellViewHolder_Factory delegateFactory) {
    return InstanceFactory.create(new TicketFileCellViewHolder_Factory_Impl(delegateFactory));
  }
}
