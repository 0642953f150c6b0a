package crypto;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256-GCM with the key taken as the SHA-256 of the pass phrase. The text is Base64 of a random
 * 12-byte IV followed by the cipher text and tag, so a wrong phrase or altered text fails the tag.
 */
public final class AesCipher {

    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private AesCipher() {
    }

    public static String encrypt(String plainText, String passPhrase) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE, passPhrase, iv)
                .doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + sealed.length)
                .put(iv).put(sealed).array());
    }

    /** Throws IllegalArgumentException for text that is not Base64 or too short. */
    public static String decrypt(String encryptedText, String passPhrase) throws GeneralSecurityException {
        byte[] data = Base64.getDecoder().decode(encryptedText);
        if (data.length < IV_LENGTH + TAG_BITS / 8) {
            throw new IllegalArgumentException("cipher text too short");
        }
        byte[] iv = Arrays.copyOf(data, IV_LENGTH);
        byte[] plain = cipher(Cipher.DECRYPT_MODE, passPhrase, iv)
                .doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String passPhrase, byte[] iv) throws GeneralSecurityException {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(passPhrase.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
        return cipher;
    }
}
