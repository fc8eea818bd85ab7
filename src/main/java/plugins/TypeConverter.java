/*
 * Plug-in that, on init, registers a TypeConverterMenu with the service manager under the popup
 * plug-in service name, and on shutdown asks that manager to unregister a TypeConverterMenu under
 * the same name.
 */
package plugins;

import org.apache.log4j.Logger;

import seeme.canvas.editor.IPopupPlugIn;
import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.SimplePlugInImpl;

import tordalor.typeconverter.TypeConverterMenu;

@PlugInDetail(plugInId = "plugins.TypeConverter", provider = "XyZ", resourceBundle = "tordalor.typeconverter.TypeConverter", displayName = "Type Converter", description = "Ermöglicht das Konvertieren von Basistypen", icon = "plugins/arrow_switch.png")
public class TypeConverter extends SimplePlugInImpl
{
	private static final Logger LOGGER = Logger.getLogger(TypeConverter.class);

	@Override
	public void init() throws PlugInException
	{
		LOGGER.info("Starting: TypeConverter");

		// The menu is registered with null as the third argument, so no further registration data
		// is given.
		getServiceManager().registerService(IPopupPlugIn.SERVICE_NAME, new TypeConverterMenu(), null);
	}
	
	@Override
	public void shutdown() throws PlugInException
	{
		getServiceManager().unregisterService(IPopupPlugIn.SERVICE_NAME, new TypeConverterMenu());
	}
}
