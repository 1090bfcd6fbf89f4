/*
 * JUnit test of document reading and dataset storage on the shop fixture. The first test checks
 * counts, dates, products, sources and pages. It then ignores a host, checks that filtered queries
 * drop that host's documents while unfiltered queries still see them, and removes the host again.
 * The second test stores two datasets, one nesting the other, and checks lookup, counting and
 * cycle detection; the third checks the fallback values after cleanUp.
 */
package services.inmap.client;

import static org.junit.jupiter.api.Assertions.*;

import api.Source;
import api.datasets.DatasetInfo;
import api.datasets.JsonDataset;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Reading documents and keeping datasets of the fixture's "shop" project.
 */
class InmapClientDocumentsTest extends ShopTestBase {

    @Test
    void readsDocumentsCountsAndListsWithIgnoredHostsLeftOut() {
        assertEquals("Weak battery", client.getReviewByID(2).title);
        assertEquals(5, client.getNumberOfReviews());
        // Ids 1 and 4 exist and 9 does not, so only 2 documents count.
        assertEquals(2, client.getNumberOfReviewsInDataset(new JsonDataset("{\"reviewIds\":[1,4,9]}")));
        // Year and document count pairs: 2 in 2024 and 3 in 2025, 5 in all.
        assertEquals(List.of(List.of(2024, 2), List.of(2025, 3)), client.getReviewsPerYear(ALL));
        // Each key is the year times 100 plus the ISO week, each week with one document:
        // 2024-03-05, the minimum date, falls in week 10 and gives 202410, and 2025-02-20 falls in
        // week 8 and gives 202508.
        assertEquals(List.of(List.of(202410, 1), List.of(202429, 1), List.of(202502, 1), List.of(202503, 1),
                List.of(202508, 1)), client.getReviewsPerWeek(ALL));
        assertEquals("2024-03-05", client.getMinReviewDate().toString());
        assertEquals("2025-02-20", client.getMaxReviewDate().toString());
        assertEquals(List.of("Phone X", "Tablet Y", "Watch Z"), client.getProductsFromReviews());
        assertEquals(List.of(1, 2, 3, 4, 5), client.getStarRatingsFromReviews());
        assertEquals(List.of("com", "de", "uk"), client.getTLDs());
        assertEquals(List.of("helpful", "verified"), client.getAvailableReviewMetadata());
        assertEquals(List.of(true, false), client.getMetadataValues("verified"));
        List<Source> sources = client.getSourcesFromUnfilteredDocuments(true);
        assertEquals("gadgetforum", sources.get(0).name);
        assertEquals(2, sources.get(0).numberOfDocuments);
        assertEquals(77, sources.get(0).documentLength);
        // Pages count from 0, so page 1 of size 2 holds the third and fourth documents.
        assertEquals(List.of(3, 4), client.getReviewHeaderPageByDataset(ALL, 1, 2, false).stream().map(h -> h.id).toList());
        assertEquals("The strap is cheap. The price is low?", client.getArticleByID(5).text);

        client.addLocalIgnoredHost("forum.gadgets.de");
        // The ignored host holds documents 2 and 5, so the filtered count drops from 5 to 3 and
        // Watch Z leaves the product list.
        assertEquals(3, client.getNumberOfReviews());
        assertNull(client.getReviewByID(2));
        assertEquals(List.of("Phone X", "Tablet Y"), client.getProductsFromReviews());
        assertEquals(2, client.getNumberOfUnfilteredReviewsFromSource("gadgetforum"));
        // Unfiltered paging still reaches that source, and page 1 of size 1 is its second
        // document, id 5.
        assertEquals(5, client.getUnfilteredReviewBySourcePage("gadgetforum", 1, 1).get(0).id);
        client.removeLocalIgnoredHost("forum.gadgets.de");
        assertEquals(5, client.getNumberOfReviews());
    }

    @Test
    void storesReadsChecksAndDeletesDatasets() {
        assertTrue(client.storeReviewDataset(new JsonDataset("{\"reviewIds\":[1,2]}"), "u-phones", "phones", "Phones"));
        // u-mix nests u-phones through its datasets list, so it covers documents 1, 2 and 5, which
        // are the three counted below.
        assertTrue(client.storeReviewDataset(new JsonDataset("{\"reviewIds\":[5],\"datasets\":[\"u-phones\"]}"),
                "u-mix", "mix", "Phones and a watch"));
        assertEquals(List.of("u-phones", "u-mix"), client.getAvailableReviewDatasets().stream().map(d -> d.uuid).toList());
        DatasetInfo mix = client.getStoredDatasetByUuid("u-mix");
        assertEquals("Phones and a watch", mix.description);
        assertEquals(3, client.getNumberOfReviewsInDataset(new JsonDataset(mix.json)));
        assertEquals("u-phones", client.getUuidByDatasetName("phones"));
        assertEquals("mix", client.getNameByDatasetUuid("u-mix"));
        // u-mix already includes u-phones, so letting u-phones include u-mix would close a loop,
        // while the reverse edge forms none.
        assertTrue(client.existsDatasetCycleWithNewEdge("u-phones", "u-mix"));
        assertFalse(client.existsDatasetCycleWithNewEdge("u-mix", "u-phones"));
        assertFalse(client.isDatasetSentenceBasedByUuid("u-mix"));

        client.deleteReviewDataset("u-mix");
        assertFalse(client.existsDatasetWithUuid("u-mix"));
        assertTrue(client.existsDatasetWithUuid("u-phones"));
    }

    @Test
    void failedCountsAnswerZeroOrMinusOneAsEachMethodSays() {
        // cleanUp runs first so the later calls fail: document counts then answer 0, while dataset
        // and source counts answer -1.
        client.cleanUp();
        assertEquals(0, client.getNumberOfReviews());
        assertEquals(-1, client.getNumberOfReviewsInDataset(ALL));
        assertEquals(-1, client.getNumberOfUnfilteredReviewsFromSource("gadgetforum"));
        assertEquals(0, client.getNumberOfReviewsWithMinID(1));
    }

}
