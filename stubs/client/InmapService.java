package client;

import api.JsonResponse;
import api.Source;
import api.config.InmapClientConfig;
import api.database.DbSchema;
import api.datasets.DatasetExportColumn;
import api.datasets.DatasetInfo;

import com.fasterxml.jackson.core.type.TypeReference;

import datasets.export.DatasetExportOptions;
import datasets.export.DocumentEntity;
import datasets.export.backend.ExportResponse;

import general.Review;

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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import manualAnalysis.ReviewHeader;

import tags.InterraterReliabilityResult;
import tags.ReviewTag;

import tokenization.Article;

import utils.TableData;

import utils.SerializeUtils;
import utils.UuidUtils;

/**
 * STAND-IN, not the real inmap server: one public method per operation that InmapClient forwards,
 * each answering the JSON of a JsonResponse computed from the state in memory, which starts from
 * stubs/inmap-fixture.json. One login and one connected schema at a time.
 */
public class InmapService {

    /** The fixture: users with their keys and the schemata they may open, and the schemas. */
    public static class Fixture {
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


    // Documents (job 5). Pages count from 0. All but the "unfiltered" operations leave out the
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
        return answer(() -> all().stream().map(r -> r.metadata.get(metaName)).distinct().toList());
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

    // Stored datasets (job 6), kept per schema.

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


    // Tags (job 7). A mapping holds the tag's id and the review's; it is answered with the tag's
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
                if (!tagged(m.id).contains(m.reviewId)) {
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

    // The user's sentiment lexicon (job 8), entries keyed by language id and lemmas.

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

    // Exports (job 13): written at once as CSV files under the system temp folder.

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

}
