/*
 * Decrypts one file into another with AES in CBC mode with PKCS5 padding, using a key built from a
 * fixed string and the fixed iv array. The constructor opens both streams and records any open
 * failure, which decrypt then rethrows. Otherwise decrypt builds the cipher, streams plaintext
 * through a CipherInputStream in 1 KB chunks and closes every stream. Each instance serves one
 * decrypt call, because the streams are closed at its end.
 */
package app.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileDecryptor {

    /**
     * Sixteen bytes, the AES block size that CBC needs for the IvParameterSpec; one array shared
     * by every instance.
     */
    public static final byte[] iv = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
    public FileInputStream input;
    public FileOutputStream output;
    private FileNotFoundException openError;

    /**
     * If either file cannot be opened, the exception is printed, that stream field stays null, and
     * decrypt throws it.
     */
    public FileDecryptor(File input, File out) {
        try {
            this.input = new FileInputStream(input);
            this.output = new FileOutputStream(out);
        } catch (FileNotFoundException e) {
            openError = e;
            e.printStackTrace();
        }
    }

    public void decrypt() throws InvalidKeyException, IOException, InvalidAlgorithmParameterException {
        if (openError != null) {
            throw openError;
        }
        SecretKeySpec key = null;
        try {
            // AES accepts only 16, 24 or 32 key bytes; any other UTF-8 length fails at cipher.init
            // below with InvalidKeyException, which decrypt declares to its caller.
            key = new SecretKeySpec("AES_KEY_16_BYTES".getBytes("UTF-8"), "AES");
        } catch (UnsupportedEncodingException e) {
            Log2.error("Not able to create a secret key!");
            e.printStackTrace();
        }

        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            Log2.error("Not able to create a cipher!");
            e.printStackTrace();
        }
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        CipherInputStream inStream = new CipherInputStream(this.input, cipher);

        // The loop writes exactly the bytes each read returns and stops when read returns -1 at
        // the end of the plaintext.
        byte[] buf = new byte[1024];
        int bytesRead;
        try {
            while ((bytesRead = inStream.read(buf)) != -1) {
                this.output.write(buf, 0, bytesRead);
            }
            this.output.flush();
        } finally {
            try {
                this.output.close();
            } finally {
                inStream.close();
                this.input.close();
            }
        }
    }
}
