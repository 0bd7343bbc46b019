/*
 * Checks ScriptOktaLogin's main and the servlet's AUTH_LOGIN request against a Python sign-in
 * server that is started once for the class. The server reads users from a file of
 * name|password|status lines. Each login answers a flag and a message, and the test compares both.
 */
package prineRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static prineRo.WebAppServer.file;
import static prineRo.WebAppServer.ns;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;
import java.util.Vector;

import javax.crypto.Cipher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ScriptOktaLoginTest
{
	private static Process signIn;
	private static String url;

	@BeforeClass
	public static void setUp() throws Exception
	{
		WebAppServer.start();
		// Set in this JVM before any login, because the sign-in server below is reached over plain
		// http.
		System.setProperty("okta.testing.disableHttpsCheck", "true");
		int port = WebAppServer.freePort();
		// ann is ACTIVE and old is EXPIRED, and both have the password right.
		String users = file("okta/users.dat", "ann|right|ACTIVE", "old|right|EXPIRED").getPath();
		signIn = new ProcessBuilder("python3", "stubs/okta/signin_server.py", Integer.toString(port), users).inheritIO().start();
		url = "http://127.0.0.1:" + port;
		// Blocks until the Python server accepts connections, for up to about 60 s.
		WebAppServer.waitForPort(port);
	}

	@AfterClass
	public static void tearDown()
	{
		signIn.destroy();
	}

	@Test
	public void mainPrintsVerifiedForARightPassword() throws Exception
	{
		// Only the right password prints Verified. Since the combined output is exactly one line,
		// the wrong password must print nothing.
		assertEquals("Verified\n", WebAppServer.printedBy(() -> {
			ScriptOktaLogin.main(new String[] { "ann", "right", url });
			ScriptOktaLogin.main(new String[] { "ann", "wrong", url });
		}));
	}

	@Test
	public void authLoginAnswersVerifiedAndMessage() throws Exception
	{
		assertEquals(Arrays.asList(true, "Logged in successfully"), ns("AUTH_LOGIN", "ann", "right", url));
		assertEquals(Arrays.asList(false, "Invalid username or password"), ns("AUTH_LOGIN", "ann", "wrong", url));
		Vector<Object> expired = (Vector<Object>) ns("AUTH_LOGIN", "old", "right", url);
		assertEquals(false, expired.get(0));
		assertTrue(expired.get(1).toString().startsWith("Password expired"));
	}

	@Test
	public void decryptsWithTheKeptPrivateKey() throws Exception
	{
		// Encrypts with RSA PKCS#1 padding and Base64-encodes the result. The private key is
		// written in MIME Base64 to the work directory's key file, where the login is expected to
		// find it and decrypt.
		KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, pair.getPublic());
		String encrypted = Base64.getEncoder().encodeToString(cipher.doFinal("right".getBytes()));
		File key = file("webapps/sys/config/.EncryptionKeyPair/.privateKey", Base64.getMimeEncoder().encodeToString(pair.getPrivate().getEncoded()));
		assertEquals(Arrays.asList(true, "Logged in successfully"), ns("AUTH_LOGIN", "ann", encrypted, url));
		key.delete();
		// Once the key file is deleted, the same encrypted argument no longer logs in.
		assertEquals(Arrays.asList(false, "Invalid username or password"), ns("AUTH_LOGIN", "ann", encrypted, url));
	}
}
