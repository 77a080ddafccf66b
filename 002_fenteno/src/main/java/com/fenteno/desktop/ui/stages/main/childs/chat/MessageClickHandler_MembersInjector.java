/*
 * Injects five interactors into a MessageClickHandler: local preference, file, app events, link
 * and xmpp. The constructor or create captures the providers once; create only forwards to the
 * constructor. Each injectMembers call then walks the providers in that order, takes one object
 * from each and writes it into the handler's matching field through a static setter. The setters
 * can also be used alone to set one field on an existing handler.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class MessageClickHandler_MembersInjector implements MembersInjector<MessageClickHandler> {
  /**
   * Each provider field is final and is read on every injection, so one injector can serve many
   * handlers, each getting whatever the provider returns at that moment.
   */
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  /**
   * Parameters come in the same order as the fields and as create's parameters; none is checked
   * for null, so a null provider fails only inside injectMembers.
   */
  public MessageClickHandler_MembersInjector(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider) {
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.fileInteractorProvider = fileInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
  }

  public static MembersInjector<MessageClickHandler> create(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider) {
    return new MessageClickHandler_MembersInjector(preferenceInteractorProvider, fileInteractorProvider, appEventsInteractorProvider, linkInteractorProvider, xmppInteractorProvider);
  }

  @Override
  public void injectMembers(MessageClickHandler instance) {
    // The order is fixed. If the file provider throws, only the preference field has been set, and
    // the app events, link and xmpp fields keep whatever they held before.
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    injectFileInteractor(instance, fileInteractorProvider.get());
    injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.MessageClickHandler.preferenceInteractor")
  public static void injectPreferenceInteractor(MessageClickHandler instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    // Writing fields directly from this package requires all five target fields to be at least
    // package-visible.
    instance.preferenceInteractor = preferenceInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.MessageClickHandler.fileInteractor")
  public static void injectFileInteractor(MessageClickHandler instance,
      IFileInteractor fileInteractor) {
    instance.fileInteractor = fileInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.MessageClickHandler.appEventsInteractor")
  public static void injectAppEventsInteractor(MessageClickHandler instance,
      IAppEventsInteractor appEventsInteractor) {
    instance.appEventsInteractor = appEventsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.MessageClickHandler.linkInteractor")
  public static void injectLinkInteractor(MessageClickHandler instance,
      ILinkInteractor linkInteractor) {
    instance.linkInteractor = linkInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.MessageClickHandler.xmppInteractor")
  public static void injectXmppInteractor(MessageClickHandler instance,
      IXmppInteractor xmppInteractor) {
    // No check is made, so a null from the provider is stored; a null instance fails here with
    // NullPointerException.
    instance.xmppInteractor = xmppInteractor;
  }
}
