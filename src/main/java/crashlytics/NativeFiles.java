package crashlytics;

import java.io.File;

import n4.F_2;

/**
 * Any getter may return null; the deferred component's empty set returns null for all of them.
 */
public interface NativeFiles {
   File getDeviceDir();

   F_2.a_2 getFileProvider();

   File getMetadataDir();

   File getMinidumpDir();

   File getNativeFilesDir();

   File getSessionDir();

   File getSignalDir();
}
