/*
 * Groups what a native component reports for one session: six File getters and one getter that
 * returns an application exit info.
 */
package crashlytics;

import java.io.File;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

public interface NativeFiles {
   File getDeviceDir();

   CrashlyticsReport.ApplicationExitInfo getFileProvider();

   File getMetadataDir();

   File getMinidumpDir();

   File getNativeFilesDir();

   File getSessionDir();

   File getSignalDir();
}
