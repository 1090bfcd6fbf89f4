/*
 * Id, title and text of one document, read from JSON through TR_ARTICLE.
 */
package tokenization;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * A tokenized review.
 */
public class Article {

    public static final TypeReference<Article> TR_ARTICLE = new TypeReference<Article>() {};

    public int id;
    public String title;
    public String text;

}
