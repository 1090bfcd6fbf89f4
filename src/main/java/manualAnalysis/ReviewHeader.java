/*
 * Carries only the fields needed to list documents a page at a time, and is always read as a whole
 * list through TR_LIST_REVIEWHEADER.
 */
package manualAnalysis;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * The header of a review, without its text.
 */
public class ReviewHeader {

    public static final TypeReference<List<ReviewHeader>> TR_LIST_REVIEWHEADER = new TypeReference<List<ReviewHeader>>() {};

    public int id;
    public String title;
    public String date;
    public String product;
    public String source;

}
