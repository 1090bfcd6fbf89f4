package services.inmap.client;

import static org.junit.jupiter.api.Assertions.*;

import api.database.DbSchema;

import client.InmapStandIn;

import general.Environment;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A client made in a service while the inmap service is down works once the service comes up:
 * the failed ping leaves no SOAP action behind for later calls.
 */
class InmapClientServiceModeTest {

    @Test
    void aServiceClientMadeWhileTheServiceIsDownWorksOnceItIsUp() throws Exception {
        TestSupport.pointClientAt(TestSupport.freePort());
        // isService is static state for the whole JVM, so the finally block sets it back for any
        // later test.
        Environment.isService = true;
        try {
            InmapClient client = new InmapClient();
            assertFalse(client.isConnectionOK());
            InmapStandIn standIn = new InmapStandIn(TestSupport.port);
            assertTrue(client.authenticateUser("ann", "ann-key"));
            assertEquals(List.of("shop", "hotel"),
                    client.listSchemata().stream().map(s -> ((DbSchema) s).name).toList());
            client.cleanUp();
            standIn.stop();
        } finally {
            Environment.isService = false;
        }
    }

}
