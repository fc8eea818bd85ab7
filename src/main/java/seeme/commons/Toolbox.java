package seeme.commons;

import java.awt.Color;
import java.io.File;
import java.io.IOException;

/**
 * Small static helpers of the editor.
 */
public final class Toolbox {

    private Toolbox() {
    }

    /**
     * A file in the editor's write directory: system property <code>seeme.home</code>, default
     * <code>${user.home}/.seeme</code>. The directory is created; the file need not exist.
     */
    public static File getWriteFile(String name) throws IOException {
        String home = System.getProperty("seeme.home");
        File dir = home != null ? new File(home) : new File(System.getProperty("user.home"), ".seeme");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create write directory " + dir);
        }
        return new File(dir, name);
    }

    /**
     * Rethrows the exception if it is of the given class, else returns.
     */
    public static <E extends Exception> void rethrowChecked(Exception e, Class<E> clazz) throws E {
        if (clazz.isInstance(e)) {
            throw clazz.cast(e);
        }
    }

    /**
     * The colour in CSS form, e.g. <code>#ff8000</code>.
     */
    public static String toString(Color color) {
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }

    /**
     * A byte count for humans, e.g. <code>512 B</code>, <code>1.5 KB</code>, <code>2.0 MB</code>.
     */
    public static String prettyFilesize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = { "KB", "MB", "GB", "TB" };
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(java.util.Locale.ROOT, "%.1f %s", value, units[unit]);
    }
}
