/*
 * Because openShop runs before every test, a test that calls cleanUp still leaves the next one
 * logged in with "shop" connected.
 */
package services.inmap.client;

import api.datasets.JsonDataset;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Tests on the fixture's "shop" project: one stand-in and one client per test class, and before
 * each test the login as ann with "shop" connected.
 */
abstract class ShopTestBase {

    /**
     * An empty dataset JSON, passed where a test means all reviews of the project.
     */
    static final JsonDataset ALL = new JsonDataset("{}");
    static InmapClient client;

    @BeforeAll
    static void start() throws Exception {
        TestSupport.startStandIn();
        client = new InmapClient();
    }

    @BeforeEach
    void openShop() {
        TestSupport.openShop(client);
    }

}
