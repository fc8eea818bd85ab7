package tordalor.httpservice;

/**
 * A web server by name and port. Descriptors of the same name and port are equal, so a new one
 * unregisters the registered one.
 */
public class DefaultWebServerDescriptor implements IWebServerDescriptor
{
  private final String itsName;
  private final int itsPort;

  public DefaultWebServerDescriptor(String aName, int aPort)
  {
    itsName = aName;
    itsPort = aPort;
  }

  @Override
  public boolean equals(Object aObject)
  {
    if (!(aObject instanceof DefaultWebServerDescriptor))
    {
      return false;
    }
    DefaultWebServerDescriptor other = (DefaultWebServerDescriptor) aObject;
    return itsPort == other.itsPort && (itsName == null ? other.itsName == null : itsName.equals(other.itsName));
  }

  @Override
  public int hashCode()
  {
    return (itsName == null ? 0 : itsName.hashCode()) * 31 + itsPort;
  }
}
