package seeme.plugin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A service a plug-in offers: its API (implementation false) or an implementation of it.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ServicePlugInDetail {
	String service();

	boolean implementation() default false;
}
