/*
 * Stands in for the native crash component until a deferred provider delivers it. The constructor
 * registers a whenAvailable callback that stores the delivered component in an AtomicReference.
 * getSessionFiles, isAvailable and hasCrashDataForSession read that reference and give empty
 * answers while it is null. openSession instead queues itself on the deferred provider, so a
 * session opened early still reaches the real component once it arrives.
 */
package crashlytics;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;

public final class DeferredNativeComponent implements NativeComponent {
   // Returned while the real native component has not been delivered yet
   private static final NativeFiles emptyFiles = new NoOpNativeFiles();
   /**
    * Null until the constructor's callback runs; AtomicReference makes that write visible to the
    * query methods on other threads.
    */
   private final AtomicReference<NativeComponent> nativeComponentRef = new AtomicReference<>(null);
   private final Deferred<NativeComponent> deferredProvider;

   public DeferredNativeComponent(Deferred<NativeComponent> deferredProvider) {
      this.deferredProvider = deferredProvider;
      deferredProvider.whenAvailable(provider -> {
         AppLogger.getLogger().debug("Crashlytics native component now available.");
         this.nativeComponentRef.set(provider.get());
      });
   }

   @Override
   public NativeFiles getSessionFiles(String sessionId) {
      NativeComponent component = this.nativeComponentRef.get();
      // Before delivery this returns the shared NoOpNativeFiles, whose getters all return null,
      // instead of null itself.
      return component == null ? emptyFiles : component.getSessionFiles(sessionId);
   }

   @Override
   public boolean isAvailable() {
      NativeComponent component = this.nativeComponentRef.get();
      return component != null && component.isAvailable();
   }

   @Override
   public void openSession(String sessionId, String versionName, long startedAtSeconds, StaticSessionData sessionData) {
      AppLogger.getLogger().verbose("Deferring native open session: " + sessionId);
      // Calls provider.get() inside the callback rather than reading nativeComponentRef.
      this.deferredProvider.whenAvailable(provider -> provider.get().openSession(sessionId, versionName, startedAtSeconds, sessionData));
   }

   @Override
   public boolean hasCrashDataForSession(String sessionId) {
      NativeComponent component = this.nativeComponentRef.get();
      return component != null && component.hasCrashDataForSession(sessionId);
   }

   private static final class NoOpNativeFiles implements NativeFiles {
      @Override
      public File getDeviceDir() {
         return null;
      }

      @Override
      public CrashlyticsReport.ApplicationExitInfo getFileProvider() {
         return null;
      }

      @Override
      public File getMetadataDir() {
         return null;
      }

      @Override
      public File getMinidumpDir() {
         return null;
      }

      @Override
      public File getNativeFilesDir() {
         return null;
      }

      @Override
      public File getSessionDir() {
         return null;
      }

      @Override
      public File getSignalDir() {
         return null;
      }
   }
}
