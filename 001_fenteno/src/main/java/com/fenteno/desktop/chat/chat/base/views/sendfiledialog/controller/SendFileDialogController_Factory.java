/*
 * Builds SendFileDialogController objects that need a SendFileDialogFragment known only at call
 * time, so it has no no-argument get and implements no factory interface. get(dialog) merges that
 * dialog with injected services. Three dependencies are resolved when get runs, but the emoji pane
 * provider itself is handed over, leaving the controller to obtain an EmojiPane when it chooses.
 */
package com.fenteno.desktop.chat.chat.base.views.sendfiledialog.controller;

import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane;
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.fragment.SendFileDialogFragment;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SendFileDialogController_Factory {
  private final Provider<RichInputField> messageFieldProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  // Kept as a provider and never called here; get passes it through unchanged.
  private final Provider<EmojiPane> emojiPaneProvider;

  private SendFileDialogController_Factory(Provider<RichInputField> messageFieldProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<EmojiPane> emojiPaneProvider) {
    this.messageFieldProvider = messageFieldProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.emojiPaneProvider = emojiPaneProvider;
  }

  // The dialog goes first and is passed as given; the message field, locale and log service come
  // from their providers at this call.
  public SendFileDialogController get(SendFileDialogFragment dialog) {
    return newInstance(dialog, messageFieldProvider.get(), localeServiceProvider.get(), logServiceProvider.get(), emojiPaneProvider);
  }

  public static SendFileDialogController_Factory create(
      Provider<RichInputField> messageFieldProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider, Provider<EmojiPane> emojiPaneProvider) {
    return new SendFileDialogController_Factory(messageFieldProvider, localeServiceProvider, logServiceProvider, emojiPaneProvider);
  }

  // Takes a javax.inject.Provider for the emoji pane; get can pass a dagger.internal.Provider here
  // because that type is a subtype of it.
  public static SendFileDialogController newInstance(SendFileDialogFragment dialog,
      RichInputField messageField, ILocale localeService, ILogService logService,
      javax.inject.Provider<EmojiPane> emojiPane) {
    return new SendFileDialogController(dialog, messageField, localeService, logService, emojiPane);
  }
}
