package seeme.plugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a plug-in class of package <code>plugins</code> (found by the plug-in manager) or a
 * plug-in proxy interface (names the plug-in it forwards to).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PlugInDetail {
	String plugInId();

	String provider() default "";

	String displayName() default "";

	String description() default "";

	/** Base name of the plug-in's resource bundle. */
	String resourceBundle() default "";

	/** Class path folder of the plug-in's images. */
	String imageBase() default "";

	/** Class path of the plug-in's icon. */
	String icon() default "";

	/** Ids of the plug-ins that must run before this one starts. */
	String[] requiredStartedPlugIns() default {};

	ServicePlugInDetail[] services() default {};

	/** A daemon starts automatically, whatever the settings say. */
	boolean daemon() default false;
}
