/*
 * Checks InmapClient when nothing listens on its configured port. The stubbed methods print their
 * reason to standard output and return a fixed value. Real calls fail, answer each method's
 * default and report to standard error. Both tests share one client, built once after the system
 * properties point at a free port.
 */
package services.inmap.client;

import static org.junit.jupiter.api.Assertions.*;
import static services.inmap.client.TestSupport.capture;

import api.database.DbSchema;
import api.datasets.JsonDataset;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * InmapClient with nothing listening at the configured address: the local stubs, and the defaults
 * that a failed call maps to.
 */
class InmapClientOfflineTest {

    private static InmapClient client;

    @BeforeAll
    static void pointAtAClosedPort() throws Exception {
        // freePort closes its socket before returning, so no listener is left on that port; the
        // properties are set before the client is built.
        TestSupport.pointClientAt(TestSupport.freePort());
        client = new InmapClient();
        // The first session check runs 1 s after construction; the next one a minute later.
        Thread.sleep(1500);
    }

    @Test
    void stubsPrintTheirReasonAndReturnTheirDefaultWithoutACall() {
        // capture answers what the block printed: standard output at index 0, standard error at
        // index 1.
        String[] printed = capture(() -> {
            assertFalse(client.createSchema("x"));
            assertNull(client.getSvmCategories());
            assertEquals(-8, client.connectUnversionedDB("x"));
            assertNull(client.computeClusterConceptRelations(null, null));
        });
        assertTrue(printed[0].contains("Method GenRPC::createSchema is not implemented for the Client because of security issues."));
        assertTrue(printed[0].contains("Method GenRPC::getSvmCategories should not be used by the client"));
        assertTrue(printed[0].contains("Method GenRPC::computeClusterConceptRelations is not implemented yet !!!"));
        assertTrue(printed[0].contains("Method CALL:"));
        // Standard error stays empty, so none of the stubbed methods reported a failed call.
        assertEquals("", printed[1]);
    }

    @Test
    void failedCallsAnswerTheirDefaultsAndAreReported() {
        JsonDataset all = new JsonDataset("{}");
        DbSchema schema = new DbSchema();
        schema.name = "shop";
        String[] printed = capture(() -> {
            assertFalse(client.authenticateUser("ann", "key"));
            assertNull(client.listSchemata());
            assertEquals(0, client.getNumberOfReviews());
            assertEquals(-1, client.getNumberOfReviewsInDataset(all));
            assertEquals(0.0, client.getSentimentUnigramUser("good", 1));
            assertEquals(-1f, client.getConceptsPerReview(all));
            assertEquals(0, client.connect(schema, false));
        });
        // The limit -1 keeps trailing empty parts, so parts minus one counts the message: once for
        // each of the seven calls above.
        assertEquals(7, printed[1].split("JSON response error: NULL object returned !", -1).length - 1);

        printed = capture(() -> {
            // Given null or a plain String, connect answers -9 and writes nothing to standard
            // error. With a DbSchema it answered 0 above and reported the failure.
            assertEquals(-9, client.connect(null, false));
            assertEquals(-9, client.connect("shop", false));
        });
        assertEquals("", printed[1]);
    }

}
