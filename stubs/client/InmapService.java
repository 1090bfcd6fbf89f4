package client;

import api.JsonResponse;
import api.config.InmapClientConfig;
import api.database.DbSchema;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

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

}
