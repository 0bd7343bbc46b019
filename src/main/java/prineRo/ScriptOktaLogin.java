/*
 * Signs a user in through the Okta authentication SDK on a separate thread and records the outcome
 * in a caller-owned Vector. login decrypts the password with a private key read from the work
 * directory, then builds the runnable and starts its thread. It joins that thread and returns the
 * filled Vector. The thread builds a client for the org URL and authenticates, and each outcome,
 * from a state-handler callback or an exception, goes through createMsg as four appended entries.
 * main wraps login as a command-line check that prints "Verified" on success.
 */
package prineRo;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;

import com.okta.authn.sdk.AuthenticationStateHandlerAdapter;
import com.okta.authn.sdk.client.AuthenticationClient;
import com.okta.authn.sdk.client.AuthenticationClients;
import com.okta.authn.sdk.resource.AuthenticationResponse;

import java.io.File;
import java.nio.file.Files;
import java.util.Objects;
import java.util.Vector;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.LoggerFactory;

import pac1.Bean.AsymmetricEncryption;
import pac1.Bean.Config;
import pac1.Bean.Log;

public class ScriptOktaLogin implements Runnable {
	private char[] password;
	private String username;
	private String oktaUrl;
	private AuthenticationClient client;
	/**
	 * Passed unchanged as the relay state of every authenticate call.
	 */
	private String relayState = "url to redirect after verification";
	/**
	 * True only for a non-null, non-empty string; it is used to check the session token.
	 */
	private Predicate<String> chkValidStr = p -> Objects.isNull(p) ? false : p.length() > 0;
	/**
	 * Result list shared with the caller. createMsg appends to it from the worker thread, and the
	 * caller reads it after join.
	 */
	private Vector<Object> loginData;
	private static String className = "ScriptOktaLogin";

	public ScriptOktaLogin(char[] password, String username, String oktaUrl, Vector<Object> loginData) {
		this.password = password;
		this.username = username;
		this.oktaUrl = oktaUrl;
		this.loginData = loginData;
	}

	/**
	 * Leaves every field null; login always uses the four-argument constructor.
	 */
	public ScriptOktaLogin() {

	}

	@Override
	public void run() {
		verifyAndlogIn();
	}

	/**
	 * createMsg always returns true, so a failed client build records one failure and returns
	 * before authenticateUser runs.
	 */
	public void verifyAndlogIn() {
		try {
			initOktaUser();
		} catch (Exception e) {
			if (createMsg(false, e, "Invalid username or password", false))
				return;
		} catch (Throwable t) {
			if (createMsg(false, t, "Invalid username or password", false))
				return;
		}
		authenticateUser();
	}

	private void initOktaUser() {
		client = AuthenticationClients.builder().setOrgUrl(oktaUrl).build();
	}

	/**
	 * Only unknown, success and password-expired states have handlers here, and each one records a
	 * single result.
	 */
	private void authenticateUser() {
		AuthenticationStateHandlerAdapter stateHandler = new AuthenticationStateHandlerAdapter() {
			@Override
			public void handleUnknown(AuthenticationResponse authenticationResponse) {
				createMsg(false, new Exception("unhandle response type "), "Invalid username or password", false);
			}

			@Override
			public void handleSuccess(AuthenticationResponse authenticationResponse) {
				String sessionToken = authenticationResponse.getSessionToken();
				// A null or empty token records a failure with the full response text and the
				// verify-via-email flag set.
				if (chkValidStr.test(sessionToken))
					createMsg(true, null, "Logged in successfully", false);
				else
					createMsg(false, new Exception("invalid session token"), authenticationResponse.toString(), true);
			}

			@Override
			public void handlePasswordExpired(AuthenticationResponse authenticationResponse) {
				createMsg(false, new Exception("password expired"),
						"Password expired : \n" + authenticationResponse.toString(), true);
			}
		};
		try {
			client.authenticate(username, password, relayState, stateHandler);
		} catch (Exception e) {
			if (createMsg(false, e, "Invalid username or password", false))
				return;
		} catch (Throwable t) {
			if (createMsg(false, t, "Invalid username or password", false))
				return;
		}
	}

	// Stores the result as: success flag, error, message, verify-via-email flag
	public boolean createMsg(boolean val, Throwable t, String msg, boolean verifyViaEmail) {
		// Index 0 is a Boolean, index 1 a Throwable or null, index 2 the message and index 3 a
		// Boolean; main reads indexes 0 and 2. A second record would start at index 4.
		loginData.add(val);
		loginData.add(t);
		loginData.add(msg);
		loginData.add(verifyViaEmail);
		if (t != null)
			Log.stackTraceLog(className, "createMsg", "", "", "Exception ", t);
		return true;
	}

	/**
	 * Returns the input unchanged when the key file is missing or empty, or when decryption
	 * throws. The key text is the file's lines joined with "\n".
	 */
	private static String getDecryptedPass(String encPassword) {
		try {
			String encryptionKeyPath = Config.getWorkPath() + "/webapps/sys/config/.EncryptionKeyPair";

			File encryptionKeyPair = new File(encryptionKeyPath);
			File privateKeyFile = new File(encryptionKeyPath + "/.privateKey");
			String privateKeyStringVal = null;

			if (encryptionKeyPair.exists() && privateKeyFile.exists())
				try (Stream<String> lines = Files.lines(privateKeyFile.toPath())) {
					privateKeyStringVal = lines.collect(Collectors.joining("\n"));
				}

			if (privateKeyStringVal == null || privateKeyStringVal.length() == 0) {
				Log.errorLog(className, "isUserValid", "", "",
						"Private Keys not available. Ignoring Decrpytion. encryptionKeyPath = " + encryptionKeyPath);
				return encPassword;
			}

			AsymmetricEncryption asymmetricEncryption = new AsymmetricEncryption();
			encPassword = asymmetricEncryption.decryptText(encPassword,
					asymmetricEncryption.getPrivateKeyByStringKey(privateKeyStringVal));
		} catch (Exception ex) {
			Log.stackTraceLog(className, "getParamArr", "", "", "Exception while decrypting password -", ex);
		}
		return encPassword;
	}

	// Decrypts the password and signs in: [success flag, error, message, verify-via-email flag].
	public static Vector<Object> login(String username, String encPassword, String oktaUrl) throws InterruptedException {
		Vector<Object> data = new Vector<>();
		char[] password = getDecryptedPass(encPassword).toCharArray();
		ScriptOktaLogin runnable = new ScriptOktaLogin(password, username, oktaUrl, data);
		// join blocks until the sign-in thread finishes, so the Vector is complete when it is
		// returned.
		Thread t = new Thread(runnable);
		t.start();
		t.join();
		return data;
	}

	public static void main(String args[]) {
		try {
			// Raising the logback root level to ERROR keeps lower-level logging out of the output
			// around the "Verified" line.
			Logger root = (Logger) LoggerFactory.getLogger("ROOT");
			root.setLevel(Level.ERROR);

			// The arguments are the username, the encrypted password and the org URL. Fewer than
			// three arguments throw an exception that the Throwable handler below logs.
			Vector<Object> data = login(args[0], args[1], args[2]);
			boolean verified = (Boolean)data.get(0);
			if(verified) {
				System.out.println("Verified");
			} else {
				Log.stackTraceLog(className, "main", "", "", "Exception while waiting for okta thread -",
						new Exception(data.get(2).toString()));
			}
		} catch (Throwable t) {
			Log.stackTraceLog(className, "main", "", "", "Exception while waiting for okta thread -",
					new Exception(t));
		}
	}
}
