package seeme.commons.io;

import java.io.File;
import java.io.Serializable;

/**
 * Where a model is kept: a repository and a path inside it. The local file system is the
 * repository {@link #FILE_REPOSITORY}.
 */
public class SeeMeURL implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String FILE_REPOSITORY = "file";

    private final String repositoryId;
    private final String path;

    public SeeMeURL(File file) {
        repositoryId = FILE_REPOSITORY;
        path = file.getAbsolutePath();
    }

    public String getRepositoryId() {
        return repositoryId;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SeeMeURL && ((SeeMeURL) o).repositoryId.equals(repositoryId)
               && ((SeeMeURL) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return repositoryId.hashCode() * 31 + path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
