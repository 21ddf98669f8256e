/*
 * Checks how Profile stores and reloads its directory. This covers connections as JSON files under
 * connections, and the reporting area's facts, measures, keys, dimensions and attributes. It also
 * covers the rules on duplicate names and directory layout, the deletion of removed connections on
 * persist, and update listeners together with the directory watcher behind them.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProfileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aNewProfileReadsBackConnectionsAndTheReportingArea() throws Exception {
		Profile profile = SalesProfiles.create(tmp.getRoot());
		SalesProfiles.addModel(profile);
		profile.persist();

		File connectionFile = new File(profile.getProfileDirectory(), "connections/h2.json");
		// The password never appears in plain text in the connection file, yet it reads back equal
		// below.
		assertFalse(FileUtils.readFileToString(connectionFile, StandardCharsets.UTF_8).contains(SalesProfiles.PASSWORD));

		// a malformed file is skipped
		FileUtils.writeStringToFile(new File(profile.getProfileDirectory(), "connections/broken.json"), "{", StandardCharsets.UTF_8);

		Profile reread = new Profile(profile.getProfileDirectory());
		// Only h2 is loaded; broken.json is left out without failing the load.
		assertEquals(1, reread.connections().size());
		DatabaseConnection connection = reread.connections().get("h2");
		assertEquals(SalesProfiles.PASSWORD, connection.password);
		// Opening and closing proves that the reread URL, user and password still reach the
		// in-memory database.
		connection.open().close();

		ReportingArea area = reread.defaultReportingArea();
		Fact sales = area.facts().get("Sales");
		assertEquals("AMOUNT", sales.measures().get("Total Amount").column());
		assertEquals("CODE", sales.keys().get("REGION").dimensionColumn());
		Dimension region = area.dimensions().get("Region");
		assertEquals("NAME", region.attributes().get("Name").column());
		assertEquals(1, sales.keys(region).size());
		// A dimension with no key to Sales yields an empty list, not an error.
		assertEquals(0, sales.keys(new Dimension("Other", null)).size());
	}

	@Test
	public void theLayoutAndNamesAreEnforced() throws Exception {
		Profile profile = SalesProfiles.create(tmp.getRoot());
		File root = profile.getProfileDirectory();

		// Duplicate connection and fact names throw IllegalArgumentException, while creating a
		// profile where one already exists throws IllegalStateException.
		assertThrows(IllegalArgumentException.class, () -> profile.newH2Connection().name("h2").url("mem:other").create());
		profile.defaultReportingArea().addFact(new Fact("Sales", null));
		assertThrows(IllegalArgumentException.class, () -> profile.defaultReportingArea().addFact(new Fact("Sales", null)));
		assertThrows(IllegalStateException.class, () -> Profile.create(root));

		// A subdirectory inside connections makes loading fail. It is deleted again so that the
		// second failure comes only from the stray root entry.
		new File(root, "connections/nested").mkdir();
		assertThrows(IllegalStateException.class, () -> new Profile(root));
		new File(root, "connections/nested").delete();

		new File(root, "stray").mkdir();
		assertThrows(IllegalStateException.class, () -> new Profile(root));
	}

	@Test
	public void aRemovedConnectionIsDeletedOnPersist() throws Exception {
		Profile profile = SalesProfiles.create(tmp.getRoot());
		profile.persist();
		// remove drops the connection at once, and the second persist deletes its file.
		profile.connections().get("h2").remove();
		profile.persist();

		assertTrue(profile.connections().isEmpty());
		assertFalse(new File(profile.getProfileDirectory(), "connections/h2.json").exists());
	}

	@Test
	public void aListenerThatRemovesItselfLeavesTheOthersNotified() throws Exception {
		Profile profile = SalesProfiles.create(tmp.getRoot());
		CountDownLatch notified = new CountDownLatch(1);
		UpdateListener other = notified::countDown;
		// Registered before other, this listener removes itself while being notified. The test
		// passes only if notification still reaches other afterwards.
		profile.addUpdateListener(new UpdateListener() {
			@Override
			public void profileChanged() {
				try {
					profile.removeUpdateListener(this);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		});
		profile.addUpdateListener(other);

		profile.profileChanged();

		assertEquals(0, notified.getCount());
		profile.removeUpdateListener(other);
	}

	/**
	 * The timeout ends the test if starting the watcher hangs instead of failing.
	 */
	@Test(timeout = 20000)
	public void aWatcherThatCannotStartFailsTheFirstListener() throws Exception {
		Profile profile = SalesProfiles.create(tmp.getRoot());
		FileUtils.deleteDirectory(profile.getProfileDirectory());

		// With the directory gone, adding the first listener starts the watcher and throws
		// IOException.
		assertThrows(IOException.class, () -> profile.addUpdateListener(() -> { }));
	}
}
