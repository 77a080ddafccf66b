/*
 * Adapts ListClientsContextMenuBuilder_Factory to the ListClientsContextMenuBuilderFactory
 * interface, so a caller can build a context-menu builder while supplying the reroute-menu lookup
 * itself at call time. The static create methods wrap a single adapter in an InstanceFactory, so
 * the returned provider hands out that same adapter object on every get(). The two variants differ
 * only in which Provider interface they return.
 */
package com.fenteno.desktop.chat.di.factory;

import com.fenteno.desktop.chat.contextmenu.clients.ListClientsContextMenuBuilder;
import com.fenteno.desktop.chat.contextmenu.clients.ListClientsContextMenuBuilder_Factory;
import com.fenteno.desktop.chat.core.messages.models.RerouteItemModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

@DaggerGenerated
public final class ListClientsContextMenuBuilderFactory_Impl implements ListClientsContextMenuBuilderFactory {
  private final ListClientsContextMenuBuilder_Factory delegateFactory;

  ListClientsContextMenuBuilderFactory_Impl(ListClientsContextMenuBuilder_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ListClientsContextMenuBuilder create(
      Function2<? super String, ? super Continuation<? super RerouteItemModel>, ?> getRerouteMenu) {
    // From Java, the Function2 taking a Continuation is how a Kotlin suspend function from String
    // to RerouteItemModel appears. It is passed to the delegate unchanged, so a new builder is
    // made on each call.
    return delegateFactory.get(getRerouteMenu);
  }

  public static Provider<ListClientsContextMenuBuilderFactory> create(
      ListClientsContextMenuBuilder_Factory delegateFactory) {
    return InstanceFactory.create(new ListClientsContextMenuBuilderFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ListClientsContextMenuBuilderFactory> createFactoryProvider(
      ListClientsContextMenuBuilder_Factory delegateFactory) {
    return InstanceFactory.create(new ListClientsContextMenuBuilderFactory_Impl(delegateFactory));
  }
}
