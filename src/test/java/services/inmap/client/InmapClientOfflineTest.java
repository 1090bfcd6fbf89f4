package services.inmap.client;

import static org.junit.jupiter.api.Assertions.*;

import api.database.DbSchema;
import api.datasets.JsonDataset;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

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
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("inmap.service.port", String.valueOf(s.getLocalPort()));
        }
        System.setProperty("inmap.service.protocol", "http");
        System.setProperty("inmap.service.host", "localhost");
        client = new InmapClient();
        // The first session check runs 1 s after construction; the next one a minute later.
        Thread.sleep(1500);
    }

    /** Runs the calls and answers what they printed to standard output and standard error. */
    static String[] capture(Runnable calls) {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
        System.setOut(new PrintStream(o, true));
        System.setErr(new PrintStream(e, true));
        try {
            calls.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return new String[] {o.toString(), e.toString()};
    }

    @Test
    void stubsPrintTheirReasonAndReturnTheirDefaultWithoutACall() {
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
        assertEquals(7, printed[1].split("JSON response error: NULL object returned !", -1).length - 1);

        printed = capture(() -> {
            assertEquals(-9, client.connect(null, false));
            assertEquals(-9, client.connect("shop", false));
        });
        assertEquals("", printed[1]);
    }

}
