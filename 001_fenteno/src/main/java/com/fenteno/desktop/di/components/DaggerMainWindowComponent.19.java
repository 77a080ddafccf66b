package com.fenteno.desktop.di.components;

import com.fenteno.desktop.chat.chat.base.utils.IUrlUtils;
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric;
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler;
import com.fenteno.desktop.core.utils.ISoundUtils;
import com.fenteno.desktop.di.components.core.AppCoreComponent;
import com.fenteno.desktop.di.components.core.SharedCoreComponent;
import com.fenteno.desktop.di.components.logic.LogicComponent;
import com.fenteno.desktop.di.components.ui.BaseUIComponent;
import com.fenteno.desktop.domain.domain.interactors.chat.forwardmessagedialog.IForwardMessageInteractor;
import com.fenteno.desktop.domain.domain.interactors.chatentityfabric.IChatEntityInteractor;
import com.fenteno.desktop.domain.domain.interactors.comments.ICommentInteractor;
import com.fenteno.desktop.domain.domain.interactors.home.IHomeInteractor;
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.businesscontact.IBusinessContactSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.client.IClientSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.colleague.IColleagueSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.conference.IConferenceSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.IClientsSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.IConferenceSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.IContactsSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.ISupportLineSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.supportlines.ISupportLineSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.statistic.IStatisticInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketHistoryInteractor;
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor;
import com.fenteno.desktop.dpi.IScreenDpiChangeListener;
import com.fenteno.desktop.emoji.IEmojiDecoder;
import com.fenteno.desktop.grammar.ISpellChecker;
import com.fenteno.desktop.imageloader.IImageLoader;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

// The nested provider classes fetch each dependency of the main window from its parent component.
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerMainWindowComponent {
  // Holds the parent components the main window draws from. BaseUIComponent is not among these
  // fields, so only the providers built with it keep a reference to it.
  private static final class MainWindowComponentImpl implements MainWindowComponent {
    /**
     * The parent references are final, so they are fixed once the component exists. Pointing at a
     * different parent means building a new component.
     */
    private final LogicComponent logicComponent;

    private final AppCoreComponent appCoreComponent;

    private final ChatComponent chatComponent;

    private final SharedCoreComponent sharedCoreComponent;

    /**
     * Being static, each provider carries no hidden reference to the enclosing component and holds
     * only the one parent it reads from. All the providers below follow this same shape.
     */
    private static final class GetChatEntityInteractorProvider implements Provider<IChatEntityInteractor> {
      private final LogicComponent logicComponent;

      /**
       * The parent is stored without a check. A null parent shows up only as a
       * NullPointerException on the first get(), not at construction.
       */
      GetChatEntityInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IChatEntityInteractor get() {
        // Dagger's non-null check turns a null from the parent into a NullPointerException at this
        // call, so consumers never receive null. Nothing is cached here: every get() asks the
        // parent again, so whether callers share one instance is up to the parent method.
        return Preconditions.checkNotNullFromComponent(logicComponent.getChatEntityInteractor());
      }
    }

    /**
     * This is the only provider here that reads from SharedCoreComponent.
     */
    private static final class GetImageLoaderProvider implements Provider<IImageLoader> {
      private final SharedCoreComponent sharedCoreComponent;

      GetImageLoaderProvider(SharedCoreComponent sharedCoreComponent) {
        this.sharedCoreComponent = sharedCoreComponent;
      }

      @Override
      public IImageLoader get() {
        // A null image loader from the parent fails here, at lookup time, rather than later where
        // it is used.
        return Preconditions.checkNotNullFromComponent(sharedCoreComponent.getImageLoader());
      }
    }

    /**
     * This is one of three providers that read from ChatComponent; the spell checker and URL
     * utilities are the others.
     */
    private static final class GetChatMessageModelFabricProvider implements Provider<IChatMessageModelFabric> {
      private final ChatComponent chatComponent;

      GetChatMessageModelFabricProvider(ChatComponent chatComponent) {
        this.chatComponent = chatComponent;
      }

      @Override
      public IChatMessageModelFabric get() {
        return Preconditions.checkNotNullFromComponent(chatComponent.getChatMessageModelFabric());
      }
    }

    /**
     * This provider and those for ticket files and ticket history all read from LogicComponent.
     * Each one fetches independently, so one can fail while the others still succeed.
     */
    private static final class GetTicketDataInteractorProvider implements Provider<ITicketDataInteractor> {
      private final LogicComponent logicComponent;

      GetTicketDataInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ITicketDataInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getTicketDataInteractor());
      }
    }

    /**
     * A null handler is rejected at get() like every other dependency. A consumer therefore never
     * has to guard against it being absent.
     */
    private static final class GetFileErrorHandlerProvider implements Provider<IFileErrorHandler> {
      private final LogicComponent logicComponent;

      GetFileErrorHandlerProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IFileErrorHandler get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getFileErrorHandler());
      }
    }

    /**
     * The monitor is fetched from LogicComponent again on each get(). Any state it keeps lives in
     * whatever object the parent returns.
     */
    private static final class GetFunctionCallMonitorProvider implements Provider<IFunctionCallMonitor> {
      private final LogicComponent logicComponent;

      GetFunctionCallMonitorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IFunctionCallMonitor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getFunctionCallMonitor());
      }
    }

    /**
     * This provider reads from LogicComponent and follows the same null check and no-caching rule
     * as the others.
     */
    private static final class GetStatisticInteractorProvider implements Provider<IStatisticInteractor> {
      private final LogicComponent logicComponent;

      GetStatisticInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IStatisticInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getStatisticInteractor());
      }
    }

    /**
     * This provider keeps its own reference to BaseUIComponent, which is not one of the outer
     * fields.
     */
    private static final class GetEmojiDecoderProvider implements Provider<IEmojiDecoder> {
      private final BaseUIComponent baseUIComponent;

      GetEmojiDecoderProvider(BaseUIComponent baseUIComponent) {
        this.baseUIComponent = baseUIComponent;
      }

      @Override
      public IEmojiDecoder get() {
        return Preconditions.checkNotNullFromComponent(baseUIComponent.getEmojiDecoder());
      }
    }

    /**
     * This provider reads from ChatComponent. A null spell checker fails at lookup rather than
     * when text is first checked.
     */
    private static final class GetSpellCheckerProvider implements Provider<ISpellChecker> {
      private final ChatComponent chatComponent;

      GetSpellCheckerProvider(ChatComponent chatComponent) {
        this.chatComponent = chatComponent;
      }

      @Override
      public ISpellChecker get() {
        return Preconditions.checkNotNullFromComponent(chatComponent.getSpellChecker());
      }
    }

    /**
     * This is the third ChatComponent provider; it applies the same non-null rule.
     */
    private static final class GetUrlUtilsProvider implements Provider<IUrlUtils> {
      private final ChatComponent chatComponent;

      GetUrlUtilsProvider(ChatComponent chatComponent) {
        this.chatComponent = chatComponent;
      }

      @Override
      public IUrlUtils get() {
        return Preconditions.checkNotNullFromComponent(chatComponent.getUrlUtils());
      }
    }

    /**
     * This is the second provider backed by BaseUIComponent. It calls the parent on each get(), so
     * two lookups return the same listener only if the parent method does.
     */
    private static final class GetScreenDpiChangeListenerProvider implements Provider<IScreenDpiChangeListener> {
      private final BaseUIComponent baseUIComponent;

      GetScreenDpiChangeListenerProvider(BaseUIComponent baseUIComponent) {
        this.baseUIComponent = baseUIComponent;
      }

      @Override
      public IScreenDpiChangeListener get() {
        return Preconditions.checkNotNullFromComponent(baseUIComponent.getScreenDpiChangeListener());
      }
    }

    /**
     * This provider reads from LogicComponent, with a null check at every call.
     */
    private static final class GetNotificationInteractorProvider implements Provider<INotificationInteractor> {
      private final LogicComponent logicComponent;

      GetNotificationInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public INotificationInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getNotificationInteractor());
      }
    }

    /**
     * This is the only provider that reads from AppCoreComponent.
     */
    private static final class GetSoundUtilsProvider implements Provider<ISoundUtils> {
      private final AppCoreComponent appCoreComponent;

      GetSoundUtilsProvider(AppCoreComponent appCoreComponent) {
        this.appCoreComponent = appCoreComponent;
      }

      @Override
      public ISoundUtils get() {
        return Preconditions.checkNotNullFromComponent(appCoreComponent.getSoundUtils());
      }
    }

    /**
     * The side interactors that follow all read from LogicComponent. Each one is looked up
     * separately, so a null from one parent method affects only that dependency.
     */
    private static final class GetSupportLineSideInteractorProvider implements Provider<ISupportLineSideInteractor> {
      private final LogicComponent logicComponent;

      GetSupportLineSideInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ISupportLineSideInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getSupportLineSideInteractor());
      }
    }

    /**
     * The files interactor for support lines is fetched separately from the support line
     * interactor itself. They come from distinct parent methods.
     */
    private static final class GetSupportLineSideFilesInteractorProvider implements Provider<ISupportLineSideFilesInteractor> {
      private final LogicComponent logicComponent;

      GetSupportLineSideFilesInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ISupportLineSideFilesInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getSupportLineSideFilesInteractor());
      }
    }

    private static final class GetClientSideInteractorProvider implements Provider<IClientSideInteractor> {
      private final LogicComponent logicComponent;

      GetClientSideInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IClientSideInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getClientSideInteractor());
      }
    }

    /**
     * Note the plural "Clients" in this type, unlike the client side interactor above. Each name
     * maps to its own parent method.
     */
    private static final class GetClientsSideFilesInteractorProvider implements Provider<IClientsSideFilesInteractor> {
      private final LogicComponent logicComponent;

      GetClientsSideFilesInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IClientsSideFilesInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getClientsSideFilesInteractor());
      }
    }

    private static final class GetColleagueSideInteractorProvider implements Provider<IColleagueSideInteractor> {
      private final LogicComponent logicComponent;

      GetColleagueSideInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IColleagueSideInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getColleagueSideInteractor());
      }
    }

    /**
     * This provider reads from LogicComponent and follows the same null check and no-caching rule.
     */
    private static final class GetContactsSideFilesInteractorProvider implements Provider<IContactsSideFilesInteractor> {
      private final LogicComponent logicComponent;

      GetContactsSideFilesInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IContactsSideFilesInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getContactsSideFilesInteractor());
      }
    }

    private static final class GetConferenceSideInteractorProvider implements Provider<IConferenceSideInteractor> {
      private final LogicComponent logicComponent;

      GetConferenceSideInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IConferenceSideInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getConferenceSideInteractor());
      }
    }

    private static final class GetBusinessContactSideInteractorProvider implements Provider<IBusinessContactSideInteractor> {
      private final LogicComponent logicComponent;

      GetBusinessContactSideInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IBusinessContactSideInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getBusinessContactSideInteractor());
      }
    }

    private static final class GetConferenceSideFilesInteractorProvider implements Provider<IConferenceSideFilesInteractor> {
      private final LogicComponent logicComponent;

      GetConferenceSideFilesInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IConferenceSideFilesInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getConferenceSideFilesInteractor());
      }
    }

    /**
     * This provider reads from LogicComponent; a null result throws at get().
     */
    private static final class GetForwardMessageInteractorProvider implements Provider<IForwardMessageInteractor> {
      private final LogicComponent logicComponent;

      GetForwardMessageInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IForwardMessageInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getForwardMessageInteractor());
      }
    }

    /**
     * This provider reads from LogicComponent with the same non-null rule.
     */
    private static final class GetCommentInteractorProvider implements Provider<ICommentInteractor> {
      private final LogicComponent logicComponent;

      GetCommentInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ICommentInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getCommentInteractor());
      }
    }

    private static final class GetTicketFilesInteractorProvider implements Provider<ITicketFilesInteractor> {
      private final LogicComponent logicComponent;

      GetTicketFilesInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ITicketFilesInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getTicketFilesInteractor());
      }
    }

    private static final class GetTicketHistoryInteractorProvider implements Provider<ITicketHistoryInteractor> {
      private final LogicComponent logicComponent;

      GetTicketHistoryInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ITicketHistoryInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getTicketHistoryInteractor());
      }
    }

    /**
     * This provider reads from LogicComponent. Like every provider here, it performs no caching of
     * its own.
     */
    private static final class GetHomeInteractorProvider implements Provider<IHomeInteractor> {
      private final LogicComponent logicComponent;

      GetHomeInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IHomeInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getHomeInteractor());
      }
    }
  }
}
