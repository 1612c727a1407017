// Replacement of the Parse Android SDK 1.x file (see README, stubs/): a saved file's bytes are
// written under the app's files dir and its url is the file:// url of them.
package com.parse;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ParseFile {

    private final String name;
    private final byte[] data;
    private String url;

    public ParseFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public byte[] getData() throws ParseException {
        if (data == null) {
            throw new ParseException(100, "file has no data");
        }
        return data;
    }

    /** Null until the file is saved, with the object that holds it. */
    public String getUrl() {
        return url;
    }

    void save() throws ParseException {
        if (url != null) {
            return;
        }
        File dir = new File(Parse.context.getFilesDir(), "parse-files");
        dir.mkdirs();
        File file = new File(dir, UUID.randomUUID() + "-" + name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
        } catch (IOException e) {
            throw new ParseException(100, "file not saved: " + e.getMessage());
        }
        url = Uri.fromFile(file).toString();
    }
}
