package client;

import api.JsonResponse;
import api.Source;
import api.analysis.TokenConcept;
import api.config.InmapClientConfig;
import api.database.DbNode;
import api.database.DbSchema;
import api.datasets.DatasetExportColumn;
import api.datasets.DatasetInfo;
import api.entity.TOCluster;
import api.entity.TOClusterConcept;
import api.entity.TOClusterConceptPhrase;
import api.entity.TOClusterDriver;

import com.fasterxml.jackson.core.type.TypeReference;

import datasets.export.DatasetExportOptions;
import datasets.export.DocumentEntity;
import datasets.export.SentenceDatasetDocument;
import datasets.export.backend.ExportResponse;

import general.Concept;
import general.ConceptPhrase;
import general.Deletion;
import general.GraphData;
import general.Review;
import general.ReviewModelDAO;
import general.SentimentRatio;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import manualAnalysis.ReviewHeader;

import reporting.WordStatistic;

import tags.InterraterReliabilityResult;
import tags.ReviewTag;

import tokenization.Article;
import tokenization.Token;
import tokenization.TokenRelation;
import tokenization.TokenSentence;

import utils.SerializeUtils;
import utils.TableData;
import utils.UuidUtils;

/**
 * STAND-IN, not the real inmap server: one public method per operation that InmapClient forwards,
 * each answering the JSON of a JsonResponse computed from the state in memory, which starts from
 * stubs/inmap-fixture.json. One login and one connected schema at a time.
 */
public class InmapService {

    /** The fixture: users with their keys and the schemata they may open, and the schemas. */
    public static class Fixture {
        public Map<String, String> pos;
        public Map<String, Double> lexicon;
        public List<User> users;
        public List<Schema> schemas;
    }

    /** A user of the fixture. */
    public static class User {
        public String name;
        public String key;
        public List<String> schemata;
    }

    /** A schema of the fixture with its project values. */
    public static class Schema {
        public String name;
        public String language;
        public int languageId;
        public int version;
        public String brand;
        public Map<String, String> metadata;
        public List<String> metadataTypes;
        public InmapClientConfig clientConfig;
        public List<Review> reviews;
        public Set<String> ignoredHosts = new HashSet<>();
        public Map<String, DatasetInfo> datasets = new LinkedHashMap<>();
        public List<ReviewTag> tags = new ArrayList<>();
        public List<ReviewTag> mappings = new ArrayList<>();
        public Map<String, Double> userLexicon = new HashMap<>();
        public Set<String> ignoredLexicon = new HashSet<>();
        public Map<String, TOCluster> clusters = new LinkedHashMap<>();
        final Map<Node, Integer> nodeIds = new HashMap<>();
        final Map<Node, String> merged = new HashMap<>();
        final Map<Node, String> renamed = new HashMap<>();
        final Set<Node> deleted = new HashSet<>();
        final Set<Node> hidden = new LinkedHashSet<>();
        final Set<String> deletedRelations = new HashSet<>();
        final Map<String, String> changedSentiments = new HashMap<>();
        final Map<Integer, Double> tokenSentiments = new HashMap<>();
        final Map<String, String> posCorrections = new HashMap<>();
    }

    /**
     * A dataset's JSON: {} for all reviews, else the reviews named and those of the stored datasets
     * it includes; a sentence-based one names sentences.
     */
    public static class Dataset {
        public List<Integer> reviewIds;
        public List<String> datasets;
        public List<Integer> sentenceIds;
    }

    private final Fixture state = load();
    private final String sessionId = UuidUtils.randomUUID();
    private final String gitHeadRevision = readGitHeadRevision();
    private final Map<String, ExportResponse> exports = new HashMap<>();
    private User user = null;
    private Schema connected = null;

    private static Fixture load() {
        try (InputStream in = InmapService.class.getResourceAsStream("/inmap-fixture.json")) {
            return SerializeUtils.deserializeObject(new String(in.readAllBytes(), StandardCharsets.UTF_8),
                    new TypeReference<Fixture>() {});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readGitHeadRevision() {
        try {
            Process git = new ProcessBuilder("git", "rev-parse", "HEAD").start();
            return new String(git.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return null;
        }
    }

    /** A refused request whose result the client still reads. */
    private static class Refusal extends RuntimeException {
        final Object result;

        Refusal(String message, Object result) {
            super(message);
            this.result = result;
        }
    }

    /**
     * Runs one operation: its result as status 0 with the time it spent, a Refusal as status 1 with
     * its result, or the message of anything else it threw as status -1.
     */
    private synchronized String answer(Callable<Object> operation) {
        long start = System.currentTimeMillis();
        JsonResponse response;
        try {
            String result = SerializeUtils.serializeObject(operation.call());
            response = new JsonResponse(0, "OK", System.currentTimeMillis() - start, result);
        } catch (Refusal r) {
            response = new JsonResponse(1, r.getMessage(), System.currentTimeMillis() - start,
                    SerializeUtils.serializeObject(r.result));
        } catch (Exception e) {
            response = new JsonResponse(-1, e.getMessage(), System.currentTimeMillis() - start, null);
        }
        return SerializeUtils.serializeObject(response);
    }

    private User loggedIn() {
        if (user == null) {
            throw new IllegalStateException("no user logged in");
        }
        return user;
    }

    private Schema schema() {
        if (connected == null) {
            throw new IllegalStateException("no schema connected");
        }
        return connected;
    }

    private Schema schema(String name) {
        for (Schema s : state.schemas) {
            if (s.name.equals(name)) {
                return s;
            }
        }
        throw new IllegalArgumentException("unknown schema " + name);
    }

    public String ping() {
        return answer(() -> "SUCCESSFUL");
    }

    public String getGitHeadRevision() {
        return answer(() -> gitHeadRevision);
    }

    public String getSessionId() {
        return answer(() -> sessionId);
    }

    public String cleanUp() {
        return answer(() -> {
            user = null;
            connected = null;
            return null;
        });
    }

    public String authenticateUser(String name, String key) {
        return answer(() -> {
            User u = checkLogin(name, key);
            if (u != null) {
                user = u;
            }
            return u != null;
        });
    }

    public String checkUserLogin(String name, String key) {
        return answer(() -> checkLogin(name, key) != null);
    }

    private User checkLogin(String name, String key) {
        for (User u : state.users) {
            if (u.name.equals(name) && u.key.equals(key)) {
                return u;
            }
        }
        return null;
    }

    public String isConnected() {
        return answer(() -> connected != null);
    }

    public String listSchemata() {
        return answer(() -> {
            List<DbSchema> list = new ArrayList<>();
            for (String name : loggedIn().schemata) {
                DbSchema db = new DbSchema();
                db.name = name;
                list.add(db);
            }
            return list;
        });
    }

    public String connect(String dbSchema, boolean autoUpdate) {
        return answer(() -> {
            String name = SerializeUtils.deserializeObject(dbSchema, new TypeReference<DbSchema>() {}).name;
            if (!loggedIn().schemata.contains(name)) {
                throw new Refusal("unknown schema " + name, -1);
            }
            connected = schema(name);
            return 0;
        });
    }

    public String getActiveSchema() {
        return answer(() -> {
            DbSchema db = new DbSchema();
            db.name = schema().name;
            return db;
        });
    }

    public String getDbVersion(String database) {
        return answer(() -> schema(database).version);
    }

    public String getCurrentProjectLanguage() {
        return answer(() -> schema().language);
    }

    public String getClientConfig() {
        return answer(() -> schema().clientConfig);
    }

    public String getMetadataByKey(String key) {
        return answer(() -> schema().metadata.get(key));
    }

    public String getAllMetadata() {
        return answer(() -> schema().metadata);
    }

    public String getMetadataTypes() {
        return answer(() -> schema().metadataTypes);
    }

    public String getBrandNameFromNodeRaw() {
        return answer(() -> schema().brand);
    }


    // Documents. Pages count from 0. All but the "unfiltered" operations leave out the
    // reviews whose url's host is ignored.

    private List<Review> unfiltered() {
        return schema().reviews;
    }

    private List<Review> all() {
        Set<String> ignored = schema().ignoredHosts;
        return unfiltered().stream().filter(r -> !ignored.contains(URI.create(r.url).getHost())).toList();
    }

    private static Dataset dataset(String json) {
        return SerializeUtils.deserializeObject(json, new TypeReference<Dataset>() {});
    }

    /** The review ids of a dataset's JSON, null for all reviews. */
    private Set<Integer> reviewIds(String json) {
        Dataset d = dataset(json);
        if (d.sentenceIds != null) {
            return new Analysis(sentence -> d.sentenceIds.contains(sentence.id)).sentences.stream()
                    .map(sentence -> sentence.reviewId).collect(Collectors.toSet());
        }
        if (d.reviewIds == null && d.datasets == null) {
            return null;
        }
        Set<Integer> ids = d.reviewIds == null ? new HashSet<>() : new HashSet<>(d.reviewIds);
        for (String uuid : d.datasets == null ? List.<String>of() : d.datasets) {
            Set<Integer> included = reviewIds(schema().datasets.get(uuid).json);
            if (included == null) {
                return null;
            }
            ids.addAll(included);
        }
        return ids;
    }

    private List<Review> reviews(String json) {
        Set<Integer> ids = reviewIds(json);
        return all().stream().filter(r -> ids == null || ids.contains(r.id)).toList();
    }

    private Review review(int id) {
        return all().stream().filter(r -> r.id == id).findFirst().orElse(null);
    }

    private static <T> List<T> page(List<T> list, int page, int pageSize) {
        return list.stream().skip((long) page * pageSize).limit(pageSize).toList();
    }

    private static ReviewHeader header(Review r) {
        ReviewHeader h = new ReviewHeader();
        h.id = r.id;
        h.title = r.title;
        h.date = r.date;
        h.product = r.product;
        h.source = r.source;
        return h;
    }

    private List<Object> distinct(Function<Review, Object> value) {
        return all().stream().map(value).collect(Collectors.toCollection(TreeSet::new)).stream().toList();
    }

    private static List<Source> sources(List<Review> reviews, boolean loadDocLength) {
        Map<String, Source> sources = new TreeMap<>();
        for (Review r : reviews) {
            Source s = sources.computeIfAbsent(r.source, name -> new Source());
            s.name = r.source;
            s.numberOfDocuments++;
            s.documentLength += loadDocLength ? r.text.length() : 0;
        }
        return new ArrayList<>(sources.values());
    }

    /** [period, count] rows in the order of the periods. */
    private List<List<Number>> perPeriod(String json, ToIntFunction<LocalDate> period) {
        Map<Integer, Integer> counts = new TreeMap<>();
        for (Review r : reviews(json)) {
            counts.merge(period.applyAsInt(LocalDate.parse(r.date)), 1, Integer::sum);
        }
        return counts.entrySet().stream().map(e -> List.<Number>of(e.getKey(), e.getValue())).toList();
    }

    public String getReviewByID(int rid) {
        return answer(() -> review(rid));
    }

    public String getNumberOfReviews() {
        return answer(() -> all().size());
    }

    public String getReviewsInDataset(String json) {
        return answer(() -> reviews(json));
    }

    public String getNumberOfReviewsInDataset(String json) {
        return answer(() -> reviews(json).size());
    }

    /** Ordered by id, or by the hash of the text when hashOrdered. */
    public String getReviewHeaderPageByDataset(String json, int page, int pageSize, boolean hashOrdered) {
        return answer(() -> page(reviews(json).stream()
                .sorted(Comparator.comparingInt(r -> hashOrdered ? r.text.hashCode() : r.id))
                .map(InmapService::header).toList(), page, pageSize));
    }

    public String getReviewsPerYear(String json) {
        return answer(() -> perPeriod(json, LocalDate::getYear));
    }

    /** Months as yyyymm. */
    public String getReviewsPerMonth(String json) {
        return answer(() -> perPeriod(json, d -> d.getYear() * 100 + d.getMonthValue()));
    }

    /** ISO weeks as yyyyww. */
    public String getReviewsPerWeek(String json) {
        return answer(() -> perPeriod(json,
                d -> d.get(IsoFields.WEEK_BASED_YEAR) * 100 + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)));
    }

    /** Days as yyyymmdd. */
    public String getReviewsPerDay(String json) {
        return answer(() -> perPeriod(json, d -> (d.getYear() * 100 + d.getMonthValue()) * 100 + d.getDayOfMonth()));
    }

    /** The number of reviews of each day, keyed by the day's start in epoch milliseconds (UTC). */
    public String getDatasetCounts(String json) {
        return answer(() -> reviews(json).stream().collect(Collectors.groupingBy(
                r -> LocalDate.parse(r.date).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli(),
                TreeMap::new, Collectors.summingInt(r -> 1))));
    }

    public String getMinReviewDate() {
        return answer(() -> java.sql.Date.valueOf((String) distinct(r -> r.date).get(0)));
    }

    public String getMaxReviewDate() {
        return answer(() -> {
            List<Object> dates = distinct(r -> r.date);
            return java.sql.Date.valueOf((String) dates.get(dates.size() - 1));
        });
    }

    public String getProductsFromReviews() {
        return answer(() -> distinct(r -> r.product));
    }

    public String getAuthorsFromReviews() {
        return answer(() -> distinct(r -> r.author));
    }

    public String getStarRatingsFromReviews() {
        return answer(() -> distinct(r -> r.stars));
    }

    public String getSourcesFromReviews() {
        return answer(() -> sources(all(), false));
    }

    public String getUrlsFromReviews() {
        return answer(() -> distinct(r -> r.url));
    }

    public String getLanguageVariants() {
        return answer(() -> distinct(r -> r.languageVariant));
    }

    public String getServerCountries() {
        return answer(() -> distinct(r -> r.serverCountry));
    }

    public String getCountries() {
        return answer(() -> distinct(r -> r.country));
    }

    public String getTLDs() {
        return answer(() -> distinct(r -> r.tld));
    }

    /** The client sends one null argument. */
    public String getAvailableReviewMetadata(String unused) {
        return answer(() -> all().stream().flatMap(r -> r.metadata.keySet().stream())
                .collect(Collectors.toCollection(TreeSet::new)).stream().toList());
    }

    public String getMetadataValues(String metaName) {
        return answer(() -> all().stream().filter(r -> r.metadata.containsKey(metaName)).map(r -> r.metadata.get(metaName)).distinct().toList());
    }

    public String getReviewMetadata(int reviewId) {
        return answer(() -> review(reviewId).metadata);
    }

    private List<Review> unfilteredFrom(String source) {
        return unfiltered().stream().filter(r -> r.source.equals(source)).toList();
    }

    public String getNumberOfUnfilteredReviewsFromSource(String source) {
        return answer(() -> unfilteredFrom(source).size());
    }

    public String getUnfilteredReviewBySourcePage(String source, int page, int pageSize) {
        return answer(() -> page(unfilteredFrom(source), page, pageSize));
    }

    public String getUnfilteredReviewHeaderBySourcePage(String source, int page, int pageSize) {
        return answer(() -> page(unfilteredFrom(source).stream().map(InmapService::header).toList(), page, pageSize));
    }

    public String getSourcesFromUnfilteredDocuments(boolean loadDocLength) {
        return answer(() -> sources(unfiltered(), loadDocLength));
    }

    public String getSourcesByDataset(String json) {
        return answer(() -> sources(reviews(json), false));
    }

    public String getNumberOfReviewsWithMinID(int firstArticleID) {
        return answer(() -> all().stream().filter(r -> r.id >= firstArticleID).count());
    }

    public String getArticleByID(int articleID) {
        return answer(() -> {
            Review r = review(articleID);
            Article a = new Article();
            a.id = r.id;
            a.title = r.title;
            a.text = r.text;
            return a;
        });
    }

    public String addLocalIgnoredHost(String host) {
        return answer(() -> schema().ignoredHosts.add(host));
    }

    public String removeLocalIgnoredHost(String host) {
        return answer(() -> schema().ignoredHosts.remove(host));
    }

    private static DocumentEntity entity(int documentId, String type, String name) {
        DocumentEntity e = new DocumentEntity();
        e.documentId = documentId;
        e.type = type;
        e.name = name;
        return e;
    }

    /** The product, author and source of each review of the dataset. */
    public String getDocumentMetaEntities(String json) {
        return answer(() -> reviews(json).stream().flatMap(r -> Stream.of(entity(r.id, "product", r.product),
                entity(r.id, "author", r.author), entity(r.id, "source", r.source))).toList());
    }

    // Stored datasets, kept per schema.

    public String getAvailableReviewDatasets() {
        return answer(() -> new ArrayList<>(schema().datasets.values()));
    }

    public String getStoredDatasetByUuid(String uuid) {
        return answer(() -> schema().datasets.get(uuid));
    }

    public String storeReviewDataset(String json, String uuid, String name, String description) {
        return answer(() -> {
            DatasetInfo d = new DatasetInfo();
            d.uuid = uuid;
            d.name = name;
            d.description = description;
            d.json = json;
            schema().datasets.put(uuid, d);
            return true;
        });
    }

    public String deleteReviewDataset(String uuid) {
        return answer(() -> schema().datasets.remove(uuid) != null);
    }

    /** Nothing is cached here: the dataset is only read again. */
    public String recacheReviewDataset(String json) {
        return answer(() -> reviews(json).size());
    }

    public String getUuidByDatasetName(String name) {
        return answer(() -> schema().datasets.values().stream().filter(d -> d.name.equals(name))
                .map(d -> d.uuid).findFirst().orElse(null));
    }

    public String existsDatasetWithUuid(String uuid) {
        return answer(() -> schema().datasets.containsKey(uuid));
    }

    public String getNameByDatasetUuid(String uuid) {
        return answer(() -> schema().datasets.containsKey(uuid) ? schema().datasets.get(uuid).name : null);
    }

    /** Whether the stored dataset "from" includes "to", directly or through others. */
    private boolean includes(String from, String to) {
        DatasetInfo d = schema().datasets.get(from);
        List<String> included = d == null ? null : dataset(d.json).datasets;
        return included != null && included.stream().anyMatch(u -> u.equals(to) || includes(u, to));
    }

    /** Whether parent including child would close a cycle: child is parent or includes it already. */
    public String existsDatasetCycleWithNewEdge(String newParentUUID, String newChildUUID) {
        return answer(() -> newParentUUID.equals(newChildUUID) || includes(newChildUUID, newParentUUID));
    }

    public String isDatasetSentenceBasedByUuid(String uuid) {
        return answer(() -> dataset(schema().datasets.get(uuid).json).sentenceIds != null);
    }


    // Tags. A mapping holds the tag's id and the review's; it is answered with the tag's
    // name and description.

    private ReviewTag tag(String name) {
        return schema().tags.stream().filter(t -> t.name.equals(name)).findFirst().orElse(null);
    }

    private ReviewTag tag(int id) {
        return schema().tags.stream().filter(t -> t.id == id).findFirst().get();
    }

    private ReviewTag mapping(ReviewTag m) {
        ReviewTag tag = tag(m.id);
        ReviewTag view = new ReviewTag();
        view.id = tag.id;
        view.name = tag.name;
        view.description = tag.description;
        view.reviewId = m.reviewId;
        return view;
    }

    private Set<Integer> tagged(int tagId) {
        return schema().mappings.stream().filter(m -> m.id == tagId).map(m -> m.reviewId).collect(Collectors.toSet());
    }

    public String getReviewTagMapping() {
        return answer(() -> schema().mappings.stream().map(this::mapping).toList());
    }

    public String getReviewTags(int rid) {
        return answer(() -> schema().mappings.stream().filter(m -> m.reviewId == rid).map(this::mapping).toList());
    }

    public String addReviewTagMappings(String tags) {
        return answer(() -> {
            for (ReviewTag m : SerializeUtils.deserializeObject(tags, ReviewTag.TR_LIST_REVIEW_TAG)) {
                if (schema().tags.stream().anyMatch(t -> t.id == m.id) && !tagged(m.id).contains(m.reviewId)) {
                    schema().mappings.add(m);
                }
            }
            return true;
        });
    }

    public String addReviewTag(String name, String description) {
        return answer(() -> {
            ReviewTag t = new ReviewTag();
            t.id = schema().tags.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            t.name = name;
            t.description = description;
            schema().tags.add(t);
            return t.id;
        });
    }

    public String renameReviewTag(String oldName, String newName) {
        return answer(() -> tag(oldName).name = newName);
    }

    public String deleteReviewTag(String name) {
        return answer(() -> {
            ReviewTag t = tag(name);
            schema().mappings.removeIf(m -> m.id == t.id);
            return schema().tags.remove(t);
        });
    }

    public String removeReviewTagMapping(String tag) {
        return answer(() -> {
            ReviewTag rt = SerializeUtils.deserializeObject(tag, new TypeReference<ReviewTag>() {});
            return schema().mappings.removeIf(m -> m.id == rt.id && m.reviewId == rt.reviewId);
        });
    }

    public String getReviewTagID(String name) {
        return answer(() -> tag(name) == null ? null : tag(name).id);
    }

    public String getAvailableReviewTags() {
        return answer(() -> schema().tags.stream().map(t -> t.name).toList());
    }

    /** One table: a row for each tag of X, a column for each tag of Y, each cell the reviews with both. */
    public String getTagOverlapping(String json, String tagIdsX, String tagIdsY) {
        return answer(() -> {
            List<Integer> xs = SerializeUtils.deserializeObject(tagIdsX, new TypeReference<List<Integer>>() {});
            List<Integer> ys = SerializeUtils.deserializeObject(tagIdsY, new TypeReference<List<Integer>>() {});
            Set<Integer> ids = reviews(json).stream().map(r -> r.id).collect(Collectors.toSet());
            TableData table = new TableData();
            table.title = "Tag overlapping";
            table.header = new ArrayList<>(List.of(""));
            ys.forEach(y -> table.header.add(tag(y).name));
            table.rows = xs.stream().map(x -> {
                List<Object> row = new ArrayList<>(List.of(tag(x).name));
                ys.forEach(y -> row.add(ids.stream().filter(tagged(x)::contains).filter(tagged(y)::contains).count()));
                return row;
            }).toList();
            return List.of(table);
        });
    }

    /** Agreement and Cohen's kappa of two coders' yes/no codes, one pair per document. */
    private static InterraterReliabilityResult reliability(List<boolean[]> codes) {
        InterraterReliabilityResult result = new InterraterReliabilityResult();
        double n = result.numberOfDocuments = codes.size();
        double agree = codes.stream().filter(c -> c[0] == c[1]).count() / n;
        double yes1 = codes.stream().filter(c -> c[0]).count() / n;
        double yes2 = codes.stream().filter(c -> c[1]).count() / n;
        double chance = yes1 * yes2 + (1 - yes1) * (1 - yes2);
        result.agreement = agree;
        result.kappa = (agree - chance) / (1 - chance);
        return result;
    }

    /** Each review of the dataset is coded yes by a coder when it carries that coder's tag. */
    public String computeInterraterReliability(int coderOneTagID, int coderTwoTagID, String json) {
        return answer(() -> reliability(reviews(json).stream()
                .map(r -> new boolean[] {tagged(coderOneTagID).contains(r.id), tagged(coderTwoTagID).contains(r.id)})
                .toList()));
    }

    /** Over the reviews both coders tagged positive or negative, each coded yes when positive. */
    public String computeCorrectedInterraterReliability(int positiveTagCoder1, int negativeTagCoder1,
            int positiveTagCoder2, int negativeTagCoder2) {
        return answer(() -> reliability(all().stream().filter(r ->
                (tagged(positiveTagCoder1).contains(r.id) || tagged(negativeTagCoder1).contains(r.id))
                && (tagged(positiveTagCoder2).contains(r.id) || tagged(negativeTagCoder2).contains(r.id)))
                .map(r -> new boolean[] {tagged(positiveTagCoder1).contains(r.id), tagged(positiveTagCoder2).contains(r.id)})
                .toList()));
    }

    // The user's sentiment lexicon, entries keyed by language id and lemmas.

    private static String entry(int langID, String... lemmas) {
        return langID + "|" + String.join(" ", lemmas);
    }

    private Object addEntry(String entry, double ratio) {
        schema().userLexicon.put(entry, ratio);
        return schema().ignoredLexicon.remove(entry);
    }

    private Object ignoreEntry(String entry) {
        schema().userLexicon.remove(entry);
        return schema().ignoredLexicon.add(entry);
    }

    public String addLocalSentimentUnigram(String lemma, double ratio, int langID) {
        return answer(() -> addEntry(entry(langID, lemma), ratio));
    }

    public String addLocalSentimentBigram(String lemma1, String lemma2, double ratio, int langID) {
        return answer(() -> addEntry(entry(langID, lemma1, lemma2), ratio));
    }

    public String ignoreLocalSentimentUnigram(String lemma, int langID) {
        return answer(() -> ignoreEntry(entry(langID, lemma)));
    }

    public String ignoreLocalSentimentBigram(String lemma1, String lemma2, int langID) {
        return answer(() -> ignoreEntry(entry(langID, lemma1, lemma2)));
    }

    public String existsSentimentUnigramUser(String lemma, int langID) {
        return answer(() -> schema().userLexicon.containsKey(entry(langID, lemma)));
    }

    public String existsSentimentBigramUser(String lemma1, String lemma2, int langID) {
        return answer(() -> schema().userLexicon.containsKey(entry(langID, lemma1, lemma2)));
    }

    public String getSentimentUnigramUser(String lemma, int langID) {
        return answer(() -> schema().userLexicon.get(entry(langID, lemma)));
    }

    public String getSentimentBigramUser(String lemma1, String lemma2, int langID) {
        return answer(() -> schema().userLexicon.get(entry(langID, lemma1, lemma2)));
    }

    // Exports: written at once as CSV files under the system temp folder.

    private static String csv(Object cell) {
        String text = String.valueOf(cell);
        return text.matches(".*[,\"\n].*") ? '"' + text.replace("\"", "\"\"") + '"' : text;
    }

    private ExportResponse export(List<List<Object>> rows) throws IOException {
        Path file = Files.createTempFile("inmap-export-", ".csv");
        Files.write(file, rows.stream().map(row -> row.stream().map(InmapService::csv)
                .collect(Collectors.joining(","))).toList());
        ExportResponse response = new ExportResponse();
        response.handle = UuidUtils.randomUUID();
        response.status = "FINISHED";
        response.url = file.toUri().toString();
        exports.put(response.handle, response);
        return response;
    }

    private ExportResponse exportOf(String handle) {
        if (!exports.containsKey(handle)) {
            throw new IllegalArgumentException("unknown handle " + handle);
        }
        return exports.get(handle);
    }

    /** A header row of the column names, then a row for each review of the dataset. */
    public String createBackendExport(String columns, String options) {
        return answer(() -> {
            List<String> names = SerializeUtils.deserializeObject(columns, new TypeReference<List<DatasetExportColumn>>() {})
                    .stream().map(c -> c.name).toList();
            List<List<Object>> rows = new ArrayList<>(List.of(new ArrayList<>(names)));
            String json = SerializeUtils.deserializeObject(options, new TypeReference<DatasetExportOptions>() {}).dataset;
            for (Review r : reviews(json)) {
                Map<String, Object> fields = SerializeUtils.deserializeObject(SerializeUtils.serializeObject(r),
                        new TypeReference<Map<String, Object>>() {});
                rows.add(names.stream().map(fields::get).toList());
            }
            return export(rows);
        });
    }

    /** A row for each dataset: its name and its number of reviews. */
    public String createBackendVisualization(String datasets, String options) {
        return answer(() -> {
            List<List<Object>> rows = new ArrayList<>(List.of(List.of("dataset", "reviews")));
            for (DatasetInfo d : SerializeUtils.deserializeObject(datasets, DatasetInfo.TR_LIST_DATASETINFO)) {
                rows.add(List.of(d.name, reviews(d.json).size()));
            }
            return export(rows);
        });
    }

    public String checkExportHandle(String exportHandle) {
        return answer(() -> exports.containsKey(exportHandle));
    }

    public String getExportStatus(String exportHandle) {
        return answer(() -> exportOf(exportHandle));
    }

    public String getUrlOfFinishedExport(String exportHandle) {
        return answer(() -> exportOf(exportHandle).url);
    }

    public String reportExportFinishedOnClient(String exportHandle) {
        return answer(() -> exports.remove(exportHandle) != null);
    }

    public String cancelRunningExport(String exportHandle) {
        return answer(() -> {
            ExportResponse response = exportOf(exportHandle);
            exports.remove(exportHandle);
            response.status = "CANCELLED";
            return response;
        });
    }

    /** Each table as its title, its header and its rows; no cell here holds a date to format. */
    public String createExportFromTableDataAndGetUrl(String tables, String dateFormat) {
        return answer(() -> {
            List<List<Object>> rows = new ArrayList<>();
            for (TableData t : SerializeUtils.deserializeObject(tables, TableData.TR_LIST_TABLEDATA)) {
                rows.add(List.of(t.title));
                rows.add(new ArrayList<>(t.header));
                rows.addAll(t.rows);
            }
            return export(rows).url;
        });
    }


    // The analysis, computed afresh from the reviews and the edits: sentences
    // split at . ! ?, words at non-letters, ids numbered in order over all reviews of the schema,
    // baseform in lower case, part of speech from the fixture's table ("X" if missing). Nouns are
    // "concept" nodes, adjectives "driver" nodes, and each concept with each driver of its sentence
    // is a relation. A token's sentiment is the lexicon's (the user's entry, else the fixture's,
    // unless ignored; a bigram with the word before wins); a driver after "not" is negated. The
    // flags reversed, inverted, isDriver and computeClasses are not read: the node types decide.
    // Clusters (below) are "cluster" nodes.

    private record Node(String type, String name) {}

    private static final String CONCEPT = "concept";
    private static final String DRIVER = "driver";

    /** The sentences, tokens and relations of the schema's reviews, of the sentences kept. */
    private class Analysis {
        final List<TokenSentence> sentences = new ArrayList<>();
        final List<Token> tokens = new ArrayList<>();
        final List<TokenRelation> relations = new ArrayList<>();
        final Map<Integer, Token> byId = new HashMap<>();

        Analysis(Predicate<TokenSentence> keep) {
            int sentenceId = 0, tokenId = 0;
            for (Review r : unfiltered()) {
                for (String text : r.text.split("(?<=[.!?])")) {
                    if (text.isBlank()) {
                        continue;
                    }
                    TokenSentence sentence = new TokenSentence();
                    sentence.id = ++sentenceId;
                    sentence.reviewId = r.id;
                    sentence.text = text.trim();
                    List<Token> words = new ArrayList<>();
                    for (String word : sentence.text.split("[^\\p{L}]+")) {
                        if (!word.isEmpty()) {
                            words.add(token(++tokenId, sentence, word, words.isEmpty() ? null : words.get(words.size() - 1)));
                        }
                    }
                    if (keep.test(sentence)) {
                        sentences.add(sentence);
                        tokens.addAll(words);
                        words.forEach(t -> byId.put(t.id, t));
                        words.forEach(c -> words.forEach(d -> relate(sentence, c, d, words)));
                    }
                }
            }
        }

        private void relate(TokenSentence sentence, Token c, Token d, List<Token> words) {
            Node concept = node(c), driver = node(d);
            if (concept == null || driver == null || !concept.type.equals(CONCEPT) || !driver.type.equals(DRIVER)) {
                return;
            }
            TokenRelation r = new TokenRelation();
            r.sentenceId = sentence.id;
            r.conceptTokenId = c.id;
            r.driverTokenId = d.id;
            int i = words.indexOf(d);
            r.negated = i > 0 && words.get(i - 1).baseform.equals("not");
            double value = r.negated ? -d.sentiment : d.sentiment;
            String label = value > 0 ? "positive" : value < 0 ? "negative" : "neutral";
            String key = concept.name + "|" + driver.name + "|" + r.negated + "|";
            r.sentiment = schema().changedSentiments.getOrDefault(key + label, label);
            if (!schema().deletedRelations.contains(key + r.sentiment)) {
                relations.add(r);
            }
        }

        Stream<Token> tokensOf(Node n) {
            return tokens.stream().filter(t -> n.equals(node(t)));
        }

        /** The relations of a node, on either side. */
        Stream<TokenRelation> relationsOf(Node n) {
            return relations.stream().filter(r -> n.equals(node(byId.get(r.conceptTokenId))) || n.equals(node(byId.get(r.driverTokenId))));
        }

        /** The node on the other side of a relation of n. */
        Node other(TokenRelation r, Node n) {
            Node concept = node(byId.get(r.conceptTokenId));
            return n.equals(concept) ? node(byId.get(r.driverTokenId)) : concept;
        }
    }

    private Token token(int id, TokenSentence sentence, String word, Token before) {
        Schema s = schema();
        Token t = new Token();
        t.id = id;
        t.reviewId = sentence.reviewId;
        t.sentenceId = sentence.id;
        t.word = word;
        t.baseform = word.toLowerCase();
        String pos = state.pos.getOrDefault(t.baseform, "X");
        t.pos = s.posCorrections.getOrDefault(t.baseform + "|" + pos, pos);
        Double bigram = before == null ? null : lexicon(before.baseform + " " + t.baseform);
        Double unigram = lexicon(t.baseform);
        t.sentiment = s.tokenSentiments.getOrDefault(id, bigram != null ? bigram : unigram != null ? unigram : 0.0);
        Node n = node(t);
        if (n != null) {
            s.nodeIds.computeIfAbsent(n, k -> s.nodeIds.size() + 1);
        }
        return t;
    }

    private Double lexicon(String lemmas) {
        String entry = entry(schema().languageId, lemmas);
        return schema().ignoredLexicon.contains(entry) ? null
                : schema().userLexicon.getOrDefault(entry, state.lexicon.get(entry));
    }

    /** The node a baseform of that type stands for after merges and renames, null if deleted. */
    private Node node(String type, String baseform) {
        String name = schema().merged.getOrDefault(new Node(type, baseform), baseform);
        Node n = new Node(type, schema().renamed.getOrDefault(new Node(type, name), name));
        return schema().deleted.contains(n) ? null : n;
    }

    private Node node(Token t) {
        return "NN".equals(t.pos) ? node(CONCEPT, t.baseform) : "JJ".equals(t.pos) ? node(DRIVER, t.baseform) : null;
    }

    private Analysis analysis() {
        return new Analysis(sentence -> true);
    }

    /** The analysis of a dataset: its sentences, or the sentences of its reviews. */
    private Analysis analysis(String json) {
        Dataset d = dataset(json);
        Set<Integer> ids = reviews(json).stream().map(r -> r.id).collect(Collectors.toSet());
        return new Analysis(sentence -> d.sentenceIds != null ? d.sentenceIds.contains(sentence.id) : ids.contains(sentence.reviewId));
    }

    private Node nodeOf(int id) {
        analysis();
        return schema().nodeIds.entrySet().stream().filter(e -> e.getValue() == id).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    /** The nodes of a type that are not hidden, most frequent first, with their relations' sentiments. */
    private List<Concept> concepts(Analysis a, String type) {
        Map<Node, Concept> concepts = new LinkedHashMap<>();
        for (Token t : a.tokens) {
            Node n = node(t);
            if (n != null && n.type.equals(type) && !schema().hidden.contains(n)) {
                concepts.computeIfAbsent(n, k -> concept(k, 0)).count++;
            }
        }
        concepts.forEach((n, c) -> count(c, a.relationsOf(n)));
        return sorted(concepts.values());
    }

    private Concept concept(Node n, int count) {
        Concept c = new Concept();
        c.id = schema().nodeIds.get(n);
        c.name = n.name;
        c.type = n.type;
        c.count = count;
        return c;
    }

    private static Concept count(Concept c, Stream<TokenRelation> relations) {
        relations.forEach(r -> {
            c.positive += "positive".equals(r.sentiment) ? 1 : 0;
            c.negative += "negative".equals(r.sentiment) ? 1 : 0;
        });
        return c;
    }

    private static List<Concept> sorted(java.util.Collection<Concept> concepts) {
        return concepts.stream().sorted(Comparator.comparingInt((Concept c) -> -c.count).thenComparing(c -> c.name)).toList();
    }

    /** What the relations lead to, each with the number of its relations. */
    private List<Concept> driving(Stream<TokenRelation> relations, Function<TokenRelation, Node> group, int mincount) {
        Map<Node, List<TokenRelation>> groups = relations.collect(Collectors.groupingBy(group));
        return sorted(groups.entrySet().stream().filter(e -> e.getValue().size() >= mincount)
                .map(e -> count(concept(e.getKey(), e.getValue().size()), e.getValue().stream())).toList());
    }

    /** The products (or sources) of the reviews in which the relations stand. */
    private List<Concept> drivingBy(Analysis a, Stream<TokenRelation> relations, String type, Function<Review, String> value) {
        return driving(relations, r -> {
            Node n = new Node(type, value.apply(review(a.byId.get(r.conceptTokenId).reviewId)));
            schema().nodeIds.computeIfAbsent(n, k -> schema().nodeIds.size() + 1);
            return n;
        }, 0);
    }

    private DbNode dbNode(Analysis a, Node n) {
        DbNode d = new DbNode();
        d.id = schema().nodeIds.get(n);
        d.name = n.name;
        d.type = n.type;
        d.degree = (int) a.relationsOf(n).count();
        return d;
    }

    /** The concept nodes of the dataset of at least a degree, highest degree first. */
    private List<DbNode> byDegree(String json, int minDegree) {
        Analysis a = analysis(json);
        return concepts(a, CONCEPT).stream().map(c -> dbNode(a, new Node(CONCEPT, c.name))).filter(d -> d.degree >= minDegree)
                .sorted(Comparator.comparingInt((DbNode d) -> -d.degree)).toList();
    }

    /** The concept and driver tokens of the relations of a concept with a driver. */
    private List<Token> relationTokens(Analysis a, Node concept, String driver, double threshold) {
        return a.relationsOf(concept).filter(r -> a.other(r, concept).name.equals(driver)
                && Math.abs(a.byId.get(r.driverTokenId).sentiment) >= threshold)
                .flatMap(r -> Stream.of(a.byId.get(r.conceptTokenId), a.byId.get(r.driverTokenId))).toList();
    }

    private static Set<Integer> idSet(String json) {
        return SerializeUtils.deserializeObject(json, new TypeReference<Set<Integer>>() {});
    }

    private List<Token> sentenceTokens(String sentenceIds) {
        Set<Integer> ids = idSet(sentenceIds);
        return analysis().tokens.stream().filter(t -> ids.contains(t.sentenceId)).toList();
    }

    public String getNodeId(String nodeName, String nodeType) {
        return answer(() -> {
            analysis();
            return schema().nodeIds.get(new Node(nodeType, nodeName));
        });
    }

    public String getNodeById(int id) {
        return answer(() -> concepts(analysis(), nodeOf(id).type).stream().filter(c -> c.id == id).findFirst().orElse(null));
    }

    public String getConceptAggregates(String name, String type) {
        return answer(() -> schema().merged.entrySet().stream().filter(e -> e.getValue().equals(name) && e.getKey().type.equals(type))
                .map(e -> e.getKey().name).sorted().toList());
    }

    public String mergeConcepts(String name, String parent, String type) {
        return answer(() -> schema().merged.put(new Node(type, name), parent) == null);
    }

    public String unmergeConcepts(String name, String type) {
        return answer(() -> schema().merged.remove(new Node(type, name)));
    }

    public String deleteConcept(String name, String type, boolean updateMetrics) {
        return answer(() -> schema().deleted.add(new Node(type, name)));
    }

    public String renameConcept(String name, String newName, String type) {
        return answer(() -> {
            schema().renamed.replaceAll((n, current) -> n.type.equals(type) && current.equals(name) ? newName : current);
            return schema().renamed.put(new Node(type, name), newName) == null;
        });
    }

    public String hideConcept(String name, String type) {
        return answer(() -> schema().hidden.add(new Node(type, name)));
    }

    /** The hidden nodes by name. */
    public String getHiddenNodes() {
        return answer(() -> schema().hidden.stream().collect(Collectors.toMap(Node::name, n -> {
            Deletion d = new Deletion();
            d.name = n.name;
            d.type = n.type;
            return d;
        })));
    }

    public String unhideNode(String name, String type) {
        return answer(() -> schema().hidden.remove(new Node(type, name)));
    }

    public String getConceptsByDataset(String json, int maxNodes) {
        return answer(() -> concepts(analysis(json), CONCEPT).stream().limit(maxNodes).toList());
    }

    /**
     * Without showNeutral, the concepts with no positive or negative relation are left out; with
     * showClasses, the clusters come first.
     */
    public String getConceptsFromDataset(String json, boolean showClasses, boolean showNeutral, int maxConcepts) {
        return answer(() -> {
            Analysis a = analysis(json);
            return Stream.concat(showClasses ? clusterConcepts(a).stream() : Stream.empty(), concepts(a, CONCEPT).stream())
                    .filter(c -> showNeutral || c.positive + c.negative > 0).limit(maxConcepts).toList();
        });
    }

    public String getConceptFromSentenceDataset(String name, String type, String json, boolean reversed) {
        return answer(() -> concepts(analysis(json), type).stream().filter(c -> c.name.equals(name)).findFirst().orElse(null));
    }

    public String getDrivingConceptsFromDatasetByNodeId(int nodeid, String json, int mincount, boolean reversed) {
        return answer(() -> {
            Analysis a = analysis(json);
            Node n = nodeOf(nodeid);
            return driving(a.relationsOf(n), r -> a.other(r, n), mincount);
        });
    }

    public String getDrivingProductsFromDatasetByNodeId(int nodeid, String json, boolean inverted) {
        return answer(() -> {
            Analysis a = analysis(json);
            return drivingBy(a, a.relationsOf(nodeOf(nodeid)), "product", r -> r.product);
        });
    }

    public String getDrivingSourcesFromDatasetByNodeId(int nodeid, String json, boolean inverted) {
        return answer(() -> {
            Analysis a = analysis(json);
            return drivingBy(a, a.relationsOf(nodeOf(nodeid)), "source", r -> r.source);
        });
    }

    public String getDrivingConceptsFromDatasetByNodeName(String nodename, String json, int mincount, boolean reversed) {
        return answer(() -> {
            Analysis a = analysis(json);
            Node n = new Node(CONCEPT, nodename);
            return driving(a.relationsOf(n), r -> a.other(r, n), mincount);
        });
    }

    public String getRelationTokenByNameAndType(String concept, String driver, String type, String json, int page, int pageSize) {
        return answer(() -> page(relationTokens(analysis(json), new Node(type, concept), driver, 0), page, pageSize));
    }

    public String getRelationTokenByName(String concept, String driver, String json, int page, int pageSize) {
        return answer(() -> page(relationTokens(analysis(json), new Node(CONCEPT, concept), driver, 0), page, pageSize));
    }

    public String getConceptTokenByNameAndType(String concept, String type, boolean isDriver, String json, int page, int pageSize) {
        return answer(() -> page(analysis(json).tokensOf(new Node(type, concept)).toList(), page, pageSize));
    }

    public String getNumberOfConceptTokenByNameAndType(String concept, String type, boolean isDriver, String json) {
        return answer(() -> analysis(json).tokensOf(new Node(type, concept)).count());
    }

    /** The relations whose driver's sentiment is at least the threshold in size. */
    public String getNumberOfRelationTokenByNameAndType(String concept, String driver, String type, float sentimentThreshold, String json) {
        return answer(() -> relationTokens(analysis(json), new Node(type, concept), driver, sentimentThreshold).size() / 2);
    }

    public String getConceptInDataset(String json, int conceptID) {
        return answer(() -> dbNode(analysis(json), nodeOf(conceptID)));
    }

    public String getTopNConceptsInDataset(String json, int topN) {
        return answer(() -> byDegree(json, 0).stream().limit(topN).toList());
    }

    public String getConceptsAndClusterInDatasetByDegree(String json, int minDegreeConcepts, int minDegreeCluster) {
        return answer(() -> Stream.concat(byDegree(json, minDegreeConcepts).stream(), clusterNodes(json, minDegreeCluster).stream()).toList());
    }

    public String getConceptsInDatasetByDegree(String json, int minOccurrence, int topN) {
        return answer(() -> byDegree(json, minOccurrence).stream().limit(topN).toList());
    }

    /** Each concept with each of its drivers, most frequent first. */
    public String getConceptPhrasesFromDataset(String json, int topN) {
        return answer(() -> {
            Analysis a = analysis(json);
            return phrases(a, a.relations.stream()).stream().limit(topN).toList();
        });
    }

    /** Each concept with each of its drivers in the relations, most frequent first. */
    private List<ConceptPhrase> phrases(Analysis a, Stream<TokenRelation> relations) {
        Map<List<String>, Integer> counts = new TreeMap<>(Comparator.comparing(Object::toString));
        relations.forEach(r -> counts.merge(List.of(node(a.byId.get(r.conceptTokenId)).name,
                node(a.byId.get(r.driverTokenId)).name), 1, Integer::sum));
        return counts.entrySet().stream().sorted(Comparator.comparingInt(e -> -e.getValue())).map(e -> {
            ConceptPhrase p = new ConceptPhrase();
            p.concept = e.getKey().get(0);
            p.driver = e.getKey().get(1);
            p.count = e.getValue();
            return p;
        }).toList();
    }

    public String getConceptsPerReview(String json) {
        return answer(() -> (float) concepts(analysis(json), CONCEPT).stream().mapToInt(c -> c.count).sum() / reviews(json).size());
    }

    public String getNumberOfDistinctConcepts(String json) {
        return answer(() -> concepts(analysis(json), CONCEPT).size());
    }

    public String getConceptrelationTokensById(int nodeFrom, int nodeTo, String json) {
        return answer(() -> {
            Analysis a = analysis(json);
            Node from = nodeOf(nodeFrom), to = nodeOf(nodeTo);
            return a.relationsOf(from).filter(r -> a.other(r, from).equals(to))
                    .flatMap(r -> Stream.of(a.byId.get(r.conceptTokenId), a.byId.get(r.driverTokenId))).toList();
        });
    }

    public String getConceptAndDriverTokenByName(String name, String json, int page, int pageSize) {
        return answer(() -> page(analysis(json).tokens.stream().filter(t -> node(t) != null && node(t).name.equals(name)).toList(),
                page, pageSize));
    }

    public String deleteConceptDriver(String driver, String concept, boolean isNegated, String sentiment) {
        return answer(() -> schema().deletedRelations.add(concept + "|" + driver + "|" + isNegated + "|" + sentiment));
    }

    public String changeSentiment(String driver, String concept, boolean isNegated, String oldSentiment, String newSentiment) {
        return answer(() -> schema().changedSentiments.put(concept + "|" + driver + "|" + isNegated + "|" + oldSentiment, newSentiment));
    }

    /** The most frequent concepts and drivers, and [concept, driver, relations] edges among them. */
    public String getGraphData(String json, int maxVisibleNodes, boolean edges, boolean inverted, boolean computeClasses) {
        return answer(() -> {
            Analysis a = analysis(json);
            List<Concept> visible = Stream.concat(concepts(a, CONCEPT).stream(), concepts(a, DRIVER).stream())
                    .sorted(Comparator.comparingInt((Concept c) -> -c.count)).limit(maxVisibleNodes).toList();
            GraphData g = new GraphData();
            g.nodes = visible.stream().map(c -> dbNode(a, new Node(c.type, c.name))).toList();
            Set<Integer> ids = visible.stream().map(c -> c.id).collect(Collectors.toSet());
            Map<List<Integer>, Integer> counts = new TreeMap<>(Comparator.comparing(Object::toString));
            a.relations.forEach(r -> counts.merge(List.of(schema().nodeIds.get(node(a.byId.get(r.conceptTokenId))),
                    schema().nodeIds.get(node(a.byId.get(r.driverTokenId)))), 1, Integer::sum));
            g.edges = !edges ? List.of() : counts.entrySet().stream().filter(e -> ids.containsAll(e.getKey()))
                    .map(e -> List.of(e.getKey().get(0), e.getKey().get(1), e.getValue())).toList();
            return g;
        });
    }

    /** Each sentence by the sum of its tokens' sentiments: above the threshold, below its negative, or between. */
    public String getDatasetSentimentRatioBySentences(String json, float threshold) {
        return answer(() -> {
            SentimentRatio ratio = new SentimentRatio();
            analysis(json).tokens.stream().collect(Collectors.groupingBy(t -> t.sentenceId, Collectors.summingDouble(t -> t.sentiment)))
                    .values().forEach(sum -> {
                        ratio.positive += sum > threshold ? 1 : 0;
                        ratio.negative += sum < -threshold ? 1 : 0;
                        ratio.neutral += Math.abs(sum) <= threshold ? 1 : 0;
                    });
            return ratio;
        });
    }

    // Tokens and sentences.

    public String getTokenConceptName(String baseform, String type) {
        return answer(() -> {
            Node n = node(type, baseform.toLowerCase());
            return n == null ? null : n.name;
        });
    }

    public String getTokensFromBaseform(String word) {
        return answer(() -> analysis().tokens.stream().filter(t -> t.baseform.equals(word.toLowerCase())).toList());
    }

    public String loadArticleTokensByID(int rid) {
        return answer(() -> analysis().tokens.stream().filter(t -> t.reviewId == rid).toList());
    }

    /** The tokens of the review that the analysis made concepts or drivers. */
    public String getArticleAnalysisToken(int articleID) {
        return answer(() -> analysis().tokens.stream().filter(t -> t.reviewId == articleID && node(t) != null).toList());
    }

    /** When detected, only the tokens the analysis found in a relation. */
    public String getTokensFromConceptName(String concept, boolean detected) {
        return answer(() -> {
            Analysis a = analysis();
            Set<Integer> related = a.relations.stream().map(r -> r.conceptTokenId).collect(Collectors.toSet());
            return a.tokensOf(new Node(CONCEPT, concept)).filter(t -> !detected || related.contains(t.id)).toList();
        });
    }

    /** The tokens of every node of that name, concept or driver. */
    public String getAllTokensFromConceptName(String concept) {
        return answer(() -> analysis().tokens.stream().filter(t -> node(t) != null && node(t).name.equals(concept)).toList());
    }

    public String getReviewSentences(int rid) {
        return answer(() -> analysis().sentences.stream().filter(s -> s.reviewId == rid).toList());
    }

    public String getTokenConcepts(String sentenceIds) {
        return answer(() -> sentenceTokens(sentenceIds).stream().filter(t -> node(t) != null).map(t -> {
            TokenConcept tc = new TokenConcept();
            tc.tokenId = t.id;
            tc.concept = node(t).name;
            tc.type = node(t).type;
            return tc;
        }).toList());
    }

    public String getTokenByID(int tokenID) {
        return answer(() -> analysis().byId.get(tokenID));
    }

    public String getTokenSentence(String token) {
        return answer(() -> {
            int sentenceId = SerializeUtils.deserializeObject(token, Token.TR_TOKEN).sentenceId;
            return analysis().sentences.stream().filter(s -> s.id == sentenceId).findFirst().orElse(null);
        });
    }

    /** The tokens of each sentence that holds the baseform. */
    public String getTokenSentencesFromBaseform(String baseform) {
        return answer(() -> analysis().tokens.stream().collect(Collectors.groupingBy(t -> t.sentenceId, TreeMap::new, Collectors.toList()))
                .values().stream().filter(ts -> ts.stream().anyMatch(t -> t.baseform.equals(baseform.toLowerCase()))).toList());
    }

    public String getTokenRelations(String sentenceIds) {
        return answer(() -> {
            Set<Integer> ids = idSet(sentenceIds);
            return analysis().relations.stream().filter(r -> ids.contains(r.sentenceId)).toList();
        });
    }

    /** The tokens of the sentences that carry a sentiment. */
    public String getTokenSentiments(String sentenceIds) {
        return answer(() -> sentenceTokens(sentenceIds).stream().filter(t -> t.sentiment != 0).toList());
    }

    public String getSentenceTokensBySentenceIds(String sentenceIds) {
        return answer(() -> sentenceTokens(sentenceIds));
    }

    public String setTokenSentiment(String token, double newSentiment) {
        return answer(() -> schema().tokenSentiments.put(SerializeUtils.deserializeObject(token, Token.TR_TOKEN).id, newSentiment));
    }

    /** Every token of the word tagged whichPos is tagged newPos from now on. */
    public String correctPosTagGlobal(String tokenstring, String whichPos, String newPos, boolean log) {
        return answer(() -> schema().posCorrections.put(tokenstring.toLowerCase() + "|" + whichPos, newPos));
    }

    /** How often the word is tagged with each part of speech. */
    public String getPosTagTable(String tokenstring) {
        return answer(() -> analysis().tokens.stream().filter(t -> t.baseform.equals(tokenstring.toLowerCase()))
                .collect(Collectors.groupingBy(t -> t.pos, TreeMap::new, Collectors.summingInt(t -> 1))));
    }

    public String getFirstTokensOfReviews(String json) {
        return answer(() -> analysis(json).tokens.stream().collect(Collectors.toMap(t -> t.reviewId, t -> t, (a, b) -> a, TreeMap::new))
                .values().stream().toList());
    }

    // Word statistics: the most frequent baseforms, of one part of speech or of all.

    private List<WordStatistic> words(String json, int number, String pos) {
        return analysis(json).tokens.stream().filter(t -> pos == null || pos.equals(t.pos))
                .collect(Collectors.groupingBy(t -> t.baseform, TreeMap::new, Collectors.summingInt(t -> 1)))
                .entrySet().stream().sorted(Comparator.comparingInt(e -> -e.getValue())).limit(number).map(e -> {
                    WordStatistic w = new WordStatistic();
                    w.word = e.getKey();
                    w.count = e.getValue();
                    return w;
                }).toList();
    }

    public String getTopWordStatistics(String json, int numberOfWords) {
        return answer(() -> words(json, numberOfWords, null));
    }

    public String getTopNounStatistics(String json, int numberOfNouns) {
        return answer(() -> words(json, numberOfNouns, "NN"));
    }

    public String getTopAdjectiveStatistics(String json, int numberOfAdjectives) {
        return answer(() -> words(json, numberOfAdjectives, "JJ"));
    }

    public String getTopVerbStatistics(String json, int numberOfVerbs) {
        return answer(() -> words(json, numberOfVerbs, "VB"));
    }

    // Documents that need the analysis.

    public String getAnnotatedReviewText(int rid) {
        return answer(() -> {
            ReviewModelDAO dao = new ReviewModelDAO();
            dao.id = rid;
            dao.text = review(rid).text;
            dao.tokens = analysis().tokens.stream().filter(t -> t.reviewId == rid).toList();
            return dao;
        });
    }

    /** The concepts of each review of the dataset. */
    public String getDocumentEntities(String json) {
        return answer(() -> analysis(json).tokens.stream().filter(t -> node(t) != null && node(t).type.equals(CONCEPT))
                .map(t -> List.<Object>of(t.reviewId, node(t).name)).distinct()
                .map(e -> entity((Integer) e.get(0), CONCEPT, (String) e.get(1))).toList());
    }

    /** The sentences of the dataset, grouped by review. */
    public String getSentenceDatasetDocuments(String json) {
        return answer(() -> analysis(json).sentences.stream().collect(Collectors.groupingBy(s -> s.reviewId, TreeMap::new,
                Collectors.mapping(s -> s.id, Collectors.toList()))).entrySet().stream().map(e -> {
                    SentenceDatasetDocument d = new SentenceDatasetDocument();
                    d.reviewId = e.getKey();
                    d.sentenceIds = e.getValue();
                    return d;
                }).toList());
    }

    /** Rows of [name, number]: reviews, sentences, tokens, concepts and relations of the dataset. */
    public String getStatistics(String json) {
        return answer(() -> {
            Analysis a = analysis(json);
            return List.of(List.of("reviews", reviews(json).size()), List.of("sentences", a.sentences.size()),
                    List.of("tokens", a.tokens.size()), List.of("concepts", concepts(a, CONCEPT).size()),
                    List.of("relations", a.relations.size()));
        });
    }


    // Clusters: named groups of concepts, drivers and concept phrases, kept per schema. A
    // cluster's relations in a dataset are those of its concepts, of its drivers and of its
    // phrases: its counts, tokens, drivers, products, sources and sentiment come from them. A
    // wrapper cluster holds a copy of the content of the clusters it wraps. The periods of
    // getAllClusterByTimeinterval are years for 0, months for 1 and days for 2.

    private static final String CLUSTER = "cluster";

    private TOCluster cluster(String name) {
        if (!schema().clusters.containsKey(name)) {
            throw new IllegalArgumentException("unknown cluster " + name);
        }
        return schema().clusters.get(name);
    }

    private static TOCluster newCluster(String name) {
        TOCluster c = new TOCluster();
        c.name = name;
        c.concepts = new ArrayList<>();
        c.drivers = new ArrayList<>();
        c.phrases = new ArrayList<>();
        return c;
    }

    private static String key(TOClusterConceptPhrase p) {
        return p.concept + "|" + p.driver;
    }

    private static <T> boolean add(List<T> to, List<T> items, Function<T, String> key) {
        items.stream().filter(i -> to.stream().noneMatch(x -> key.apply(x).equals(key.apply(i)))).forEach(to::add);
        return true;
    }

    private static <T> boolean remove(List<T> from, List<T> items, Function<T, String> key) {
        Set<String> keys = items.stream().map(key).collect(Collectors.toSet());
        return from.removeIf(x -> keys.contains(key.apply(x)));
    }

    private static <T> List<T> list(String json, TypeReference<List<T>> tr) {
        return SerializeUtils.deserializeObject(json, tr);
    }

    private Stream<TokenRelation> relationsOf(Analysis a, TOCluster c) {
        return a.relations.stream().filter(r -> {
            String concept = node(a.byId.get(r.conceptTokenId)).name, driver = node(a.byId.get(r.driverTokenId)).name;
            return c.concepts.stream().anyMatch(x -> x.name.equals(concept)) || c.drivers.stream().anyMatch(x -> x.name.equals(driver))
                    || c.phrases.stream().anyMatch(x -> x.concept.equals(concept) && x.driver.equals(driver));
        });
    }

    /** A cluster as a "cluster" node whose count is the number of its relations. */
    private Concept clusterConcept(Analysis a, TOCluster c) {
        Node n = new Node(CLUSTER, c.name);
        schema().nodeIds.computeIfAbsent(n, k -> schema().nodeIds.size() + 1);
        return count(concept(n, (int) relationsOf(a, c).count()), relationsOf(a, c));
    }

    private List<Concept> clusterConcepts(Analysis a) {
        return schema().clusters.values().stream().map(c -> clusterConcept(a, c)).toList();
    }

    private List<DbNode> clusterNodes(String json, int minDegree) {
        return clusterConcepts(analysis(json)).stream().filter(c -> c.count >= minDegree).map(c -> {
            DbNode d = new DbNode();
            d.id = c.id;
            d.name = c.name;
            d.type = CLUSTER;
            d.degree = c.count;
            return d;
        }).toList();
    }

    /** The concept and driver tokens of the cluster's relations that pass the filter. */
    private List<Token> clusterTokens(String cluster, String json, Predicate<TokenRelation> filter, boolean concepts, boolean drivers) {
        Analysis a = analysis(json);
        return relationsOf(a, cluster(cluster)).filter(filter).flatMap(r -> Stream.of(concepts ? a.byId.get(r.conceptTokenId) : null,
                drivers ? a.byId.get(r.driverTokenId) : null)).filter(t -> t != null).distinct().toList();
    }

    private Predicate<TokenRelation> withNode(String json, int nodeId, boolean concept) {
        Analysis a = analysis(json);
        Node n = nodeOf(nodeId);
        return r -> n.equals(node(a.byId.get(concept ? r.conceptTokenId : r.driverTokenId)));
    }

    public String addCluster(String cluster) {
        return answer(() -> schema().clusters.putIfAbsent(cluster, newCluster(cluster)) == null);
    }

    public String existsCluster(String cluster) {
        return answer(() -> schema().clusters.containsKey(cluster));
    }

    public String deleteCluster(String cluster) {
        return answer(() -> schema().clusters.remove(cluster) != null);
    }

    public String renameCluster(String oldCluster, String newCluster) {
        return answer(() -> {
            if (!schema().clusters.containsKey(oldCluster) || schema().clusters.containsKey(newCluster)) {
                return false;
            }
            Map<String, TOCluster> renamed = new LinkedHashMap<>();
            schema().clusters.forEach((name, c) -> renamed.put(name.equals(oldCluster) ? newCluster : name, c));
            cluster(oldCluster).name = newCluster;
            schema().clusters = renamed;
            return true;
        });
    }

    public String truncateAllCluster() {
        return answer(() -> {
            schema().clusters.clear();
            return null;
        });
    }

    public String getClusterNames() {
        return answer(() -> new ArrayList<>(schema().clusters.keySet()));
    }

    public String addConceptsToCluster(String cluster, String concepts) {
        return answer(() -> add(cluster(cluster).concepts, list(concepts, new TypeReference<List<TOClusterConcept>>() {}), c -> c.name));
    }

    public String addDriversToCluster(String cluster, String drivers) {
        return answer(() -> add(cluster(cluster).drivers, list(drivers, new TypeReference<List<TOClusterDriver>>() {}), d -> d.name));
    }

    public String addConceptPhrasesToCluster(String cluster, String phrases) {
        return answer(() -> add(cluster(cluster).phrases,
                list(phrases, new TypeReference<List<TOClusterConceptPhrase>>() {}), InmapService::key));
    }

    public String removeConceptsFromCluster(String cluster, String concepts) {
        return answer(() -> remove(cluster(cluster).concepts, list(concepts, new TypeReference<List<TOClusterConcept>>() {}), c -> c.name));
    }

    public String removeDriversFromCluster(String cluster, String drivers) {
        return answer(() -> remove(cluster(cluster).drivers, list(drivers, new TypeReference<List<TOClusterDriver>>() {}), d -> d.name));
    }

    public String removeConceptPhrasesFromCluster(String cluster, String phrases) {
        return answer(() -> remove(cluster(cluster).phrases,
                list(phrases, new TypeReference<List<TOClusterConceptPhrase>>() {}), InmapService::key));
    }

    /** The cluster's concepts found at least minCount times in the dataset. */
    public String getClusterConcepts(String cluster, int minCount, String json) {
        return answer(() -> concepts(analysis(json), CONCEPT).stream().filter(c -> c.count >= minCount
                && cluster(cluster).concepts.stream().anyMatch(x -> x.name.equals(c.name))).toList());
    }

    /** The cluster's drivers found at least minCount times in the dataset. */
    public String getClusterDriver(String cluster, int minCount, String json) {
        return answer(() -> concepts(analysis(json), DRIVER).stream().filter(c -> c.count >= minCount
                && cluster(cluster).drivers.stream().anyMatch(x -> x.name.equals(c.name))).toList());
    }

    public String getAllCluster(String json) {
        return answer(() -> clusterConcepts(analysis(json)));
    }

    /** For each period with reviews in the dataset, the clusters with relations in the dataset's sentences of that period. */
    public String getAllClusterByTimeinterval(String json, int timeInterval) {
        return answer(() -> {
            Set<Integer> sentenceIds = analysis(json).sentences.stream().map(s -> s.id).collect(Collectors.toSet());
            Map<String, Set<Integer>> periods = reviews(json).stream().collect(Collectors.groupingBy(
                    r -> r.date.substring(0, new int[] {4, 7, 10}[timeInterval]), TreeMap::new,
                    Collectors.mapping(r -> r.id, Collectors.toSet())));
            Map<String, List<Concept>> clusters = new LinkedHashMap<>();
            periods.forEach((period, ids) -> clusters.put(period, clusterConcepts(new Analysis(s -> ids.contains(s.reviewId) && sentenceIds.contains(s.id)))
                    .stream().filter(c -> c.count > 0).toList()));
            return clusters;
        });
    }

    public String getCluster(String cluster, String json) {
        return answer(() -> clusterConcept(analysis(json), cluster(cluster)));
    }

    /** The concept phrases of each cluster's relations in the dataset. */
    public String getAllClusterComponents(String json) {
        return answer(() -> {
            Analysis a = analysis(json);
            Map<String, List<ConceptPhrase>> components = new LinkedHashMap<>();
            schema().clusters.values().forEach(c -> components.put(c.name, phrases(a, relationsOf(a, c))));
            return components;
        });
    }

    /** The cluster's concepts (phrases without a driver, with their relations' count), each with its phrases. */
    public String getAllClusterElementsByComponentByClustername(String json, String cluster) {
        return answer(() -> {
            Analysis a = analysis(json);
            Map<ConceptPhrase, List<ConceptPhrase>> elements = new LinkedHashMap<>();
            phrases(a, relationsOf(a, cluster(cluster))).stream().collect(Collectors.groupingBy(p -> p.concept, TreeMap::new,
                    Collectors.toList())).forEach((concept, phrases) -> {
                        ConceptPhrase component = new ConceptPhrase();
                        component.concept = concept;
                        component.count = phrases.stream().mapToInt(p -> p.count).sum();
                        elements.put(component, phrases);
                    });
            return elements;
        });
    }

    public String getAllClusterWithComponents(String json) {
        return answer(() -> new ArrayList<>(schema().clusters.values()));
    }

    public String createWrapperCluster(String wrapperClusterName, String sourceClusterNames) {
        return answer(() -> {
            if (schema().clusters.containsKey(wrapperClusterName)) {
                return false;
            }
            TOCluster wrapper = newCluster(wrapperClusterName);
            for (String name : list(sourceClusterNames, new TypeReference<List<String>>() {})) {
                add(wrapper.concepts, cluster(name).concepts, c -> c.name);
                add(wrapper.drivers, cluster(name).drivers, d -> d.name);
                add(wrapper.phrases, cluster(name).phrases, InmapService::key);
            }
            schema().clusters.put(wrapperClusterName, wrapper);
            return true;
        });
    }

    public String getClusterSentimentRatio(String cluster, String json) {
        return answer(() -> {
            SentimentRatio ratio = new SentimentRatio();
            relationsOf(analysis(json), cluster(cluster)).forEach(r -> {
                ratio.positive += "positive".equals(r.sentiment) ? 1 : 0;
                ratio.negative += "negative".equals(r.sentiment) ? 1 : 0;
                ratio.neutral += "neutral".equals(r.sentiment) ? 1 : 0;
            });
            return ratio;
        });
    }

    /** The clusters with at least minOccurrence relations in the dataset, as nodes of that degree. */
    public String getClusterNodesByDegree(String json, int minOccurrence) {
        return answer(() -> clusterNodes(json, minOccurrence));
    }

    /** The drivers of the cluster's relations. */
    public String getDrivingConceptsFromDatasetByClusterName(String cluster, String json, int mincount) {
        return answer(() -> {
            Analysis a = analysis(json);
            return driving(relationsOf(a, cluster(cluster)), r -> node(a.byId.get(r.driverTokenId)), mincount);
        });
    }

    public String getDrivingProductsFromDatasetByClusterName(String cluster, String json) {
        return answer(() -> {
            Analysis a = analysis(json);
            return drivingBy(a, relationsOf(a, cluster(cluster)), "product", r -> r.product);
        });
    }

    public String getDrivingSourcesFromDatasetByClusterName(String cluster, String json) {
        return answer(() -> {
            Analysis a = analysis(json);
            return drivingBy(a, relationsOf(a, cluster(cluster)), "source", r -> r.source);
        });
    }

    public String getClusterTokenByName(String cluster, String json, int page, int pageSize) {
        return answer(() -> page(clusterTokens(cluster, json, r -> true, true, true), page, pageSize));
    }

    public String getClusterConceptToken(String cluster, int conceptID, String json, int page, int pageSize) {
        return answer(() -> page(clusterTokens(cluster, json, withNode(json, conceptID, true), true, false), page, pageSize));
    }

    public String getClusterDriverToken(String cluster, int driverID, String json, int page, int pageSize) {
        return answer(() -> page(clusterTokens(cluster, json, withNode(json, driverID, false), false, true), page, pageSize));
    }

    public String getNumberOfClusterTokenByName(String cluster, String json) {
        return answer(() -> clusterTokens(cluster, json, r -> true, true, true).size());
    }

    public String getNumberOfClusterConceptToken(String cluster, int conceptID, String json) {
        return answer(() -> clusterTokens(cluster, json, withNode(json, conceptID, true), true, false).size());
    }

    public String getNumberOfClusterDriverToken(String cluster, int driverID, String json) {
        return answer(() -> clusterTokens(cluster, json, withNode(json, driverID, false), false, true).size());
    }

    /** The reviews in which each cluster has relations. */
    public String getDocumentCluster(String json) {
        return answer(() -> {
            Analysis a = analysis(json);
            return schema().clusters.values().stream().flatMap(c -> relationsOf(a, c).map(r -> a.byId.get(r.conceptTokenId).reviewId)
                    .distinct().sorted().map(id -> entity(id, CLUSTER, c.name))).toList();
        });
    }

}
