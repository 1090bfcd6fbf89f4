/*
 * Starts an Axis2 SimpleHTTPServer that serves InmapService, plus any extra POJO classes given,
 * under the inmap-service path, each as one application-scoped instance. The constructor builds
 * the configuration context, registers every service in it, and only then starts the server, so
 * all services exist before the first request; stop() shuts the server down.
 */
package client;

import org.apache.axis2.AxisFault;
import org.apache.axis2.Constants;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.deployment.FileSystemConfigurator;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.engine.AxisConfiguration;
import org.apache.axis2.transport.http.SimpleHTTPServer;
import org.apache.axis2.transport.http.server.HttpFactory;

import utils.ApplicationUtils;

/**
 * STAND-IN, not the real inmap server: serves InmapService (and any other POJO classes named) with
 * Axis2's own SimpleHTTPServer at http://localhost:PORT/inmap-service/v&lt;version&gt;, each as one
 * application-scoped instance, so that InmapClient runs against it.
 */
public class InmapStandIn {

    private final SimpleHTTPServer server;

    /**
     * Serves InmapService as "v" + the service version, and each other class under its simple name.
     */
    public InmapStandIn(int port, Class<?>... more) throws AxisFault {
        ConfigurationContext context = ConfigurationContextFactory.createConfigurationContext(
                new FileSystemConfigurator(null, null) {
                    @Override
                    public synchronized AxisConfiguration getAxisConfiguration() throws AxisFault {
                        AxisConfiguration config = super.getAxisConfiguration();
                        config.addParameter(Constants.PARAM_CONTEXT_ROOT, "/");
                        config.addParameter(Constants.PARAM_SERVICE_PATH, "inmap-service");
                        return config;
                    }
                });
        deploy(context, InmapService.class, "v" + ApplicationUtils.getServiceVersion());
        for (Class<?> pojo : more) {
            deploy(context, pojo, pojo.getSimpleName());
        }
        HttpFactory http = new HttpFactory(context, port);
        // Keeps idle connections open past the client's 10-minute heartbeat, so that its pooled
        // connection is still there for the next call.
        http.setRequestSocketTimeout(15 * 60 * 1000);
        server = new SimpleHTTPServer(http);
        server.start();
    }

    private static void deploy(ConfigurationContext context, Class<?> pojo, String name) throws AxisFault {
        AxisService service = AxisService.createService(pojo.getName(), context.getAxisConfiguration());
        service.setName(name);
        service.setScope(Constants.SCOPE_APPLICATION);
        context.getAxisConfiguration().addService(service);
    }

    public void stop() {
        server.stop();
    }

    /**
     * Starts the stand-in on the port given as the first argument (8765 if none) and runs until
     * stopped.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        new InmapStandIn(port);
        System.out.println("Stand-in inmap service at http://localhost:" + port + "/inmap-service/v"
                + ApplicationUtils.getServiceVersion());
        System.out.println("Point a client at it with: -Dinmap.service.protocol=http"
                + " -Dinmap.service.host=localhost -Dinmap.service.port=" + port);
        Thread.currentThread().join();
    }

}
