/*
 * Background loop that watches the profile root directory for entries being created, deleted or
 * modified, and once changes settle, flushes the profile's cached state and notifies one listener.
 * Profile hands it a semaphore already held and blocks on it until the loop has set up and polled
 * once. interrupt, called from another thread, closes the watch service, and that ends the loop.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

class ProfileWatcher implements Runnable {
	private final Profile profile;
	private final UpdateListener updateListener;

	private Semaphore semaphore;

	// set when the service could not be created, before the semaphore is released
	IOException failure;

	public ProfileWatcher(final Profile profile, UpdateListener listener, Semaphore sem) {
		this.profile = profile;
		updateListener = listener;
		semaphore = sem;
	}

	private WatchService watcherService;

	@Override
	public void run() {
		try {
			watcherService = FileSystems.getDefault().newWatchService();

			Path dir = profile.getProfileDirectory().toPath();
			dir.register(watcherService, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);
		} catch (IOException e) {
			failure = e;
			semaphore.release(1);
			throw new RuntimeException("Could not create watcher", e);
		}

		// polls since the first pending change; 0 means nothing is pending
		int pollsSinceUpdates = 0;

		try {
			while (true) {
				WatchKey takeKey = watcherService.poll(1, TimeUnit.SECONDS);

				// Releases the waiting Profile once, after the first poll returns, then drops the
				// semaphore so later iterations skip this step.
				if (semaphore != null) {
					try {
						semaphore.release(1);
					} finally {
						semaphore = null;
					}
				}

				if (pollsSinceUpdates != 0) {
					pollsSinceUpdates++;
				}

				if (takeKey == null) {
					// A change fires only on an empty poll once the counter reaches 5. A key at
					// count 0 sets it to 1, then four empty one-second polls raise it to 2, 3, 4
					// and 5, and the fourth of them fires, about four seconds later. Keys arriving
					// meanwhile advance the counter rather than restart it.
					if (pollsSinceUpdates >= 5) {
						try {
							// flush the underlying model
							profile.invalidate();

							// call listener
							updateListener.profileChanged();
						} finally {
							pollsSinceUpdates = 0;
						}
					}
				} else {
					if (pollsSinceUpdates == 0) {
						// count this update as the current one
						pollsSinceUpdates = 1;
					}

					// drain the update events
					takeKey.pollEvents();

					// Without reset the key is not queued again, so later changes to the directory
					// would go unseen.
					takeKey.reset();
				}
			}
		} catch (InterruptedException e) {
			// finish the thread
			return;
		} catch (ClosedWatchServiceException exc) {
			// thread done
			return;
		}
	}

	void interrupt() throws IOException {
		if (watcherService != null) {
			watcherService.close();
		} else {
			throw new IllegalStateException("Watcher service is not active.");
		}
	}
}
