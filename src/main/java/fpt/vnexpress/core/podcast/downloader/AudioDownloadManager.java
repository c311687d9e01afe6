/*
 * Queues audio files with the system DownloadManager into a folder under the public Downloads
 * directory, and reports progress and completion to one optional callback. downloadMap holds each
 * queued id until it finishes. Completion is seen either by the broadcast receiver registered in
 * the constructor or by a once-per-second Timer poll. Whichever removes the id from the map first
 * reports it, so each download is reported at most once. The poll timer starts only when a
 * callback is already set at downloadAudio time.
 */
package fpt.vnexpress.core.podcast.downloader;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AudioDownloadManager {
    private static final String TAG = "AudioDownloader";
    private static final String APP_DIRECTORY = "VnExpress";
    
    private DownloadManager downloadManager;
    private Context context;
    private BroadcastReceiver downloadReceiver;
    /**
     * Concurrent map because the Timer thread and the receiver both read and remove entries.
     */
    private Map<Long, DownloadInfo> downloadMap;
    private DownloadProgressCallback progressCallback;
    /**
     * Non-null exactly while polling is scheduled; startProgressTracking checks it to avoid
     * creating a second timer.
     */
    private Timer progressTimer;
    
    // Interface để callback progress
    public interface DownloadProgressCallback {
        void onProgress(long downloadId, String filename, int progress);
        /**
         * success is false for any final status other than STATUS_SUCCESSFUL, and localPath is
         * then null.
         */
        void onCompleted(long downloadId, String filename, String localPath, boolean success);
        /**
         * Called only when building or enqueueing a request throws, always with id -1.
         */
        void onError(long downloadId, String filename, String error);
    }
    
    // Class để lưu thông tin download
    private static class DownloadInfo {
        String url;
        String filename;
        String customPath;
        
        DownloadInfo(String url, String filename, String customPath) {
            this.url = url;
            this.filename = filename;
            this.customPath = customPath;
        }
    }
    
    /**
     * The receiver is registered here and stays registered until cleanup runs.
     */
    public AudioDownloadManager(Context context) {
        this.context = context;
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.downloadMap = new ConcurrentHashMap<>();
        registerDownloadReceiver();
    }
    
    private void createDirectoryIfNotExists(String dirPath) {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), dirPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }
    
    // Tạo đường dẫn download với subfolder do người dùng chỉ định
    private String getDestinationPath(String fileName, String customSubFolder) {
        // Example: "a.mp3" with subfolder "podcast" gives APP_DIRECTORY/podcast/a.mp3, while a
        // null or blank subfolder gives APP_DIRECTORY/a.mp3. A non-blank subfolder is used
        // untrimmed.
        if (customSubFolder != null && !customSubFolder.trim().isEmpty()) {
            return APP_DIRECTORY + "/" + customSubFolder + "/" + fileName;
        } else {
            return APP_DIRECTORY + "/" + fileName;
        }
    }
    
    // Method private để xử lý khi download hoàn thành
    private void handleDownloadComplete(long downloadId, DownloadInfo downloadInfo) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        // Reads the final status once. If DownloadManager no longer knows the id, the cursor has
        // no row and no callback fires.
        Cursor cursor = downloadManager.query(query);
        
        if (cursor != null && cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // The local URI string is passed on only in the success branch.
            String localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
            
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                if (progressCallback != null) {
                    progressCallback.onCompleted(downloadId, 
                        downloadInfo != null ? downloadInfo.filename : "", 
                        localUri, true);
                }
            } else {
                if (progressCallback != null) {
                    progressCallback.onCompleted(downloadId, 
                        downloadInfo != null ? downloadInfo.filename : "", 
                        null, false);
                }
            }
            cursor.close();
        }
    }
    
    private void registerDownloadReceiver() {
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    // -1 is never put into the map, so a broadcast without the extra does nothing.
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    
                    // The removal claims the id, so ids the poll already handled, or that this
                    // manager never queued, are ignored here.
                    DownloadInfo downloadInfo = downloadMap.remove(downloadId);
                    if (downloadInfo != null) {
                        handleDownloadComplete(downloadId, downloadInfo);
                    }
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // From API 33 (TIRAMISU) the platform call with an explicit flag is used; older versions
        // go through ContextCompat with RECEIVER_NOT_EXPORTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                    downloadReceiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                    Context.RECEIVER_EXPORTED);
        }
        else
        {
            ContextCompat.registerReceiver(context,
                    downloadReceiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }
    
    private void startProgressTracking() {
        // Starts at most one timer, and none without a callback; without a callback, completion is
        // detected only by the broadcast.
        if (progressTimer == null && progressCallback != null) {
            progressTimer = new Timer();
            // The first poll runs immediately and then every 1000 ms on the Timer's own thread, so
            // callbacks fired from polling arrive off the main thread.
            progressTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    updateProgress();
                }
            }, 0, 1000); // Update mỗi giây
        }
    }
    
    private void stopProgressTracking() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }
    
    private void updateProgress() {
        // Stops the timer when nothing is queued; calling cancel from inside a running TimerTask
        // is allowed.
        if (downloadMap.isEmpty()) {
            stopProgressTracking();
            return;
        }
        
        // Tạo danh sách downloads cần remove
        List<Long> completedDownloads = new ArrayList<>();
        
        // Finished ids are gathered here and handled after the loop. There, the map removal
        // decides between this poll and the receiver, so each id is reported once.
        for (Map.Entry<Long, DownloadInfo> entry : downloadMap.entrySet()) {
            long downloadId = entry.getKey();
            DownloadInfo info = entry.getValue();
            
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                // Only PENDING and RUNNING report progress. Other states, such as paused, match
                // neither branch and stay in the map for the next poll.
                if (status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PENDING) {
                    int bytesDownloaded = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int bytesTotal = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    
                    // The total is -1 while the size is unknown, so no progress is sent then.
                    if (bytesTotal > 0) {
                        // Multiplying by 100L widens to long before dividing, e.g. 3,000,000 of
                        // 4,000,000 bytes gives 300,000,000 / 4,000,000 = 75.
                        int progress = (int) ((bytesDownloaded * 100L) / bytesTotal);
                        if (progressCallback != null) {
                            progressCallback.onProgress(downloadId, info.filename, progress);
                        }
                    }
                } else if (status == DownloadManager.STATUS_SUCCESSFUL || 
                          status == DownloadManager.STATUS_FAILED) {
                    // Đánh dấu download đã hoàn thành
                    completedDownloads.add(downloadId);
                }
                cursor.close();
            } else {
                // Cursor null hoặc không có data -> đánh dấu completed
                completedDownloads.add(downloadId);
            }
        }
        
        // Xử lý completed downloads
        for (long downloadId : completedDownloads) {
            DownloadInfo info = downloadMap.remove(downloadId);
            if (info != null) {
                handleDownloadComplete(downloadId, info);
            }
        }
        
        // Nếu không còn downloads nào, dừng timer
        if (downloadMap.isEmpty()) {
            cleanup();
        }
    }
    /**
     * Removing an id from DownloadManager cancels it. The ids are also cleared from the map, so
     * later broadcasts or polls for them report nothing.
     */
    public void cancelAllDownloads() {
        for (long downloadId : downloadMap.keySet()) {
            downloadManager.remove(downloadId);
        }
        downloadMap.clear();
        stopProgressTracking();
    }
    
    /**
     * Ids not queued by this manager are left alone.
     */
    public void cancelDownload(long downloadId) {
        if (downloadMap.containsKey(downloadId)) {
            downloadManager.remove(downloadId);
            downloadMap.remove(downloadId);
        }
    }
    
    // Cleanup method
    public void cleanup() {
        // Errors, such as unregistering a receiver that is no longer registered, are caught and
        // printed.
        try {
        stopProgressTracking();
        downloadMap.clear();
        if (downloadReceiver != null) {
            context.unregisterReceiver(downloadReceiver);
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // Download với path tùy chỉnh
    public long downloadAudio(String audioUrl, String fileName, String customSubFolder) {
        // Returns -1 for a null or blank URL without queueing anything or calling the callback.
        if (audioUrl == null || audioUrl.trim().isEmpty()) {
            return -1;
        }
        
        if (fileName == null || fileName.trim().isEmpty()) {
            // Example: a blank name becomes audio_<current millis>.mp3.
            fileName = "audio_" + System.currentTimeMillis() + ".mp3";
        }
        
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(audioUrl));
            request.setTitle("Downloading " + fileName);
            request.setDescription("\u0110ang t\u1ea3i xu\u1ed1ng file audio...");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setAllowedOverMetered(true);
            request.setAllowedOverRoaming(true);
            
            // Tạo path
            String destinationPath = getDestinationPath(fileName, customSubFolder);
            // destinationPath is relative to the public Downloads directory.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, destinationPath);
            
            // enqueue returns the id that becomes the map key and is passed to every later
            // callback.
            long downloadId = downloadManager.enqueue(request);
            
            // Lưu thông tin download
            downloadMap.put(downloadId, new DownloadInfo(audioUrl, fileName, customSubFolder));
            
            // Bắt đầu track progress
            startProgressTracking();
            
            return downloadId;
            
        } catch (Exception e) {
            // A failure while building or enqueueing the request, such as a URL scheme the Request
            // constructor rejects, reports onError with id -1 and returns -1.
            if (progressCallback != null) {
                progressCallback.onError(-1, fileName, e.getMessage());
            }
            return -1;
        }
    }
    
    // Setter cho progress callback
    public void setProgressCallback(DownloadProgressCallback callback) {
        // Should be set before downloadAudio; a callback set later does not start polling for
        // downloads already queued.
        this.progressCallback = callback;
    }
    
    /**
     * Returns the DownloadManager status constant for the id, or -1 when the query gives no row.
     */
    public int getDownloadStatus(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            cursor.close();
            return status;
        }
        return -1;
    }
}
