package sg.gov.dalrolix.room.utils

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/*
 * The database pass key: a random key made by the app on first use, kept only encrypted (with the
 * Android Keystore AES key "db_pass_key", available from Android M on) in the app's private
 * preferences.
 */
private const val ANDROID_KEY_STORE = "AndroidKeyStore"
private const val TRANSFORMATION = "AES/GCM/NoPadding"
private const val GCM_IV_LENGTH = 12
private const val GCM_TAG_BITS = 128
private const val PASSKEY_ALIAS = "db_pass_key"
private const val PREFS_NAME = "db_pass_key_store"
private const val PREF_ENC_PASSKEY = "enc_pass_key"

/**
 * Returns the encrypted pass key string (Base64 of IV and cipher text), making and storing a new
 * random pass key the first time.
 */
fun getEncPasskeyString(context: Context): String? {
    val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    prefs.getString(PREF_ENC_PASSKEY, null)?.let { return it }

    val passkey = ByteArray(32).also { SecureRandom().nextBytes(it) }
    val encrypted = encryptStringMAndAbove(PASSKEY_ALIAS, Base64.encodeToString(passkey, Base64.NO_WRAP))
    prefs.edit().putString(PREF_ENC_PASSKEY, encrypted).commit()
    return encrypted
}

/** Encrypts with the Keystore AES key of that alias, made on first use. */
private fun encryptStringMAndAbove(alias: String, plainText: String): String? {
    val cipher = Cipher.getInstance(TRANSFORMATION)
    cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey(alias))
    val sealed = cipher.iv + cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
    return Base64.encodeToString(sealed, Base64.NO_WRAP)
}

/** Decrypts what encryptStringMAndAbove gave, with the Keystore key of that alias. */
fun decryptStringMAndAbove(alias: String, cipherText: String): String? {
    val sealed = Base64.decode(cipherText, Base64.NO_WRAP)
    val cipher = Cipher.getInstance(TRANSFORMATION)
    cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(alias),
            GCMParameterSpec(GCM_TAG_BITS, sealed, 0, GCM_IV_LENGTH))
    val plain = cipher.doFinal(sealed, GCM_IV_LENGTH, sealed.size - GCM_IV_LENGTH)
    return String(plain, Charsets.UTF_8)
}

private fun getOrCreateKey(alias: String): SecretKey {
    val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }
    (keyStore.getKey(alias, null) as SecretKey?)?.let { return it }

    val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
    generator.init(KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .build())
    return generator.generateKey()
}
