/*
 * JUnit test of concept and driver queries and edits on the shop fixture. It first reads the
 * unedited state: the concept list, battery's counts, drivers and products, a relation, the graph
 * and the sentence sentiment split. It then merges, unmerges, renames, hides, unhides, deletes,
 * removes a driver and changes a sentiment in that order, so later assertions rely on the earlier
 * edits.
 */
package services.inmap.client;

import static org.junit.jupiter.api.Assertions.*;

import general.Concept;
import general.GraphData;
import general.SentimentRatio;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Concepts and drivers of the shop's reviews, and the edits that change them. Each
 * sentence of the fixture holds one concept (noun) and one driver (adjective).
 */
class InmapClientConceptsTest extends ShopTestBase {

    private static List<String> names(List<Concept> concepts) {
        return concepts.stream().map(c -> c.name).toList();
    }

    @Test
    void conceptsAndDriversOfADatasetChangeWithMergeRenameHideAndDelete() {
        List<Concept> concepts = client.getConceptsByDataset(ALL, 10);
        // Five concepts are expected, sorted by name.
        assertEquals(List.of("battery", "camera", "price", "screen", "strap"), names(concepts));
        Concept battery = concepts.get(0);
        // battery has three sentences, two with positive drivers and one with a negative driver.
        assertEquals(List.of(3, 2, 1), List.of(battery.count, battery.positive, battery.negative));
        assertEquals(battery.id, client.getNodeId("battery", "concept"));
        assertEquals(List.of("good", "great", "weak"), names(client.getDrivingConceptsFromDatasetByNodeId(battery.id, ALL, 1, false)));
        assertEquals(List.of("Phone X", "Tablet Y"), names(client.getDrivingProductsFromDatasetByNodeId(battery.id, ALL, false)));
        // The relation comes back as its two tokens, concept first and then driver.
        assertEquals(List.of("battery", "weak"), client.getRelationTokenByName("battery", "weak", ALL, 0, 10).stream().map(t -> t.word).toList());
        assertEquals(3, client.getNumberOfConceptTokenByNameAndType("battery", "concept", false, ALL));
        GraphData graph = client.getGraphData(ALL, 20, true, false, false);
        // 13 nodes, made of the 5 concepts plus 8 distinct drivers, with 10 edges expected between
        // them.
        assertEquals(5 + 8, graph.nodes.size());
        assertEquals(10, graph.edges.size());
        SentimentRatio ratio = client.getDatasetSentimentRatioBySentences(ALL, 0.1f);
        // With the 0.1 threshold, the ten sentences split into 5 positive, 4 negative and 1
        // neutral.
        assertEquals(List.of(5, 4, 1), List.of(ratio.positive, ratio.negative, ratio.neutral));

        assertTrue(client.mergeConcepts("screen", "battery", "concept"));
        // After screen merges into battery, battery lists screen as its aggregate and its count
        // grows from 3 to 5, so screen brings 2 sentences.
        assertEquals(List.of("screen"), client.getConceptAggregates("battery", "concept"));
        assertEquals(5, client.getNumberOfConceptTokenByNameAndType("battery", "concept", false, ALL));
        client.unmergeConcepts("screen", "concept");
        assertTrue(client.renameConcept("battery", "accu", "concept"));
        assertTrue(client.hideConcept("accu", "concept"));
        assertEquals(Set.of("accu"), client.getHiddenNodes().keySet());
        // The hidden accu vanishes from the dataset's concept list until unhideNode below.
        assertEquals(List.of("camera", "price", "screen", "strap"), names(client.getConceptsByDataset(ALL, 10)));
        client.unhideNode("accu", "concept");
        assertTrue(client.deleteConcept("camera", "concept", true));
        // Removing the negative weak driver from accu leaves it with negative 0, checked below.
        client.deleteConceptDriver("weak", "accu", false, "negative");
        // Moving price's low driver from neutral to positive gives price positive 1.
        client.changeSentiment("low", "price", false, "neutral", "positive");
        concepts = client.getConceptsByDataset(ALL, 10);
        // camera is gone after the delete, and accu sorts first again once unhidden.
        assertEquals(List.of("accu", "price", "screen", "strap"), names(concepts));
        assertEquals(0, concepts.get(0).negative);
        assertEquals(1, concepts.get(1).positive);
    }

}
