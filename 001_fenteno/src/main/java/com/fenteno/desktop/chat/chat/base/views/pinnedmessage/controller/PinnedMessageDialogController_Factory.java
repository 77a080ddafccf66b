/*
 * Builds PinnedMessageDialogController objects by joining a fragment given at call time with three
 * services pulled from Dagger providers. create stores the providers, get reads each one at the
 * moment of the call, and newInstance hands the fragment and the three services to the controller
 * constructor. The adapter class in this package exposes get through
 * PinnedMessageDialogController.Factory.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.controller;

import com.fenteno.desktop.chat.chat.base.cells.MessageCell;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment.PinnedMessageDialogFragment;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PinnedMessageDialogController_Factory {
  /**
   * Providers are kept instead of resolved values, so every get call asks them again; whether that
   * returns a new object or a shared one depends on how the binding is scoped.
   */
  private final Provider<FlowlessView.Factory> flowlessViewFactoryProvider;

  private final Provider<MessageCell.Factory> messageCellFactoryProvider;

  private final Provider<ILocale> localeServiceProvider;

  /**
   * Private, so instances are made through create.
   */
  private PinnedMessageDialogController_Factory(
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider,
      Provider<MessageCell.Factory> messageCellFactoryProvider,
      Provider<ILocale> localeServiceProvider) {
    this.flowlessViewFactoryProvider = flowlessViewFactoryProvider;
    this.messageCellFactoryProvider = messageCellFactoryProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  /**
   * The fragment is the one argument the dependency graph cannot supply; it goes first, followed
   * by the three provider results in field order to match newInstance.
   */
  public PinnedMessageDialogController get(PinnedMessageDialogFragment fragment) {
    return newInstance(fragment, flowlessViewFactoryProvider.get(), messageCellFactoryProvider.get(), localeServiceProvider.get());
  }

  public static PinnedMessageDialogController_Factory create(
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider,
      Provider<MessageCell.Factory> messageCellFactoryProvider,
      Provider<ILocale> localeServiceProvider) {
    return new PinnedMessageDialogController_Factory(flowlessViewFactoryProvider, messageCellFactoryProvider, localeServiceProvider);
  }

  /**
   * Static, so a caller that already holds the three services can build a controller without any
   * providers; the argument order follows the controller constructor.
   */
  public static PinnedMessageDialogController newInstance(PinnedMessageDialogFragment fragment,
      FlowlessView.Factory flowlessViewFactory, MessageCell.Factory messageCellFactory,
      ILocale localeService) {
    return new PinnedMessageDialogController(fragment, flowlessViewFactory, messageCellFactory, localeService);
  }
}
