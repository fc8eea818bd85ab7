/*
 * Holds the known repositories in a map by id. The constructor seeds it with the file repository
 * alone, and any other id fails the lookup with an IOException.
 */
package seeme.system;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import seeme.commons.io.SeeMeURL;
import seeme.commons.ui.SeeMeResourceGrabber;

/**
 * The places models are kept in. The editor knows the local file system.
 */
public class RepositoryManager {

    public static class Repository {
        private final String name;

        public Repository(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final Map<String, Repository> repositories = new TreeMap<String, Repository>();

    public RepositoryManager() {
        // The display name is read from the resource text once, when the manager is built.
        repositories.put(SeeMeURL.FILE_REPOSITORY, new Repository(SeeMeResourceGrabber.getText("repository.file")));
    }

    /**
     * @throws IOException for an unknown id
     */
    public Repository getRepositoryById(String id) throws IOException {
        Repository repository = repositories.get(id);
        if (repository == null) {
            // Callers that read models can handle an unknown id together with other IOExceptions.
            throw new IOException("Unknown repository: " + id);
        }
        return repository;
    }
}
