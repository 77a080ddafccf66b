/*
 * Assembles CallObjectFactoryService objects for Dagger from a sound utility and six call-model
 * factories: ClientUserCall, ReceivedSupportLineCall, EchoCall, ConferenceCall, EmptyCall and
 * P2PCall. create stores one provider per dependency, seven in all. Each get resolves all seven
 * and passes them to newInstance, which calls the service constructor, so every get returns a
 * separate service. The factory keeps no state beyond the providers, and create has to run before
 * get can be used.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater;

import com.fenteno.desktop.core.data.services.callobjectcreater.models.ClientUserCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ConferenceCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.EchoCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.EmptyCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.P2PCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ReceivedSupportLineCall;
import com.fenteno.desktop.core.utils.ISoundUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * @noinspection unused
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CallObjectFactoryService_Factory implements Factory<CallObjectFactoryService> {
  // This provider supplies the ISoundUtils instance that the service receives first in its
  // constructor.
  private final Provider<ISoundUtils> soundUtilsProvider;

  // This starts the six call-model providers, one for each nested Factory type that newInstance
  // takes. Each provider is resolved only when get runs.
  private final Provider<ClientUserCall.Factory> clientUserCallFactoryProvider;

  private final Provider<ReceivedSupportLineCall.Factory> receivedSupportLineCallFactoryProvider;

  private final Provider<EchoCall.Factory> echoCallFactoryProvider;

  private final Provider<ConferenceCall.Factory> conferenceCallFactoryProvider;

  private final Provider<EmptyCall.Factory> emptyCallFactoryProvider;

  private final Provider<P2PCall.Factory> p2pCallFactoryProvider;

  // The constructor is private, so create is the only entry point; it just copies all seven
  // providers into final fields.
  private CallObjectFactoryService_Factory(Provider<ISoundUtils> soundUtilsProvider,
      Provider<ClientUserCall.Factory> clientUserCallFactoryProvider,
      Provider<ReceivedSupportLineCall.Factory> receivedSupportLineCallFactoryProvider,
      Provider<EchoCall.Factory> echoCallFactoryProvider,
      Provider<ConferenceCall.Factory> conferenceCallFactoryProvider,
      Provider<EmptyCall.Factory> emptyCallFactoryProvider,
      Provider<P2PCall.Factory> p2pCallFactoryProvider) {
    this.soundUtilsProvider = soundUtilsProvider;
    this.clientUserCallFactoryProvider = clientUserCallFactoryProvider;
    this.receivedSupportLineCallFactoryProvider = receivedSupportLineCallFactoryProvider;
    this.echoCallFactoryProvider = echoCallFactoryProvider;
    this.conferenceCallFactoryProvider = conferenceCallFactoryProvider;
    this.emptyCallFactoryProvider = emptyCallFactoryProvider;
    this.p2pCallFactoryProvider = p2pCallFactoryProvider;
  }

  @Override
  public CallObjectFactoryService get() {
    // The seven providers are read in the order of newInstance's parameters. Because the
    // parameters have distinct types, swapping two of them here would fail to compile rather than
    // wire the wrong dependency.
    return newInstance(soundUtilsProvider.get(), clientUserCallFactoryProvider.get(), receivedSupportLineCallFactoryProvider.get(), echoCallFactoryProvider.get(), conferenceCallFactoryProvider.get(), emptyCallFactoryProvider.get(), p2pCallFactoryProvider.get());
  }

  // Dagger calls this once per binding to obtain the factory; it takes providers in the same order
  // as newInstance's parameters.
  public static CallObjectFactoryService_Factory create(Provider<ISoundUtils> soundUtilsProvider,
      Provider<ClientUserCall.Factory> clientUserCallFactoryProvider,
      Provider<ReceivedSupportLineCall.Factory> receivedSupportLineCallFactoryProvider,
      Provider<EchoCall.Factory> echoCallFactoryProvider,
      Provider<ConferenceCall.Factory> conferenceCallFactoryProvider,
      Provider<EmptyCall.Factory> emptyCallFactoryProvider,
      Provider<P2PCall.Factory> p2pCallFactoryProvider) {
    return new CallObjectFactoryService_Factory(soundUtilsProvider, clientUserCallFactoryProvider, receivedSupportLineCallFactoryProvider, echoCallFactoryProvider, conferenceCallFactoryProvider, emptyCallFactoryProvider, p2pCallFactoryProvider);
  }

  // This is the direct construction path: it forwards the sound utility and the six call-model
  // factories to the service constructor with no provider lookup. get uses it, and so can callers
  // that already hold every dependency.
  public static CallObjectFactoryService newInstance(ISoundUtils soundUtils,
      ClientUserCall.Factory clientUserCallFactory,
      ReceivedSupportLineCall.Factory receivedSupportLineCallFactory,
      EchoCall.Factory echoCallFactory, ConferenceCall.Factory conferenceCallFactory,
      EmptyCall.Factory emptyCallFactory, P2PCall.Factory p2pCallFactory) {
    return new CallObjectFactoryService(soundUtils, clientUserCallFactory, receivedSupportLineCallFactory, echoCallFactory, conferenceCallFactory, emptyCallFactory, p2pCallFactory);
  }
}
