/*
 * CreateFolder sets the shared folder under the app's files directory. GetFile names a file in it
 * from a url, and Load downloads the whole video into memory before writing it there.
 */
package com.prinera.yovoplugin.channels;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// the folder of the reward videos and their download
public class AChannelLoadVIdeo {
    private static File m_folder = null;

    public static void CreateFolder(Activity activity) throws IOException {
        m_folder = new File(activity.getFilesDir(), "YovoVideo");
        // An existing folder is accepted; only a failed mkdirs throws.
        if(!m_folder.isDirectory() && !m_folder.mkdirs()) {
            throw new IOException("no folder " + m_folder);
        }
    }

    public static File GetFile(String url){
        // The name comes from the url's hash in hex, so the same url always maps to the same file
        // and a reload overwrites it.
        return new File(m_folder, Integer.toHexString(url.hashCode()) + ".mp4");
    }

    // blocking: call it off the main thread
    public static void Load(String url, File file) throws Exception {
        byte[] data = AChannelHttp.Load(url, null);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
