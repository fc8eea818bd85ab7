package seeme.commons.io.serialization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the patches queued while a model file is read; the reader runs them afterwards.
 */
public final class PatchCollector {

	private static final ThreadLocal<List<IPatch>> PATCHES = ThreadLocal.withInitial(ArrayList::new);

	private PatchCollector() {
	}

	public static void add(IPatch patch) {
		PATCHES.get().add(patch);
	}

	/**
	 * Runs and forgets every patch queued by this thread.
	 */
	public static void runPatches() throws IOException, ClassNotFoundException {
		List<IPatch> patches = new ArrayList<IPatch>(PATCHES.get());
		PATCHES.get().clear();
		for (IPatch patch : patches) {
			patch.patch();
		}
	}
}
