package tordalor.brainstorming.proxy;

import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInProxy;

/**
 * This proxy class provides the interface to configure the external server plug-in
 * 
 *
 */
@PlugInDetail(plugInId = "plugins.Brainstorming2GUI")
public interface Brainstorming2GUIPlugInProxy extends PlugInProxy {
    
    /**
     * Defines the runtime state of the external server plug-in.
     * 
     * @param state true enables, false disables the plug-in.
     */
    public void setExternalServerEnabeled(boolean state);
    
}
