/*
 * Encrypts three user values (session token, refresh token and email) and stores them through
 * LocalStorage, and decrypts stored values back to plain strings. Each value has its own key
 * alias, and its store and decrypt methods pass that same alias to TokenCipher. Store methods
 * encrypt the value, encode the bytes as a string, save it and return true; a null encryption
 * result or any exception gives false. Decrypt methods decode, then decrypt, and return null on
 * any exception.
 */
package sg.gov.dalrolix.onemobileapp.storage;

public final class TokenManager {

  public final boolean storeSessionToken(String token) {
    try {
      byte[] enc = TokenCipher.encrypt("session_token_key", token);
      // A null result from encrypt writes nothing to storage and returns false.
      if (enc != null) {
        LocalStorage.setEncryptedSessionToken(TokenCipher.encode(enc));
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      // Any exception from encryption, encoding or storage is logged and reported as false, not
      // rethrown.
      android.util.Log.e("TokenManager", "Cannot create token for device M and above.", e);
      return false;
    }
  }

  public final boolean storeRefreshToken(String token) {
    try {
      byte[] enc = TokenCipher.encrypt("refresh_token_key", token);
      if (enc != null) {
        LocalStorage.setEncryptedRefreshToken(TokenCipher.encode(enc));
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      android.util.Log.e("TokenManager", "Cannot create refresh token for device M and above.", e);
      return false;
    }
  }

  public final boolean storeEmail(String email) {
    try {
      byte[] enc = TokenCipher.encrypt("email_key", email);
      if (enc != null) {
        LocalStorage.setEncryptedEmail(TokenCipher.encode(enc));
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      android.util.Log.e("TokenManager", "Cannot create refresh token for device M and above.", e);
      return false;
    }
  }

  /**
   * Expects the encoded string written by storeSessionToken.
   */
  public final String decryptSessionToken(String encToken) {
    try {
      return TokenCipher.decrypt(
          "session_token_key",
          TokenCipher.decode(encToken));
    } catch (Exception e) {
      android.util.Log.e("TokenManager", "Cannot decrypt token for device M and above.", e);
      return null;
    }
  }

  public final String decryptRefreshToken(String encToken) {
    try {
      return TokenCipher.decrypt(
          "refresh_token_key",
          TokenCipher.decode(encToken));
    } catch (Exception e) {
      android.util.Log.e("TokenManager", "Cannot decrypt refresh token for device M and above.", e);
      return null;
    }
  }

  public final String decryptEmail(String encEmail) {
    try {
      return TokenCipher.decrypt(
          "email_key",
          TokenCipher.decode(encEmail));
    } catch (Exception e) {
      android.util.Log.e("TokenManager", "Cannot decrypt email for device M and above.", e);
      return null;
    }
  }
}
