/*
 * Supplies ITicketHistoryModelFabric to Dagger from the module's ticketHistoryModelFabric method,
 * which takes no dependencies.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.ui.stages.ticket.models.ITicketHistoryModelFabric;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Unlike the other factories here, the scope metadata names no scope, so the binding is unscoped
 * and each request can call the module method again.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_TicketHistoryModelFabricFactory implements Factory<ITicketHistoryModelFabric> {
  private final ServicesModule module;

  public ServicesModule_TicketHistoryModelFabricFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public ITicketHistoryModelFabric get() {
    return ticketHistoryModelFabric(module);
  }

  public static ServicesModule_TicketHistoryModelFabricFactory create(ServicesModule module) {
    return new ServicesModule_TicketHistoryModelFabricFactory(module);
  }

  public static ITicketHistoryModelFabric ticketHistoryModelFabric(ServicesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.ticketHistoryModelFabric());
  }
}
