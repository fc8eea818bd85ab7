package seeme.plugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import seeme.system.ctx.GenericContext;

/**
 * The Spring XML files of a plug-in (loaded as a child of the editor context when it starts) and
 * the interface through which {@link seeme.system.ctx.GenericContextFactory} serves its beans.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PlugInContext {
	String[] beans();

	Class<? extends GenericContext> contextType();
}
