/*
 * Finds the plug-in classes once by a class-path scan and keeps their descriptors and the
 * requirement graph built from them. A start runs depth-first: startPlugIn first starts each
 * required id, guarding against cycles with itsStarting, then start() builds the instance, loads
 * its optional child Spring context, injects fields and runs init(). During init() a plug-in is
 * already in itsInstances and itsContexts, so getPlugIn and getApplicationContext can see it; it
 * enters itsStarted only after init() succeeds, and a failure undoes the registrations and records
 * the cause in itsCrashed. Proxies made by getPlugInProxy forward each call reflectively to the
 * running plug-in, and beforeExit stops plug-ins in reverse start order.
 */
package seeme.system.plugin.impl;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.annotation.Resource;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.util.ClassUtils;

import seeme.gui.SeeMeFrame;
import seeme.plugin.IPlugInHost;
import seeme.plugin.PlugIn;
import seeme.plugin.PlugInContext;
import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.PlugInProxy;
import seeme.plugin.SimplePlugInImpl;
import seeme.system.ISystemLifecycleAware;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;
import seeme.system.ctx.GenericContext;
import seeme.system.plugin.IPlugInDescriptor;
import seeme.system.plugin.IPlugInManager;
import seeme.system.utils.Topologic;

/**
 * The plug-in manager (bean <code>plugInManager</code>). The available plug-ins are the classes of
 * package <code>plugins</code> annotated with <code>@PlugInDetail</code>. A plug-in starts after
 * the plug-ins it requires: its Spring context (a child of the editor context) is loaded, its
 * <code>@Resource</code> fields are filled from it, then <code>init()</code> runs. It also serves
 * the plug-ins as their {@link IPlugInHost}.
 */
public class PlugInManager implements IPlugInManager, IPlugInHost, ISystemLifecycleAware {
	private static final Logger LOGGER = Logger.getLogger(PlugInManager.class);

	private static final String PLUGIN_PACKAGE = "plugins";

	/** Available plug-ins by id, found on first use. */
	private Map<String, IPlugInDescriptor> itsAvailable;
	/**
	 * Written together with itsAvailable inside descriptors(); read it only after that method has
	 * run, as getPlugInsGraph does.
	 */
	private Topologic.Graph<String> itsGraph;
	/** Running plug-ins, in start order. */
	private final Map<String, PlugIn> itsStarted = new LinkedHashMap<String, PlugIn>();
	/** Running plug-ins and the one whose init() runs. */
	private final Map<String, PlugIn> itsInstances = new LinkedHashMap<String, PlugIn>();
	/**
	 * Plug-in id to the Throwable recorded by crashed(); a later successful start of the same id
	 * removes the entry.
	 */
	private final Map<String, Object> itsCrashed = new LinkedHashMap<String, Object>();
	private final Map<String, ConfigurableApplicationContext> itsContexts = new HashMap<String, ConfigurableApplicationContext>();
	/**
	 * Keyed by plug-in id so that shutdown can take the plug-in's item out of the menu again.
	 */
	private final Map<String, JMenuItem> itsMenuItems = new HashMap<String, JMenuItem>();
	/** Ids being started (guards against cyclic requirements). */
	private final Set<String> itsStarting = new HashSet<String>();
	/** Plug-ins started while the frame was not visible yet: they get editorStarted(). */
	private final Set<String> itsAwaitingEditorStart = new HashSet<String>();
	/**
	 * Becomes true once, in fireEditorStarted; after that, start() no longer queues plug-ins for
	 * editorStarted().
	 */
	private boolean itsEditorStarted;

	/**
	 * Synchronized so that concurrent first calls scan only once. The TreeMap keeps the ids
	 * sorted, which sets the order of getAvailablePlugIns and visitPlugIns.
	 */
	private synchronized Map<String, IPlugInDescriptor> descriptors() {
		if (itsAvailable == null) {
			Map<String, IPlugInDescriptor> available = new TreeMap<String, IPlugInDescriptor>();
			ClassLoader cl = ClassUtils.getDefaultClassLoader();
			// Passing false turns off Spring's default component filters, so only the
			// @PlugInDetail filter below selects classes.
			ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
			scanner.setResourceLoader(new PathMatchingResourcePatternResolver(cl));
			scanner.addIncludeFilter(new AnnotationTypeFilter(PlugInDetail.class));
			for (BeanDefinition bd : scanner.findCandidateComponents(PLUGIN_PACKAGE)) {
				try {
					// Loads without initializing the class; static initializers run later, when
					// start() creates the instance.
					Class<?> c = Class.forName(bd.getBeanClassName(), false, cl);
					if (!PlugIn.class.isAssignableFrom(c)) {
						LOGGER.warn("Not a PlugIn: " + c.getName());
						continue;
					}
					PlugInDescriptor d = new PlugInDescriptor(c.asSubclass(PlugIn.class), this);
					// Of two classes with the same id, the one met first in the scan is kept and
					// the other is only logged.
					if (available.containsKey(d.getPlugInId())) {
						LOGGER.warn("PlugIn id " + d.getPlugInId() + " used twice, ignored: " + c.getName());
						continue;
					}
					available.put(d.getPlugInId(), d);
					// Each available plug-in gets an extension class loader whose parent is the
					// loader of the plug-in class, registered under its extension id.
					ExtensionClassLoaderRepository.getInstance().register(new ExtensionClassLoader(d.getExtensionId(), c.getClassLoader()));
				} catch (Throwable t) {
					LOGGER.warn("Cannot load PlugIn class " + bd.getBeanClassName(), t);
				}
			}
			// Edges are added even when the required id is not available; for example, a plug-in
			// "a" requiring "b" gives the edge a to b.
			Topologic.Graph<String> graph = new Topologic.Graph<String>();
			for (IPlugInDescriptor d : available.values()) {
				graph.addNode(d.getPlugInId());
				for (String required : d.getRequiredPlugInIds()) {
					graph.addEdge(d.getPlugInId(), required);
				}
			}
			itsGraph = graph;
			itsAvailable = Collections.unmodifiableMap(available);
			LOGGER.info("Available PlugIns: " + available.keySet());
		}
		return itsAvailable;
	}

	public Map<String, IPlugInDescriptor> getAvailablePlugIns() {
		return descriptors();
	}

	public IPlugInDescriptor getDescriptor(String aPlugInId) {
		return descriptors().get(aPlugInId);
	}

	public Topologic.Graph<String> getPlugInsGraph() {
		// Called for its side effect: it fills itsGraph on first use.
		descriptors();
		return itsGraph;
	}

	public Map<String, PlugIn> getStartedPlugIns() {
		// A read-only view, so it reflects later starts and stops.
		return Collections.unmodifiableMap(itsStarted);
	}

	public boolean isPlugInStarted(String aPlugInId) {
		return itsStarted.containsKey(aPlugInId);
	}

	public Map<String, Object> getCrashedPlugInIds() {
		return Collections.unmodifiableMap(itsCrashed);
	}

	public void visitPlugIns(ServicePlugInUtils.ServicePlugInFinder aFinder) {
		for (IPlugInDescriptor d : descriptors().values()) {
			aFinder.visit(d);
		}
	}

	public <T extends PlugIn> T getPlugIn(Class<T> aClass) {
		// Searches itsInstances, not itsStarted, so a plug-in whose init() is running is found.
		// Any subclass of the class matches, and the first one in start order is returned.
		for (PlugIn plugIn : itsInstances.values()) {
			if (aClass.isInstance(plugIn)) {
				return aClass.cast(plugIn);
			}
		}
		return null;
	}

	public void startActivatedPlugIns() {
		// Each failed start is logged and the loop goes on. A required plug-in that crashed
		// earlier is not in itsInstances, so each plug-in that requires it tries to start it
		// again.
		List<String> ids = new ArrayList<String>(SeeMeContextFactory.getContext().getStartupDecider().getPlugInsToStart());
		Collections.sort(ids, new Topologic.Comparator(getPlugInsGraph()));
		for (String id : ids) {
			try {
				startPlugIn(id);
			} catch (PlugInException e) {
				LOGGER.error(e.getMessage());
			}
		}
	}

	public void fireEditorStarted() {
		// Makes the call idempotent: the second and later calls do nothing.
		if (itsEditorStarted) {
			return;
		}
		itsEditorStarted = true;
		// Iterates a copy so that starts or stops triggered from editorStarted() cannot break the
		// loop over itsStarted.
		for (Map.Entry<String, PlugIn> e : new ArrayList<Map.Entry<String, PlugIn>>(itsStarted.entrySet())) {
			// remove() is true only for queued ids, so each plug-in gets editorStarted() at most
			// once, and plug-ins started after the frame became visible get none.
			if (itsAwaitingEditorStart.remove(e.getKey())) {
				try {
					((SimplePlugInImpl) e.getValue()).editorStarted();
				} catch (RuntimeException ex) {
					// One failing plug-in does not keep the later ones from getting the call.
					LOGGER.error("editorStarted of PlugIn " + e.getKey() + " failed", ex);
				}
			}
		}
	}

	public void startPlugIn(String aPlugInId) throws PlugInException {
		// A running plug-in, or one whose init() is running, is not started again.
		if (itsInstances.containsKey(aPlugInId)) {
			return;
		}
		IPlugInDescriptor d = descriptors().get(aPlugInId);
		if (d == null) {
			throw new PlugInException("PlugIn " + aPlugInId + " is not available");
		}
		// A cycle comes back to an id still being started. With a requiring b and b requiring a,
		// starting a adds a, starting b adds b, and the inner start of a fails here; b and then a
		// are recorded as crashed as the failure climbs.
		if (!itsStarting.add(aPlugInId)) {
			throw crashed(aPlugInId, new PlugInException("PlugIn " + aPlugInId + " requires itself"));
		}
		try {
			for (String required : d.getRequiredPlugInIds()) {
				try {
					startPlugIn(required);
				} catch (PlugInException e) {
					// Each level prefixes its own step: when b is not available, starting a fails
					// with "PlugIn a requires b: PlugIn b is not available", and a is recorded as
					// crashed.
					throw crashed(aPlugInId, new PlugInException("PlugIn " + aPlugInId + " requires " + required + ": " + e.getMessage(), e));
				}
			}
			start(d);
		} finally {
			// Cleared on success and failure alike, so that a later attempt is not mistaken for a
			// cycle.
			itsStarting.remove(aPlugInId);
		}
	}

	/** Loads the plug-in's context, fills its fields and runs init(). */
	private void start(IPlugInDescriptor d) throws PlugInException {
		String id = d.getPlugInId();
		ConfigurableApplicationContext ctx = null;
		PlugIn plugIn;
		try {
			// Needs a no-argument constructor. A constructor that throws arrives wrapped in an
			// InvocationTargetException, which the catch below unwraps.
			plugIn = d.getPlugInClass().getDeclaredConstructor().newInstance();
			if (!(plugIn instanceof SimplePlugInImpl)) {
				throw new PlugInException(d.getPlugInClass().getName() + " does not extend SimplePlugInImpl");
			}
			// Without @PlugInContext, the plug-in's fields are filled from the editor's own
			// context.
			ApplicationContext beans = SeeMeContextFactory.getApplicationContext();
			PlugInContext pc = d.getPlugInClass().getAnnotation(PlugInContext.class);
			if (pc != null) {
				// Created without a refresh, so the plug-in's class loader and display name are
				// set before refresh() loads the beans; beans of the editor context stay visible
				// through the parent.
				ClassPathXmlApplicationContext child = new ClassPathXmlApplicationContext(pc.beans(), false, beans);
				child.setClassLoader(d.getPlugInClass().getClassLoader());
				child.setDisplayName(id);
				child.refresh();
				ctx = child;
				beans = child;
				// Registered before init() so that getApplicationContext, which
				// GenericContextFactory uses, can reach the beans while the plug-in initializes.
				itsContexts.put(id, ctx);
			}
			// Registered before inject and init() so that getPlugIn finds the plug-in while it
			// initializes.
			itsInstances.put(id, plugIn);
			inject(plugIn, beans);
			SeeMeFrame frame = getFrame();
			// Checked before init(); the plug-in is queued for editorStarted() only if the frame
			// was not visible then and fireEditorStarted has not yet run.
			boolean beforeEditorVisible = frame == null || !frame.isVisible();
			((SimplePlugInImpl) plugIn).init();
			if (beforeEditorVisible && !itsEditorStarted) {
				itsAwaitingEditorStart.add(id);
			}
		} catch (Throwable t) {
			// Undoes the early registrations and closes a context that was already loaded;
			// itsStarted was not touched yet, so a failed plug-in is left nowhere but in
			// itsCrashed.
			itsInstances.remove(id);
			itsContexts.remove(id);
			if (ctx != null) {
				ctx.close();
			}
			throw crashed(id, t instanceof InvocationTargetException ? t.getCause() : t);
		}
		// Runs only after init() returned: from here on, isPlugInStarted and the proxies see the
		// plug-in.
		itsStarted.put(id, plugIn);
		itsCrashed.remove(id);
		addMenuItem(d);
		LOGGER.info("PlugIn started: " + id);
	}

	/** Keeps the plug-in among the crashed ones; the exception to throw. */
	private PlugInException crashed(String aPlugInId, Throwable aCause) {
		// Replaces any earlier record for the same id, so the outermost failure of a chain is the
		// one kept.
		itsCrashed.put(aPlugInId, aCause);
		LOGGER.error("Start of PlugIn " + aPlugInId + " failed", aCause);
		// A PlugInException is passed through as it is; any other cause is wrapped, with the cause
		// kept.
		return aCause instanceof PlugInException ? (PlugInException) aCause
				: new PlugInException("Start of PlugIn " + aPlugInId + " failed: " + aCause, aCause);
	}

	/** Fills the @Resource fields (by name, then by type) and itsPlugInHost. */
	private void inject(PlugIn aPlugIn, ApplicationContext aBeans) throws ReflectiveOperationException {
		// The host is set before the @Resource fields; when there is no bean context, it is the
		// only field set.
		Field host = SimplePlugInImpl.class.getDeclaredField("itsPlugInHost");
		host.setAccessible(true);
		host.set(aPlugIn, this);
		if (aBeans == null) {
			return;
		}
		// Walks from the concrete class up to, but not including, SimplePlugInImpl; start() has
		// already checked that the class extends it.
		for (Class<?> c = aPlugIn.getClass(); c != SimplePlugInImpl.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Resource r = f.getAnnotation(Resource.class);
				if (r == null || Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				String name = r.name().isEmpty() ? f.getName() : r.name();
				// Example: for "@Resource Foo editor" with a bean named "editor" of type Bar, the
				// type check fails and the bean is looked up by type Foo. A type lookup that finds
				// none or several beans throws, which makes the start fail.
				Object bean = aBeans.containsBean(name) && aBeans.isTypeMatch(name, f.getType()) ? aBeans.getBean(name)
						: aBeans.getBean(f.getType());
				f.setAccessible(true);
				f.set(aPlugIn, bean);
			}
		}
	}

	public void shutdownPlugIn(String aPlugInId) throws PlugInException {
		// A plug-in that is not running, including one whose init() is still running, is ignored.
		PlugIn plugIn = itsStarted.get(aPlugInId);
		if (plugIn == null) {
			return;
		}
		// Only direct requirements are checked; a plug-in required indirectly is held by the
		// plug-in between them.
		for (String id : itsStarted.keySet()) {
			if (descriptors().get(id).getRequiredPlugInIds().contains(aPlugInId)) {
				throw new PlugInException("Das PlugIn " + aPlugInId + " kann nicht beendet werden. Es ist für das PlugIn "
						+ id + " erforderlich.");
			}
		}
		try {
			((SimplePlugInImpl) plugIn).shutdown();
		} catch (Throwable t) {
			throw new PlugInException("Shutdown of PlugIn " + aPlugInId + " failed: " + t, t);
		} finally {
			itsStarted.remove(aPlugInId);
			itsInstances.remove(aPlugInId);
			itsAwaitingEditorStart.remove(aPlugInId);
			removeMenuItem(aPlugInId);
			ConfigurableApplicationContext ctx = itsContexts.remove(aPlugInId);
			if (ctx != null) {
				ctx.close();
			}
			LOGGER.info("PlugIn stopped: " + aPlugInId);
		}
	}

	public <T extends PlugInProxy> T getPlugInProxy(Class<T> aProxyInterface) throws PlugInException {
		// The @PlugInDetail on the proxy interface names the target plug-in.
		PlugInDetail detail = aProxyInterface.getAnnotation(PlugInDetail.class);
		if (detail == null) {
			throw new PlugInException(aProxyInterface.getName() + " names no PlugIn");
		}
		final String id = detail.plugInId();
		// Only availability is checked here; whether the plug-in runs is checked on each call in
		// forward.
		if (!descriptors().containsKey(id)) {
			throw new PlugInException("PlugIn " + id + " is not available");
		}
		return aProxyInterface.cast(Proxy.newProxyInstance(aProxyInterface.getClassLoader(), new Class<?>[] { aProxyInterface },
				(proxy, method, args) -> forward(id, proxy, method, args)));
	}

	/** A call on a plug-in proxy: isStarted(), or the same-named public method of the running plug-in. */
	private Object forward(String aPlugInId, Object aProxy, Method aMethod, Object[] aArgs) throws Throwable {
		// Object methods are answered locally, with identity equality, so that proxies work as
		// keys and in collections whether or not the plug-in runs.
		if (aMethod.getDeclaringClass() == Object.class) {
			switch (aMethod.getName()) {
			case "equals":
				return aProxy == aArgs[0];
			case "hashCode":
				return System.identityHashCode(aProxy);
			default:
				return "PlugInProxy[" + aPlugInId + "]";
			}
		}
		// isStarted() is answered by the manager itself and works while the plug-in is stopped.
		if (aMethod.getName().equals("isStarted") && aMethod.getParameterCount() == 0) {
			return isPlugInStarted(aPlugInId);
		}
		// Looks in itsStarted, so a plug-in whose init() is still running is not reachable through
		// its proxy.
		PlugIn target = itsStarted.get(aPlugInId);
		if (target == null) {
			throw new IllegalStateException("PlugIn " + aPlugInId + " is not started");
		}
		Method m = findMethod(target.getClass(), aMethod);
		if (m == null) {
			throw new UnsupportedOperationException("PlugIn " + aPlugInId + " has no method " + aMethod);
		}
		try {
			// A method with no arguments gives null args, which Method.invoke accepts as an empty
			// argument list.
			return m.invoke(target, aArgs);
		} catch (InvocationTargetException e) {
			// Rethrows the plug-in's own exception instead of the reflection wrapper.
			throw e.getCause();
		}
	}

	/**
	 * Tries the exact public signature first. Otherwise it takes the first public method with the
	 * same name and arity whose parameters accept the proxy's parameter types, boxing included: a
	 * proxy method foo(Integer) finds the plug-in's foo(int).
	 */
	private static Method findMethod(Class<?> aClass, Method aMethod) {
		try {
			return aClass.getMethod(aMethod.getName(), aMethod.getParameterTypes());
		} catch (NoSuchMethodException e) {
			Class<?>[] types = aMethod.getParameterTypes();
			for (Method m : aClass.getMethods()) {
				if (m.getName().equals(aMethod.getName()) && m.getParameterCount() == types.length) {
					boolean fits = true;
					for (int i = 0; i < types.length; i++) {
						fits &= ClassUtils.isAssignable(m.getParameterTypes()[i], types[i]);
					}
					if (fits) {
						return m;
					}
				}
			}
			return null;
		}
	}

	/** The Spring context of the running (or starting) plug-in with that context type; null if none. */
	public ApplicationContext getApplicationContext(Class<? extends GenericContext> aContextType) {
		// Goes through itsInstances, so a plug-in in init() is found as well; of several plug-ins
		// with the same context type, the first in start order wins.
		for (String id : itsInstances.keySet()) {
			PlugInContext pc = descriptors().get(id).getPlugInClass().getAnnotation(PlugInContext.class);
			if (pc != null && pc.contextType() == aContextType) {
				return itsContexts.get(id);
			}
		}
		return null;
	}

	public JToolBar getPlugInToolbar() {
		SeeMeFrame frame = getFrame();
		return frame == null ? null : frame.getToolBar("toolbar.plugIn");
	}

	private static SeeMeFrame getFrame() {
		// Null before the editor context exists; the callers then treat the frame as missing.
		SeeMeContext ctx = SeeMeContextFactory.getContext();
		return ctx == null ? null : ctx.getSeeMeFrame();
	}

	private void addMenuItem(IPlugInDescriptor d) {
		SeeMeFrame frame = getFrame();
		// Without a frame or a plug-in menu, no item is made and nothing is kept for removal.
		JMenu menu = frame == null ? null : frame.getMenu("menu.plugIn");
		if (menu != null) {
			String name = d.getDisplayName().isEmpty() ? d.getPlugInId() : d.getDisplayName();
			JMenuItem item = new JMenuItem(name, d.getIcon());
			// An empty description gives no tooltip at all.
			item.setToolTipText(d.getDescription().isEmpty() ? null : d.getDescription());
			menu.add(item);
			itsMenuItems.put(d.getPlugInId(), item);
		}
	}

	private void removeMenuItem(String aPlugInId) {
		JMenuItem item = itsMenuItems.remove(aPlugInId);
		// The item may already be out of its menu; only an item with a parent is removed.
		if (item != null && item.getParent() != null) {
			item.getParent().remove(item);
		}
	}

	public void afterStarted() {
	}

	/** Stops the running plug-ins, the last started first. */
	public void beforeExit() {
		// Works on a reversed copy, because shutdownPlugIn removes entries from itsStarted. Each
		// plug-in starts after its requirements, so going backwards stops the dependents first and
		// passes the check in shutdownPlugIn; a failure is logged and the loop goes on.
		List<String> ids = new ArrayList<String>(itsStarted.keySet());
		Collections.reverse(ids);
		for (String id : ids) {
			try {
				shutdownPlugIn(id);
			} catch (PlugInException e) {
				LOGGER.error(e.getMessage(), e);
			}
		}
	}
}
