/*
 * Attaches one AlignmentMessageListener3 to the message controller of whichever model gains focus,
 * and detaches it from all of them on shutdown. init builds the listener and a FocusTracer whose
 * callback moves the listener onto the focused model's controller and records that controller.
 * shutdown undoes this in reverse: it stops focus events, detaches from every recorded controller
 * and nulls the tracer.
 */
package plugins;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.log4j.Logger;

import seeme.commons.model.event.ModelEvent;
import seeme.controller.MessageController;
import seeme.gui.event.FocusTracer;
import seeme.gui.event.IEventCenter;
import seeme.plugin.PlugInContext;
import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.SimplePlugInImpl;

import tordalor.AlignmentHelper.AlignmentMessageListener3;
import tordalor.AlignmentHelper.ctx.AlignmentHelperContext;

@PlugInDetail(plugInId = "plugins.AlignmentHelper",
		displayName = "Alignment Helper",
		provider = "sample-vendor",
		resourceBundle = "tordalor.AlignmentHelper.AlignmentHelper",
		icon="tordalor/AlignmentHelper/images/alignmentHelperIcon.png",
		imageBase = "/tordalor/AlignmentHelper/images")

@PlugInContext(beans="META-INF/spring/plugins.AlignmentHelper-context.xml", contextType=AlignmentHelperContext.class)
public class AlignmentHelper extends SimplePlugInImpl {
	
	private static final Logger LOGGER = Logger.getLogger(AlignmentHelper.class);
	
	
	
	private FocusTracer focusTracer;
	@Resource
	private IEventCenter eventCenter;
	private AlignmentMessageListener3 myListener;
	/**
	 * Every controller the listener was attached to; as a set it holds each controller once,
	 * however often its model regains focus.
	 */
	private Set<MessageController> controllers = new HashSet<MessageController>();
	
	
	public AlignmentHelper() {
	}
	
	public void init() throws PlugInException {
		LOGGER.info("Starting: AlignmentHelper");
		
		myListener = new AlignmentMessageListener3();
		
		focusTracer = new FocusTracer(new FocusTracer.TracingModelChangeListener() {
			@Override
			public void modelChanged(ModelEvent event) {
				if (focusTracer == null) return; // stopped: the tracer still follows the last model
				// Removing before adding keeps repeated focus changes to the same model from
				// stacking a second registration on one controller.
				event.getModel().getMessageController().removeListener(myListener);	
				event.getModel().getMessageController().addListener(myListener);
				controllers.add(event.getModel().getMessageController());
			}
		});
		
		// eventCenter is injected through @Resource, so init has to run after injection or this
		// dereference fails.
		eventCenter.addModelFocusListener(focusTracer);
		
	}
	
	public void shutdown() throws PlugInException {
		eventCenter.removeModelFocusListener(focusTracer);
		// Detach from each recorded controller, not just the focused one, because focus may have
		// passed through several models.
		for (MessageController mc : controllers) {
			mc.removeListener(myListener);
		}
		controllers.clear();
		// With the tracer nulled, a callback still arriving from the tracer hits the early return
		// and does not reattach the listener.
		focusTracer = null;
	}

}
