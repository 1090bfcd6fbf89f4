package services.inmap.client;

import static org.junit.jupiter.api.Assertions.*;
import static services.inmap.client.TestSupport.capture;

import api.database.DbSchema;

import client.TestFileService;

import general.GenData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.activation.DataHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import services.core.AbstractAxis2Client;

/**
 * InmapClient against the stand-in service: connect, log in, open a project, debug output, files
 * and close.
 */
class InmapClientTest {

    private static InmapClient client;

    @BeforeAll
    static void start() throws Exception {
        TestSupport.startStandIn(TestFileService.class);
        client = new InmapClient();
    }

    private static DbSchema schema(String name) {
        DbSchema s = new DbSchema();
        s.name = name;
        return s;
    }

    /**
     * listSchemata answers List<? extends Object>, so each entry is cast to DbSchema to read its
     * name.
     */
    private static List<String> names(List<? extends Object> schemata) {
        return schemata.stream().map(s -> ((DbSchema) s).name).toList();
    }

    @Test
    void connectsToTheService() {
        assertTrue(client.isConnectionOK());
        assertTrue(client.ping());
        assertTrue(client.isReachable());
        // Forty lowercase hex digits, the form of a full git commit hash.
        assertTrue(client.getGitHeadRevision().matches("[0-9a-f]{40}"));
        assertNotNull(client.getSessionId());
    }

    @Test
    void logsInKeepsTheLoginOnAWrongKeyAndOpensASecondConnection() {
        assertTrue(client.authenticateUser("bob", "bob-key"));
        // A wrong key answers false but keeps bob's login, so the list below still shows bob's
        // "hotel" only.
        assertFalse(client.authenticateUser("ann", "wrong"));
        assertEquals(List.of("hotel"), names(client.listSchemata()));

        // checkUserLogin only checks the name and key: the session stays bob's and still lists
        // "hotel".
        assertTrue(client.checkUserLogin("ann", "ann-key"));
        assertEquals(List.of("hotel"), names(client.listSchemata()));
        client.cleanUp();
        // After cleanUp there is no login, so listSchemata answers null.
        assertNull(client.listSchemata());
        // The new connection is a separate object, and it lists "hotel" even though this client
        // has just been logged out.
        GenData second = client.newConnection();
        assertNotSame(client, second);
        assertEquals(List.of("hotel"), names(second.listSchemata()));
    }

    @Test
    void opensAProject() {
        assertTrue(client.authenticateUser("ann", "ann-key"));
        List<? extends Object> schemata = client.listSchemata();
        assertEquals(List.of("shop", "hotel"), names(schemata));
        // connect takes the DbSchema object from the list as it came back, and answers 0 on
        // success.
        assertEquals(0, client.connect(schemata.get(0), false));
        assertTrue(client.isConnected());
        assertEquals("shop", client.getActiveSchema().name);
        assertEquals(3, client.getDbVersion("shop"));
        assertEquals("en", client.getCurrentProjectLanguage());
        assertEquals("yyyy-MM-dd", client.getClientConfig().settings.get("dateFormat"));
        assertEquals("ann", client.getMetadataByKey("owner"));
        assertEquals(3, client.getAllMetadata().size());
        assertEquals(List.of("helpful", "verified"), client.getMetadataTypes());
        assertEquals("Acme", client.getBrandNameFromNodeRaw());

        // An unknown schema answers -1 and reports the server's status and message, while "shop"
        // stays connected.
        String[] printed = capture(() -> assertEquals(-1, client.connect(schema("garden"), false)));
        assertTrue(printed[1].contains("JSON response error (1): unknown schema garden"));
        assertEquals("shop", client.getActiveSchema().name);
    }

    @Test
    void debugOutputShowsEachResponseAndErrorsGoToStandardError() {
        assertTrue(client.authenticateUser("ann", "ann-key"));
        assertEquals(0, client.connect(schema("shop"), false));
        // In console mode each method response is printed with a snippet, its length and its
        // status code.
        client.setDebugMode(InmapClient.DEBUG_MODE_CONSOLE);
        try {
            String[] printed = capture(() -> client.getAllMetadata());
            // The snippet is the start of the response, cut off and ended with " ...". The whole
            // response is 159 characters long.
            String snippet = "{\"owner\":\"ann\",\"created\":\"2026-01-10\",\"description\":"
                    + "\"Reviews of the Acme web shop, gathered from a f ...";
            assertTrue(printed[0].contains("METHOD RESPONSE getAllMetadata\n"));
            assertTrue(printed[0].contains("\tresponseSnippet                     " + snippet + "\n"));
            assertTrue(printed[0].contains("\tresponseLength                      159\n"));
            assertTrue(printed[0].contains("statusCode                          0"));
            assertEquals("", printed[1]);

            // Without a connected schema the call fails. The dump shows status -1 and standard
            // error carries the server's message.
            client.cleanUp();
            printed = capture(() -> assertNull(client.getCurrentProjectLanguage()));
            assertTrue(printed[0].contains("statusCode                          -1"));
            assertTrue(printed[1].contains("JSON response error (-1): no schema connected"));
        } finally {
            // The client is shared, so debug mode is turned off again even if an assertion fails.
            client.setDebugMode(InmapClient.DEBUG_MODE_OFF);
        }
    }

    /** A subclass as its authors write one: each method is named like the remote operation. */
    static class FileClient extends AbstractAxis2Client {

        FileClient() {
            super("TestFileService", "http", "localhost", TestSupport.port, "/inmap-service/", "client", false);
        }

        File getFile(String text) {
            return callFileRpcMethod(new Object[] {text});
        }

        DataHandler getData(String text) {
            return callDataHandlerRpcMethod(new Object[] {text});
        }
    }

    @Test
    void fetchesFilesFromARemoteOperation() throws Exception {
        FileClient files = new FileClient();
        File file = files.getFile("first line\nsecond line");
        // A fetched file lands in the inmap-temp folder under java.io.tmpdir.
        assertEquals(new File(System.getProperty("java.io.tmpdir"), "inmap-temp"), file.getParentFile());
        assertEquals("first line\nsecond line", Files.readString(file.toPath()));
        // The bytes are compared as UTF-8, so the two-byte "ä" has to survive the round trip
        // unchanged.
        assertArrayEquals("äbc".getBytes(StandardCharsets.UTF_8),
                AbstractAxis2Client.extractBytesFromDataHandler(files.getData("äbc")));
    }

    /** The live scheduler threads of the clients (the default thread factory's), which keep a JVM alive. */
    private static Set<Thread> schedulerThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && !t.isDaemon() && t.getName().startsWith("pool-")).collect(Collectors.toSet());
    }

    @Test
    void cleanUpEndsTheLoginAndStopsTheClientsThreads() throws Exception {
        // Subtracting the threads seen before leaves only those the new client started.
        Set<Thread> before = schedulerThreads();
        InmapClient other = new InmapClient();
        assertTrue(other.authenticateUser("ann", "ann-key"));
        Set<Thread> started = schedulerThreads();
        started.removeAll(before);
        // Two scheduler threads run once the client is built and logged in.
        assertEquals(2, started.size());
        other.cleanUp();
        // The shared client also finds no login after the other client's cleanUp.
        assertNull(client.listSchemata());
        // Waits at most 50 × 100 ms = 5 s for the threads to end.
        for (int i = 0; i < 50 && started.stream().anyMatch(Thread::isAlive); i++) {
            Thread.sleep(100);
        }
        assertTrue(started.stream().noneMatch(Thread::isAlive));
    }

}
