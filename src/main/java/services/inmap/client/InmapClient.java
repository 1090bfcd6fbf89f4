/*
 * Implements the GenData interface as a client of a remote service. Most operations forward their
 * arguments as one JSON RPC through the inherited helpers `callJsonResponseDefaultRpcMethod` and
 * `callJsonResponseVoidRpcMethod`, and decode typed replies with a type reference. Null replies of
 * primitive type become fixed defaults such as false, 0, 0.0 or -1. The remaining operations never
 * reach the server: they print a notice through `stubMethod` and return null, false or a negative
 * code. The instance remembers the credentials of its last successful login and the schema of its
 * last connect. A scheduled background check watches the server session id and repeats the login
 * and connect when the id changes. The intended order is `authenticateUser`, then `connect`, and
 * finally `cleanUp`, which also stops the background thread.
 */
package services.inmap.client;

import api.DefaultJavaTypeReferences;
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

import general.Concept;
import general.ConceptPhrase;
import general.ConceptRelation;
import general.Deletion;
import general.GenData;
import general.GraphData;
import general.IntersectionDegree;
import general.Review;
import general.ReviewModelDAO;
import general.SentimentRatio;

import io.reactivex.Observable;

import java.sql.Date;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import manualAnalysis.ReviewHeader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reporting.WordStatistic;

import services.core.AbstractAxis2Client;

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

import utils.ApplicationUtils;
import utils.ConnectionUtils;
import utils.LoggerUtils;
import utils.MetaData;
import utils.SerializeUtils;
import utils.TableData;
import utils.spotsigs.Counter;

/**
 * Client-side GenData backed by RPC calls. Besides the forwarding and stub methods, it holds login
 * and schema state shared by the public methods and by the scheduled session check. That check
 * runs on its own thread and mutates state only while holding the instance lock in
 * `checkServerSessionId`.
 */
public class InmapClient extends AbstractAxis2Client implements GenData {

    /**
     * Written to only by `checkServerSessionId` when a new or changed server session is seen.
     * Inside `correctPosTagGlobal`, a boolean parameter with the same name hides this field.
     */
    private static final Logger log = LoggerFactory.getLogger(InmapClient.class);

    /**
     * The service version from ApplicationUtils becomes part of the endpoint name, so a different
     * version string addresses a different service path.
     */
    private static final String SERVICE_NAME =
            "/inmap-service/v" + ApplicationUtils.getServiceVersion();
    /**
     * Protocol and host can be overridden with JVM system properties; without them the defaults
     * shown here apply.
     */
    private static final String SERVICE_PROTOCOL =
            System.getProperty("inmap.service.protocol", "https");
    private static final String SERVICE_HOST =
            System.getProperty("inmap.service.host", "rpc-host.example");
    /**
     * `Integer.getInteger` falls back to 443 both when the property is absent and when its value
     * cannot be parsed as an integer.
     */
    private static final int SERVICE_PORT = Integer.getInteger("inmap.service.port", 443);
    private static final String SERVICE_PATH =
            "";
    private static final String SERVICE_PACKAGE = "client";
    /**
     * Selects which notice `stubMethod` prints. Any value not matched by a case, including 0,
     * takes the default branch, which also dumps the whole call stack.
     */
    private static final int STUB_UNIMPLEMENTED = 0;
    private static final int STUB_SECURITY = 1;
    private static final int STUB_NOT_NEEDED = 2;
    private static final int STUB_PERFORMANCE = 3;
    private static final int STUB_DEPRECATED = 4;
    /**
     * Used as the delay between the end of one session check and the start of the next, not as a
     * fixed rate.
     */
    private static final int INTERVAL_SESSION_CHECK_IN_SECONDS = 60;

    /**
     * Set together with `authedUserKey`, and only after a successful `authenticateUser`.
     * `reauthenticate` and `newConnection` read both to log in again without asking the caller.
     */
    private String authedUserName = null;
    private String authedUserKey = null;
    /**
     * Replaced on every `connect` call that passes a DbSchema, whatever code the server returns.
     * `reauthenticate` reconnects to it after a session change.
     */
    private DbSchema connectedSchema = null;
    /**
     * Stays null on instances built without the heartbeat, so `cleanUp` must check for null before
     * shutting it down.
     */
    private ScheduledExecutorService sessionScheduler = null;
    /**
     * The last session id seen by the scheduled check. It is null until the first successful check
     * and is compared case-insensitively with each new reading.
     */
    private String lastSessionId = null;

    /**
     * Public instances always get the heartbeat and the periodic session check; only
     * `newConnection` builds instances without them.
     */
    public InmapClient() {
        this(true);
    }

    /**
     * The steps run in order: the base class is configured first, logger-based debug output is
     * chosen, the instance is registered with ConnectionUtils for shutdown, and only then does the
     * session polling thread start. With `activateHeartbeat` false, no scheduler is created and
     * `sessionScheduler` stays null.
     */
    private InmapClient(boolean activateHeartbeat) {
        super(
                SERVICE_NAME,
                SERVICE_PROTOCOL,
                SERVICE_HOST,
                SERVICE_PORT,
                SERVICE_PATH,
                SERVICE_PACKAGE,
                activateHeartbeat
        );
        setDebugMode(DEBUG_MODE_LOGGER);
        ConnectionUtils.addShutdownHook(this);
        if (activateHeartbeat) {
            addTimedSessionCheck(INTERVAL_SESSION_CHECK_IN_SECONDS);
        }
    }

    /**
     * Returns early when a scheduler already exists, so repeated calls never start a second
     * polling thread.
     */
    private void addTimedSessionCheck(long seconds) {
        if (sessionScheduler != null) {
            return;
        }
        sessionScheduler = Executors.newScheduledThreadPool(1);
        // First run after one second, then every `seconds` seconds counted from the end of the
        // previous run. A single-thread pool means two checks never overlap.
        sessionScheduler.scheduleWithFixedDelay(() -> checkServerSessionId(), 1L,
                                                seconds, TimeUnit.SECONDS);
    }

    /**
     * Synchronized so that `lastSessionId` and the re-login it may trigger are never handled by
     * two threads at once. A null session id from the server changes nothing. Example: the first
     * reading "A" is only stored and logged; a later "a" counts as equal and does nothing; a later
     * "B" is stored and starts `reauthenticate`.
     */
    private synchronized void checkServerSessionId() {
        try {
            String currentSessionId = getSessionId();
            if (currentSessionId != null) {
                if (lastSessionId == null) {
                    lastSessionId = currentSessionId;
                    log.info("Found new server session: {}", lastSessionId);
                } else if (!lastSessionId.equalsIgnoreCase(currentSessionId)) {
                    log.info("Session {} expired, found new server session {}",
                             lastSessionId, currentSessionId);
                    // The new id is stored before the login attempt, so if that attempt fails, the
                    // next checks see the same id and do not try again until the id changes once
                    // more.
                    lastSessionId = currentSessionId;
                    reauthenticate();
                }
            }
        } catch (Exception e) {
            // failed checks are ignored; the next scheduled run tries again
        }
    }

    /**
     * Repeats the last successful login and then the last connect. It stops at the first missing
     * precondition: no stored or only blank credentials, a rejected login, or no schema ever
     * passed to `connect`.
     */
    private void reauthenticate() {
        if (authedUserName == null || authedUserKey == null
                || authedUserName.isBlank() || authedUserKey.isBlank()) {
            return;
        }
        boolean authenticated = authenticateUser(authedUserName, authedUserKey);
        if (!authenticated) {
            return;
        }
        if (connectedSchema == null) {
            return;
        }
        // Reconnects with `autoUpdate` false whatever was used originally. Because this goes
        // through `connect`, the project MDC entry and `connectedSchema` are refreshed as well.
        connect(connectedSchema, false);
    }

    /**
     * Reports that the calling GenData method is not available on the client. In the array from
     * `getStackTrace`, element 0 is `getStackTrace` itself, element 1 is `stubMethod` and element
     * 2 is the method that called it, which is why index 2 gives the reported name. The length
     * check avoids an index error on a shortened trace. The output goes to `System.out`, not to
     * the logger.
     */
    private void stubMethod(int type) {
        String methodName = null;

        if (Thread.currentThread().getStackTrace().length > 2) {
            methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
            switch (type) {
                case STUB_SECURITY:
                    System.out.println("Method GenRPC::" + methodName
                            + " is not implemented for the Client because of security issues.");
                    break;
                case STUB_NOT_NEEDED:
                    System.out.println("Method GenRPC::" + methodName
                            + " should not be used by the client and therefore it is not implemented for the Client.");
                    break;
                case STUB_PERFORMANCE:
                    System.out.println("Method GenRPC::" + methodName
                            + " is not implemented for the Client because of performance issues.");
                    break;
                case STUB_DEPRECATED:
                    System.out.println("Method GenRPC::" + methodName
                            + " is deprecated and therefore not implemented for the Client.");
                    break;
                default:
                    System.out.println("Method GenRPC::" + methodName + " is not implemented yet !!!");
                    System.out.println("Method CALL:");
                    // Only the default branch prints the whole stack, so the caller chain of an
                    // unimplemented method can be traced from the console.
                    System.out.println(Arrays.asList(Thread.currentThread().getStackTrace()));
                    break;
            }
        }
    }

    /**
     * With stored credentials, returns a separate instance that is logged in with the same user
     * and key but has no heartbeat or session check and is not connected to any schema. If that
     * login fails, it returns null. Without stored credentials, no new instance is made and this
     * same object is returned.
     */
    @Override
    public GenData newConnection() {
        if (authedUserName != null && authedUserKey != null) {
            InmapClient newClientConnection = new InmapClient(false);
            // A successful login here also stores the credentials on the new instance, so it can
            // itself create further connections.
            boolean authenticated = newClientConnection.authenticateUser(authedUserName, authedUserKey);
            if (!authenticated) {
                return null;
            }
            return newClientConnection;
        }
        return this;
    }

    /**
     * Sends a final argument-less RPC, then stops the session check and the base class's heartbeat.
     */
    @Override
    public void cleanUp() {
        // Sent before the local shutdown so the server still receives it over the open connection.
        callJsonResponseVoidRpcMethod(null);
        if (sessionScheduler != null) {
            // `shutdownNow` also interrupts a session check that is running at that moment.
            sessionScheduler.shutdownNow();
        }
        shutDown();
    }

    /**
     * A null reply counts as a failed login. Only on success are the credentials kept for re-login
     * and the user name put into the logging MDC; a failed attempt leaves any earlier stored
     * credentials in place.
     */
    @Override
    public boolean authenticateUser(String user, String key) {
        Boolean result
                = callJsonResponseDefaultRpcMethod(new Object[]{user, key}, DefaultJavaTypeReferences.TR_BOOLEAN);
        boolean authenticated = result == null ? false : result;
        if (authenticated) {
            LoggerUtils.putMDC("user", user);
            authedUserName = user;
            authedUserKey = key;
        }
        return authenticated;
    }

    /**
     * Sends the same user and key arguments as `authenticateUser` but stores nothing and does not
     * touch the MDC, so it can test a login without changing this client's identity.
     */
    @Override
    public boolean checkUserLogin(String user, String key) {
        Boolean result
                = callJsonResponseDefaultRpcMethod(new Object[]{user, key}, DefaultJavaTypeReferences.TR_BOOLEAN);
        return result == null ? false : result;
    }

    /**
     * A null reply is reported as not connected.
     */
    @Override
    public boolean isConnected() {
        Boolean result = callJsonResponseDefaultRpcMethod(null, DefaultJavaTypeReferences.TR_BOOLEAN);
        return result == null ? false : result;
    }

    @Override
    public List<? extends Object> listSchemata() {
        return callJsonResponseDefaultRpcMethod(null, DbSchema.TR_LIST_DBSCHEMA);
    }

    /**
     * Returns -9 without any RPC when the argument is null or not a DbSchema. Otherwise the schema
     * is serialized and sent with `autoUpdate`. A null reply becomes 0, and any result of 0 or
     * more puts the schema name into the project MDC. Example: a server reply of -2 leaves the MDC
     * unchanged, but `connectedSchema` still becomes this schema, so a later `reauthenticate` will
     * try it again.
     */
    @Override
    public int connect(Object db_name, boolean autoUpdate) {
        if (db_name == null || !(db_name instanceof DbSchema)) {
            return -9;
        }

        DbSchema s = (DbSchema) db_name;
        // The schema travels as the string produced by SerializeUtils rather than as a JSON
        // object.
        String ser = SerializeUtils.serializeObject(s);

        Integer result = callJsonResponseDefaultRpcMethod(new Object[]{ser, autoUpdate},
                DefaultJavaTypeReferences.TR_INTEGER);

        int returnValue = 0;
        if (result != null) {
            returnValue = result;
        }

        if (returnValue >= 0) {
            LoggerUtils.putMDC("project", s.name);
        }

        connectedSchema = s;

        return returnValue;
    }

    @Override
    public String getBrandNameFromNodeRaw() {
        return callJsonResponseDefaultRpcMethod(null, DefaultJavaTypeReferences.TR_STRING);
    }

    /**
     * A null reply is returned as 0, so a caller cannot tell a node id of 0 apart from no reply.
     */
    @Override
    public int getNodeId(String nodeName, String nodeType) {
        Integer i = callJsonResponseDefaultRpcMethod(new Object[]{nodeName, nodeType},
                DefaultJavaTypeReferences.TR_INTEGER);
        return i == null ? 0 : i;
    }

    @Override
    public DbSchema getActiveSchema() {
        return callJsonResponseDefaultRpcMethod(null, DbSchema.TR_DBSCHEMA);
    }

    /**
     * Like most forwarding methods here, this passes its arguments in declaration order and
     * returns the decoded reply unchanged, so a null reply reaches the caller as null.
     */
    @Override
    public Review getReviewByID(int rid) {
        return callJsonResponseDefaultRpcMethod(new Object[]{rid}, Review.TR_REVIEW);
    }

    @Override
    public String getTokenConceptName(String baseform, String type) {
        return callJsonResponseDefaultRpcMethod(new Object[]{baseform, type}, DefaultJavaTypeReferences.TR_STRING);
    }

    @Override
    public List<Token> getTokensFromBaseform(String word) {
        return callJsonResponseDefaultRpcMethod(new Object[]{word}, Token.TR_LIST_TOKEN);
    }

    @Override
    public List<Token> loadArticleTokensByID(int rid) {
        return callJsonResponseDefaultRpcMethod(new Object[]{rid}, Token.TR_LIST_TOKEN);
    }

    @Override
    public List<Token> getArticleAnalysisToken(int articleID) {
        return callJsonResponseDefaultRpcMethod(new Object[]{articleID}, Token.TR_LIST_TOKEN);
    }

    @Override
    public List<Token> getTokensFromConceptName(String concept, boolean detected) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{concept, detected},
                Token.TR_LIST_TOKEN
        );
    }

    @Override
    public List<Token> getAllTokensFromConceptName(String concept) {
        return callJsonResponseDefaultRpcMethod(new Object[]{concept}, Token.TR_LIST_TOKEN);
    }

    /**
     * Void calls return nothing, so the caller learns of neither success nor failure.
     */
    @Override
    public void addLocalSentimentUnigram(String lemma, double ratio, int langID) {
        callJsonResponseVoidRpcMethod(new Object[]{lemma, ratio, langID});
    }

    @Override
    public void addLocalSentimentBigram(String lemma1, String lemma2, double ratio, int langID) {
        callJsonResponseVoidRpcMethod(new Object[]{lemma1, lemma2, ratio, langID});
    }

    /**
     * Delegates to `addLocalSentimentUnigram`, which takes no dataset argument, so `dataset` is
     * not sent. It returns true as soon as the void call comes back.
     */
    @Override
    public boolean insertSentimentUnigramUser(String lemma, double ratio, String dataset, int langID) {
        addLocalSentimentUnigram(lemma, ratio, langID);
        return true;
    }

    /**
     * Same pattern as the unigram variant: `dataset` is not sent and true is returned whatever the
     * server did.
     */
    @Override
    public boolean insertSentimentBigramUser(String lemma1, String lemma2,
                                             double ratio, String dataset, int langID) {
        addLocalSentimentBigram(lemma1, lemma2, ratio, langID);
        return true;
    }

    @Override
    public void ignoreLocalSentimentUnigram(String lemma, int langID) {
        callJsonResponseVoidRpcMethod(new Object[]{lemma, langID});
    }

    @Override
    public void ignoreLocalSentimentBigram(String lemma1, String lemma2, int langID) {
        callJsonResponseVoidRpcMethod(new Object[]{lemma1, lemma2, langID});
    }

    @Override
    public InmapClientConfig getClientConfig() {
        return callJsonResponseDefaultRpcMethod(null, InmapClientConfig.TR_INMAP_CLIENT_CONFIG);
    }

    @Override
    public String getMetadataByKey(String key) {
        return callJsonResponseDefaultRpcMethod(new Object[]{key}, DefaultJavaTypeReferences.TR_STRING);
    }

    @Override
    public Map<String, String> getAllMetadata() {
        return callJsonResponseDefaultRpcMethod(null, DefaultJavaTypeReferences.TR_MAP_STRING_STRING);
    }

    @Override
    public List<TokenSentence> getReviewSentences(int rid) {
        return callJsonResponseDefaultRpcMethod(new Object[]{rid},
                                                TokenSentence.TR_LIST_TOKEN_SENTENCE);
    }

    @Override
    public List<DatasetInfo> getAvailableReviewDatasets() {
        return callJsonResponseDefaultRpcMethod(null, DatasetInfo.TR_LIST_DATASETINFO);
    }

    @Override
    public DatasetInfo getStoredDatasetByUuid(String uuid) {
        return callJsonResponseDefaultRpcMethod(new Object[]{uuid}, DatasetInfo.TR_DATASETINFO);
    }

    /**
     * Unlike `connect`, the database object is put into the argument array as it is, without
     * SerializeUtils. A null reply yields version 0.
     */
    @Override
    public int getDbVersion(Object database) {
        Integer i = callJsonResponseDefaultRpcMethod(new Object[]{database}, DefaultJavaTypeReferences.TR_INTEGER);
        return i == null ? 0 : i;
    }

    /**
     * The id set becomes a single serialized string, so an empty set is still sent as one
     * argument.
     */
    @Override
    public List<TokenConcept> getTokenConcepts(Set<Integer> sentenceIds) {
        String serSet = SerializeUtils.serializeObject(sentenceIds);
        return callJsonResponseDefaultRpcMethod(
                new Object[]{serSet}, TokenConcept.TR_LIST_TOKEN_CONCEPT
        );
    }

    /**
     * The dataset is sent as its JSON representation. Because that representation is built
     * locally, a null dataset throws a NullPointerException before any RPC is made; the same holds
     * for every method here that calls `getJsonRepresentation`.
     */
    @Override
    public GraphData getGraphData(
            JsonDataset datasetJSON, int maxVisibleNodes,
            boolean edges, boolean inverted, boolean computeClasses
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{datasetJSON.getJsonRepresentation(), maxVisibleNodes,
                    edges, inverted, computeClasses},
                GraphData.TR_GRAPHDATA
        );
    }

    @Override
    public List<String> getConceptAggregates(String name, String type) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{name, type}, DefaultJavaTypeReferences.TR_LIST_STRING
        );
    }

    /**
     * Null replies mean false, so "no entry" and "no answer" look the same to the caller.
     */
    @Override
    public boolean existsSentimentUnigramUser(String lemma, int langID) {
        Boolean b = callJsonResponseDefaultRpcMethod(new Object[]{lemma, langID},
                DefaultJavaTypeReferences.TR_BOOLEAN);
        return b == null ? false : b;
    }

    @Override
    public boolean existsSentimentBigramUser(String lemma1, String lemma2, int langID) {
        Boolean b
                = callJsonResponseDefaultRpcMethod(new Object[]{lemma1, lemma2, langID},
                        DefaultJavaTypeReferences.TR_BOOLEAN);
        return b == null ? false : b;
    }

    /**
     * Returns false both when the server refuses the merge and when the reply is null.
     */
    @Override
    public boolean mergeConcepts(String name, String name_parent, String concept_type) {
        Boolean b = callJsonResponseDefaultRpcMethod(
                new Object[]{name, name_parent, concept_type}, DefaultJavaTypeReferences.TR_BOOLEAN
        );
        return b == null ? false : b;
    }

    /**
     * The reverse of `mergeConcepts`, but void, so the caller receives no success flag.
     */
    @Override
    public void unmergeConcepts(String name, String concept_type) {
        callJsonResponseVoidRpcMethod(new Object[]{name, concept_type});
    }

    /**
     * `updateMetrics` is forwarded unchanged; a null reply is returned as false.
     */
    @Override
    public boolean deleteConcept(String name, String type, boolean updateMetrics) {
        Boolean b
                = callJsonResponseDefaultRpcMethod(new Object[]{name, type, updateMetrics},
                        DefaultJavaTypeReferences.TR_BOOLEAN);
        return b == null ? false : b;
    }

    @Override
    public boolean renameConcept(String name, String newname, String type) {
        Boolean b
                = callJsonResponseDefaultRpcMethod(new Object[]{name, newname, type},
                        DefaultJavaTypeReferences.TR_BOOLEAN);
        return b == null ? false : b;
    }

    @Override
    public List<ReviewTag> getReviewTagMapping() {
        return callJsonResponseDefaultRpcMethod(null, ReviewTag.TR_LIST_REVIEW_TAG);
    }

    /**
     * Page number and page size are sent unchanged; their base and limits are decided by the
     * server.
     */
    @Override
    public List<ReviewHeader> getReviewHeaderPageByDataset(
            JsonDataset datasetJSON, int page, int pageSize, boolean hashOrdered
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{datasetJSON.getJsonRepresentation(),
                    page, pageSize, hashOrdered},
                ReviewHeader.TR_LIST_REVIEWHEADER
        );
    }

    @Override
    public Set<ReviewTag> getReviewTags(int rid) {
        return callJsonResponseDefaultRpcMethod(new Object[]{rid}, ReviewTag.TR_SET_REVIEWTAG);
    }

    /**
     * The whole tag list is serialized into one string before sending; a null reply counts as
     * failure.
     */
    @Override
    public boolean addReviewTagMappings(List<ReviewTag> tags) {
        String serTags = SerializeUtils.serializeObject(tags);
        Boolean b = callJsonResponseDefaultRpcMethod(new Object[]{serTags}, DefaultJavaTypeReferences.TR_BOOLEAN);
        return b == null ? false : b;
    }

    /**
     * Returns the id from the server, or 0 when the reply is null.
     */
    @Override
    public int addReviewTag(String tag_name, String tag_description) {
        Integer i = callJsonResponseDefaultRpcMethod(
                new Object[]{tag_name, tag_description}, DefaultJavaTypeReferences.TR_INTEGER
        );
        return i == null ? 0 : i;
    }

    @Override
    public void renameReviewTag(String oldName, String newName) {
        callJsonResponseVoidRpcMethod(new Object[]{oldName, newName});
    }

    @Override
    public void deleteReviewTag(String tagName) {
        callJsonResponseVoidRpcMethod(new Object[]{tagName});
    }

    /**
     * The single tag object is serialized, while `deleteReviewTag` and `renameReviewTag` identify
     * tags only by name.
     */
    @Override
    public void removeReviewTagMapping(ReviewTag rt) {
        String serRT = SerializeUtils.serializeObject(rt);
        callJsonResponseVoidRpcMethod(new Object[]{serRT});
    }

    /**
     * A null reply maps to 0, the same default that `addReviewTag` uses.
     */
    @Override
    public int getReviewTagID(String tag_name) {
        Integer i = callJsonResponseDefaultRpcMethod(new Object[]{tag_name}, DefaultJavaTypeReferences.TR_INTEGER);
        return i == null ? 0 : i;
    }

    /**
     * A null reply yields 0.0, which cannot be told apart from a stored ratio of exactly 0.0. Use
     * `existsSentimentUnigramUser` to tell them apart.
     */
    @Override
    public double getSentimentUnigramUser(String lemma, int langID) {
        Double d = callJsonResponseDefaultRpcMethod(new Object[]{lemma, langID},
                DefaultJavaTypeReferences.TR_DOUBLE);
        return d == null ? 0.0 : d;
    }

    /**
     * Same defaulting as the unigram lookup: null becomes 0.0.
     */
    @Override
    public double getSentimentBigramUser(String lemma1, String lemma2, int langID) {
        Double d
                = callJsonResponseDefaultRpcMethod(new Object[]{lemma1, lemma2, langID},
                        DefaultJavaTypeReferences.TR_DOUBLE);
        return d == null ? 0.0 : d;
    }

    @Override
    public Concept getNodeById(int id) {
        return callJsonResponseDefaultRpcMethod(new Object[]{id}, Concept.TR_CONCEPT);
    }

    @Override
    public Concept getConceptFromSentenceDataset(
            String name, String type, JsonDataset datasetJSON, boolean reversed
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{name, type, datasetJSON.getJsonRepresentation(), reversed},
                Concept.TR_CONCEPT
        );
    }

    /**
     * Identifies the node by id. `getDrivingConceptsFromDatasetByNodeName` sends the same
     * arguments with a name in first place.
     */
    @Override
    public List<Concept> getDrivingConceptsFromDatasetByNodeId(
            int nodeid, JsonDataset datasetJSON, int mincount, boolean reversed
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{nodeid, datasetJSON.getJsonRepresentation(),
                    mincount, reversed},
                Concept.TR_LIST_CONCEPT
        );
    }

    @Override
    public List<Concept> getDrivingProductsFromDatasetByNodeId(
            int nodeid, JsonDataset datasetJSON, boolean inverted
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{nodeid, datasetJSON.getJsonRepresentation(), inverted},
                Concept.TR_LIST_CONCEPT
        );
    }

    @Override
    public List<Concept> getDrivingSourcesFromDatasetByNodeId(
            int nodeid, JsonDataset datasetJSON, boolean inverted
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{nodeid, datasetJSON.getJsonRepresentation(), inverted},
                Concept.TR_LIST_CONCEPT
        );
    }

    @Override
    public List<Concept> getDrivingConceptsFromDatasetByNodeName(
            String nodename, JsonDataset datasetJSON, int mincount, boolean reversed
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{nodename, datasetJSON.getJsonRepresentation(),
                    mincount, reversed},
                Concept.TR_LIST_CONCEPT
        );
    }

    /**
     * Arguments are sent in parameter order, with the dataset JSON between the type and the paging
     * values.
     */
    @Override
    public List<Token> getRelationTokenByNameAndType(
            String concept, String driver,
            String type, JsonDataset datasetJSON, int page, int pageSize
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{concept, driver, type, datasetJSON.getJsonRepresentation(),
                    page, pageSize},
                Token.TR_LIST_TOKEN
        );
    }

    @Override
    public List<Token> getRelationTokenByName(
            String concept, String driver,
            JsonDataset datasetJSON, int page, int pageSize
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{concept, driver, datasetJSON.getJsonRepresentation(),
                    page, pageSize},
                Token.TR_LIST_TOKEN
        );
    }

    @Override
    public List<Token> getConceptTokenByNameAndType(
            String concept, String type, boolean isDriver,
            JsonDataset datasetJSON, int page, int pageSize
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{concept, type, isDriver, datasetJSON.getJsonRepresentation(),
                    page, pageSize},
                Token.TR_LIST_TOKEN
        );
    }

    @Override
    public List<Token> getFirstTokensOfReviews(JsonDataset datasetJSON) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{datasetJSON.getJsonRepresentation()},
                Token.TR_LIST_TOKEN
        );
    }

    /**
     * The JSON of the dataset is stored under the caller-supplied uuid, name and description. A
     * null reply means not stored.
     */
    @Override
    public boolean storeReviewDataset(
            JsonDataset datasetJSON, String uuid,
            String name, String description
    ) {
        Boolean b = callJsonResponseDefaultRpcMethod(
                new Object[]{datasetJSON.getJsonRepresentation(), uuid,
                    name, description},
                DefaultJavaTypeReferences.TR_BOOLEAN
        );
        return b == null ? false : b;
    }

    @Override
    public void deleteReviewDataset(String uuid) {
        callJsonResponseVoidRpcMethod(new Object[]{uuid});
    }

    /**
     * `maxNodes` goes to the server as is; any limit on the list is applied there.
     */
    @Override
    public List<Concept> getConceptsByDataset(JsonDataset datasetJSON, int maxNodes) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{datasetJSON.getJsonRepresentation(), maxNodes},
                Concept.TR_LIST_CONCEPT
        );
    }

    @Override
    public Map<String, Deletion> getHiddenNodes() {
        return callJsonResponseDefaultRpcMethod(null, Deletion.TR_MAP_STRING_DELETION);
    }

    /**
     * Returns true only on an explicit true reply. `unhideNode` reverses it but returns nothing.
     */
    @Override
    public boolean hideConcept(String name, String type) {
        Boolean b = callJsonResponseDefaultRpcMethod(new Object[]{name, type}, DefaultJavaTypeReferences.TR_BOOLEAN);
        return b == null ? false : b;
    }

    @Override
    public List<DbNode> getConceptsAndClusterInDatasetByDegree(
            JsonDataset datasetJSON, int minDegreeConcepts, int minDegreeCluster
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{datasetJSON.getJsonRepresentation(), minDegreeConcepts,
                    minDegreeCluster},
                DbNode.TR_LIST_DBNODE);
    }

    @Override
    public List<DbNode> getTopNConceptsInDataset(JsonDataset datasetJSON, int topN) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{datasetJSON.getJsonRepresentation(), topN}, DbNode.TR_LIST_DBNODE);
    }

    @Override
    public List<Source> getSourcesByDataset(JsonDataset datasetJSON) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{datasetJSON.getJsonRepresentation()}, Source.TR_LIST_SOURCE);
    }

    @Override
    public List<Concept> getConceptsFromDataset(
            JsonDataset datasetJSON, boolean showClasses, boolean showNeutral, int maxConcepts
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{datasetJSON.getJsonRepresentation(), showClasses, showNeutral, maxConcepts},
                Concept.TR_LIST_CONCEPT
        );
    }

    /**
     * Each inner list is decoded as Number values through TR_LIST_LIST_NUMBER, so callers should
     * read the values through Number methods rather than cast to one boxed type. The month, week
     * and day variants use the same shape.
     */
    @Override
    public List<List<Number>> getReviewsPerYear(JsonDataset datasetJSON) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{datasetJSON.getJsonRepresentation()}, DefaultJavaTypeReferences.TR_LIST_LIST_NUMBER);
    }

    @Override
    public List<List<Number>> getReviewsPerMonth(JsonDataset datasetJSON) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{datasetJSON.getJsonRepresentation()}, DefaultJavaTypeReferences.TR_LIST_LIST_NUMBER
        );
    }

    @Override
    public List<List<Number>> getReviewsPerWeek(JsonDataset datasetJSON) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{datasetJSON.getJsonRepresentation()}, DefaultJavaTypeReferences.TR_LIST_LIST_NUMBER
        );
    }

    @Override
    public List<List<Number>> getReviewsPerDay(JsonDataset datasetJSON) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{datasetJSON.getJsonRepresentation()}, DefaultJavaTypeReferences.TR_LIST_LIST_NUMBER
        );
    }

    @Override
    public void unhideNode(String name, String type) {
        callJsonResponseVoidRpcMethod(new Object[]{name, type});
    }

    @Override
    public List<Review> getReviewsInDataset(JsonDataset datasetJSON) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{datasetJSON.getJsonRepresentation()}, Review.TR_LIST_REVIEW);
    }

    /**
     * A null reply here yields 0, while the dataset-based count below yields -1. Example: with no
     * reply, `getNumberOfReviews()` gives 0 but `getNumberOfReviewsInDataset(ds)` gives -1.
     */
    @Override
    public int getNumberOfReviews() {
        Integer i = callJsonResponseDefaultRpcMethod(null, DefaultJavaTypeReferences.TR_INTEGER);
        return i == null ? 0 : i;
    }

    /**
     * -1 marks a missing reply, which a real review count never is.
     */
    @Override
    public int getNumberOfReviewsInDataset(JsonDataset datasetJSON) {
        Integer i
                = callJsonResponseDefaultRpcMethod(new Object[]{datasetJSON.getJsonRepresentation()},
                        DefaultJavaTypeReferences.TR_INTEGER);
        return i == null ? -1 : i;
    }

    /**
     * Keys are decoded as Long and values as Integer through TR_MAP_LONG_INTEGER; their meaning
     * comes from the server.
     */
    @Override
    public Map<Long, Integer> getDatasetCounts(JsonDataset datasetJSON) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{datasetJSON.getJsonRepresentation()}, DefaultJavaTypeReferences.TR_MAP_LONG_INTEGER
        );
    }

    @Override
    public List<String> getAvailableReviewTags() {
        return callJsonResponseDefaultRpcMethod(null, DefaultJavaTypeReferences.TR_LIST_STRING);
    }

    @Override
    public List<Object> getMetadataValues(String metaName) {
        return callJsonResponseDefaultRpcMethod(new Object[]{metaName}, DefaultJavaTypeReferences.TR_LIST_OBJECT);
    }

    /**
     * Sends an argument array holding one null element, unlike the parameterless methods that pass
     * null instead of an array.
     */
    @Override
    public List<String> getAvailableReviewMetadata() {
        return callJsonResponseDefaultRpcMethod(new Object[]{null}, DefaultJavaTypeReferences.TR_LIST_STRING);
    }

    @Override
    public Map<String, Object> getReviewMetadata(int reviewId) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{reviewId}, DefaultJavaTypeReferences.TR_MAP_STRING_OBJECT
        );
    }

    /**
     * Only the dataset JSON is sent; nothing is returned or cached locally.
     */
    @Override
    public void recacheReviewDataset(JsonDataset datasetJSON) {
        callJsonResponseVoidRpcMethod(new Object[]{datasetJSON.getJsonRepresentation()});
    }

    /**
     * The driver, concept, negation flag and sentiment label together select what the server
     * removes; `changeSentiment` takes the same first three values plus the old and new label.
     */
    @Override
    public void deleteConceptDriver(
            String driver, String concept, boolean isNegated, String sentiment
    ) {
        callJsonResponseVoidRpcMethod(new Object[]{driver, concept, isNegated, sentiment});
    }

    @Override
    public void changeSentiment(
            String driver, String concept, boolean isNegated,
            String oldSentiment, String newSentiment
    ) {
        callJsonResponseVoidRpcMethod(
                new Object[]{driver, concept, isNegated, oldSentiment, newSentiment}
        );
    }

    /**
     * The dataset comes first here, while most other dataset methods put their name or id
     * arguments before the dataset.
     */
    @Override
    public DbNode getConceptInDataset(JsonDataset dataset, int conceptID) {
        return callJsonResponseDefaultRpcMethod(new Object[]{dataset.getJsonRepresentation(), conceptID}, DbNode.TR_DBNODE);
    }

    /**
     * Returns -1 when the reply is null.
     */
    @Override
    public int getNumberOfUnfilteredReviewsFromSource(String source) {
        Integer i = callJsonResponseDefaultRpcMethod(new Object[]{source}, DefaultJavaTypeReferences.TR_INTEGER);
        return i == null ? -1 : i;
    }

    /**
     * Pages through unfiltered documents of one source; the header-only variant below takes the
     * same three arguments.
     */
    @Override
    public List<Review> getUnfilteredReviewBySourcePage(String source, int page, int pageSize) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{source, page, pageSize},
                Review.TR_LIST_REVIEW);

    }

    @Override
    public List<ReviewHeader> getUnfilteredReviewHeaderBySourcePage(
            String source, int page, int pageSize
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{source, page, pageSize}, ReviewHeader.TR_LIST_REVIEWHEADER);
    }

    @Override
    public List<Source> getSourcesFromUnfilteredDocuments(boolean loadDocLength) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{loadDocLength}, Source.TR_LIST_SOURCE);
    }

    @Override
    public List<List<Object>> getStatistics(JsonDataset dataset) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{dataset.getJsonRepresentation()}, DefaultJavaTypeReferences.TR_LIST_LIST_OBJECT);
    }

    /**
     * The float result falls back to -1 on a null reply, a value no real average of concepts per
     * review can have.
     */
    @Override
    public float getConceptsPerReview(JsonDataset dataset) {
        Float f
                = callJsonResponseDefaultRpcMethod(new Object[]{dataset.getJsonRepresentation()},
                        DefaultJavaTypeReferences.TR_FLOAT);
        return f == null ? -1 : f;
    }

    /**
     * These dataset counts all use -1 for a null reply, so a real count of 0 stays distinct from
     * no answer.
     */
    @Override
    public int getNumberOfDistinctConcepts(JsonDataset dataset) {
        Integer i
                = callJsonResponseDefaultRpcMethod(new Object[]{dataset.getJsonRepresentation()},
                        DefaultJavaTypeReferences.TR_INTEGER);
        return i == null ? -1 : i;
    }

    @Override
    public int getNumberOfConceptTokenByNameAndType(
            String concept, String type, boolean isDriver, JsonDataset dataset
    ) {
        Integer i = callJsonResponseDefaultRpcMethod(
                new Object[]{concept, type, isDriver, dataset.getJsonRepresentation()},
                DefaultJavaTypeReferences.TR_INTEGER);
        return i == null ? -1 : i;
    }

    @Override
    public int getNumberOfRelationTokenByNameAndType(
            String concept, String driver, String type, float sentimentThreshold, JsonDataset dataset
    ) {
        Integer i = callJsonResponseDefaultRpcMethod(new Object[]{concept, driver,
            type, sentimentThreshold, dataset.getJsonRepresentation()}, DefaultJavaTypeReferences.TR_INTEGER);
        return i == null ? -1 : i;
    }

    @Override
    public int getNumberOfClusterTokenByName(String cluster, JsonDataset dataset) {
        Integer i = callJsonResponseDefaultRpcMethod(
                new Object[]{cluster, dataset.getJsonRepresentation()}, DefaultJavaTypeReferences.TR_INTEGER);
        return i == null ? -1 : i;
    }

    @Override
    public int getNumberOfClusterConceptToken(String cluster, int conceptID, JsonDataset dataset) {
        Integer i = callJsonResponseDefaultRpcMethod(
                new Object[]{cluster, conceptID, dataset.getJsonRepresentation()},
                DefaultJavaTypeReferences.TR_INTEGER);
        return i == null ? -1 : i;
    }

    @Override
    public int getNumberOfClusterDriverToken(String cluster, int driverID, JsonDataset dataset) {
        Integer i = callJsonResponseDefaultRpcMethod(
                new Object[]{cluster, driverID, dataset.getJsonRepresentation()},
                DefaultJavaTypeReferences.TR_INTEGER);
        return i == null ? -1 : i;
    }

    /**
     * `minOccurrence` is sent unchanged; the filtering happens on the server.
     */
    @Override
    public List<DbNode> getClusterNodesByDegree(JsonDataset dataset, int minOccurrence) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{dataset.getJsonRepresentation(), minOccurrence}, DbNode.TR_LIST_DBNODE);
    }

    @Override
    public List<Concept> getDrivingConceptsFromDatasetByClusterName(
            String cluster, JsonDataset dataset, int mincount
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{cluster, dataset.getJsonRepresentation(), mincount},
                Concept.TR_LIST_CONCEPT);
    }

    @Override
    public List<Concept> getDrivingProductsFromDatasetByClusterName(
            String cluster, JsonDataset dataset
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{cluster, dataset.getJsonRepresentation()},
                Concept.TR_LIST_CONCEPT);
    }

    @Override
    public List<Concept> getDrivingSourcesFromDatasetByClusterName(
            String cluster, JsonDataset dataset
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{cluster, dataset.getJsonRepresentation()},
                Concept.TR_LIST_CONCEPT);
    }

    /**
     * The cluster name and dataset select the tokens; page and page size are passed through as
     * given.
     */
    @Override
    public List<Token> getClusterTokenByName(
            String cluster, JsonDataset dataset, int page, int pageSize
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{cluster, dataset.getJsonRepresentation(), page, pageSize},
                Token.TR_LIST_TOKEN);
    }

    @Override
    public List<Token> getClusterConceptToken(
            String cluster, int conceptID, JsonDataset dataset, int page, int pageSize
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{cluster, conceptID, dataset.getJsonRepresentation(), page, pageSize},
                Token.TR_LIST_TOKEN);
    }

    @Override
    public List<Token> getClusterDriverToken(
            String cluster, int driverID, JsonDataset dataset, int page, int pageSize
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[]{cluster, driverID, dataset.getJsonRepresentation(), page, pageSize},
                Token.TR_LIST_TOKEN);
    }

    /**
     * The parameterless list lookups from here to `getTLDs` all send no arguments and return the
     * decoded list, or null.
     */
    @Override
    public List<String> getProductsFromReviews() {
        return callJsonResponseDefaultRpcMethod(null, DefaultJavaTypeReferences.TR_LIST_STRING);
    }

    @Override
    public List<String> getAuthorsFromReviews() {
        return callJsonResponseDefaultRpcMethod(null, DefaultJavaTypeReferences.TR_LIST_STRING);
    }

    @Override
    public List<Integer> getStarRatingsFromReviews() {
        return callJsonResponseDefaultRpcMethod(null, DefaultJavaTypeReferences.TR_LIST_INTEGER);
    }

    @Override
    public List<String> getClusterNames() {
        return callJsonResponseDefaultRpcMethod(null, DefaultJavaTypeReferences.TR_LIST_STRING);
    }

    @Override
    public List<Source> getSourcesFromReviews() {
        return callJsonResponseDefaultRpcMethod(null, Source.TR_LIST_SOURCE);
    }

    @Override
    public List<String> getUrlsFromReviews() {
        return callJsonResponseDefaultRpcMethod(null, DefaultJavaTypeReferences.TR_LIST_STRING);
    }

    @Override
    public List<String> getLanguageVariants() {
        return callJsonResponseDefaultRpcMethod(null, DefaultJavaTypeReferences.TR_LIST_STRING);
    }

    @Override
    public List<String> getServerCountries() {
        return callJsonResponseDefaultRpcMethod(null, DefaultJavaTypeReferences.TR_LIST_STRING);
    }

    @Override
    public List<String> getCountries() {
        return callJsonResponseDefaultRpcMethod(null, DefaultJavaTypeReferences.TR_LIST_STRING);
    }

    @Override
    public List<String> getTLDs() {
        return callJsonResponseDefaultRpcMethod(null, DefaultJavaTypeReferences.TR_LIST_STRING);
    }

    /**
     * This body and `removeLocalIgnoredHost` send the same single-host argument. What separates
     * the two operations lies in the inherited RPC helper, not in the arguments.
     */
    @Override
    public void addLocalIgnoredHost(String host) {
        callJsonResponseVoidRpcMethod(new Object[]{host});
    }

    @Override
    public void removeLocalIgnoredHost(String host) {
        callJsonResponseVoidRpcMethod(new Object[]{host});
    }

    /**
     * Each id list is serialized on its own and sent as a separate string after the dataset JSON,
     * so the X and Y axes keep their order.
     */
    @Override
    public List<TableData> getTagOverlapping(
            JsonDataset datasetJSON,
            List<Integer> tagIdsX, List<Integer> tagIdsY) {
        String serIdsX = SerializeUtils.serializeObject(tagIdsX);
        String serIdsY = SerializeUtils.serializeObject(tagIdsY);
        return callJsonResponseDefaultRpcMethod(
                new Object[] {
                    datasetJSON.getJsonRepresentation(),
                    serIdsX, serIdsY},
                TableData.TR_LIST_TABLEDATA
        );
    }

    /**
     * The whole token is serialized, so the server receives all of its fields along with the new
     * sentiment value.
     */
    @Override
    public void setTokenSentiment(Token token, double newSentiment) {
        String serToken = SerializeUtils.serializeObject(token);
        callJsonResponseVoidRpcMethod(new Object[] {serToken, newSentiment});
    }

    /**
     * The boolean parameter named `log` hides the class logger inside this method and is only
     * forwarded to the server.
     */
    @Override
    public void correctPosTagGlobal(
            String tokenstring, String whichPos, String newPos, boolean log
    ) {
        callJsonResponseVoidRpcMethod(
                new Object[] {tokenstring, whichPos, newPos, log}
        );
    }

    @Override
    public Map<String, Integer> getPosTagTable(String tokenstring) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {tokenstring}, DefaultJavaTypeReferences.TR_MAP_STRING_INTEGER
        );
    }

    @Override
    public Token getTokenByID(int tokenID) {
        return callJsonResponseDefaultRpcMethod(new Object[]{tokenID}, Token.TR_TOKEN);
    }

    /**
     * The sentence is looked up from a serialized copy of the token, not from a token id.
     */
    @Override
    public TokenSentence getTokenSentence(Token t) {
        String serToken = SerializeUtils.serializeObject(t);
        return callJsonResponseDefaultRpcMethod(new Object[] {serToken}, TokenSentence.TR_TOKENSENTENCE);
    }

    @Override
    public List<Token> getConceptrelationTokensById(
            int nodeFrom, int nodeTo, JsonDataset datasetJSON
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {nodeFrom, nodeTo, datasetJSON.getJsonRepresentation()},
                Token.TR_LIST_TOKEN
        );
    }

    /**
     * The outer list holds one inner token list per sentence returned by the server.
     */
    @Override
    public List<List<Token>> getTokenSentencesFromBaseform(String baseform) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {baseform}, Token.TR_LIST_LIST_TOKEN);
    }

    /**
     * A null reply becomes 0 here, unlike the -1 used by the dataset counts.
     */
    @Override
    public int getNumberOfReviewsWithMinID(int firstArticleID) {
        Integer i = callJsonResponseDefaultRpcMethod(new Object[]{firstArticleID},
                DefaultJavaTypeReferences.TR_INTEGER);
        return i == null ? 0 : i;
    }

    @Override
    public Article getArticleByID(int articleID) {
        return callJsonResponseDefaultRpcMethod(new Object[]{articleID}, Article.TR_ARTICLE);
    }

    /**
     * Sentence ids are serialized into one string, as in `getTokenConcepts` and
     * `getTokenSentiments`.
     */
    @Override
    public List<TokenRelation> getTokenRelations(Set<Integer> sentenceIds) {
        String serIDs = SerializeUtils.serializeObject(sentenceIds);
        return callJsonResponseDefaultRpcMethod(
                new Object[] {serIDs}, TokenRelation.TR_LIST_TOKEN_RELATION
        );
    }

    @Override
    public List<Token> getTokenSentiments(Set<Integer> sentenceIds) {
        String serIDs = SerializeUtils.serializeObject(sentenceIds);
        return callJsonResponseDefaultRpcMethod(
                new Object[] {serIDs}, Token.TR_LIST_TOKEN
        );
    }

    /**
     * The number of words is passed through; the noun, adjective and verb variants below send the
     * same two arguments.
     */
    @Override
    public List<WordStatistic> getTopWordStatistics(JsonDataset dataset, int numberOfWords) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {dataset.getJsonRepresentation(), numberOfWords},
                WordStatistic.TR_LIST_WORDSTATISTIC
        );
    }

    @Override
    public List<WordStatistic> getTopNounStatistics(JsonDataset dataset, int numberOfNouns) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {dataset.getJsonRepresentation(), numberOfNouns},
                WordStatistic.TR_LIST_WORDSTATISTIC
        );
    }

    @Override
    public List<WordStatistic> getTopAdjectiveStatistics(JsonDataset dataset, int numberOfAdjectives) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {dataset.getJsonRepresentation(), numberOfAdjectives},
                WordStatistic.TR_LIST_WORDSTATISTIC
        );
    }

    @Override
    public List<WordStatistic> getTopVerbStatistics(JsonDataset dataset, int numberOfVerbs) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {dataset.getJsonRepresentation(), numberOfVerbs},
                WordStatistic.TR_LIST_WORDSTATISTIC
        );
    }

    @Override
    public String getUuidByDatasetName(String name) {
        return callJsonResponseDefaultRpcMethod(new Object[] {name}, DefaultJavaTypeReferences.TR_STRING);
    }

    @Override
    public boolean existsDatasetWithUuid(String uuid) {
        Boolean b = callJsonResponseDefaultRpcMethod(new Object[] {uuid}, DefaultJavaTypeReferences.TR_BOOLEAN);
        return b == null ? false : b;
    }

    @Override
    public String getNameByDatasetUuid(String uuid) {
        return callJsonResponseDefaultRpcMethod(new Object[] {uuid}, DefaultJavaTypeReferences.TR_STRING);
    }

    /**
     * Asks whether adding an edge from the new parent to the new child would form a cycle. A null
     * reply is read as false, that is, as no cycle.
     */
    @Override
    public boolean existsDatasetCycleWithNewEdge(
            String newParentUUID, String newChildUUID
    ) {
        Boolean b = callJsonResponseDefaultRpcMethod(
                new Object[] {newParentUUID, newChildUUID}, DefaultJavaTypeReferences.TR_BOOLEAN
        );
        return b == null ? false : b;
    }

    /**
     * The concept list is serialized inline inside the argument array; the driver and phrase add
     * and remove methods use the same shape.
     */
    @Override
    public void addConceptsToCluster(String cluster, List<TOClusterConcept> concepts) {
        callJsonResponseVoidRpcMethod(
                new Object[] {cluster, SerializeUtils.serializeObject(concepts)}
        );
    }

    /**
     * A null reply means the cluster was not added.
     */
    @Override
    public boolean addCluster(String cluster) {
        Boolean b = callJsonResponseDefaultRpcMethod(new Object[] {cluster}, DefaultJavaTypeReferences.TR_BOOLEAN);
        return b == null ? false : b;
    }

    @Override
    public boolean existsCluster(String cluster) {
        Boolean b = callJsonResponseDefaultRpcMethod(new Object[] {cluster}, DefaultJavaTypeReferences.TR_BOOLEAN);
        return b == null ? false : b;
    }

    /**
     * Void, so a missing cluster is not reported back.
     */
    @Override
    public void deleteCluster(String cluster) {
        callJsonResponseVoidRpcMethod(new Object[] {cluster});
    }

    @Override
    public void addDriversToCluster(String cluster, List<TOClusterDriver> drivers) {
        callJsonResponseVoidRpcMethod(
                new Object[] {cluster, SerializeUtils.serializeObject(drivers)}
        );
    }

    @Override
    public void addConceptPhrasesToCluster(String cluster, List<TOClusterConceptPhrase> phrases) {
        callJsonResponseVoidRpcMethod(
                new Object[] {cluster, SerializeUtils.serializeObject(phrases)}
        );
    }

    @Override
    public void removeConceptsFromCluster(String cluster, List<TOClusterConcept> concepts) {
        callJsonResponseVoidRpcMethod(
                new Object[] {cluster, SerializeUtils.serializeObject(concepts)}
        );
    }

    @Override
    public void removeDriversFromCluster(String cluster, List<TOClusterDriver> drivers) {
        callJsonResponseVoidRpcMethod(
                new Object[] {cluster, SerializeUtils.serializeObject(drivers)}
        );
    }

    @Override
    public void removeConceptPhrasesFromCluster(
            String cluster, List<TOClusterConceptPhrase> phrases
    ) {
        callJsonResponseVoidRpcMethod(
                new Object[] {cluster, SerializeUtils.serializeObject(phrases)}
        );
    }

    @Override
    public List<Concept> getClusterConcepts(
            String cluster, int minCount, JsonDataset dataset
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {cluster, minCount, dataset.getJsonRepresentation()},
                Concept.TR_LIST_CONCEPT
        );
    }

    @Override
    public List<Concept> getClusterDriver(
            String cluster, int minCount, JsonDataset dataset
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {cluster, minCount, dataset.getJsonRepresentation()},
                Concept.TR_LIST_CONCEPT
        );
    }

    @Override
    public List<Concept> getAllCluster(JsonDataset dataset) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {dataset.getJsonRepresentation()},
                Concept.TR_LIST_CONCEPT
        );
    }

    /**
     * The map comes back keyed by strings defined by the server, each holding a list of clusters
     * for `timeInterval`.
     */
    @Override
    public Map<String, List<Concept>> getAllClusterByTimeinterval(
        JsonDataset dataset, int timeInterval
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {dataset.getJsonRepresentation(), timeInterval},
                Concept.TR_MAP_STRING_LIST_CONCEPT);
    }

    @Override
    public Concept getCluster(String cluster, JsonDataset dataset) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {cluster, dataset.getJsonRepresentation()},
                Concept.TR_CONCEPT
        );
    }

    @Override
    public Map<String, List<ConceptPhrase>> getAllClusterComponents(JsonDataset dataset) {
        return callJsonResponseDefaultRpcMethod(
                  new Object[] {dataset.getJsonRepresentation()},
                  ConceptPhrase.TR_MAP_STRING_LIST_CONCEPTPHRASE
        );
    }

    /**
     * The map keys are ConceptPhrase objects, so the type reference must be able to decode complex
     * map keys.
     */
    @Override
    public Map<ConceptPhrase, List<ConceptPhrase>> getAllClusterElementsByComponentByClustername(
            JsonDataset dataset, String cluster
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {dataset.getJsonRepresentation(), cluster},
                ConceptPhrase.TR_MAP_CONCEPTPHRASE_LIST_CONCEPTPHRASE
        );
    }

    @Override
    public List<TOCluster> getAllClusterWithComponents(JsonDataset dataset) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {dataset.getJsonRepresentation()},
                TOCluster.TR_LIST_TOCLUSTER);
    }

    /**
     * Returns false when the reply is null.
     */
    @Override
    public boolean renameCluster(String oldCluster, String newCluster) {
        Boolean b = callJsonResponseDefaultRpcMethod(new Object[] {oldCluster, newCluster},
                DefaultJavaTypeReferences.TR_BOOLEAN);
        return b == null ? false : b;
    }

    @Override
    public String getCurrentProjectLanguage() {
        return callJsonResponseDefaultRpcMethod(null, DefaultJavaTypeReferences.TR_STRING);
    }

    @Override
    public List<Token> getConceptAndDriverTokenByName(
            String name, JsonDataset dataset, int page, int pageSize
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {name, dataset.getJsonRepresentation(), page, pageSize},
                Token.TR_LIST_TOKEN);
    }

    /**
     * The ratio is computed on the server for the cluster within the dataset.
     */
    @Override
    public SentimentRatio getClusterSentimentRatio(
            String cluster, JsonDataset dataset
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {cluster, dataset.getJsonRepresentation()},
                SentimentRatio.TR_SENTIMENT_RATIO
        );
    }

    @Override
    public SentimentRatio getDatasetSentimentRatioBySentences(
            JsonDataset dataset, float threshold
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {dataset.getJsonRepresentation(), threshold},
                SentimentRatio.TR_SENTIMENT_RATIO);
    }

    /**
     * Date here is `java.sql.Date`, from the import; `getReviewIdsByDate` spells out
     * `java.util.Date` to avoid the clash.
     */
    @Override
    public Date getMinReviewDate() {
        return callJsonResponseDefaultRpcMethod(null, DefaultJavaTypeReferences.TR_SQL_DATE);
    }

    @Override
    public Date getMaxReviewDate() {
        return callJsonResponseDefaultRpcMethod(null, DefaultJavaTypeReferences.TR_SQL_DATE);
    }

    /**
     * The entity, cluster and meta-entity lookups send the same single dataset argument and share
     * one result type.
     */
    @Override
    public List<DocumentEntity> getDocumentEntities(
            JsonDataset dataset
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {dataset.getJsonRepresentation()},
                DocumentEntity.TR_LIST_DOCUMENT_ENTITY
        );
    }

    @Override
    public List<DocumentEntity> getDocumentCluster(
            JsonDataset dataset
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {dataset.getJsonRepresentation()},
                DocumentEntity.TR_LIST_DOCUMENT_ENTITY
        );
    }

    @Override
    public List<DocumentEntity> getDocumentMetaEntities(
            JsonDataset dataset
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {dataset.getJsonRepresentation()},
                DocumentEntity.TR_LIST_DOCUMENT_ENTITY
        );
    }

    @Override
    public List<SentenceDatasetDocument> getSentenceDatasetDocuments(
            JsonDataset dataset
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {dataset.getJsonRepresentation()},
                SentenceDatasetDocument.TR_LIST_SENTENCE_DATASET_DOCUMENT
        );
    }

    @Override
    public boolean isDatasetSentenceBasedByUuid(String uuid) {
        Boolean b = callJsonResponseDefaultRpcMethod(new Object[] {uuid}, DefaultJavaTypeReferences.TR_BOOLEAN);
        return b == null ? false : b;
    }

    /**
     * The two tag ids stand for the two coders' tags, and the agreement is computed over the given
     * dataset.
     */
    @Override
    public InterraterReliabilityResult computeInterraterReliability(
            int coderOneTagID, int coderTwoTagID, JsonDataset dataset
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {coderOneTagID, coderTwoTagID, dataset.getJsonRepresentation()},
                InterraterReliabilityResult.TR_IR_RELIABILITY
        );
    }

    /**
     * Takes four tag ids and no dataset; the server decides the document set used.
     */
    @Override
    public InterraterReliabilityResult computeCorrectedInterraterReliability(
            int positiveTagCoder1, int negativeTagCoder1,
            int positiveTagCoder2, int negativeTagCoder2
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {positiveTagCoder1, negativeTagCoder1, positiveTagCoder2, negativeTagCoder2},
                InterraterReliabilityResult.TR_IR_RELIABILITY
        );
    }

    /**
     * Source cluster names are serialized into one string after the wrapper name; a null reply is
     * reported as failure.
     */
    @Override
    public boolean createWrapperCluster(
            String wrapperClusterName, List<String> sourceClusterNames
    ) {
        Boolean result = callJsonResponseDefaultRpcMethod(
                new Object[] {wrapperClusterName, SerializeUtils.serializeObject(sourceClusterNames)},
                DefaultJavaTypeReferences.TR_BOOLEAN
        );
        return result == null ? false : result;
    }

    /**
     * This overload takes a List of ids, which is serialized the same way as the Set-based id
     * methods.
     */
    @Override
    public List<Token> getSentenceTokensBySentenceIds(List<Integer> sentenceIds) {
        String serIDs = SerializeUtils.serializeObject(sentenceIds);
        return callJsonResponseDefaultRpcMethod(
                new Object[] {serIDs}, Token.TR_LIST_TOKEN
        );
    }

    /**
     * Sends no arguments at all, like `cleanUp`'s final call.
     */
    @Override
    public void truncateAllCluster() {
        callJsonResponseVoidRpcMethod(null);
    }

    @Override
    public List<DbNode> getConceptsInDatasetByDegree(
            JsonDataset dataset, int minOccurrence, int topN
    ) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {dataset.getJsonRepresentation(), minOccurrence, topN},
                DbNode.TR_LIST_DBNODE
        );
    }

    @Override
    public List<ConceptPhrase> getConceptPhrasesFromDataset(JsonDataset dataset, int topN) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {dataset.getJsonRepresentation(), topN},
                ConceptPhrase.TR_LIST_CONCEPTPHRASE
        );
    }

    /**
     * Uses the base class ping rather than a JSON RPC, so it reflects reachability without any
     * login or schema.
     */
    @Override
    public boolean isReachable() {
        return super.ping();
    }

    @Override
    public ReviewModelDAO getAnnotatedReviewText(int rid) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {rid},
                ReviewModelDAO.TR_REVIEW_MODEL_DAO
        );
    }

    /**
     * Both the column list and the options are serialized separately and sent as two strings.
     */
    @Override
    public ExportResponse createBackendExport(
            List<DatasetExportColumn> datasetColumns, DatasetExportOptions options
    ) {
        String serColumns = SerializeUtils.serializeObject(datasetColumns);
        String serOptions = SerializeUtils.serializeObject(options);
        return callJsonResponseDefaultRpcMethod(
                new Object[] {serColumns, serOptions},
                ExportResponse.TR_EXPORT_RESPONSE
        );
    }

    /**
     * Built like `createBackendExport`, but with dataset infos and visualization options.
     */
    @Override
    public ExportResponse createBackendVisualization(
            List<DatasetInfo> datasets, VisualizationOptions options
    ) {
        String serDatasets = SerializeUtils.serializeObject(datasets);
        String serOptions = SerializeUtils.serializeObject(options);
        return callJsonResponseDefaultRpcMethod(
                new Object[] {serDatasets, serOptions},
                ExportResponse.TR_EXPORT_RESPONSE
        );
    }

    /**
     * This method and the four export methods after it forward only the handle string. The client
     * keeps no export state, so the caller must hold the handle between calls.
     */
    @Override
    public boolean checkExportHandle(String exportHandle) {
        Boolean b = callJsonResponseDefaultRpcMethod(new Object[] {exportHandle}, DefaultJavaTypeReferences.TR_BOOLEAN);
        return b == null ? false : b;
    }

    @Override
    public ExportResponse getExportStatus(String exportHandle) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {exportHandle},
                ExportResponse.TR_EXPORT_RESPONSE
        );
    }

    @Override
    public String getUrlOfFinishedExport(String exportHandle) {
        return callJsonResponseDefaultRpcMethod(new Object[] {exportHandle}, DefaultJavaTypeReferences.TR_STRING);
    }

    @Override
    public void reportExportFinishedOnClient(String exportHandle) {
        callJsonResponseVoidRpcMethod(new Object[] {exportHandle});
    }

    @Override
    public ExportResponse cancelRunningExport(String exportHandle) {
        return callJsonResponseDefaultRpcMethod(
                new Object[] {exportHandle},
                ExportResponse.TR_EXPORT_RESPONSE
        );
    }

    @Override
    public List<String> getMetadataTypes() {
        return callJsonResponseDefaultRpcMethod(null, DefaultJavaTypeReferences.TR_LIST_STRING);
    }

    /**
     * The table list is serialized together with the caller's date format, and the server's string
     * reply is returned.
     */
    @Override
    public String createExportFromTableDataAndGetUrl(
            List<TableData> ltd, String dateFormat
    ) {
        String serTable = SerializeUtils.serializeObject(ltd);
        return callJsonResponseDefaultRpcMethod(
                new Object[] {serTable, dateFormat},
                DefaultJavaTypeReferences.TR_STRING
        );
    }

    /**
     * From here to the end of the class, every method only calls `stubMethod` and returns a fixed
     * value. None of them contacts the server. Those marked STUB_SECURITY print the security
     * notice.
     */
    @Override
    public void deleteReviewsFromIgnoredHosts() {
        stubMethod(STUB_SECURITY);
    }

    /**
     * Always returns false without any RPC; the user-sentiment counterpart above forwards to the
     * server instead.
     */
    @Override
    public boolean insertSentimentUnigramIgnored(
            String lemma, String dataset, int langID
    ) {
        stubMethod(STUB_SECURITY);
        return false;
    }

    @Override
    public boolean insertSentimentBigramIgnored(
            String lemma1, String lemma2, String dataset, int langID
    ) {
        stubMethod(STUB_SECURITY);
        return false;
    }

    /**
     * STUB_NOT_NEEDED methods return null for object types, so callers on the client must expect
     * null rather than an empty collection.
     */
    @Override
    public Map<Integer, String> getReviewProductMappingByMinID(int firstArticleID) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Map<Integer, String> getReviewDateMapping(int firstArticleID) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public SentimentLexicon getSentimentLexicon(int languageId) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Map<String, Set<String>> getSentimentsBigramIgnored(int langID) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Map<String, Set<String>> getLanguageVariantsMapping(String langIso) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<String> getSentimentsUnigramIgnored(int langID) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<String> getAvailableConceptNamesInDataset(
            JsonDataset datasetJSON, int maxConcepts
    ) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<String> getAnalysisProducts(int firstArticleID) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Phrase> getGlobalPhrases(int langID) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public boolean insertGlobalPhrase(Phrase phrase, int langID) {
        stubMethod(STUB_NOT_NEEDED);
        return false;
    }

    @Override
    public void deleteGlobalPhrase(int phraseID, int langID) {
        stubMethod(STUB_NOT_NEEDED);
    }

    @Override
    public Set<Long> getIgnoredSentenceHashes() {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public List<String> getAvailableTranslations(String sourceLanguage) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public List<Integer> getAnalysisSentenceIDs(Set<Integer> rids) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public List<Integer> getAnalysisReviewIDs(int firstArticleID) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    /**
     * Returns -1 as a fixed failure value.
     */
    @Override
    public int insertTokenSentence(
            int idxStart, int idxEnd, long hash, int type, int rid
    ) {
        stubMethod(STUB_SECURITY);
        return -1;
    }

    @Override
    public SvmModel loadSvmCategoryModel(int categoryId) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    /**
     * Returns -1, while the forwarded `getNodeId` returns 0 for a missing reply.
     */
    @Override
    public int getNodeRawId(String nodeName, String nodeType, boolean caseSensitive) {
        stubMethod(STUB_NOT_NEEDED);
        return -1;
    }

    @Override
    public int addNodeRaw(String nodeName, String nodeType) {
        stubMethod(STUB_SECURITY);
        return -1;
    }

    @Override
    public int addEdgeRawByIDNoCache(
            int sid, int tid, String edgetype,
            int reviewId, String date, boolean negated, int sentenceId
    ) {
        stubMethod(STUB_SECURITY);
        return -1;
    }

    /**
     * Both `setMetadata` overloads are stubs that return false. Reading metadata works through
     * `getMetadataByKey` and `getAllMetadata`.
     */
    @Override
    public boolean setMetadata(String key, String value) {
        stubMethod(STUB_NOT_NEEDED);
        return false;
    }

    @Override
    public boolean setMetadata(MetaData md) {
        stubMethod(STUB_NOT_NEEDED);
        return false;
    }

    @Override
    public boolean saveDraftExtractionRuleGlobal(String regex, String desc) {
        stubMethod(STUB_SECURITY);
        return false;
    }

    @Override
    public boolean addTranslation(String targetLanguage) {
        stubMethod(STUB_NOT_NEEDED);
        return false;
    }

    @Override
    public boolean addEdgeRawFlush() {
        stubMethod(STUB_NOT_NEEDED);
        return false;
    }

    @Override
    public boolean addEdgeRawByID(
            int sid, int tid, String edgetype,
            int reviewId, String date, boolean negated, int sentenceId
    ) {
        stubMethod(STUB_SECURITY);
        return false;
    }

    /**
     * Stub; token data is written only on the server side.
     */
    @Override
    public void saveTokenDependencies(List<Token> tokens) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void saveLanguageVariantEstimation(int rid, String langIso, String langVariant) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void saveEdge2Tokens(
            int sid, int tid, int edge_id,
            int review_id, int tokenSourceID, int tokenTargetID,
            String type, float sentiment, int sentenceId
    ) {
        stubMethod(STUB_SECURITY);
    }
    @Override
    public void removeRecomputedRelations() {
        stubMethod(STUB_SECURITY);
    }
    @Override
    public void flushUpdateReviewScoreUGC(boolean close) {
        stubMethod(STUB_NOT_NEEDED);
    }
    @Override
    public void clearTokenSentiments() {
        stubMethod(STUB_SECURITY);
    }
    @Override
    public void applyAutoAggregates() {
        stubMethod(STUB_SECURITY);
    }
    @Override
    public void addLanguageVariant(
            Set<String> words, String langIso,
            String langVariant, float ratio
    ) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void addIgnoredSentences(Set<Integer> sentenceIDs) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void addDocuments(List<Document> docs, String topic) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public boolean storeAuthorByReviewID(int reviewID, String newAuthor) {
        stubMethod(STUB_SECURITY);
        return false;
    }

    /**
     * The SVM model, category and result methods below are stubs. Those that read return null;
     * those that write print the security or not-needed notice.
     */
    @Override
    public Map<String, Set<String>> getSvmCategoryClasses() {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public List<SvmInfo> listSvmModelInfos() {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public SvmModel loadSvmModel(int id) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public void saveSvmResultCached(
            int reviewId, int categoryId, long modelHash,
            long date, String className, Integer classId,
            Double score, List<String> features
    ) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void flushSvmResult() {
        stubMethod(STUB_NOT_NEEDED);
    }

    @Override
    public void clearSvmResults(int categoryId) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void deleteSvmModel(int modelId) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void saveSvmCategory(SvmCategory cat) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void setSvmCategoryModel(int catID, long modelHash) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public List<SvmCategory> getSvmCategories() {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public void deleteSvmCategory(int catId) {
        stubMethod(STUB_SECURITY);
    }

    /**
     * Schema and table management is not reachable from the client. These return null or false
     * after printing the security notice.
     */
    @Override
    public List<String> getDatabases() {
        stubMethod(STUB_SECURITY);
        return null;
    }

    @Override
    public List<String> getViews(String schema) {
        stubMethod(STUB_SECURITY);
        return null;
    }

    @Override
    public List<String> getTables(String schema) {
        stubMethod(STUB_SECURITY);
        return null;
    }

    @Override
    public boolean createSchema(String schema) {
        stubMethod(STUB_SECURITY);
        return false;
    }

    @Override
    public boolean dropSchema(String schema) {
        stubMethod(STUB_SECURITY);
        return false;
    }

    @Override
    public boolean copyViewToSchema(String view, String schema, String actualSchema) {
        stubMethod(STUB_SECURITY);
        return false;
    }

    @Override
    public boolean copyTableToSchema(
            String table, String schema, String actualSchema, boolean copyData
    ) {
        stubMethod(STUB_SECURITY);
        return false;
    }

    /**
     * The many id-query stubs that follow all return null. On the client, dataset contents are
     * obtained through the forwarded methods such as `getReviewsInDataset` and
     * `getSentenceDatasetDocuments`.
     */
    @Override
    public Set<Integer> getReviewIdsByTagId(int tagID) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getReviewIdsByAuthor(String author) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getReviewIdsByStarRating(int stars) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getReviewIdsBySvmClass(
            String svmCategory, String svmClass,
            Float minScore, Float maxScore, Integer minFeatures, Integer maxFeatures
    ) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getReviewIdsBySvmFeature(
            String svmCategory, String svmClass, String feature
    ) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> convertReviewIds2SentenceIds(Set<Integer> rids) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> convertSentenceIds2ReviewIds(Set<Integer> sids) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getSentenceIdsByWord(String word, boolean caseSensitive) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getReviewIdsByWord(String word, boolean caseSensitive) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getReviewIdsByCluster(String className) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getSentenceIdsByCluster(String className) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getSentenceIdsByTagId(int tag_id) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getRandomReviewIdsBySalt(String salt, int number) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getAllReviewIds() {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    /**
     * Fully qualified `java.util.Date`, because the imported Date is `java.sql.Date`.
     */
    @Override
    public Set<Integer> getReviewIdsByDate(java.util.Date startDate, java.util.Date endDate) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getReviewIdsByProduct(String product) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getReviewIdsByUrl(String url) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getReviewIdsBySource(String source) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getSentenceIdsByConcept(String conceptName, String conceptType) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getReviewIdsByConcept(String conceptName, String conceptType) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getSentenceIdsByDriverConcept(int driver_id, int concept_id) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getReviewIdsByDriverConcept(int driver_id, int concept_id) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getSentenceIdsByToken(String baseform, String pos) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getReviewIdsByToken(String baseform, String pos) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getSentenceIdsByPhrase(String phrase) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getReviewIdsByPhrase(String phrase) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getReviewIdsByTitle(String title, boolean caseSensitive) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getReviewIdsByRegex(String regex, boolean caseSensitive) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getSentenceIdsByRegex(
            String regex, boolean caseSensitive, boolean documentLevel
    ) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    /**
     * Declares SQLException for the interface, but the body only prints and returns null.
     */
    @Override
    public Set<Integer> getReviewIdsBySqlQuery(String sql) throws SQLException {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getReviewIdsByLanguageVariant(String langVar) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getReviewIdsByServerCountry(String serverCountry) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getReviewIdsByCountry(String country) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getReviewIdsByTLD(String tld) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getSentenceIdsBySentenceType(int sentenceType) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getSentenceIDsBySentenceSentiment(float min, float max) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getReviewIdsByMetadata(
            String metaName, int metaType,
            Object from, Object to
    ) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getReviewIdsBySentenceType(int sentenceType) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    /**
     * Returns null even though forwarded methods above take the same JsonDataset argument.
     */
    @Override
    public Set<Integer> getReviewIDs(JsonDataset datasetJSON) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Set<Integer> getSentenceIDs(JsonDataset datasetJSON) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public void storeTokenSentiment(Token t, float sentiment) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void storeTokenRelation(
            Token tsource, Token ttarget, int relation_type
    ) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void deleteAnalysisResultsFromTokens(Set<Integer> tokenIDs) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void storeTokenConcept(Token t) {
        stubMethod(STUB_SECURITY);
    }

    /**
     * Stub; header data is read through `getReviewHeaderPageByDataset` and
     * `getUnfilteredReviewHeaderBySourcePage` instead.
     */
    @Override
    public void storeReviewHeader(ReviewHeader rh) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public List<ReviewHeader> getReviewHeader() {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public boolean saveContentCollectorPlatformConfig(
            PlatformConfig cfg
    ) {
        stubMethod(STUB_SECURITY);
        return false;
    }

    @Override
    public PlatformConfig loadContentCollectorPlatformConfig(String platformString) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public void addOrReplaceContentCollectorProductEdit(
            String platformString, String productID,
            String productName, String newProductName
    ) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void removeContentCollectorProductEdit(
            String platformString, String productID
    ) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public List<PlatformProduct> loadRemovedPlatformProducts() {
        stubMethod(STUB_SECURITY);
        return null;
    }

    @Override
    public Map<PlatformProduct, String> loadPlatformProductsEdits() {
        stubMethod(STUB_SECURITY);
        return null;
    }

    @Override
    public void clearRawReviewTables() {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void applyPosCorrectionByCorrectionTable(int firstArticleID) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void prepareTokenTables() {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void updateReviewScoreUGC(
            int rid, double scoreUGC, boolean cache
    ) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void insertSentenceSentimentCountsCached(
            SentenceSentiment sentenceSentiment
    ) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void flushSentenceSentiments() {
        stubMethod(STUB_NOT_NEEDED);
    }

    @Override
    public void clearSentenceSentimentTable() {
        stubMethod(STUB_SECURITY);
    }

    /**
     * The two TEST_-prefixed methods are stubs that print the security notice.
     */
    @Override
    public void TEST_createConceptBoostEdges(int topN) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void TEST_removeConceptBoostEdges() {
        stubMethod(STUB_SECURITY);
    }

    /**
     * The extraction-rule loaders return null and the savers only print; rule data is not
     * exchanged from this client.
     */
    @Override
    public List<String> loadGobalExtractionRuleLanguages() {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public void saveGlobalExtractionRule(ExtractionRuleStub er, String erClass) {
        stubMethod(STUB_NOT_NEEDED);
    }
    @Override
    public List<String> loadGobalExtractionRuleClasses() {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public List<ExtractionRuleStub> loadGobalExtractionRules(String erClass, String erLanguage) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }
    @Override
    public void addGlobalExtractionRuleClass(String ruleClass) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void deleteGlobalExtractionRule(int ruleID) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void saveAnalysisResult(List<TokenSentiment> sentimentToken, List<TokenRelation> tokenRelations, List<TokenConcept> tokenConcepts) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void clearAnalysisTables() {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public List<ExtractionRuleStub> loadExtractionRules(boolean all) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }
    @Override
    public void saveExtractionRules(List<ExtractionRuleStub> rules) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void saveSentenceFilter(SentenceFilter filter) {
        stubMethod(STUB_NOT_NEEDED);
    }

    @Override
    public void createExtractionRuleTables() {
        stubMethod(STUB_SECURITY);
    }

    /**
     * Returns false, so callers relying on this check will treat rules as unavailable on the
     * client.
     */
    @Override
    public boolean extractionRulesAvailable() {
        stubMethod(STUB_NOT_NEEDED);
        return false;
    }

    @Override
    public SentenceFilter loadSentenceFilter() {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public void saveSentimentAnalysis(SentimentAnalysisStub sa) {
        stubMethod(STUB_NOT_NEEDED);
    }

    @Override
    public SentimentAnalysisStub loadSentimentAnalysis() {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public void addSpotsigsToReviews(List<Counter> chains) {
        stubMethod(STUB_NOT_NEEDED);
    }

    /**
     * Returns -1 as the fixed failure count.
     */
    @Override
    public int getNumberOfSigSpots(int minSigs) {
        stubMethod(STUB_NOT_NEEDED);
        return -1;
    }

    @Override
    public List<Counter> getSpotSigsSegment(int start, int length, int minSigs) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public List<Counter> getSpotSigsBySignumber(int minSigs, int maxSigs) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public List<Article> getRandomArticles(int nbArticles) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public List<Article> getArticlesPacket(int minID, int offset, int packetSize) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public List<Review> getReviewsPacket(int minID, int offset, int packetSize) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public List<Review> getUnfilteredReviews(Set<Integer> rids) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public List<Review> getReviewsRandom(int number) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public void removeReviewsByID(List<Integer> rids) {
        stubMethod(STUB_SECURITY);
    }

    /**
     * Returns false, so callers see every review insert as failed.
     */
    @Override
    public boolean addReview(Review r) {
        stubMethod(STUB_NOT_NEEDED);
        return false;
    }

    @Override
    public List<Review> getReviewsSegment(int start, int length) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    /**
     * Returns -8 locally, next to `connect`'s local -9 for a bad argument; both codes are produced
     * without contacting the server.
     */
    @Override
    public int connectUnversionedDB(String database) {
        stubMethod(STUB_SECURITY);
        return -8;
    }

    @Override
    public void createVersionTable(String database) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public boolean existsDB(String db_name) {
        stubMethod(STUB_SECURITY);
        return false;
    }

    @Override
    public void disableTableKeys(String tableName) {
        stubMethod(STUB_SECURITY);
    }


    @Override
    public void enableTableKeys(String tableName) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public boolean versionizeDbToVersion0() {
        stubMethod(STUB_SECURITY);
        return false;
    }

    @Override
    public int updateDb(String database) {
        stubMethod(STUB_SECURITY);
        return -1;
    }

    @Override
    public DbUser getCurrentUser() {
        stubMethod(STUB_SECURITY);
        return null;
    }

    @Override
    public void computeFilteredDocumentTable() {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void transferUgcScoresToDocuments(
            String svmCategory, String svmClass) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void transferOntopicScoresToDocuments(
            String svmCategory, String svmClass) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void transferUgcDocumentTagsToColumns(
            String ugcTag, String nonugcTag) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void transferOntopicDocumentTagsToColumns(
            String ontopicTag, String offtopicTag) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void createUgcDocumentTagsFromDocumentColumns(
            String ugcTag, String nonugcTag) {
        stubMethod(STUB_SECURITY);
    }

    @Override
    public void createOntopicDocumentTagsFromDocumentColumns(
            String ontopicTag, String offtopicTag) {
        stubMethod(STUB_SECURITY);
    }

    /**
     * Returns false, so a caller cannot check schema existence from the client.
     */
    @Override
    public boolean existsSchema(String schemaName) {
        stubMethod(STUB_SECURITY);
        return false;
    }

    @Override
    public boolean createDatabase(String database) {
        stubMethod(STUB_SECURITY);
        return false;
    }

    @Override
    public boolean renameSchema(String sourceSchema, String targetSchema) {
        stubMethod(STUB_SECURITY);
        return false;
    }

    @Override
    public void saveSvmModel(byte[] model, SvmWordmap wordmap, SvmInfo info) {
        stubMethod(STUB_NOT_NEEDED);
    }

    /**
     * Returns 0 for both the new type id and, in `getMetadataID`, the looked-up id.
     */
    @Override
    public int addMetadataType(String name, String source) {
        stubMethod(STUB_NOT_NEEDED);
        return 0;
    }

    @Override
    public int getMetadataID(String name) {
        stubMethod(STUB_NOT_NEEDED);
        return 0;
    }

    @Override
    public Map<List<Integer>, Integer> getGraphEdgeMap(
            JsonDataset dataset, List<Concept> concepts, boolean inverted
    ) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Map<JsonDataset, Map<JsonDataset, IntersectionDegree>> computeDatasetIntersectionDegrees(
            List<JsonDataset> datasets
    ) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public void updatePrecomputedTablesAfterAggregation() {
        stubMethod(STUB_NOT_NEEDED);
    }

    @Override
    public Set<Integer> getReviewIdsByDatasetUuid(String uuid) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    /**
     * The only stub using STUB_UNIMPLEMENTED, so calling it prints the generic notice and the full
     * call stack.
     */
    @Override
    public List<ConceptRelation<Concept, Concept>> computeClusterConceptRelations(JsonDataset dataset, List<Concept> clusterAndConcepts) {
        stubMethod(STUB_UNIMPLEMENTED);
        return null;
    }

    @Override
    public Set<Integer> getSentenceIdsByDatasetUuid(String uuid) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public void exportTemporaryDatasetHash(DatasetInfo dataset) {
        stubMethod(STUB_NOT_NEEDED);
    }

    @Override
    public List<ReviewTagContent> getReviewTagContents(
            String reviewTag) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public void prepareDependencyTables() {
        stubMethod(STUB_NOT_NEEDED);
    }

    @Override
    public void storeDependencies(List<CoNLLUDocument> documents) {
        stubMethod(STUB_NOT_NEEDED);
    }

    @Override
    public Map<Integer, List<String>> TEST_getReviewFeatures(
            int minID, int packetSize, int offset) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public void prepareReviewFeatureTables() {
        stubMethod(STUB_NOT_NEEDED);
    }

    @Override
    public void storeReviewFeatures(Map<Integer, List<String>> reviewFeatures) {
        stubMethod(STUB_NOT_NEEDED);
    }

    @Override
    public void recalculateReferenceStructure() {
        stubMethod(STUB_NOT_NEEDED);
    }

    @Override
    public void clearBnmTables() {
        stubMethod(STUB_NOT_NEEDED);
    }

    @Override
    public void updateNodesAndEdges() {
        stubMethod(STUB_NOT_NEEDED);
    }

    @Override
    public boolean clearDatasetCache() {
        stubMethod(STUB_NOT_NEEDED);
        return false;
    }

    @Override
    public Set<Integer> computeSentenceWindowByCharacterRange(
            JsonDataset dataset, int charactersBefore, int charactersAfter
    ) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    /**
     * Stub; the brand name is available through the forwarded `getBrandNameFromNodeRaw`.
     */
    @Override
    public String getBrandName() {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    /**
     * Stub returning null; key-based reads go through `getMetadataByKey`.
     */
    @Override
    public MetaData getMetadata(MetaData md) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public void saveTokenizedArticles(
            List<Article> articles, int languageID, boolean posTagged
    ) {
        stubMethod(STUB_SECURITY);
    }

    /**
     * Only prints the not-needed notice. Ending the session and stopping the polling thread is
     * done by `cleanUp`.
     */
    @Override
    public void close() {
        stubMethod(STUB_NOT_NEEDED);
    }

    @Override
    public void recalculateAllClusterMappings() {
        stubMethod(STUB_NOT_NEEDED);
    }

    /**
     * The Observable methods return null instead of an Observable, so callers must check for null
     * before subscribing.
     */
    @Override
    public Observable<ConceptPhrase> getTopConceptPhrasesInDataset(JsonDataset dataset, int topN) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Observable<Concept> getTopConceptsInDataset(JsonDataset dataset, int topN) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Observable<Concept> getTopClusterInDataset(JsonDataset dataset) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }

    @Override
    public Observable<Concept> getTopDriverInDataset(JsonDataset dataset, int topN) {
        stubMethod(STUB_NOT_NEEDED);
        return null;
    }
}
