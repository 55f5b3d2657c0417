/*
 * Supplies a Cipher backed by an AES key held in the Android Keystore under a single fixed alias.
 * The key is generated on first use and needs user authentication. If the key has been permanently
 * invalidated, it is deleted and one fresh key is generated before giving up. The public
 * createCipher hides all errors and returns null instead.
 */
package com.quarotra.neusoft.si.j2cplugin_biometric.uitls;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

public class CipherHelper {

    private final KeyStore mKeyStore;

    /**
     * Every instance uses this one alias, so all of them share one keystore entry.
     */
    private static final String KEY_NAME = "com.example.fingerprint.CipherHelper";
    private static final String KEYSTORE_NAME = "AndroidKeyStore";
    private static final String KEY_ALGORITHM = KeyProperties.KEY_ALGORITHM_AES;
    private static final String BLOCK_MODE = KeyProperties.BLOCK_MODE_CBC;
    private static final String ENCRYPTION_PADDING = KeyProperties.ENCRYPTION_PADDING_PKCS7;
    /**
     * Evaluates to "AES/CBC/PKCS7Padding", matching the block mode and padding the key is
     * generated with.
     */
    private static final String TRANSFORMATION = KEY_ALGORITHM + "/" + BLOCK_MODE + "/" + ENCRYPTION_PADDING;

    public CipherHelper() throws Exception {
        mKeyStore = KeyStore.getInstance(KEYSTORE_NAME);
        // The Android Keystore must be loaded, with a null parameter, before entries can be
        // queried or read.
        mKeyStore.load(null);
    }

    public Cipher createCipher() {
        Cipher cipher = null;
        try{
            // Returns null on any failure, so callers must check the result before using it.
            cipher = createCipher(true);
        }catch (Exception e){
            e.printStackTrace();
        }

        return cipher;
    }

    private Cipher createCipher(boolean retry) throws Exception {
        Key key = getKey();
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);

        try {
            cipher.init(Cipher.WRAP_MODE, key);
        } catch (KeyPermanentlyInvalidatedException e) {
            // The key is no longer usable: drop it so a new one is generated
            mKeyStore.deleteEntry(KEY_NAME);
            // The flag allows exactly one regeneration: the first call passes true and the
            // recursive call passes false, so a second invalidation throws.
            if (retry) {
                return createCipher(false);
            }
            throw new Exception("Could not create the cipher for fingerprint authentication.", e);
        }

        return cipher;
    }

    private Key getKey() throws Exception {
        Key secretKey;
        // A key is generated only when the alias is absent; an existing entry is reused as is.
        if (!mKeyStore.isKeyEntry(KEY_NAME)) {
            createKey();
        }

        secretKey = mKeyStore.getKey(KEY_NAME, null);
        return secretKey;
    }

    private void createKey() throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance(KEY_ALGORITHM, KEYSTORE_NAME);
        KeyGenParameterSpec keyGenSpec =
                new KeyGenParameterSpec.Builder(KEY_NAME,
                        KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(BLOCK_MODE)
                        .setEncryptionPaddings(ENCRYPTION_PADDING)
                        .setUserAuthenticationRequired(true)
                        .build();
        keyGen.init(keyGenSpec);
        keyGen.generateKey();
    }

}
