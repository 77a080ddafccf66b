/*
 * Sets the xmppInteractor field of a StatisticService from a provider. injectMembers takes one
 * value from the provider per call and passes it to the static setter, which assigns the field
 * directly; this compiles only because the field is not private.
 */
package com.fenteno.desktop.data.services.statistic;

import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class StatisticService_MembersInjector implements MembersInjector<StatisticService> {
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  public StatisticService_MembersInjector(Provider<IXmppInteractor> xmppInteractorProvider) {
    this.xmppInteractorProvider = xmppInteractorProvider;
  }

  public static MembersInjector<StatisticService> create(
      Provider<IXmppInteractor> xmppInteractorProvider) {
    return new StatisticService_MembersInjector(xmppInteractorProvider);
  }

  @Override
  public void injectMembers(StatisticService instance) {
    // The provider is asked on every injection, so whether two services share one interactor
    // depends on that provider, not on this class.
    injectXmppInteractor(instance, xmppInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.statistic.StatisticService.xmppInteractor")
  public static void injectXmppInteractor(StatisticService instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }
}
