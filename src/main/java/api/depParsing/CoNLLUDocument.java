package api.depParsing;

/**
 * A dependency-parsed document in CoNLL-U form.
 */
public class CoNLLUDocument {

}
