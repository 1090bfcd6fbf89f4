/*
 * Runs on the "shop" project that ShopTestBase opens before each test. It covers review tags set
 * by two coders and their agreement, entries of the user sentiment lexicon, a CSV export of a
 * dataset, and what calls answer after cleanUp has ended the login.
 */
package services.inmap.client;

import static org.junit.jupiter.api.Assertions.*;

import api.datasets.DatasetExportColumn;
import api.datasets.JsonDataset;

import datasets.export.DatasetExportOptions;
import datasets.export.backend.ExportResponse;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import tags.InterraterReliabilityResult;
import tags.ReviewTag;

/**
 * Tagging reviews, the user sentiment lexicon and exports on the fixture's "shop" project.
 */
class InmapClientTagsLexiconExportTest extends ShopTestBase {

    /**
     * The ReviewTag stands for one tag-to-review link: its id field holds the tag's id, and
     * reviewId holds the review it marks.
     */
    private static ReviewTag mapping(int tagId, int reviewId) {
        ReviewTag m = new ReviewTag();
        m.id = tagId;
        m.reviewId = reviewId;
        return m;
    }

    @Test
    void tagsReviewsAndMeasuresTheCodersAgreement() {
        int a = client.addReviewTag("good-A", "coder A: positive");
        int b = client.addReviewTag("good-B", "coder B: positive");
        // Five links: tag a on reviews 1, 3 and 4, and tag b on reviews 1 and 3.
        assertTrue(client.addReviewTagMappings(List.of(mapping(a, 1), mapping(a, 3), mapping(a, 4), mapping(b, 1), mapping(b, 3))));
        assertEquals(5, client.getReviewTagMapping().size());
        assertEquals(Set.of("good-A", "good-B"), client.getReviewTags(1).stream().map(t -> t.name).collect(Collectors.toSet()));
        assertEquals(b, client.getReviewTagID("good-B"));
        // The row is tag a, and the columns are a and b. Each cell counts the reviews carrying
        // both tags: a with a is 3, and a with b is 2 (reviews 1 and 3).
        assertEquals(List.of(List.of("good-A", 3, 2)), client.getTagOverlapping(ALL, List.of(a), List.of(a, b)).get(0).rows);
        // Over reviews 1-5, A = {1, 3, 4} and B = {1, 3}: agreement 4/5, chance 0.6 * 0.4 + 0.4 * 0.6.
        InterraterReliabilityResult ir = client.computeInterraterReliability(a, b, ALL);
        assertEquals(0.8, ir.agreement, 1e-9);
        // agreement 0.8 and chance 0.48 give kappa 0.32 / 0.52, about 0.615.
        assertEquals((0.8 - 0.48) / (1 - 0.48), ir.kappa, 1e-9);

        client.renameReviewTag("good-B", "fine-B");
        // The renamed tag keeps its place in the list, after "good-A".
        assertEquals(List.of("good-A", "fine-B"), client.getAvailableReviewTags());
        client.removeReviewTagMapping(mapping(a, 4));
        client.deleteReviewTag("fine-B");
        // Removing the (a, 4) link and deleting fine-B together with its two links leaves only a's
        // links to reviews 1 and 3.
        assertEquals(List.of(1, 3), client.getReviewTagMapping().stream().map(t -> t.reviewId).toList());
    }

    @Test
    void editsTheUserSentimentLexicon() {
        client.addLocalSentimentUnigram("sturdy", 0.7, 1);
        client.addLocalSentimentBigram("too", "small", -0.5, 1);
        assertTrue(client.existsSentimentUnigramUser("sturdy", 1));
        // Entries are kept per language id, so language 2 does not see the word added for language
        // 1.
        assertFalse(client.existsSentimentUnigramUser("sturdy", 2));
        assertEquals(0.7, client.getSentimentUnigramUser("sturdy", 1));
        assertEquals(-0.5, client.getSentimentBigramUser("too", "small", 1));

        client.ignoreLocalSentimentUnigram("sturdy", 1);
        client.ignoreLocalSentimentBigram("too", "small", 1);
        assertFalse(client.existsSentimentUnigramUser("sturdy", 1));
        assertFalse(client.existsSentimentBigramUser("too", "small", 1));
        // An ignored entry reads back as 0.0, not as the 0.7 set before.
        assertEquals(0.0, client.getSentimentUnigramUser("sturdy", 1));
    }

    @Test
    void exportsTwoColumnsOfADatasetToACsvFile() throws Exception {
        DatasetExportColumn id = new DatasetExportColumn(), title = new DatasetExportColumn();
        id.name = "id";
        title.name = "title";
        DatasetExportOptions options = new DatasetExportOptions();
        options.dataset = "{\"reviewIds\":[1,3]}";
        ExportResponse export = client.createBackendExport(List.of(id, title), options);
        assertTrue(client.checkExportHandle(export.handle));
        assertEquals("FINISHED", client.getExportStatus(export.handle).status);
        // The URL of a finished export is a file URI, so it can be read as a local path.
        Path file = Path.of(URI.create(client.getUrlOfFinishedExport(export.handle)));
        // Only the two requested columns are written, and only reviews 1 and 3, which the dataset
        // JSON names.
        assertEquals(List.of("id,title", "1,Great phone", "3,Nice tablet"), Files.readAllLines(file));
        client.reportExportFinishedOnClient(export.handle);
        // Once reported finished, the handle is forgotten and no longer checks as valid.
        assertFalse(client.checkExportHandle(export.handle));
    }

    @Test
    void insertsAnswerTrueAndFailedRepliesMapToTheirDefaults() {
        // With the login and schema gone, the inserts below still answer true, yet the lookups
        // show nothing was stored, and the tag calls fall back to 0 or false.
        client.cleanUp();
        assertTrue(client.insertSentimentUnigramUser("sturdy", 0.7, "{}", 1));
        assertTrue(client.insertSentimentBigramUser("too", "small", -0.5, "{}", 1));
        assertFalse(client.existsSentimentUnigramUser("sturdy", 1));
        assertEquals(0.0, client.getSentimentBigramUser("too", "small", 1));
        assertEquals(0, client.addReviewTag("bad", "no schema"));
        assertEquals(0, client.getReviewTagID("bad"));
        assertFalse(client.addReviewTagMappings(List.of(mapping(1, 1))));
    }

}
