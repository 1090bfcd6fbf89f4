/*
 * JUnit test of the client's cluster operations on the shop fixture from ShopTestBase. The first
 * test takes one cluster through its whole life in order: create, fill with a concept, a driver
 * and a concept-driver phrase, query counts, rename, shrink, wrap, delete and truncate. Each
 * assertion there depends on the edits before it. The second test checks that count queries on an
 * unknown cluster answer -1.
 */
package services.inmap.client;

import static org.junit.jupiter.api.Assertions.*;

import api.entity.TOClusterConcept;
import api.entity.TOClusterConceptPhrase;
import api.entity.TOClusterDriver;

import general.Concept;
import general.SentimentRatio;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Clusters of the shop's concepts, drivers and phrases. Each sentence of the fixture holds one
 * concept and one driver.
 */
class InmapClientClustersTest extends ShopTestBase {

    private static TOClusterConcept concept(String name) {
        TOClusterConcept c = new TOClusterConcept();
        c.name = name;
        return c;
    }

    @Test
    void buildsRenamesWrapsDeletesAndTruncatesClusters() {
        assertTrue(client.addCluster("power"));
        // A second add under the same name must report false, so cluster names are expected to be
        // unique.
        assertFalse(client.addCluster("power"));
        TOClusterDriver cheap = new TOClusterDriver();
        cheap.name = "cheap";
        TOClusterConceptPhrase highPrice = new TOClusterConceptPhrase();
        highPrice.concept = "price";
        highPrice.driver = "high";
        client.addConceptsToCluster("power", List.of(concept("battery")));
        client.addDriversToCluster("power", List.of(cheap));
        client.addConceptPhrasesToCluster("power", List.of(highPrice));
        // battery great, weak and good; strap cheap; price high.
        Concept power = client.getCluster("power", ALL);
        // Tracing the fixture: battery has three sentences, strap one and price one, 5 in all;
        // great and good are positive (2), and weak, cheap and high are negative (3).
        assertEquals(List.of(5, 2, 3), List.of(power.count, power.positive, power.negative));
        assertEquals(List.of("battery"), client.getClusterConcepts("power", 1, ALL).stream().map(c -> c.name).toList());
        // 10 tokens, because each of the five sentences adds its concept token and its driver
        // token.
        assertEquals(10, client.getNumberOfClusterTokenByName("power", ALL));
        assertEquals(3, client.getNumberOfClusterConceptToken("power", client.getNodeId("battery", "concept"), ALL));
        SentimentRatio ratio = client.getClusterSentimentRatio("power", ALL);
        // Same split as the cluster's own counts, with no neutral sentence.
        assertEquals(List.of(2, 3, 0), List.of(ratio.positive, ratio.negative, ratio.neutral));
        // Drivers come back sorted by name and include cheap, added directly, and high, which
        // arrives through the price phrase.
        assertEquals(List.of("cheap", "good", "great", "high", "weak"),
                client.getDrivingConceptsFromDatasetByClusterName("power", ALL, 1).stream().map(c -> c.name).toList());
        // The keys are expected to be the two years that hold documents.
        assertEquals(Set.of("2024", "2025"), client.getAllClusterByTimeinterval(ALL, 0).keySet());
        // The per-concept counts add up to the cluster's 5: battery 3, price 1, strap 1.
        assertEquals(List.of("battery=3", "price=1", "strap=1"), client.getAllClusterElementsByComponentByClustername(ALL, "power")
                .keySet().stream().map(p -> p.concept + "=" + p.count).toList());

        assertTrue(client.renameCluster("power", "energy"));
        client.removeConceptsFromCluster("energy", List.of(concept("battery")));
        // Removing battery leaves strap and price, one sentence each, so the count falls from 5 to
        // 2.
        assertEquals(2, client.getCluster("energy", ALL).count);
        assertTrue(client.addCluster("display"));
        client.addConceptsToCluster("display", List.of(concept("screen")));
        assertTrue(client.createWrapperCluster("both", List.of("energy", "display")));
        client.deleteCluster("display");
        // Deleting display drops only its own name; the wrapper built from it stays, and names
        // keep creation order.
        assertEquals(List.of("energy", "both"), client.getClusterNames());
        // The wrapper still counts 4: energy's 2 plus screen's 2, so it keeps a deleted member's
        // contents.
        assertEquals(4, client.getCluster("both", ALL).count);
        client.truncateAllCluster();
        assertEquals(List.of(), client.getClusterNames());
    }

    @Test
    void failedClusterCountsAnswerMinusOne() {
        assertEquals(-1, client.getNumberOfClusterTokenByName("nothing", ALL));
        assertEquals(-1, client.getNumberOfClusterConceptToken("nothing", 1, ALL));
        assertEquals(-1, client.getNumberOfClusterDriverToken("nothing", 1, ALL));
    }

}
