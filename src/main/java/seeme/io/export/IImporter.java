package seeme.io.export;

/**
 * Reads a model format other than the editor's own; registered by format id in the ImportManager.
 */
public interface IImporter {
    String getName();
}
