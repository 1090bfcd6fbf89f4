package services.inmap.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import api.database.DbSchema;

import client.InmapStandIn;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

/**
 * Starts the stand-in service in the test JVM and points the client settings at it, once per JVM
 * (Surefire forks one for each test class), and captures what calls print.
 */
final class TestSupport {

    static int port;
    static InmapStandIn standIn;

    private TestSupport() {
    }

    static int freePort() throws Exception {
        // Port 0 lets the operating system choose a free port; the socket is closed when the
        // method returns.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Points the settings at localhost:port, where the stand-in runs if it was started. */
    static void pointClientAt(int port) {
        TestSupport.port = port;
        System.setProperty("inmap.service.protocol", "http");
        System.setProperty("inmap.service.host", "localhost");
        System.setProperty("inmap.service.port", String.valueOf(port));
    }

    /** Starts the stand-in, with the given test services beside it, on a free port. */
    static void startStandIn(Class<?>... more) throws Exception {
        pointClientAt(freePort());
        standIn = new InmapStandIn(port, more);
    }

    /** Logs in as the fixture's user ann and connects her "shop" project. */
    static void openShop(InmapClient client) {
        DbSchema shop = new DbSchema();
        shop.name = "shop";
        assertTrue(client.authenticateUser("ann", "ann-key"));
        assertEquals(0, client.connect(shop, false));
    }

    /** Runs the calls and answers what they printed to standard output and standard error. */
    static String[] capture(Runnable calls) {
        // The original streams are put back in the finally block, so an assertion failing inside
        // the block does not leave output redirected.
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
        // Autoflush makes sure everything printed is in the buffers when they are read.
        System.setOut(new PrintStream(o, true));
        System.setErr(new PrintStream(e, true));
        try {
            calls.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        // Index 0 holds standard output and index 1 standard error, decoded with the platform's
        // default charset.
        return new String[] {o.toString(), e.toString()};
    }

}
