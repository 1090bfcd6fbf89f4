package client;

import api.JsonResponse;
import api.Source;
import api.config.InmapClientConfig;
import api.database.DbSchema;
import api.datasets.DatasetInfo;

import com.fasterxml.jackson.core.type.TypeReference;

import datasets.export.DocumentEntity;

import general.Review;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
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

import tokenization.Article;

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

}
