/*
 * Walks through one client session in order: check reachability, log in, list projects, connect to
 * the first, read project data, then cleanUp. Results are printed, not checked, so a failed login
 * or connect still lets the later calls run.
 */
package example;

import api.database.DbSchema;

import java.util.List;

import services.inmap.client.InmapClient;

/**
 * Uses the library as a program would: logs in to the service that the inmap.service.* settings
 * name, connects to the first project and prints a few of its answers.
 */
public class InmapExample {

    public static void main(String[] args) {
        // With fewer than two arguments, even one, both defaults apply.
        String user = args.length > 1 ? args[0] : "ann";
        String key = args.length > 1 ? args[1] : "ann-key";
        InmapClient client = new InmapClient();
        client.setDebugMode(InmapClient.DEBUG_MODE_OFF);
        System.out.println("reachable: " + client.isReachable());
        System.out.println("logged in as " + user + ": " + client.authenticateUser(user, key));
        List<? extends Object> schemata = client.listSchemata();
        System.out.println("projects: " + schemata.size());
        // With no projects, get(0) throws IndexOutOfBoundsException.
        DbSchema first = (DbSchema) schemata.get(0);
        System.out.println("connect " + first.name + ": " + client.connect(first, false));
        System.out.println("language: " + client.getCurrentProjectLanguage());
        System.out.println("version: " + client.getDbVersion(first.name));
        System.out.println("metadata: " + client.getAllMetadata());
        client.cleanUp();
    }

}
