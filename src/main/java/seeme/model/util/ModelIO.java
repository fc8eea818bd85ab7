/*
 * Writes a model to a file as one Java-serialized object and reads it back. Reading checks that
 * the object is a Model and runs the queued patches before the model is returned.
 */
package seeme.model.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import seeme.commons.io.serialization.PatchCollector;
import seeme.model.structure.Model;

/**
 * Reads and writes model files: the Java serialization of the model.
 */
public final class ModelIO {

	private ModelIO() {
	}

	public static void write(Model model, File file) throws IOException {
		// The buffer sits under the object stream, so the close in finally also flushes the
		// buffered bytes to the file.
		ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		try {
			out.writeObject(model);
		} finally {
			out.close();
		}
	}

	/**
	 * Reads a model and runs the patches its classes queued while being read.
	 */
	public static Model read(File file) throws IOException {
		ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
		try {
			Object o = in.readObject();
			// A file that holds some other serialized object is reported as an IOException.
			if (!(o instanceof Model)) {
				throw new IOException("no model file: " + file);
			}
			// This runs only after readObject has returned, so the whole object graph exists when
			// the patches run.
			PatchCollector.runPatches();
			Model model = (Model) o;
			model.markInitialState();
			return model;
		} catch (ClassNotFoundException e) {
			throw new IOException("unknown class in model file " + file, e);
		} finally {
			in.close();
		}
	}
}
