/*
 * JsonType overwrites the file for a code and ReadTxtFile returns its text, both in UTF-8, with
 * failures printed and swallowed.
 */
package com.fentetro.laio.views;

import com.fentetro.laio.common.MyStudentApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Keeps the last reply of a request code in files/json/<code>.txt. */
public class SaveJsonData {

    private static File file(short code) {
        // The mask reads the code unsigned, e.g. (short) -24576 names 40960.txt rather than a
        // negative file name.
        return new File(new File(MyStudentApplication.context.getFilesDir(), "json"), (code & 0xFFFF) + ".txt");
    }

    public static void JsonType(String json, short code) {
        File f = file(code);
        // The mkdirs result is ignored; if the folder is missing the open below fails and is only
        // printed.
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            // A null json leaves an empty file, which ReadTxtFile returns as "".
            out.write((json == null ? "" : json).getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The kept reply, "" when none. */
    public static String ReadTxtFile(short code) {
        File f = file(code);
        if (!f.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
