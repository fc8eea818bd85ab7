/*
 * Lets code call showVirtualKeyboard without depending on the plug-in; the annotation names the
 * plug-in it forwards to.
 */
package seeme.plugin.proxies;

import seeme.model.structure.TextContainer;
import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInProxy;

/**
 * Proxy of the plug-in <code>plugins.VirtualKeyboard</code>.
 */
@PlugInDetail(plugInId = "plugins.VirtualKeyboard")
public interface plugins_VirtualKeyboard extends PlugInProxy {
	void showVirtualKeyboard(TextContainer aTextContainer, boolean aFlag);
}
