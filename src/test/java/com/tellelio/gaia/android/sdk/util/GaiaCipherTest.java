/*
 * Checks both of GaiaCipher's schemes end to end. An RSA key pair is generated, rebuilt from its
 * encoded bytes and used to encrypt and decrypt a short text. Then AES keyed by a pass phrase
 * round-trips a string and fails with a different phrase.
 */
package com.tellelio.gaia.android.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * RSA and AES.
 */
@RunWith(RobolectricTestRunner.class)
public class GaiaCipherTest {

    @Test
    public void rsaKeysLoadedFromTheirBytesEncryptAndDecrypt() {
        KeyPair pair = GaiaCipher._createKeyPair(1024);
        // The keys are reloaded from getEncoded() bytes (X.509 for the public key, PKCS#8 for the
        // private one), so the round trip also proves the _load methods accept those encodings.
        PublicKey publicKey = GaiaCipher._loadPublicKey(pair.getPublic().getEncoded());
        PrivateKey privateKey = GaiaCipher._loadPrivateKey(pair.getPrivate().getEncoded());
        byte[] plain = "player 10040".getBytes(StandardCharsets.UTF_8);

        byte[] encrypted = GaiaCipher._encrypt(publicKey, plain);
        // ISO-8859-1 maps every byte to one char, so the search for the plain word works on any
        // ciphertext without decoding errors.
        assertFalse(new String(encrypted, StandardCharsets.ISO_8859_1).contains("player"));
        assertArrayEquals(plain, GaiaCipher._decrypt(privateKey, encrypted));
    }

    @Test
    public void aesByPassPhraseAndAWrongOneGivesNull() {
        byte[] encrypted = GaiaCipher._encryptByAES("pass phrase", "token=abc");
        assertEquals("token=abc", GaiaCipher._decryptByAES("pass phrase", encrypted));
        // A wrong phrase is expected to give null, not an exception or garbled text.
        assertNull(GaiaCipher._decryptByAES("other phrase", encrypted));
    }
}
