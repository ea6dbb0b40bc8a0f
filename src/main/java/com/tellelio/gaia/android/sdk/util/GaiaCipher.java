/*
 * Static, stateless wrappers around JCA: RSA key-pair generation, RSA PKCS#1 encryption and
 * decryption, rebuilding RSA keys from encoded bytes, and AES-CBC encryption of text under a key
 * derived from a passphrase. Every call builds its own generator, factory, digest or Cipher, so
 * calls share no state and need no order. Checked exceptions are swallowed and every failure comes
 * back as null, so callers must null-check each result.
 */
package com.tellelio.gaia.android.sdk.util;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GaiaCipher {

    /**
     * 키 생성 알고리즘
     **/
    private static final String CRYPT_ALG_RSA = "RSA";
    /**
     * With PKCS#1 v1.5 padding, one call takes at most the modulus length minus 11 bytes and
     * yields exactly the modulus length: for a 2048-bit key, 245 bytes in and 256 out.
     */
    private static final String CRYPT_ALG_RSA_ECB_PKCS1PADDING = "RSA/ECB/PKCS1Padding";

    /**
     * Gives null if RSA or SHA1PRNG is unavailable; size is the modulus in bits, and an
     * unsupported size throws from initialize because only NoSuchAlgorithmException is caught.
     */
    public static KeyPair _createKeyPair(int size) {
        KeyPair keyPair = null;
        try {
            KeyPairGenerator keygen = KeyPairGenerator.getInstance(CRYPT_ALG_RSA);
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            keygen.initialize(size, random);
            keyPair = keygen.generateKeyPair();
        } catch (NoSuchAlgorithmException nae) {
        }
        return keyPair;
    }

    /**
     * A wrong key, damaged padding or input longer than the modulus ends in null rather than an
     * exception.
     */
    public static byte[] _decrypt(Key key, byte[] srcBytes) {
        byte[] decrypted = null;
        try {
            Cipher cipher = Cipher.getInstance(CRYPT_ALG_RSA_ECB_PKCS1PADDING);
            cipher.init(Cipher.DECRYPT_MODE, key);
            decrypted = cipher.doFinal(srcBytes);
        } catch (NoSuchAlgorithmException
                | NoSuchPaddingException
                | BadPaddingException
                | InvalidKeyException
                | IllegalBlockSizeException e) {
        }
        return decrypted;
    }

    /**
     * Input above the modulus-minus-11 limit raises IllegalBlockSizeException, which is swallowed,
     * so the result is null.
     */
    public static byte[] _encrypt(Key key, byte[] decryptedBytes) {
        byte[] encrypted = null;
        try {
            Cipher cipher = Cipher.getInstance(CRYPT_ALG_RSA_ECB_PKCS1PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            encrypted = cipher.doFinal(decryptedBytes);
        } catch (NoSuchAlgorithmException
                | NoSuchPaddingException
                | BadPaddingException
                | InvalidKeyException
                | IllegalBlockSizeException e) {

        }
        return encrypted;
    }

    /**
     * Expects PKCS#8 bytes, the form getEncoded() gives for RSA private keys; other input gives
     * null.
     */
    public static PrivateKey _loadPrivateKey(byte[] encodedKey) {
        PrivateKey privateKey = null;
        try {
            KeyFactory fact = KeyFactory.getInstance("RSA");
            PKCS8EncodedKeySpec keyspec = new PKCS8EncodedKeySpec(encodedKey);
            privateKey = fact.generatePrivate(keyspec);
        } catch (InvalidKeySpecException ivspe) {
        } catch (NoSuchAlgorithmException naspe) {
        }
        return privateKey;
    }

    /**
     * Expects X.509 SubjectPublicKeyInfo bytes, as PublicKey.getEncoded() gives; other input gives
     * null.
     */
    public static PublicKey _loadPublicKey(byte[] encodedKey) {
        PublicKey publicKey = null;
        try {
            KeyFactory fact = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keyspec = new X509EncodedKeySpec(encodedKey);
            publicKey = fact.generatePublic(keyspec);
        } catch (InvalidKeySpecException ivspe) {
        } catch (NoSuchAlgorithmException naspe) {
        }
        return publicKey;
    }

    private static final String CRYPT_ALG_AES = "AES";
    private static final String CRYPT_ALG_AES_CBC_PKCS5PADDING = "AES/CBC/PKCS5Padding";
    /**
     * Sixteen characters encode to 16 UTF-8 bytes, the AES block size CBC requires for its IV;
     * decryption recovers the text only with this same IV.
     */
    private static final String INIT_VECTOR = "0000000000000000";

    public static byte[] _encryptByAES(String key, String txt) {
        byte[] encryptBytes = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(key.getBytes("UTF-8"));
            // An MD5 digest is always 16 bytes, so a passphrase of any length becomes an AES-128
            // key; a null key throws NullPointerException, which is not caught.
            byte[] keyBytes = messageDigest.digest();

            Key keyspec = new SecretKeySpec(keyBytes, CRYPT_ALG_AES);
            IvParameterSpec ivspec = new IvParameterSpec(INIT_VECTOR.getBytes("UTF-8"));

            Cipher ciper = Cipher.getInstance(CRYPT_ALG_AES_CBC_PKCS5PADDING);
            ciper.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            byte[] srcBytes = txt.getBytes("UTF-8");
            // PKCS5 padding rounds up to the next multiple of 16 and adds a whole block when the
            // text fills one exactly: 5 UTF-8 bytes give 16, 16 give 32.
            encryptBytes = ciper.doFinal(srcBytes);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
        }
        return encryptBytes;
    }

    public static String _decryptByAES(String key, byte[] bytes) {
        String decryptedData = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(key.getBytes("UTF-8"));
            byte[] keyBytes = messageDigest.digest();
            Key keyspec = new SecretKeySpec(keyBytes, CRYPT_ALG_AES);
            IvParameterSpec ivspec = new IvParameterSpec(INIT_VECTOR.getBytes("UTF-8"));
            Cipher ciper = Cipher.getInstance(CRYPT_ALG_AES_CBC_PKCS5PADDING);
            ciper.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            // The key string must equal the one given to _encryptByAES, since its hash is the key;
            // a mismatch or altered bytes usually fail the padding check and give null.
            byte[] decryptBytes = ciper.doFinal(bytes);
            decryptedData = new String(decryptBytes, "UTF-8");
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
        }
        return decryptedData;
    }

}
