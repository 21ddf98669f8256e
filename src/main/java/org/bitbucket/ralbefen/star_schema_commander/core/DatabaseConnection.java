/*
 * Describes one database connection and stores it as JSON. url() formats the kind's template with
 * the connection's fields, and open() passes that URL with the user name and password to
 * DriverManager. prepare loads a per-profile AES key into a static field that encrypt and decrypt
 * share, so it must run before persist or decryptPassword. persist encrypts the password just
 * before writing, and decryptPassword restores it after a load.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.FileUtils;

/**
 * A connection of any of the five kinds, stored as connections/<name>.json. The password is kept
 * plain in memory only; on disk it is encrypted with the key that prepare reads from the profile.
 */
public class DatabaseConnection extends Removable {
	/**
	 * The kinds, each with its JDBC URL over server, port, database and the H2 URL part, in that
	 * order, and its default port.
	 */
	public enum Kind {
		sqlServerJTDS("jdbc:jtds:sqlserver://%s:%d/%s", 1433),
		sqlServer("jdbc:sqlserver://%s:%d;databaseName=%s", 1433),
		oracle("jdbc:oracle:thin:@//%s:%d/%s", 1521),
		/**
		 * Only %4$s is used, so the H2 URL comes from the url field alone; server, port and
		 * database are ignored, and the default port 0 never appears in it.
		 */
		h2("jdbc:h2:%4$s", 0),
		postgreSQL("jdbc:postgresql://%s:%d/%s", 5432);

		private final String url;
		private final int defaultPort;

		Kind(String url, int defaultPort) {
			this.url = url;
			this.defaultPort = defaultPort;
		}

		public int defaultPort() {
			return defaultPort;
		}
	}

	private static final String KEY_FILE = "connections.key";
	/**
	 * Static, so one key serves every connection until prepare is called again.
	 */
	private static SecretKeySpec key;

	final Kind kind;
	String name;
	String server;
	int port;
	String database;
	String url;
	String userName;
	/**
	 * Transient, and persist writes encryptedPassword in its place.
	 */
	transient String password;
	private String encryptedPassword;

	DatabaseConnection(Kind kind) {
		this.kind = kind;
		port = kind.defaultPort;
	}

	public String name() {
		return name;
	}

	public String url() {
		return String.format(kind.url, server, port, database, url);
	}

	public Connection open() throws SQLException {
		return DriverManager.getConnection(url(), userName, password);
	}

	/**
	 * Reads the profile's password key, making it on first use.
	 */
	static void prepare(Profile profile) {
		File keyFile = new File(profile.getProfileDirectory(), KEY_FILE);

		try {
			if (!keyFile.exists()) {
				// A 16-byte key selects AES-128.
				byte[] bytes = new byte[16];
				new SecureRandom().nextBytes(bytes);
				FileUtils.writeByteArrayToFile(keyFile, bytes);
			}

			key = new SecretKeySpec(FileUtils.readFileToByteArray(keyFile), "AES");
		} catch (IOException e) {
			throw new IllegalStateException("Error reading the connection key", e);
		}
	}

	/**
	 * Rejects a connections folder that holds a directory.
	 */
	static void validate(File connections) {
		for (File file : connections.listFiles()) {
			if (file.isDirectory()) {
				throw new IllegalStateException("Directory not part of connections: [" + file.getName() + "]");
			}
		}
	}

	/**
	 * Writes <name>.json into the folder, or deletes it once the connection is removed.
	 */
	void persist(File folder) throws IOException {
		File file = new File(folder, name + ".json");

		if (removed()) {
			FileUtils.deleteQuietly(file);
			return;
		}

		try {
			// Each write encrypts afresh with a new random IV, so the stored text changes even
			// when the password does not.
			encryptedPassword = password == null ? null : encrypt(password);
		} catch (GeneralSecurityException e) {
			throw new IOException("Error encrypting the password of [" + name + "]", e);
		}

		FileUtils.writeStringToFile(file, Profile.gson().toJson(this), StandardCharsets.UTF_8);
	}

	void decryptPassword() throws IOException {
		try {
			password = encryptedPassword == null ? null : decrypt(encryptedPassword);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new IOException("Error decrypting the password of [" + name + "]", e);
		}
	}

	private static String encrypt(String plain) throws GeneralSecurityException {
		// GCM uses a 12-byte IV and here a 128-bit tag, so a 5-byte password becomes 12 + 5 + 16 =
		// 33 bytes, or 44 Base64 characters.
		byte[] iv = new byte[12];
		new SecureRandom().nextBytes(iv);

		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
		byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));

		return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
	}

	private static String decrypt(String encoded) throws GeneralSecurityException {
		byte[] bytes = Base64.getDecoder().decode(encoded);

		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// The first 12 bytes are the IV that encrypt wrote; input of fewer than 12 bytes makes
		// GCMParameterSpec throw IllegalArgumentException.
		cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, bytes, 0, 12));

		return new String(cipher.doFinal(bytes, 12, bytes.length - 12), StandardCharsets.UTF_8);
	}

	@Override
	public String toString() {
		return name;
	}
}
