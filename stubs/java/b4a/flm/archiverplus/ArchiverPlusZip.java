// Stand-in for the ArchiverPlus zip library: written from this app's callers; the work is done by zip4j.
// Each job runs off the main thread and raises on the caller's BA, posted to the main looper:
//   <prefix>_ZipProgression(fileNumber As Int, fileName As String, percentDone As Float)   while it runs
//   <prefix>_ZipResult(result As Int, message As String)   at the end: 0 done (message = the zip file),
//   1 unzip failed, 2 zip failed (message = the error; a split archive that cannot be read starts with SPLIT_ERROR).
package b4a.flm.archiverplus;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.progress.ProgressMonitor;

import java.io.File;

import anywheresoftware.b4a.BA;

public class ArchiverPlusZip {
    public static final String SPLIT_ERROR = "Split zip archive cannot be read: ";
    private boolean compression = true;

    /** true: deflate (the default), false: store only. */
    public void setZipCompression(boolean compress) {
        compression = compress;
    }

    /** Nothing to set: every job runs off the main thread and reports through the events. */
    public void setZipExecutionMode(byte mode) {
    }

    /** Zips the folder (the folder itself is the root entry) into zipFile. */
    public void AddFolderToZip(BA ba, final String folder, final String zipFile, String eventPrefix) {
        run(ba, eventPrefix, 2, zipFile, new Job() {
            public ZipFile start() throws Exception {
                ZipFile z = new ZipFile(zipFile);
                z.setRunInThread(true);
                z.addFolder(new File(folder), parameters());
                return z;
            }
        });
    }

    /** Zips the folder into zipFile split in parts of at most splitLength bytes (.z01, .z02, ... and the .zip). */
    public void CreateSplitZip(BA ba, final String folder, final String zipFile, final long splitLength, String eventPrefix) {
        run(ba, eventPrefix, 2, zipFile, new Job() {
            public ZipFile start() throws Exception {
                ZipFile z = new ZipFile(zipFile);
                z.setRunInThread(true);
                z.createSplitZipFileFromFolder(new File(folder), parameters(), true, splitLength);
                return z;
            }
        });
    }

    /** Extracts zipFile into destFolder. */
    public void UnZip(BA ba, final String zipFile, final String destFolder, String eventPrefix) {
        run(ba, eventPrefix, 1, zipFile, new Job() {
            public ZipFile start() throws Exception {
                ZipFile z = new ZipFile(zipFile);
                z.setRunInThread(true);
                z.extractAll(destFolder);
                return z;
            }
        });
    }

    public boolean IsSplitZipArchive(String zipFile) {
        try {
            return new File(zipFile).isFile() && new ZipFile(zipFile).isSplitArchive();
        } catch (Exception e) {
            return false;
        }
    }

    private ZipParameters parameters() {
        ZipParameters p = new ZipParameters();
        p.setCompressionMethod(compression ? CompressionMethod.DEFLATE : CompressionMethod.STORE);
        return p;
    }

    private interface Job {
        ZipFile start() throws Exception;
    }

    private void run(final BA ba, String eventPrefix, final int failCode, final String zipFile, final Job job) {
        final String progressEvent = (eventPrefix + "_zipprogression").toLowerCase(java.util.Locale.ROOT);
        final String resultEvent = (eventPrefix + "_zipresult").toLowerCase(java.util.Locale.ROOT);
        Thread t = new Thread(new Runnable() {
            public void run() {
                boolean split = failCode == 1 && IsSplitZipArchive(zipFile);
                int result = 0;
                String message = zipFile;
                try {
                    ZipFile z = job.start();
                    ProgressMonitor m = z.getProgressMonitor();
                    String lastFile = null;
                    int lastPercent = -1, fileNumber = 0;
                    while (true) {
                        boolean busy = m.getState() == ProgressMonitor.State.BUSY;
                        String name = m.getFileName();
                        int percent = busy ? m.getPercentDone() : 100;
                        if (name != null && !name.equals(lastFile)) {
                            fileNumber++;
                            lastFile = name;
                        }
                        if (percent != lastPercent && (busy || m.getResult() == ProgressMonitor.Result.SUCCESS)) {
                            lastPercent = percent;
                            ba.raiseEventFromDifferentThread(ArchiverPlusZip.this, null, 0, progressEvent, false,
                                    new Object[] {fileNumber, lastFile == null ? "" : lastFile, (float) percent});
                        }
                        if (!busy)
                            break;
                        Thread.sleep(50);
                    }
                    if (m.getResult() != ProgressMonitor.Result.SUCCESS)
                        throw m.getException() != null ? m.getException() : new Exception(String.valueOf(m.getResult()));
                } catch (Exception e) {
                    result = failCode;
                    message = (split ? SPLIT_ERROR : "") + (e.getMessage() == null ? e.toString() : e.getMessage());
                }
                ba.raiseEventFromDifferentThread(ArchiverPlusZip.this, null, 0, resultEvent, false,
                        new Object[] {result, message});
            }
        }, "ArchiverPlusZip");
        t.setDaemon(true);
        t.start();
    }
}
