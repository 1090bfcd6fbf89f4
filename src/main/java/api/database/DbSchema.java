/*
 * Names a project schema; the example passes a listSchemata entry to connect and its name to
 * getDbVersion.
 */
package api.database;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * A project schema on the service, named by its schema name.
 */
public class DbSchema {

    public static final TypeReference<DbSchema> TR_DBSCHEMA = new TypeReference<DbSchema>() {};
    public static final TypeReference<List<DbSchema>> TR_LIST_DBSCHEMA = new TypeReference<List<DbSchema>>() {};

    public String name;

}
