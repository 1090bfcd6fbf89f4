package services.inmap.client;

import static org.junit.jupiter.api.Assertions.*;

import api.database.DbSchema;

import client.InmapStandIn;

import org.junit.jupiter.api.Test;

/**
 * The client follows the server session: after the service restarts, the next session check logs
 * in again and reconnects the last schema.
 */
class InmapClientSessionTest {

    @Test
    void logsInAgainAndReconnectsAfterTheServiceRestarts() throws Exception {
        TestSupport.startStandIn();
        InmapClient client = new InmapClient();
        assertTrue(client.authenticateUser("ann", "ann-key"));
        DbSchema hotel = new DbSchema();
        hotel.name = "hotel";
        assertEquals(0, client.connect(hotel, false));
        // The first check, 1 s after construction, records the session id.
        Thread.sleep(2000);

        TestSupport.standIn.stop();
        // The restart uses the same port, so the client's settings still point at the new server.
        InmapStandIn restarted = new InmapStandIn(TestSupport.port);
        // A call after the restart replaces the pooled connection to the old server.
        client.isReachable();
        // The fresh server has no login and no connected schema, so the language is null until the
        // next session check.
        assertNull(client.getCurrentProjectLanguage());

        // The 75 s bound covers the minute between session checks plus some slack; "de" comes back
        // only once "hotel" is connected again.
        long end = System.currentTimeMillis() + 75_000;
        String language = null;
        while (language == null && System.currentTimeMillis() < end) {
            Thread.sleep(1000);
            language = client.getCurrentProjectLanguage();
        }
        assertEquals("de", language);
        assertEquals("hotel", client.getActiveSchema().name);
        client.cleanUp();
        restarted.stop();
    }

}
