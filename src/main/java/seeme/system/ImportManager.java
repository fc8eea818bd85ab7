package seeme.system;

import java.util.Map;
import java.util.TreeMap;

import seeme.io.export.IImporter;

/**
 * The importers of foreign model formats, by format id.
 */
public class ImportManager {
    private final Map<String, IImporter> importers = new TreeMap<String, IImporter>();

    public Map<String, IImporter> getImporters() {
        return importers;
    }
}
