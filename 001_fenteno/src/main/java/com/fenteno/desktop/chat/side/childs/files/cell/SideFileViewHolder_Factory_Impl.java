/*
 * Adapts SideFileViewHolder_Factory to SideFileViewHolder.Factory, the type that
 * SideFileCell_Factory injects through its viewHolderFactoryProvider. Calling create forwards the
 * three callbacks to the delegate.
 */
package com.fenteno.desktop.chat.side.childs.files.cell;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

@DaggerGenerated
public final class SideFileViewHolder_Factory_Impl implements SideFileViewHolder.Factory {
  private final SideFileViewHolder_Factory delegateFactory;

  SideFileViewHolder_Factory_Impl(SideFileViewHolder_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SideFileViewHolder create(
      Function2<? super String, ? super String, Unit> onActionIconViewClick,
      Function3<? super String, ? super Double, ? super Double, Unit> onFileMenuViewClick,
      Function1<? super String, Unit> checkAvailableFile) {
    return delegateFactory.get(onActionIconViewClick, onFileMenuViewClick, checkAvailableFile);
  }

  /**
   * Like createFactoryProvider below, this method builds one new adapter and wraps it in an
   * InstanceFactory, so repeated get calls on the returned provider return that same adapter.
   */
  public static Provider<SideFileViewHolder.Factory> create(
      SideFileViewHolder_Factory delegateFactory) {
    return InstanceFactory.create(new SideFileViewHolder_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SideFileViewHolder.Factory> createFactoryProvider(
      SideFileViewHolder_Factory delegateFactory) {
    return InstanceFactory.create(new SideFileViewHolder_Factory_Impl(delegateFactory));
  }
}
