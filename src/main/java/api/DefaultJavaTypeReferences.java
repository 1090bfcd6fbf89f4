/*
 * Holds one shared TypeReference per result shape that is a plain Java type, so decoding code can
 * name a full generic target such as List<List<Number>> without building a new anonymous subclass
 * each time. The empty anonymous subclass is what keeps the type arguments at runtime despite
 * erasure; a plain List.class could not tell Jackson the element type.
 */
package api;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;
import java.util.Map;

/**
 * Shared TypeReferences for results of plain Java types. TR_VOID marks an operation whose result
 * is not read.
 */
public final class DefaultJavaTypeReferences {

    public static final TypeReference<String> TR_STRING = new TypeReference<String>() {};
    public static final TypeReference<Boolean> TR_BOOLEAN = new TypeReference<Boolean>() {};
    public static final TypeReference<Integer> TR_INTEGER = new TypeReference<Integer>() {};
    public static final TypeReference<Double> TR_DOUBLE = new TypeReference<Double>() {};
    public static final TypeReference<Float> TR_FLOAT = new TypeReference<Float>() {};
    public static final TypeReference<Void> TR_VOID = new TypeReference<Void>() {};
    /**
     * This is java.sql.Date, the type that GenData's getMinReviewDate and getMaxReviewDate return,
     * not java.util.Date.
     */
    public static final TypeReference<java.sql.Date> TR_SQL_DATE = new TypeReference<java.sql.Date>() {};
    public static final TypeReference<List<String>> TR_LIST_STRING = new TypeReference<List<String>>() {};
    public static final TypeReference<List<Integer>> TR_LIST_INTEGER = new TypeReference<List<Integer>>() {};
    public static final TypeReference<List<Object>> TR_LIST_OBJECT = new TypeReference<List<Object>>() {};
    /**
     * Matches the row lists of getReviewsPerYear, getReviewsPerMonth, getReviewsPerWeek and
     * getReviewsPerDay.
     */
    public static final TypeReference<List<List<Number>>> TR_LIST_LIST_NUMBER = new TypeReference<List<List<Number>>>() {};
    public static final TypeReference<List<List<Object>>> TR_LIST_LIST_OBJECT = new TypeReference<List<List<Object>>>() {};
    public static final TypeReference<Map<String, String>> TR_MAP_STRING_STRING = new TypeReference<Map<String, String>>() {};
    public static final TypeReference<Map<String, Integer>> TR_MAP_STRING_INTEGER = new TypeReference<Map<String, Integer>>() {};
    public static final TypeReference<Map<String, Object>> TR_MAP_STRING_OBJECT = new TypeReference<Map<String, Object>>() {};
    /**
     * JSON object keys are text, so Jackson parses each key into a Long, the key type of
     * getDatasetCounts.
     */
    public static final TypeReference<Map<Long, Integer>> TR_MAP_LONG_INTEGER = new TypeReference<Map<Long, Integer>>() {};

    private DefaultJavaTypeReferences() {
    }

}
