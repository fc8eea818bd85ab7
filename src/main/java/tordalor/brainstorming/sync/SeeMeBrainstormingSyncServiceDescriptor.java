package tordalor.brainstorming.sync;

/**
 * A sync service offered to the publish bar; registered with the editor's service manager under
 * {@link #SERVICE_NAME}.
 */
public interface SeeMeBrainstormingSyncServiceDescriptor {

	String SERVICE_NAME = SeeMeBrainstormingSyncServiceDescriptor.class.getName();

	String getName();

	SeeMeBrainstormingSyncService getSyncService();
}
