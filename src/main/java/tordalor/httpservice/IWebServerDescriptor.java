package tordalor.httpservice;

/**
 * Describes a running web server; registered as a service under {@link #SERVICE_NAME} while the
 * server runs.
 */
public interface IWebServerDescriptor
{
  String SERVICE_NAME = "WebServerDescriptor";
}
