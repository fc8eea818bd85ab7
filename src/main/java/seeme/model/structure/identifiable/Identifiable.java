package seeme.model.structure.identifiable;

/**
 * Something the model finds again by its id.
 */
public interface Identifiable {

	Long getID();
}
