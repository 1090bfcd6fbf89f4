/*
 * A word paired with its count; only a list TypeReference is declared, so reading a single value
 * needs another type token.
 */
package reporting;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * A word with the number of times it occurs.
 */
public class WordStatistic {

    public static final TypeReference<List<WordStatistic>> TR_LIST_WORDSTATISTIC = new TypeReference<List<WordStatistic>>() {};

    public String word;
    public int count;

}
