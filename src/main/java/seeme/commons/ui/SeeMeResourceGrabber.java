package seeme.commons.ui;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

import seeme.plugin.PlugInDetail;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;
import seeme.system.plugin.IPlugInDescriptor;

/**
 * Texts and images of the editor (bundle <code>seeme/commons/ui/SeeMe.properties</code>, images in
 * <code>seeme/images/</code>) and of the plug-ins (bundle and image folder named in their
 * {@link PlugInDetail}). A missing text gives its key, a missing image an empty icon.
 */
public class SeeMeResourceGrabber {
    private static final Logger LOGGER = Logger.getLogger(SeeMeResourceGrabber.class);

    private static final String EDITOR_BUNDLE = "seeme.commons.ui.SeeMe";
    private static final String EDITOR_IMAGES = "seeme/images/";

    public static String getText(String key) {
        return text(EDITOR_BUNDLE, SeeMeResourceGrabber.class.getClassLoader(), key);
    }

    /**
     * A text of the bundle named in the plug-in class's {@link PlugInDetail#resourceBundle()}.
     */
    public static String getText(Class<?> plugInClass, String key) {
        PlugInDetail detail = plugInClass.getAnnotation(PlugInDetail.class);
        if (detail == null || detail.resourceBundle().isEmpty()) {
            return key;
        }
        return text(detail.resourceBundle(), plugInClass.getClassLoader(), key);
    }

    private static String text(String bundle, ClassLoader loader, String key) {
        try {
            return ResourceBundle.getBundle(bundle, java.util.Locale.getDefault(), loader).getString(key);
        } catch (MissingResourceException | NullPointerException e) {
            return key;
        }
    }

    /**
     * An image of the editor or of any plug-in; never null.
     */
    public static ImageIcon getAnyIcon(String file) {
        URL url = SeeMeResourceGrabber.class.getClassLoader().getResource(EDITOR_IMAGES + file);
        if (url == null) {
            url = findInPlugIns(file);
        }
        if (url == null) {
            url = SeeMeResourceGrabber.class.getClassLoader().getResource(strip(file));
        }
        if (url == null) {
            LOGGER.debug("Image not found: " + file);
            return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
        }
        return new ImageIcon(url);
    }

    /**
     * The editor image whose file name the bundle gives for the key.
     */
    public static Icon getPropertyIcon(String key) {
        return getAnyIcon(getText(key));
    }

    /**
     * A resource in the plug-in's image folder, else next to the class.
     */
    public static URL getResource(Class<?> plugInClass, String name) {
        URL url = resourceIn(plugInClass, name);
        return url != null ? url : plugInClass.getResource(name);
    }

    private static URL resourceIn(Class<?> plugInClass, String name) {
        PlugInDetail detail = plugInClass == null ? null : plugInClass.getAnnotation(PlugInDetail.class);
        if (detail == null || detail.imageBase().isEmpty() || plugInClass.getClassLoader() == null) {
            return null;
        }
        String base = strip(detail.imageBase());
        return plugInClass.getClassLoader().getResource(base.endsWith("/") ? base + name : base + "/" + name);
    }

    private static URL findInPlugIns(String file) {
        SeeMeContext context = SeeMeContextFactory.getContext();
        if (context == null) {
            return null;
        }
        try {
            for (IPlugInDescriptor descriptor : context.getPlugInManager().getAvailablePlugIns().values()) {
                URL url = resourceIn(descriptor.getPlugInClass(), file);
                if (url != null) {
                    return url;
                }
            }
        } catch (RuntimeException e) {
            LOGGER.debug("No plug-in images available", e);
        }
        return null;
    }

    private static String strip(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }
}
