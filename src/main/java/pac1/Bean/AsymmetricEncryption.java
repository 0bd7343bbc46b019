package pac1.Bean;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/** RSA decryption with the JDK: a Base64 PKCS#8 private key and Base64 cipher text. */
public class AsymmetricEncryption
{
  public PrivateKey getPrivateKeyByStringKey(String base64Key) throws Exception
  {
    String body = base64Key.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
    return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(body)));
  }

  public String decryptText(String base64CipherText, PrivateKey privateKey) throws Exception
  {
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.DECRYPT_MODE, privateKey);
    return new String(cipher.doFinal(Base64.getDecoder().decode(base64CipherText.trim())), StandardCharsets.UTF_8);
  }
}
