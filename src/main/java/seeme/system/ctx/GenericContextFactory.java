package seeme.system.ctx;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.annotation.Resource;

import org.springframework.context.ApplicationContext;

import seeme.system.SeeMeContextFactory;
import seeme.system.plugin.impl.PlugInManager;

/**
 * Serves the beans of a plug-in's Spring context through its context interface.
 */
public final class GenericContextFactory {

	private GenericContextFactory() {
	}

	/**
	 * An object of the interface whose <code>@Resource</code> getters return the beans (by name;
	 * without a name by type) of the running plug-in whose <code>@PlugInContext.contextType</code>
	 * is that interface. A getter called while no such plug-in runs throws an IllegalStateException.
	 */
	public static GenericContext getContext(final Class<? extends GenericContext> aContextType) {
		return (GenericContext) Proxy.newProxyInstance(aContextType.getClassLoader(), new Class<?>[] { aContextType },
				(proxy, method, args) -> getBean(aContextType, proxy, method, args));
	}

	private static Object getBean(Class<? extends GenericContext> aContextType, Object aProxy, Method aMethod, Object[] aArgs) {
		if (aMethod.getDeclaringClass() == Object.class) {
			switch (aMethod.getName()) {
			case "equals":
				return aProxy == aArgs[0];
			case "hashCode":
				return System.identityHashCode(aProxy);
			default:
				return aContextType.getName() + "@context";
			}
		}
		Resource resource = aMethod.getAnnotation(Resource.class);
		if (resource == null) {
			throw new UnsupportedOperationException(aMethod + " has no @Resource");
		}
		ApplicationContext ctx = ((PlugInManager) SeeMeContextFactory.getContext().getPlugInManager()).getApplicationContext(aContextType);
		if (ctx == null) {
			throw new IllegalStateException("No running PlugIn has the context " + aContextType.getName());
		}
		return resource.name().isEmpty() ? ctx.getBean(aMethod.getReturnType()) : ctx.getBean(resource.name());
	}
}
