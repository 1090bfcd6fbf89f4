/*
 * Checks the analysis of the "shop" reviews through the client. It covers how review 2 splits into
 * sentences and numbered tokens, finding tokens by baseform or concept, and how a relation's
 * sentiment follows a changed token sentiment. It also covers a corrected part of speech, word
 * counts by part of speech, and what counting calls answer after the login ends.
 */
package services.inmap.client;

import static org.junit.jupiter.api.Assertions.*;

import api.datasets.JsonDataset;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import reporting.WordStatistic;

import tokenization.Token;

/**
 * Tokens and sentences of the shop's reviews and their corrections, and word statistics.
 * Review 2 reads "The battery is weak. The camera is good!": sentences 3 and 4, tokens
 * 9 to 16.
 */
class InmapClientTokensTest extends ShopTestBase {

    private static List<Integer> ids(List<Token> tokens) {
        return tokens.stream().map(t -> t.id).toList();
    }

    @Test
    void sentencesAndTokensOfAReviewAndTheirCorrections() {
        assertEquals(List.of("The battery is weak.", "The camera is good!"),
                client.getReviewSentences(2).stream().map(s -> s.text).toList());
        List<Token> tokens = client.loadArticleTokensByID(2);
        assertEquals(List.of(9, 10, 11, 12, 13, 14, 15, 16), ids(tokens));
        // Index 3 is "weak": The 9, battery 10, is 11, weak 12.
        Token weak = tokens.get(3);
        assertEquals(List.of("weak", "JJ", -0.6), List.of(weak.baseform, weak.pos, weak.sentiment));
        // The baseform lookup ignores case: "Battery" finds tokens 2, 10 and 30.
        assertEquals(List.of(2, 10, 30), ids(client.getTokensFromBaseform("Battery")));
        assertEquals(List.of(2, 10, 30), ids(client.getTokensFromConceptName("battery", true)));
        assertEquals("The battery is weak.", client.getTokenSentence(weak).text);
        // Sentences 3 and 4 give the concept and driver tokens battery 10, weak 12, camera 14 and
        // good 16.
        assertEquals(List.of(10, 12, 14, 16), client.getTokenConcepts(Set.of(3, 4)).stream().map(c -> c.tokenId).toList());
        assertEquals("negative", client.getTokenRelations(Set.of(3)).get(0).sentiment);

        // Raising weak's sentiment from -0.6 to 0.2 turns sentence 3's relation from negative to
        // positive.
        client.setTokenSentiment(weak, 0.2);
        assertEquals(0.2, client.getTokenByID(12).sentiment);
        assertEquals("positive", client.getTokenRelations(Set.of(3)).get(0).sentiment);
        assertEquals(List.of("concept", "driver"), client.getTokenConcepts(Set.of(10)).stream().map(c -> c.type).toList());
        // Every "low" tagged JJ becomes NN, so the driver of sentence 10 turns into a second
        // concept.
        client.correctPosTagGlobal("low", "JJ", "NN", false);
        assertEquals(Map.of("NN", 1), client.getPosTagTable("low"));
        assertEquals(List.of("concept", "concept"), client.getTokenConcepts(Set.of(10)).stream().map(c -> c.type).toList());
    }

    @Test
    void topWordsOfEachKind() {
        JsonDataset phones = new JsonDataset("{\"reviewIds\":[1,2]}");
        // "is" and "the" both count 4 and come in alphabetical order, ahead of battery at 2.
        assertEquals(List.of("is=4", "the=4", "battery=2"), stats(client.getTopWordStatistics(phones, 3)));
        assertEquals(List.of("battery=2"), stats(client.getTopNounStatistics(phones, 1)));
        assertEquals(List.of("bright=1", "good=1"), stats(client.getTopAdjectiveStatistics(phones, 2)));
        // Asking for five verbs answers only "is", the one verb in reviews 1 and 2.
        assertEquals(List.of("is=4"), stats(client.getTopVerbStatistics(phones, 5)));
    }

    private static List<String> stats(List<WordStatistic> words) {
        return words.stream().map(w -> w.word + "=" + w.count).toList();
    }

    @Test
    void failedCountsAnswerMinusOneOrZeroAsEachMethodSays() {
        // After cleanUp the counting calls fail: most answer -1, but getNodeId answers 0.
        client.cleanUp();
        assertEquals(-1f, client.getConceptsPerReview(ALL));
        assertEquals(-1, client.getNumberOfDistinctConcepts(ALL));
        assertEquals(-1, client.getNumberOfConceptTokenByNameAndType("battery", "concept", false, ALL));
        assertEquals(-1, client.getNumberOfRelationTokenByNameAndType("battery", "weak", "concept", 0f, ALL));
        assertEquals(0, client.getNodeId("battery", "concept"));
    }

}
