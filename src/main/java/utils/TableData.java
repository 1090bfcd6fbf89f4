/*
 * A titled table whose header names the columns and whose rows hold cells of any JSON type; row
 * lengths are not checked against the header.
 */
package utils;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * A table of rows with a title.
 */
public class TableData {

    public static final TypeReference<List<TableData>> TR_LIST_TABLEDATA = new TypeReference<List<TableData>>() {};

    public String title;
    public List<String> header;
    public List<List<Object>> rows;

}
