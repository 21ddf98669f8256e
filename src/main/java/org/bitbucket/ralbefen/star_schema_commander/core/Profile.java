/*
 * Keeps a profile directory on disk, made of a profile.json version descriptor plus connections
 * and reportingAreas subdirectories, together with the in-memory connection map and default
 * reporting area built from them. The constructor checks the layout, create builds a fresh
 * directory first, connections loads the map lazily from the connection files, and persist writes
 * it back and drops connections marked removed. Registering the first update listener starts a
 * ProfileWatcher thread that calls back into profileChanged, which fans out to every listener.
 * invalidate empties the cached state so the next connections call rereads disk, and the methods
 * touching the map or listener list synchronize on the profile.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

import org.apache.commons.io.FileUtils;

public class Profile implements UpdateListener, IProfile {
	private final File root;
	private final File reportingAreas;
	private final File connections;
	private final Version version;

	/**
	 * Sorted by connection name; an empty map counts as not yet loaded, which is why connections()
	 * rescans the directory whenever it is empty.
	 */
	private final Map<String, DatabaseConnection> connectionMap = new TreeMap<String, DatabaseConnection>();
	private final ReportingArea defaultReportingArea;

	/**
	 * Created when the listener list goes from empty to one entry, and closed, but not set to
	 * null, when it goes back to empty.
	 */
	private ProfileWatcher profileWatcher;

	/**
	 * Runs on the watcher thread, not the caller's. The copy-on-write list lets a listener add or
	 * remove listeners during this loop without a ConcurrentModificationException, since the loop
	 * walks a snapshot.
	 */
	@Override
	public void profileChanged() {
		// forward the change notification to all registered listeners
		for (UpdateListener listener : updateListeners) {
			listener.profileChanged();
		}
	}

	private List<UpdateListener> updateListeners = new CopyOnWriteArrayList<UpdateListener>();
	
	/**
	 * Fails fast on a missing root or an unreadable profile.json. mkdir on each subdirectory does
	 * nothing when it already exists, so reopening an existing profile keeps its files, and
	 * validate runs last, once both subdirectories exist.
	 */
	public Profile(File root) {
		this.root = root;

		if (!root.exists()) {
			throw new IllegalArgumentException("Profile path does not exist [" + root + "]");
		}

		try {
			version = loadFromJson(new File(root, "profile.json"), Version.class);
		} catch (IOException e) {
			throw new IllegalStateException("Error loading profile descriptor");
		}

		connections = new File(root, "connections");
		connections.mkdir();

		reportingAreas = new File(root, "reportingAreas");
		reportingAreas.mkdir();

		defaultReportingArea = new ReportingArea.ReportingAreaBuilder(this, null).name("[default]").create();

		initialize();
		validate(root);
	}

	public static File defaultProfileDir() {
		return new File(System.getProperty("user.home"), ".sscommander");
	}

	void initialize() {
		defaultReportingArea.initialize();
		DatabaseConnection.prepare(this);
	}

	@Override
	public File getProfileDirectory() {
		return root;
	}

	public synchronized void invalidate() {
		connectionMap.clear();
		defaultReportingArea.invalidate();
	}

	/**
	 * Throws IllegalStateException when profile.json is absent or when the root holds any
	 * subdirectory other than connections and reportingAreas; plain files in the root are allowed.
	 */
	public static void validate(File root) {
		if (!new File(root, "profile.json").exists()) {
			throw new IllegalStateException("Missing profile json");
		}

		Map<String, String> dirs = new HashMap<String, String>();
		dirs.put("connections", "connections");
		dirs.put("reportingAreas", "reportingAreas");

		validateDir(root, dirs);

		DatabaseConnection.validate(new File(root, "connections"));
	}

	private static void validateDir(File root, final Map<String, String> dirs) {
		// listFiles is used only to visit entries: the filter always returns false, so the
		// returned array is discarded, and the first unexpected directory aborts the walk by
		// throwing.
		root.listFiles(new FileFilter() {
			public boolean accept(File pathname) {
				if (!pathname.isDirectory()) {
					return false;
				}

				if (!dirs.containsKey(pathname.getName())) {
					throw new IllegalStateException("Directory not part of Star(schema) Commander profile: [" + pathname.getName() + "]");
				}

				return false;
			}
		});
	}

	/**
	 * Refuses an existing path so an old profile is never overwritten, and forceMkdir also creates
	 * missing parents. The Profile constructor then validates the fresh layout.
	 */
	public static Profile create(final File path) throws IOException {
		if (path.exists()) {
			throw new IllegalStateException("Path already exists [" + path + "]");
		}

		FileUtils.forceMkdir(path);

		Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_DASHES).create();

		FileUtils.writeStringToFile(new File(path, "profile.json"), gson.toJson(new Version(Version.CURRENT_VERSION)));

		return new Profile(path);
	}

	public SqlServerJTDSConnectionBuilder newSqlServerJTDSConnection() {
		return new SqlServerJTDSConnectionBuilder(this);
	}

	public SqlServerConnectionBuilder newSqlServerConnection() {
		return new SqlServerConnectionBuilder(this);
	}

	public OracleConnectionBuilder newOracleConnection() {
		return new OracleConnectionBuilder(this);
	}

	public H2ConnectionBuilder newH2Connection() {
		return new H2ConnectionBuilder(this);
	}

	public PostgreSQLConnectionBuilder newPostgreSQLConnection() {
		return new PostgreSQLConnectionBuilder(this);
	}

	public ReportingArea defaultReportingArea() {
		return defaultReportingArea;
	}

	/**
	 * Connection names are unique keys, so a second connection with the same name throws instead
	 * of replacing the first.
	 */
	synchronized DatabaseConnection addDatabaseConnection(DatabaseConnection con) {
		if (connectionMap.containsKey(con.name())) {
			throw new IllegalArgumentException("Duplicate connection name [" + con.name() + "]");
		}

		connectionMap.put(con.name(), con);

		return con;
	}

	public synchronized void persist() throws IOException {
		Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_DASHES).create();

		FileUtils.writeStringToFile(new File(getProfileDirectory(), "profile.json"), gson.toJson(new Version(Version.CURRENT_VERSION)));
		
		// save all connections
		Iterator<DatabaseConnection> values = connectionMap.values().iterator();
		// Each connection is persisted before its removed flag is checked, and removal goes
		// through the iterator so the map can shrink during the walk.
		while (values.hasNext()) {
			DatabaseConnection conn = values.next();
			conn.persist(connections);
			
			if (conn.removed()) {
				values.remove();
			}
		}
		
		defaultReportingArea.persist();
	}

	public synchronized Map<String, DatabaseConnection> connections() {
		// check for initialization
		if (connectionMap.size() == 0) {
			// Every file in the connections directory is parsed and added, and a file that fails
			// to read or parse is logged and skipped. A duplicate name throws out of listFiles and
			// stops the load, leaving the files added so far in the map. The filter returns false
			// because only its side effect matters.
			connections.listFiles(new FileFilter() {
				public boolean accept(File pathname) {
					try {
						DatabaseConnection con = loadFromJson(pathname, DatabaseConnection.class);
						con.decryptPassword();
						addDatabaseConnection(con);
					} catch (IOException | JsonParseException exc) {
						System.out.println("Bad connection found in profile: " + pathname.getName());
						exc.printStackTrace(System.out);
					}
					return false;
				}
			});
		}

		// Callers get a read-only view of the live map, so later loads and invalidate show through
		// it.
		return Collections.unmodifiableMap(connectionMap);
	}

	/**
	 * Uses the same dashed field naming as create and persist, so a Java field fooBar maps to the
	 * JSON key foo-bar.
	 */
	static <T> T loadFromJson(File pathname, Class<T> cls) throws IOException {
		Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_DASHES).create();

		String json = FileUtils.readFileToString(pathname);

		return gson.fromJson(json, cls);
	}

	static Gson gson() {
		return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_DASHES).create();
	}

	File profileDir(String name) {
		return new File(root, name);
	}

	@Override
	public synchronized void addUpdateListener(UpdateListener listener) throws IOException {
		// Only the first listener starts a watcher. The semaphore is taken once here, so the
		// second acquire blocks until the watcher thread releases it, either after its first poll
		// returns or after its setup failed; only then is failure safe to read. On failure the
		// listener is not added, so the next call tries again.
		if (updateListeners.size() == 0) {
			Semaphore sem = new Semaphore(1);
			sem.acquireUninterruptibly();
			// start the watcher thread for the first listener
			profileWatcher = new ProfileWatcher(this, this, sem);
			new Thread(profileWatcher).start();
			
			// wait for the thread to start before proceeding
			sem.acquireUninterruptibly();

			if (profileWatcher.failure != null) {
				throw new IOException("Could not create watcher", profileWatcher.failure);
			}
		}
		
		updateListeners.add(listener);
	}

	@Override
	public synchronized void removeUpdateListener(UpdateListener listener) throws IOException {
		if (!updateListeners.remove(listener)) {
			throw new IllegalArgumentException("Listener not registered");
		}
		
		// Closing the watch service makes the watcher thread's poll throw, and the thread ends.
		if (updateListeners.size() == 0) {
			// stop the watcher thread
			profileWatcher.interrupt();
		}
	}

	@Override
	public synchronized void releaseListeners() {
		// Guarded because interrupt throws IllegalStateException when no watch service exists. The
		// checked IOException from close is rethrown unchecked, since this method declares none.
		if (updateListeners.size() != 0) {
			// stop the watcher thread, as removeUpdateListener does for the last listener
			try {
				profileWatcher.interrupt();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}

		updateListeners.clear();
	}
}
