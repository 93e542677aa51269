package com.dallanex.android.tasks;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dallanex.android.BuildConfig;
import com.dallanex.android.R;
import com.dallanex.android.util.Constants;
import com.dallanex.android.view.activity.AudioPlayer;
import com.dallanex.android.view.activity.GaleriaActivity;
import com.dallanex.android.view.activity.GaleriaActivityInterior;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Downloads the files a screen hands over: paths under BuildConfig.BASE_DOWNLOAD_URL or full
 * addresses, several of them joined with "#". What becomes of them depends on the screen: gallery
 * thumbnails stay in the external cache for GaleriaListAdapter, gallery photos are added to
 * GaleriaActivityInterior.listURI, an mp3 is handed to AudioPlayer, and any other file is opened
 * with the device's viewer. The screen's DownloadFileCallback is called on the UI thread
 * afterwards, also when the download failed, except AudioPlayer's, which closes instead.
 */
public class DownloadFileFromURL extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = "DownloadFileFromURL";

    private static final String AUTHORITY = "com.dallanex.android.provider";

    private Activity mActivity;

    /**
     * Constants.K_IMAGE_FILE, K_AUDIO_FILE or K_DOCUMENT_FILE: the kind of file and the cache
     * folder it is kept in.
     */
    private String mTipo;

    private boolean mThumbnails;

    private List<File> mFiles = new ArrayList<>();

    public interface DownloadFileCallback {
        void onDownloadFileCallbackResult();
    }

    public DownloadFileFromURL(Activity activity) {
        mActivity = activity;
        if (activity instanceof AudioPlayer) {
            mTipo = Constants.K_AUDIO_FILE;
        } else if (activity instanceof GaleriaActivity || activity instanceof GaleriaActivityInterior) {
            mTipo = Constants.K_IMAGE_FILE;
        } else {
            mTipo = Constants.K_DOCUMENT_FILE;
        }
        mThumbnails = activity instanceof GaleriaActivity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean ok = true;
        int count = 0;
        for (String param : params) {
            if (param == null) {
                continue;
            }
            for (String address : param.split("#")) {
                if (isCancelled()) {
                    return false;
                }
                address = address.trim();
                if (address.length() == 0) {
                    continue;
                }
                count++;
                File file = new File(getFolder(), getFileName(address));
                if (download(getUrl(address), file)) {
                    mFiles.add(file);
                } else {
                    ok = false;
                }
            }
        }
        return ok && count > 0;
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        super.onPostExecute(ok);
        // A screen that is closing has nothing left to show.
        if (mActivity.isFinishing()) {
            return;
        }
        if (!ok && !mThumbnails) {
            Toast.makeText(mActivity, R.string.downloadError, Toast.LENGTH_SHORT).show();
        }

        if (mActivity instanceof AudioPlayer) {
            // Without a file the player has nothing to play: it closes, and is not called back.
            if (mFiles.isEmpty()) {
                mActivity.finish();
                return;
            }
            AudioPlayer player = (AudioPlayer) mActivity;
            player.mUri = Uri.fromFile(mFiles.get(0));
            player.mAudioFilename = mFiles.get(0).getName();
        } else if (mActivity instanceof GaleriaActivityInterior) {
            GaleriaActivityInterior galeria = (GaleriaActivityInterior) mActivity;
            for (File file : mFiles) {
                galeria.listURI.add(Uri.fromFile(file));
            }
        } else if (!mThumbnails && !mFiles.isEmpty()) {
            openFile(mFiles.get(0));
        }

        if (mActivity instanceof DownloadFileCallback) {
            ((DownloadFileCallback) mActivity).onDownloadFileCallbackResult();
        }
    }

    @Override
    protected void onCancelled(Boolean ok) {
        super.onCancelled(ok);
        // The screen cancels only when it is leaving, so its callback is not called.
        Log.i(TAG, "Download cancelled");
    }

    /**
     * Thumbnails go straight into the external cache, under the name GaleriaListAdapter reads;
     * the other files into a folder of their kind.
     */
    private File getFolder() {
        File cache = mActivity.getExternalCacheDir();
        if (cache == null) {
            cache = mActivity.getCacheDir();
        }
        if (mThumbnails) {
            return cache;
        }
        File folder = new File(cache, mTipo);
        folder.mkdirs();
        return folder;
    }

    /**
     * Images: the address without slashes, its last 100 characters. Documents and audio: the last
     * part of the address, so the viewer and the player show the file's own name.
     */
    private String getFileName(String address) {
        if (Constants.K_IMAGE_FILE.equals(mTipo)) {
            String name = address.replaceAll("/", "");
            return name.length() < 100 ? name : name.substring(name.length() - 100);
        }
        String name = address;
        if (name.indexOf('?') >= 0) {
            name = name.substring(0, name.indexOf('?'));
        }
        name = Uri.decode(name.substring(name.lastIndexOf('/') + 1));
        return name.length() > 0 ? name : mTipo;
    }

    private String getUrl(String address) {
        String url = address.startsWith("http") ? address
                : BuildConfig.BASE_DOWNLOAD_URL + address.replaceFirst("^/+", "");
        return url.replace(" ", "%20");
    }

    /**
     * Writes to a ".part" file first, so a failed or cancelled download leaves no broken file
     * under the final name.
     */
    private boolean download(String url, File file) {
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(Constants.TIMEOUT);
            connection.setReadTimeout(Constants.TIMEOUT);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, url + ": HTTP " + connection.getResponseCode());
                return false;
            }

            InputStream input = new BufferedInputStream(connection.getInputStream());
            OutputStream output = new FileOutputStream(part);
            try {
                byte[] data = new byte[8192];
                int count;
                while ((count = input.read(data)) != -1) {
                    if (isCancelled()) {
                        return false;
                    }
                    output.write(data, 0, count);
                }
            } finally {
                output.close();
                input.close();
            }

            file.delete();
            return part.renameTo(file);
        } catch (IOException e) {
            Log.e(TAG, url + ": " + e);
            return false;
        } finally {
            part.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void openFile(File file) {
        Uri uri = FileProvider.getUriForFile(mActivity, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(file.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, R.string.noViewerApp, Toast.LENGTH_SHORT).show();
        }
    }

    private String getMimeType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(name);
        }
        return type != null ? type : "*/*";
    }
}
