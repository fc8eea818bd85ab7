/*
 * Registers a plug-in that opens on-screen keyboards for input targets and keeps a list of their
 * managers. init stores the instance in a static field and creates that list. The show methods
 * either reuse the manager of an already open text container or create and record a new one, and
 * make it current. setPermeable, setAllowDrag, setPosition and the OK listener methods act on the
 * current manager, so a show call must come first.
 */
package plugins;

import java.util.ArrayList;

import org.apache.log4j.Logger;

import seeme.model.structure.TextContainer;
import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.PlugInPublishedMethod;
import seeme.plugin.SimplePlugInImpl;
import seeme.system.SeeMeContextFactory;

import tordalor.virtualkeyboard.IInputTarget;
import tordalor.virtualkeyboard.OKListener;
import tordalor.virtualkeyboard.TextContainerInputTarget;
import tordalor.virtualkeyboard.VirtualKeyboardManager;

@PlugInDetail(provider = "examplevendor", displayName = "Virtual Keyboard", plugInId = "plugins.VirtualKeyboard", icon = "tordalor/virtualkeyboard/images/virtualkeyboard_pluginIcon.png", imageBase = "/tordalor/virtualkeyboard/images")
public class VirtualKeyboard extends SimplePlugInImpl {
    private static final Logger LOGGER = Logger.getLogger(VirtualKeyboard.class);

    /**
     * The manager created or reused by the last showVirtualKeyboard call.
     */
    private VirtualKeyboardManager virtualKeyboardManager;
    private ArrayList<VirtualKeyboardManager> virtualKeyboardManagers;
    /**
     * Assigned in init, so getVirtualkeyboard returns null until the host has called init.
     */
    private static VirtualKeyboard instance;

    public static VirtualKeyboard getVirtualkeyboard() {
        return instance;
    }

    @Override
    public void init() throws PlugInException {
        LOGGER.info("Starting: VirtualKeyboard");
        instance = this;
        virtualKeyboardManagers = new ArrayList<>();
    }

    @Override
    public void shutdown() throws PlugInException {
        // Iterates over a copy, so closing a frame may change the list without disturbing the
        // loop.
        for (VirtualKeyboardManager vkm : new ArrayList<>(virtualKeyboardManagers))
            vkm.frame.close();
    }

    @PlugInPublishedMethod
    public void showVirtualKeyboard(TextContainer textContainer, boolean isPermeable) {
        // Deselects the container's parent in the main view's model before delegating.
        SeeMeContextFactory.getContext().getMainView().getModel().deselectElement(textContainer.getParent());
        showVirtualKeyboard(new TextContainerInputTarget(textContainer), isPermeable);
    }

    /**
     * Acts on the most recently shown keyboard; showVirtualKeyboard must have created one first,
     * otherwise the field is still null.
     */
    public void setAllowDrag(boolean allow) {
        virtualKeyboardManager.setAllowDrag(allow);
    }

    public void setPosition(int x, int y) {
        virtualKeyboardManager.setPosition(x, y);
    }

    @PlugInPublishedMethod
    public void showVirtualKeyboard(IInputTarget target, boolean isPermeable) {
        boolean alreadyOpened = false;
        // Only text-container targets are compared, so any other target type always gets a new
        // manager; the loop does not stop at a match, so the last match becomes current.
        for(VirtualKeyboardManager vkm: virtualKeyboardManagers){
            if(vkm.getInputTarget() instanceof TextContainerInputTarget && target instanceof TextContainerInputTarget) {
                TextContainerInputTarget tcit1 = (TextContainerInputTarget) vkm.getInputTarget();
                TextContainerInputTarget tcit2 = (TextContainerInputTarget) target;
                if (tcit1.getTextContainer().equals(tcit2.getTextContainer())) {
                    alreadyOpened = true;
                    virtualKeyboardManager = vkm;
                }
            }
        }
        // A reused manager keeps its own permeability; isPermeable only reaches a newly created
        // one.
        if (!alreadyOpened) {
            virtualKeyboardManager = new VirtualKeyboardManager(target, isPermeable);
            virtualKeyboardManagers.add(virtualKeyboardManager);
        }
        SeeMeContextFactory.getContext().getMainView().repaint();
    }

    @PlugInPublishedMethod
    public void setPermeable(boolean isPermeable)
    {
        virtualKeyboardManager.setPermeable(isPermeable);
    }

    @PlugInPublishedMethod
    public void addOKListener(OKListener listener)
    {
        // Only the current keyboard's frame gets the listener, not other open keyboards.
        virtualKeyboardManager.frame.addOKListener(listener);
    }

    @PlugInPublishedMethod
    public void removeOKListener(OKListener listener)
    {
        virtualKeyboardManager.frame.removeOKListener(listener);
    }
    public ArrayList<VirtualKeyboardManager> getVirtualKeyboardManagers() {
        // Returns the field itself, so changes by callers alter which frames shutdown closes.
        return virtualKeyboardManagers;
    }
}
