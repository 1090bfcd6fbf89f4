package api.database;

/**
 * A user of the database.
 */
public class DbUser {

}
