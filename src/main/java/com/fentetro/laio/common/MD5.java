/*
 * Computes MD5 digests and returns them as 32-character lower-case hex strings. The input is
 * either a file, read in 8 KB chunks, or the UTF-8 bytes of a text. Both paths end in the shared
 * hex formatter, so their outputs have the same format.
 */
package com.fentetro.laio.common;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /** Lower-case hex MD5 of the file's bytes; "" when the file is missing or unreadable. */
    public static String md5sum(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                // Only the n bytes read in this pass go to the digest, so a short last chunk does
                // not also hash leftover bytes from the previous pass.
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return "";
        }
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of the text. */
    public static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked so that callers of md5 need no try block.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff first turns a negative byte into 0..255, so byte -1 becomes 255
            // and prints "ff". The %02x pad turns 10 into "0a", so every byte gives exactly two
            // digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
