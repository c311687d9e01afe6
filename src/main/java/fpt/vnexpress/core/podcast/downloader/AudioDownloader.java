/*
 * Downloads one audio file from the constructor's URL into a directory on an AsyncTask worker
 * thread, writing 1 KB chunks and reporting a percentage to the listener as bytes arrive. Before
 * each chunk is written it checks connectivity through the activity. If the network is gone, it
 * posts a sticky refresh event tagged for the screen that started the download, cancels itself and
 * stops. Errors are printed or swallowed, and the task returns null, so progress reaches callers
 * only through the listener and the file on disk.
 */
package fpt.vnexpress.core.podcast.downloader;

import android.app.Activity;
import android.os.AsyncTask;

import fpt.vnexpress.core.model.eventbus.EventBusRefreshDownload;
import fpt.vnexpress.core.podcast.listener.DownloadPodcastListener;
import fpt.vnexpress.core.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

public class AudioDownloader extends AsyncTask<String, Integer, String> {
    private DownloadPodcastListener listener;
    private Activity activity;
    private String mUrl;
    /**
     * A directory, created if missing; filename names the file inside it.
     */
    private String path;
    private String filename;
    /**
     * Key matched in the network-loss switch. A value other than the five listed there posts no
     * event.
     */
    private String screen;

    public AudioDownloader(Activity activity, String mUrl, String path, String filename, String screen, DownloadPodcastListener listener) {
        this.activity = activity;
        this.mUrl = mUrl;
        this.path = path;
        this.filename = filename;
        this.listener = listener;
        this.screen = screen;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... f_url) {
        try {
            URL url = new URL(mUrl);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // getContentLength gives -1 when the server sends no length, and the fileLength > 0
            // guard then suppresses all progress updates.
            int fileLength = connection.getContentLength();
            InputStream inputStream = connection.getInputStream();
            File mediaFile = new File(path);
            if (!mediaFile.exists()) {
                mediaFile.mkdirs();
            }
            // The stream opened next truncates an existing file with this name.
            File outputFile = new File(mediaFile, filename);
//          saving file
            FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
            byte dataByTe[] = new byte[1024];
            long totalData = 0;
            int count;
            // read returns -1 at end of stream. The > 0 test also ends the loop on a zero-length
            // read.
            while ((count = inputStream.read(dataByTe)) > 0) {
                // The check comes before the write, so the chunk already read when the network
                // drops is discarded.
                if (!AppUtils.isNetworkAvailable(activity)){
                    // Network lost: tell the originating screen to refresh, then stop the download
                    int event=-1;
                    // A string switch maps the screen key to an index, and the second switch maps
                    // that index to a tag. An unknown key leaves -1, so nothing is posted. A null
                    // screen makes this switch throw NullPointerException, which the generic catch
                    // swallows.
                    switch (screen){
                        case "podcast":
                            event = 0;
                            break;
                        case "show":
                            event = 1;
                            break;
                        case "podcast_detail":
                            event = 2;
                            break;
                        case "personalize":
                            event = 3;
                            break;
                        case "Category":
                            event = 4;
                            break;
                        default:
                            break;
                    }
                    switch (event){
                        case 0:
                            // postSticky keeps the latest event of this type, so a subscriber that
                            // registers afterwards still receives it.
                            EventBus.getDefault().postSticky(new EventBusRefreshDownload<>("FragmentPodcast.class", true));
                            break;
                        case 1:
                            EventBus.getDefault().postSticky(new EventBusRefreshDownload<>("FragmentShow.class", true));
                            break;
                        case 2:
                            EventBus.getDefault().postSticky(new EventBusRefreshDownload<>("PodcastDetailActivity.class", true));
                            break;
                        case 3:
                            EventBus.getDefault().postSticky(new EventBusRefreshDownload<>("FragmentPersonalize.class", true));
                            break;
                        case 4:
                            EventBus.getDefault().postSticky(new EventBusRefreshDownload<>("FragmentTopStory.class", true));
                            break;
                        default:
                            break;
                    }
                    // After cancel, AsyncTask calls onCancelled instead of onPostExecute. The
                    // break leaves the loop with the partial file, which is then closed.
                    this.cancel(true);
                    break;
                }
                // A cancel() from outside takes effect at the next chunk, and the bytes already
                // written stay on disk.
                if (isCancelled()) {
                    break;
                }
                fileOutputStream.write(dataByTe, 0, count);
                totalData += count;
                if (fileLength > 0) {
                    // totalData is a long, so totalData * 100 cannot overflow on large files. For
                    // example, 2,500,000 of 10,000,000 bytes gives 25. This callback runs on the
                    // worker thread, not the UI thread.
                    listener.onUpdateProcessing((int) ((totalData * 100) / fileLength));
                }
            }
            fileOutputStream.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        // The result is null on every path.
        return null;
    }

    @Override
    protected void onPostExecute(String file_url) {
        super.onPostExecute(file_url);
    }
}
