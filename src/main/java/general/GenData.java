/*
 * Declares every data operation a client of a project can call, from login and schema handling
 * through review, sentence and token queries, datasets, tags, clusters, sentiment lexicon entries
 * and exports to bulk loading and SVM models. The example follows this order: isReachable,
 * authenticateUser, listSchemata, connect, then project-bound queries, and finally cleanUp. Most
 * queries are scoped by a JsonDataset and return id sets, lists of the api and general value
 * classes, or RxJava Observables. Their result types match the TypeReference constants that those
 * value classes and DefaultJavaTypeReferences declare.
 */
package general;

import api.Source;
import api.analysis.SentenceSentiment;
import api.analysis.SentimentLexicon;
import api.analysis.TokenConcept;
import api.config.InmapClientConfig;
import api.contentCollector.PlatformConfig;
import api.database.DbNode;
import api.database.DbSchema;
import api.database.DbUser;
import api.datasets.DatasetExportColumn;
import api.datasets.DatasetInfo;
import api.datasets.JsonDataset;
import api.depParsing.CoNLLUDocument;
import api.entity.Phrase;
import api.entity.TOCluster;
import api.entity.TOClusterConcept;
import api.entity.TOClusterConceptPhrase;
import api.entity.TOClusterDriver;

import datasets.export.DatasetExportOptions;
import datasets.export.DocumentEntity;
import datasets.export.SentenceDatasetDocument;
import datasets.export.VisualizationOptions;
import datasets.export.backend.ExportResponse;

import extractionRules.ExtractionRuleStub;
import extractionRules.SentenceFilter;
import extractionRules.SentimentAnalysisStub;

import io.reactivex.Observable;

import java.sql.Date;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import manualAnalysis.ReviewHeader;

import reporting.WordStatistic;

import svm.ReviewTagContent;
import svm.SvmCategory;
import svm.SvmInfo;
import svm.SvmModel;
import svm.SvmWordmap;

import tags.InterraterReliabilityResult;
import tags.ReviewTag;

import tokenization.Article;
import tokenization.Token;
import tokenization.TokenRelation;
import tokenization.TokenSentence;
import tokenization.TokenSentiment;

import tools.contentCollector.platform.PlatformProduct;
import tools.documentImporter.Document;

import utils.MetaData;
import utils.TableData;
import utils.spotsigs.Counter;

/**
 * The data access operations of a project: users, schemas, documents, datasets, tags, the
 * sentiment lexicon, concepts, tokens, clusters and exports. InmapClient implements it over RPC.
 */
public interface GenData {

    GenData newConnection();

    void cleanUp();

    /**
     * authenticateUser and checkUserLogin take the same user and key pair and both answer with a
     * boolean; the example logs in with authenticateUser before listing schemata.
     */
    boolean authenticateUser(String user, String key);

    boolean checkUserLogin(String user, String key);

    boolean isConnected();

    /**
     * Elements are typed only as Object; the example casts them to DbSchema before passing one to
     * connect.
     */
    List<? extends Object> listSchemata();

    /**
     * db_name is typed Object, and the example passes the DbSchema itself rather than its name;
     * the int result is printed, not checked.
     */
    int connect(Object db_name, boolean autoUpdate);

    String getBrandNameFromNodeRaw();

    int getNodeId(String nodeName, String nodeType);

    DbSchema getActiveSchema();

    Review getReviewByID(int rid);

    String getTokenConceptName(String baseform, String type);

    List<Token> getTokensFromBaseform(String word);

    List<Token> loadArticleTokensByID(int rid);

    List<Token> getArticleAnalysisToken(int articleID);

    List<Token> getTokensFromConceptName(String concept, boolean detected);

    List<Token> getAllTokensFromConceptName(String concept);

    /**
     * The lexicon writers differ in shape: addLocal... take a double ratio and a language id,
     * insert...User add a dataset string and report a boolean, and ignoreLocal... and
     * insert...Ignored take no ratio.
     */
    void addLocalSentimentUnigram(String lemma, double ratio, int langID);

    void addLocalSentimentBigram(String lemma1, String lemma2, double ratio, int langID);

    boolean insertSentimentUnigramUser(String lemma, double ratio, String dataset, int langID);

    boolean insertSentimentBigramUser(String lemma1, String lemma2, double ratio, String dataset, int langID);

    void ignoreLocalSentimentUnigram(String lemma, int langID);

    void ignoreLocalSentimentBigram(String lemma1, String lemma2, int langID);

    /**
     * The settings come back as the string map inside InmapClientConfig, the same shape that
     * getAllMetadata returns directly.
     */
    InmapClientConfig getClientConfig();

    String getMetadataByKey(String key);

    Map<String, String> getAllMetadata();

    List<TokenSentence> getReviewSentences(int rid);

    /**
     * Each DatasetInfo carries the stored JSON text, which can be wrapped in a JsonDataset to pass
     * to the dataset-scoped queries.
     */
    List<DatasetInfo> getAvailableReviewDatasets();

    DatasetInfo getStoredDatasetByUuid(String uuid);

    /**
     * Also takes Object; the example passes the schema's name string here, unlike connect.
     */
    int getDbVersion(Object database);

    List<TokenConcept> getTokenConcepts(Set<Integer> sentenceIds);

    GraphData getGraphData(JsonDataset datasetJSON, int maxVisibleNodes, boolean edges, boolean inverted, boolean computeClasses);

    List<String> getConceptAggregates(String name, String type);

    boolean existsSentimentUnigramUser(String lemma, int langID);

    boolean existsSentimentBigramUser(String lemma1, String lemma2, int langID);

    /**
     * Concept edits name concepts by name and type strings, while getNodeById and
     * getDrivingConceptsFromDatasetByNodeId take int ids; getNodeId takes a name and type and
     * returns an int.
     */
    boolean mergeConcepts(String name, String name_parent, String concept_type);

    void unmergeConcepts(String name, String concept_type);

    boolean deleteConcept(String name, String type, boolean updateMetrics);

    boolean renameConcept(String name, String newname, String type);

    List<ReviewTag> getReviewTagMapping();

    /**
     * page and pageSize come with a hashOrdered flag here; the other paged token queries below
     * take page and pageSize as their last two arguments.
     */
    List<ReviewHeader> getReviewHeaderPageByDataset(JsonDataset datasetJSON, int page, int pageSize, boolean hashOrdered);

    Set<ReviewTag> getReviewTags(int rid);

    boolean addReviewTagMappings(List<ReviewTag> tags);

    /**
     * addReviewTag returns an int, and getReviewTagID gives the int for a tag name;
     * getReviewIdsByTagId and getSentenceIdsByTagId take that int.
     */
    int addReviewTag(String tag_name, String tag_description);

    void renameReviewTag(String oldName, String newName);

    void deleteReviewTag(String tagName);

    void removeReviewTagMapping(ReviewTag rt);

    int getReviewTagID(String tag_name);

    double getSentimentUnigramUser(String lemma, int langID);

    double getSentimentBigramUser(String lemma1, String lemma2, int langID);

    Concept getNodeById(int id);

    Concept getConceptFromSentenceDataset(String name, String type, JsonDataset datasetJSON, boolean reversed);

    List<Concept> getDrivingConceptsFromDatasetByNodeId(int nodeid, JsonDataset datasetJSON, int mincount, boolean reversed);

    List<Concept> getDrivingProductsFromDatasetByNodeId(int nodeid, JsonDataset datasetJSON, boolean inverted);

    List<Concept> getDrivingSourcesFromDatasetByNodeId(int nodeid, JsonDataset datasetJSON, boolean inverted);

    List<Concept> getDrivingConceptsFromDatasetByNodeName(String nodename, JsonDataset datasetJSON, int mincount, boolean reversed);

    List<Token> getRelationTokenByNameAndType(String concept, String driver, String type, JsonDataset datasetJSON, int page, int pageSize);

    List<Token> getRelationTokenByName(String concept, String driver, JsonDataset datasetJSON, int page, int pageSize);

    List<Token> getConceptTokenByNameAndType(String concept, String type, boolean isDriver, JsonDataset datasetJSON, int page, int pageSize);

    List<Token> getFirstTokensOfReviews(JsonDataset datasetJSON);

    /**
     * Takes the same uuid, name and description that DatasetInfo carries, with the JSON inside the
     * JsonDataset; getStoredDatasetByUuid returns them together.
     */
    boolean storeReviewDataset(JsonDataset datasetJSON, String uuid, String name, String description);

    void deleteReviewDataset(String uuid);

    List<Concept> getConceptsByDataset(JsonDataset datasetJSON, int maxNodes);

    /**
     * Keys are strings; each Deletion repeats the name and type that hideConcept and unhideNode
     * take.
     */
    Map<String, Deletion> getHiddenNodes();

    boolean hideConcept(String name, String type);

    List<DbNode> getConceptsAndClusterInDatasetByDegree(JsonDataset datasetJSON, int minDegreeConcepts, int minDegreeCluster);

    List<DbNode> getTopNConceptsInDataset(JsonDataset datasetJSON, int topN);

    List<Source> getSourcesByDataset(JsonDataset datasetJSON);

    List<Concept> getConceptsFromDataset(JsonDataset datasetJSON, boolean showClasses, boolean showNeutral, int maxConcepts);

    /**
     * The four per-period queries share the List<List<Number>> shape that TR_LIST_LIST_NUMBER
     * reads; each inner list is one row of numbers.
     */
    List<List<Number>> getReviewsPerYear(JsonDataset datasetJSON);

    List<List<Number>> getReviewsPerMonth(JsonDataset datasetJSON);

    List<List<Number>> getReviewsPerWeek(JsonDataset datasetJSON);

    List<List<Number>> getReviewsPerDay(JsonDataset datasetJSON);

    void unhideNode(String name, String type);

    List<Review> getReviewsInDataset(JsonDataset datasetJSON);

    int getNumberOfReviews();

    int getNumberOfReviewsInDataset(JsonDataset datasetJSON);

    Map<Long, Integer> getDatasetCounts(JsonDataset datasetJSON);

    List<String> getAvailableReviewTags();

    List<Object> getMetadataValues(String metaName);

    List<String> getAvailableReviewMetadata();

    /**
     * Values are plain Object, so when read through TR_MAP_STRING_OBJECT each arrives as whatever
     * Jackson maps its JSON type to, such as Integer or String.
     */
    Map<String, Object> getReviewMetadata(int reviewId);

    void recacheReviewDataset(JsonDataset datasetJSON);

    void deleteConceptDriver(String driver, String concept, boolean isNegated, String sentiment);

    void changeSentiment(String driver, String concept, boolean isNegated, String oldSentiment, String newSentiment);

    DbNode getConceptInDataset(JsonDataset dataset, int conceptID);

    int getNumberOfUnfilteredReviewsFromSource(String source);

    List<Review> getUnfilteredReviewBySourcePage(String source, int page, int pageSize);

    List<ReviewHeader> getUnfilteredReviewHeaderBySourcePage(String source, int page, int pageSize);

    List<Source> getSourcesFromUnfilteredDocuments(boolean loadDocLength);

    List<List<Object>> getStatistics(JsonDataset dataset);

    float getConceptsPerReview(JsonDataset dataset);

    int getNumberOfDistinctConcepts(JsonDataset dataset);

    int getNumberOfConceptTokenByNameAndType(String concept, String type, boolean isDriver, JsonDataset dataset);

    /**
     * Unlike its neighbours this count takes a float sentimentThreshold; the paged list it counts
     * for, getRelationTokenByNameAndType, has none.
     */
    int getNumberOfRelationTokenByNameAndType(String concept, String driver, String type, float sentimentThreshold, JsonDataset dataset);

    int getNumberOfClusterTokenByName(String cluster, JsonDataset dataset);

    int getNumberOfClusterConceptToken(String cluster, int conceptID, JsonDataset dataset);

    int getNumberOfClusterDriverToken(String cluster, int driverID, JsonDataset dataset);

    List<DbNode> getClusterNodesByDegree(JsonDataset dataset, int minOccurrence);

    List<Concept> getDrivingConceptsFromDatasetByClusterName(String cluster, JsonDataset dataset, int mincount);

    List<Concept> getDrivingProductsFromDatasetByClusterName(String cluster, JsonDataset dataset);

    List<Concept> getDrivingSourcesFromDatasetByClusterName(String cluster, JsonDataset dataset);

    /**
     * Clusters are named by string, their concepts and drivers by int id; each paged list here has
     * a getNumberOf... count above taking the same arguments without page and pageSize. If a count
     * matches its list, 45 tokens at pageSize 20 take 3 pages.
     */
    List<Token> getClusterTokenByName(String cluster, JsonDataset dataset, int page, int pageSize);

    List<Token> getClusterConceptToken(String cluster, int conceptID, JsonDataset dataset, int page, int pageSize);

    List<Token> getClusterDriverToken(String cluster, int driverID, JsonDataset dataset, int page, int pageSize);

    List<String> getProductsFromReviews();

    List<String> getAuthorsFromReviews();

    List<Integer> getStarRatingsFromReviews();

    List<String> getClusterNames();

    List<Source> getSourcesFromReviews();

    List<String> getUrlsFromReviews();

    List<String> getLanguageVariants();

    List<String> getServerCountries();

    List<String> getCountries();

    List<String> getTLDs();

    void addLocalIgnoredHost(String host);

    void removeLocalIgnoredHost(String host);

    /**
     * The List<TableData> returned here is the shape that createExportFromTableDataAndGetUrl takes
     * along with a date format string.
     */
    List<TableData> getTagOverlapping(JsonDataset datasetJSON, List<Integer> tagIdsX, List<Integer> tagIdsY);

    /**
     * setTokenSentiment takes a double, while storeTokenSentiment further down takes a float for
     * the same token.
     */
    void setTokenSentiment(Token token, double newSentiment);

    void correctPosTagGlobal(String tokenstring, String whichPos, String newPos, boolean log);

    Map<String, Integer> getPosTagTable(String tokenstring);

    Token getTokenByID(int tokenID);

    TokenSentence getTokenSentence(Token t);

    List<Token> getConceptrelationTokensById(int nodeFrom, int nodeTo, JsonDataset datasetJSON);

    List<List<Token>> getTokenSentencesFromBaseform(String baseform);

    int getNumberOfReviewsWithMinID(int firstArticleID);

    Article getArticleByID(int articleID);

    List<TokenRelation> getTokenRelations(Set<Integer> sentenceIds);

    List<Token> getTokenSentiments(Set<Integer> sentenceIds);

    List<WordStatistic> getTopWordStatistics(JsonDataset dataset, int numberOfWords);

    List<WordStatistic> getTopNounStatistics(JsonDataset dataset, int numberOfNouns);

    List<WordStatistic> getTopAdjectiveStatistics(JsonDataset dataset, int numberOfAdjectives);

    List<WordStatistic> getTopVerbStatistics(JsonDataset dataset, int numberOfVerbs);

    String getUuidByDatasetName(String name);

    boolean existsDatasetWithUuid(String uuid);

    String getNameByDatasetUuid(String uuid);

    /**
     * Both arguments are dataset uuids, parent first, then child.
     */
    boolean existsDatasetCycleWithNewEdge(String newParentUUID, String newChildUUID);

    /**
     * Clusters are named by string; addCluster, existsCluster, deleteCluster and renameCluster
     * handle the name, and these add and remove methods take the same component lists that
     * TOCluster holds.
     */
    void addConceptsToCluster(String cluster, List<TOClusterConcept> concepts);

    boolean addCluster(String cluster);

    boolean existsCluster(String cluster);

    void deleteCluster(String cluster);

    void addDriversToCluster(String cluster, List<TOClusterDriver> drivers);

    void addConceptPhrasesToCluster(String cluster, List<TOClusterConceptPhrase> phrases);

    void removeConceptsFromCluster(String cluster, List<TOClusterConcept> concepts);

    void removeDriversFromCluster(String cluster, List<TOClusterDriver> drivers);

    void removeConceptPhrasesFromCluster(String cluster, List<TOClusterConceptPhrase> phrases);

    List<Concept> getClusterConcepts(String cluster, int minCount, JsonDataset dataset);

    List<Concept> getClusterDriver(String cluster, int minCount, JsonDataset dataset);

    List<Concept> getAllCluster(JsonDataset dataset);

    /**
     * timeInterval is an int; the result maps each string key to a list of Concept, the shape of
     * Concept.TR_MAP_STRING_LIST_CONCEPT.
     */
    Map<String, List<Concept>> getAllClusterByTimeinterval(JsonDataset dataset, int timeInterval);

    Concept getCluster(String cluster, JsonDataset dataset);

    Map<String, List<ConceptPhrase>> getAllClusterComponents(JsonDataset dataset);

    /**
     * Keys are ConceptPhrase objects with no value-based equals, so after decoding a value is
     * reached by iterating entrySet rather than by get with a new ConceptPhrase.
     */
    Map<ConceptPhrase, List<ConceptPhrase>> getAllClusterElementsByComponentByClustername(JsonDataset dataset, String cluster);

    List<TOCluster> getAllClusterWithComponents(JsonDataset dataset);

    boolean renameCluster(String oldCluster, String newCluster);

    String getCurrentProjectLanguage();

    List<Token> getConceptAndDriverTokenByName(String name, JsonDataset dataset, int page, int pageSize);

    SentimentRatio getClusterSentimentRatio(String cluster, JsonDataset dataset);

    SentimentRatio getDatasetSentimentRatioBySentences(JsonDataset dataset, float threshold);

    /**
     * Date here is java.sql.Date from the imports, a subclass of java.util.Date, so these values
     * can go straight into getReviewIdsByDate.
     */
    Date getMinReviewDate();

    Date getMaxReviewDate();

    List<DocumentEntity> getDocumentEntities(JsonDataset dataset);

    List<DocumentEntity> getDocumentCluster(JsonDataset dataset);

    List<DocumentEntity> getDocumentMetaEntities(JsonDataset dataset);

    List<SentenceDatasetDocument> getSentenceDatasetDocuments(JsonDataset dataset);

    boolean isDatasetSentenceBasedByUuid(String uuid);

    /**
     * The plain form takes one tag per coder plus a dataset; the corrected form takes a positive
     * and a negative tag per coder and no dataset.
     */
    InterraterReliabilityResult computeInterraterReliability(int coderOneTagID, int coderTwoTagID, JsonDataset dataset);

    InterraterReliabilityResult computeCorrectedInterraterReliability(int positiveTagCoder1, int negativeTagCoder1, int positiveTagCoder2, int negativeTagCoder2);

    boolean createWrapperCluster(String wrapperClusterName, List<String> sourceClusterNames);

    List<Token> getSentenceTokensBySentenceIds(List<Integer> sentenceIds);

    void truncateAllCluster();

    List<DbNode> getConceptsInDatasetByDegree(JsonDataset dataset, int minOccurrence, int topN);

    List<ConceptPhrase> getConceptPhrasesFromDataset(JsonDataset dataset, int topN);

    boolean isReachable();

    ReviewModelDAO getAnnotatedReviewText(int rid);

    /**
     * Returns an ExportResponse whose handle string is what checkExportHandle, getExportStatus,
     * getUrlOfFinishedExport, reportExportFinishedOnClient and cancelRunningExport take.
     */
    ExportResponse createBackendExport(List<DatasetExportColumn> datasetColumns, DatasetExportOptions options);

    /**
     * Takes full DatasetInfo entries, not JsonDatasets, so several stored datasets go in one call.
     */
    ExportResponse createBackendVisualization(List<DatasetInfo> datasets, VisualizationOptions options);

    boolean checkExportHandle(String exportHandle);

    ExportResponse getExportStatus(String exportHandle);

    String getUrlOfFinishedExport(String exportHandle);

    void reportExportFinishedOnClient(String exportHandle);

    ExportResponse cancelRunningExport(String exportHandle);

    List<String> getMetadataTypes();

    String createExportFromTableDataAndGetUrl(List<TableData> ltd, String dateFormat);

    void deleteReviewsFromIgnoredHosts();

    boolean insertSentimentUnigramIgnored(String lemma, String dataset, int langID);

    boolean insertSentimentBigramIgnored(String lemma1, String lemma2, String dataset, int langID);

    /**
     * Both map Integer keys to strings and take the same firstArticleID, as do getAnalysisProducts
     * and getAnalysisReviewIDs.
     */
    Map<Integer, String> getReviewProductMappingByMinID(int firstArticleID);

    Map<Integer, String> getReviewDateMapping(int firstArticleID);

    SentimentLexicon getSentimentLexicon(int languageId);

    Map<String, Set<String>> getSentimentsBigramIgnored(int langID);

    /**
     * Languages are named by int id in the lexicon methods but by the langIso string here and in
     * saveLanguageVariantEstimation and addLanguageVariant.
     */
    Map<String, Set<String>> getLanguageVariantsMapping(String langIso);

    Set<String> getSentimentsUnigramIgnored(int langID);

    Set<String> getAvailableConceptNamesInDataset(JsonDataset datasetJSON, int maxConcepts);

    Set<String> getAnalysisProducts(int firstArticleID);

    Set<Phrase> getGlobalPhrases(int langID);

    boolean insertGlobalPhrase(Phrase phrase, int langID);

    void deleteGlobalPhrase(int phraseID, int langID);

    /**
     * Hashes are longs, like the hash passed to insertTokenSentence, while addIgnoredSentences
     * takes int sentence ids.
     */
    Set<Long> getIgnoredSentenceHashes();

    List<String> getAvailableTranslations(String sourceLanguage);

    List<Integer> getAnalysisSentenceIDs(Set<Integer> rids);

    List<Integer> getAnalysisReviewIDs(int firstArticleID);

    int insertTokenSentence(int idxStart, int idxEnd, long hash, int type, int rid);

    SvmModel loadSvmCategoryModel(int categoryId);

    /**
     * getNodeRawId adds a caseSensitive flag that getNodeId lacks; both, and addNodeRaw, return an
     * int.
     */
    int getNodeRawId(String nodeName, String nodeType, boolean caseSensitive);

    int addNodeRaw(String nodeName, String nodeType);

    /**
     * addEdgeRawByIDNoCache and addEdgeRawByID take identical arguments, the date as a string, but
     * return int and boolean; addEdgeRawFlush takes nothing and returns boolean.
     */
    int addEdgeRawByIDNoCache(int sid, int tid, String edgetype, int reviewId, String date, boolean negated, int sentenceId);

    /**
     * Two overloads: a key and value pair, or a MetaData object; getMetadataByKey and
     * getMetadata(MetaData) read back each way.
     */
    boolean setMetadata(String key, String value);

    boolean setMetadata(MetaData md);

    boolean saveDraftExtractionRuleGlobal(String regex, String desc);

    boolean addTranslation(String targetLanguage);

    boolean addEdgeRawFlush();

    boolean addEdgeRawByID(int sid, int tid, String edgetype, int reviewId, String date, boolean negated, int sentenceId);

    void saveTokenDependencies(List<Token> tokens);

    void saveLanguageVariantEstimation(int rid, String langIso, String langVariant);

    void saveEdge2Tokens(int sid, int tid, int edge_id, int review_id, int tokenSourceID, int tokenTargetID, String type, float sentiment, int sentenceId);

    void removeRecomputedRelations();

    void flushUpdateReviewScoreUGC(boolean close);

    void clearTokenSentiments();

    void applyAutoAggregates();

    void addLanguageVariant(Set<String> words, String langIso, String langVariant, float ratio);

    void addIgnoredSentences(Set<Integer> sentenceIDs);

    void addDocuments(List<Document> docs, String topic);

    boolean storeAuthorByReviewID(int reviewID, String newAuthor);

    Map<String, Set<String>> getSvmCategoryClasses();

    List<SvmInfo> listSvmModelInfos();

    SvmModel loadSvmModel(int id);

    /**
     * classId and score are boxed, so null is a legal argument for each; modelHash and date are
     * longs, unlike the string date of the edge methods.
     */
    void saveSvmResultCached(int reviewId, int categoryId, long modelHash, long date, String className, Integer classId, Double score, List<String> features);

    void flushSvmResult();

    void clearSvmResults(int categoryId);

    void deleteSvmModel(int modelId);

    void saveSvmCategory(SvmCategory cat);

    void setSvmCategoryModel(int catID, long modelHash);

    List<SvmCategory> getSvmCategories();

    void deleteSvmCategory(int catId);

    List<String> getDatabases();

    List<String> getViews(String schema);

    List<String> getTables(String schema);

    boolean createSchema(String schema);

    boolean dropSchema(String schema);

    /**
     * Both copies take schema before actualSchema, and only the table copy has a copyData flag.
     */
    boolean copyViewToSchema(String view, String schema, String actualSchema);

    boolean copyTableToSchema(String table, String schema, String actualSchema, boolean copyData);

    Set<Integer> getReviewIdsByTagId(int tagID);

    Set<Integer> getReviewIdsByAuthor(String author);

    Set<Integer> getReviewIdsByStarRating(int stars);

    /**
     * The score and feature bounds are boxed Float and Integer, so any of the four can be passed
     * as null.
     */
    Set<Integer> getReviewIdsBySvmClass(String svmCategory, String svmClass, Float minScore, Float maxScore, Integer minFeatures, Integer maxFeatures);

    Set<Integer> getReviewIdsBySvmFeature(String svmCategory, String svmClass, String feature);

    /**
     * These two convert between review and sentence id sets, so any getReviewIdsBy... result can
     * feed a sentence-level query such as getTokenConcepts.
     */
    Set<Integer> convertReviewIds2SentenceIds(Set<Integer> rids);

    Set<Integer> convertSentenceIds2ReviewIds(Set<Integer> sids);

    Set<Integer> getSentenceIdsByWord(String word, boolean caseSensitive);

    Set<Integer> getReviewIdsByWord(String word, boolean caseSensitive);

    Set<Integer> getReviewIdsByCluster(String className);

    Set<Integer> getSentenceIdsByCluster(String className);

    Set<Integer> getSentenceIdsByTagId(int tag_id);

    Set<Integer> getRandomReviewIdsBySalt(String salt, int number);

    Set<Integer> getAllReviewIds();

    /**
     * Spells out java.util.Date because the bare name Date in this file is java.sql.Date.
     */
    Set<Integer> getReviewIdsByDate(java.util.Date startDate, java.util.Date endDate);

    Set<Integer> getReviewIdsByProduct(String product);

    Set<Integer> getReviewIdsByUrl(String url);

    Set<Integer> getReviewIdsBySource(String source);

    Set<Integer> getSentenceIdsByConcept(String conceptName, String conceptType);

    Set<Integer> getReviewIdsByConcept(String conceptName, String conceptType);

    Set<Integer> getSentenceIdsByDriverConcept(int driver_id, int concept_id);

    Set<Integer> getReviewIdsByDriverConcept(int driver_id, int concept_id);

    Set<Integer> getSentenceIdsByToken(String baseform, String pos);

    Set<Integer> getReviewIdsByToken(String baseform, String pos);

    Set<Integer> getSentenceIdsByPhrase(String phrase);

    Set<Integer> getReviewIdsByPhrase(String phrase);

    Set<Integer> getReviewIdsByTitle(String title, boolean caseSensitive);

    Set<Integer> getReviewIdsByRegex(String regex, boolean caseSensitive);

    Set<Integer> getSentenceIdsByRegex(String regex, boolean caseSensitive, boolean documentLevel);

    /**
     * The only method here that declares a checked exception, so every caller must catch or pass
     * on SQLException.
     */
    Set<Integer> getReviewIdsBySqlQuery(String sql) throws SQLException;

    Set<Integer> getReviewIdsByLanguageVariant(String langVar);

    Set<Integer> getReviewIdsByServerCountry(String serverCountry);

    Set<Integer> getReviewIdsByCountry(String country);

    Set<Integer> getReviewIdsByTLD(String tld);

    Set<Integer> getSentenceIdsBySentenceType(int sentenceType);

    Set<Integer> getSentenceIDsBySentenceSentiment(float min, float max);

    /**
     * from and to are plain Object, and metaType is an int; getMetadataTypes lists metadata names
     * and getMetadataID gives the int for one.
     */
    Set<Integer> getReviewIdsByMetadata(String metaName, int metaType, Object from, Object to);

    Set<Integer> getReviewIdsBySentenceType(int sentenceType);

    /**
     * A dataset reaches ids two ways: by its JSON here, or by its stored uuid through
     * getReviewIdsByDatasetUuid and getSentenceIdsByDatasetUuid.
     */
    Set<Integer> getReviewIDs(JsonDataset datasetJSON);

    Set<Integer> getSentenceIDs(JsonDataset datasetJSON);

    void storeTokenSentiment(Token t, float sentiment);

    void storeTokenRelation(Token tsource, Token ttarget, int relation_type);

    void deleteAnalysisResultsFromTokens(Set<Integer> tokenIDs);

    void storeTokenConcept(Token t);

    void storeReviewHeader(ReviewHeader rh);

    List<ReviewHeader> getReviewHeader();

    boolean saveContentCollectorPlatformConfig(PlatformConfig cfg);

    PlatformConfig loadContentCollectorPlatformConfig(String platformString);

    void addOrReplaceContentCollectorProductEdit(String platformString, String productID, String productName, String newProductName);

    void removeContentCollectorProductEdit(String platformString, String productID);

    List<PlatformProduct> loadRemovedPlatformProducts();

    Map<PlatformProduct, String> loadPlatformProductsEdits();

    void clearRawReviewTables();

    void applyPosCorrectionByCorrectionTable(int firstArticleID);

    void prepareTokenTables();

    void updateReviewScoreUGC(int rid, double scoreUGC, boolean cache);

    void insertSentenceSentimentCountsCached(SentenceSentiment sentenceSentiment);

    void flushSentenceSentiments();

    void clearSentenceSentimentTable();

    /**
     * Methods prefixed TEST_ are declared like the rest, so every implementation of this interface
     * must provide them.
     */
    void TEST_createConceptBoostEdges(int topN);

    void TEST_removeConceptBoostEdges();

    List<String> loadGobalExtractionRuleLanguages();

    void saveGlobalExtractionRule(ExtractionRuleStub er, String erClass);

    List<String> loadGobalExtractionRuleClasses();

    List<ExtractionRuleStub> loadGobalExtractionRules(String erClass, String erLanguage);

    void addGlobalExtractionRuleClass(String ruleClass);

    void deleteGlobalExtractionRule(int ruleID);

    /**
     * Takes the three token-level result lists together; the TokenConcept list has the tokenId,
     * concept and type rows that getTokenConcepts returns.
     */
    void saveAnalysisResult(List<TokenSentiment> sentimentToken, List<TokenRelation> tokenRelations, List<TokenConcept> tokenConcepts);

    void clearAnalysisTables();

    List<ExtractionRuleStub> loadExtractionRules(boolean all);

    void saveExtractionRules(List<ExtractionRuleStub> rules);

    void saveSentenceFilter(SentenceFilter filter);

    void createExtractionRuleTables();

    boolean extractionRulesAvailable();

    SentenceFilter loadSentenceFilter();

    void saveSentimentAnalysis(SentimentAnalysisStub sa);

    SentimentAnalysisStub loadSentimentAnalysis();

    void addSpotsigsToReviews(List<Counter> chains);

    int getNumberOfSigSpots(int minSigs);

    List<Counter> getSpotSigsSegment(int start, int length, int minSigs);

    List<Counter> getSpotSigsBySignumber(int minSigs, int maxSigs);

    List<Article> getRandomArticles(int nbArticles);

    /**
     * getArticlesPacket and getReviewsPacket take minID, offset and packetSize in that order;
     * TEST_getReviewFeatures below puts packetSize before offset.
     */
    List<Article> getArticlesPacket(int minID, int offset, int packetSize);

    List<Review> getReviewsPacket(int minID, int offset, int packetSize);

    List<Review> getUnfilteredReviews(Set<Integer> rids);

    List<Review> getReviewsRandom(int number);

    void removeReviewsByID(List<Integer> rids);

    boolean addReview(Review r);

    /**
     * Segments take a start and a length, unlike the packet methods' minID, offset and packetSize.
     */
    List<Review> getReviewsSegment(int start, int length);

    /**
     * connectUnversionedDB, createVersionTable and updateDb name the database by string, while
     * connect and getDbVersion accept Object.
     */
    int connectUnversionedDB(String database);

    void createVersionTable(String database);

    boolean existsDB(String db_name);

    void disableTableKeys(String tableName);

    void enableTableKeys(String tableName);

    boolean versionizeDbToVersion0();

    int updateDb(String database);

    DbUser getCurrentUser();

    void computeFilteredDocumentTable();

    void transferUgcScoresToDocuments(String svmCategory, String svmClass);

    void transferOntopicScoresToDocuments(String svmCategory, String svmClass);

    void transferUgcDocumentTagsToColumns(String ugcTag, String nonugcTag);

    void transferOntopicDocumentTagsToColumns(String ontopicTag, String offtopicTag);

    void createUgcDocumentTagsFromDocumentColumns(String ugcTag, String nonugcTag);

    void createOntopicDocumentTagsFromDocumentColumns(String ontopicTag, String offtopicTag);

    boolean existsSchema(String schemaName);

    boolean createDatabase(String database);

    boolean renameSchema(String sourceSchema, String targetSchema);

    /**
     * The model arrives as raw bytes with its wordmap and info; listSvmModelInfos returns SvmInfo
     * entries and loadSvmModel takes an int id.
     */
    void saveSvmModel(byte[] model, SvmWordmap wordmap, SvmInfo info);

    int addMetadataType(String name, String source);

    int getMetadataID(String name);

    /**
     * Keys are lists of ints, compared by content as List.equals does, and order counts: [3, 7]
     * and [7, 3] are different keys.
     */
    Map<List<Integer>, Integer> getGraphEdgeMap(JsonDataset dataset, List<Concept> concepts, boolean inverted);

    /**
     * Both map levels are keyed by JsonDataset, which has no equals or hashCode, so get finds a
     * key only by identity; iterating entrySet avoids that.
     */
    Map<JsonDataset, Map<JsonDataset, IntersectionDegree>> computeDatasetIntersectionDegrees(List<JsonDataset> datasets);

    void updatePrecomputedTablesAfterAggregation();

    Set<Integer> getReviewIdsByDatasetUuid(String uuid);

    List<ConceptRelation<Concept, Concept>> computeClusterConceptRelations(JsonDataset dataset, List<Concept> clusterAndConcepts);

    Set<Integer> getSentenceIdsByDatasetUuid(String uuid);

    void exportTemporaryDatasetHash(DatasetInfo dataset);

    List<ReviewTagContent> getReviewTagContents(String reviewTag);

    void prepareDependencyTables();

    void storeDependencies(List<CoNLLUDocument> documents);

    /**
     * Argument order here is minID, packetSize, offset, so getReviewsPacket(1, 0, 50) corresponds
     * to TEST_getReviewFeatures(1, 50, 0).
     */
    Map<Integer, List<String>> TEST_getReviewFeatures(int minID, int packetSize, int offset);

    void prepareReviewFeatureTables();

    void storeReviewFeatures(Map<Integer, List<String>> reviewFeatures);

    void recalculateReferenceStructure();

    void clearBnmTables();

    void updateNodesAndEdges();

    boolean clearDatasetCache();

    Set<Integer> computeSentenceWindowByCharacterRange(JsonDataset dataset, int charactersBefore, int charactersAfter);

    String getBrandName();

    MetaData getMetadata(MetaData md);

    void saveTokenizedArticles(List<Article> articles, int languageID, boolean posTagged);

    /**
     * Both close and cleanUp exist; the example ends its session with cleanUp.
     */
    void close();

    void recalculateAllClusterMappings();

    /**
     * The last four return RxJava Observables instead of lists, so results reach a caller only
     * through a subscription.
     */
    Observable<ConceptPhrase> getTopConceptPhrasesInDataset(JsonDataset dataset, int topN);

    Observable<Concept> getTopConceptsInDataset(JsonDataset dataset, int topN);

    Observable<Concept> getTopClusterInDataset(JsonDataset dataset);

    Observable<Concept> getTopDriverInDataset(JsonDataset dataset, int topN);
}
