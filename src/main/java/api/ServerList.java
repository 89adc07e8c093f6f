/*
 * Lists known instance hosts and answers platform questions about a host. Each lookup rebuilds the
 * list: it starts from UnknownInstancesManager's servers and appends each server from the remote
 * configuration that is not already there, using the built-in table when the remote list is null
 * or empty. findServer scans this merged list for the host, and the platform checks build on it. A
 * host found nowhere therefore has a null platform and is not treated as PieFed.
 */
package api;

import com.melvevo.lemmy.datatypes.server.Server;
import com.melvevo.lemmy.datatypes.server.UnknownInstancesManager;

import app.config.RemoteConfig;

import java.util.List;

public class ServerList {

    /**
     * Used only when the remote configuration supplies no servers. Each entry pairs a host with
     * "lemmy" or "piefed", and isPiefedHost compares that value case-insensitively.
     */
    private static final Server[] KNOWN_SERVERS = new Server[] {
            // Lemmy instances
            new Server("lemmy.world", "lemmy"),
            new Server("lemmy.ml", "lemmy"),
            new Server("sh.itjust.works", "lemmy"),
            new Server("hexbear.net", "lemmy"),
            new Server("feddit.de", "lemmy"),
            new Server("lemmy.ca", "lemmy"),
            new Server("programming.dev", "lemmy"),
            new Server("lemmy.dbzer0.com", "lemmy"),
            new Server("discuss.tchncs.de", "lemmy"),
            new Server("lemmy.blahaj.zone", "lemmy"),
            new Server("lemmygrad.ml", "lemmy"),
            new Server("sopuli.xyz", "lemmy"),
            new Server("lemmy.sdf.org", "lemmy"),
            new Server("lemmy.zip", "lemmy"),
            new Server("beehaw.org", "lemmy"),
            new Server("aussie.zone", "lemmy"),
            new Server("feddit.nl", "lemmy"),
            new Server("infosec.pub", "lemmy"),
            new Server("midwest.social", "lemmy"),
            new Server("reddthat.com", "lemmy"),
            new Server("feddit.uk", "lemmy"),
            new Server("slrpnk.net", "lemmy"),
            new Server("lemmy.one", "lemmy"),
            new Server("jlai.lu", "lemmy"),
            new Server("pawb.social", "lemmy"),
            new Server("lemmy.today", "lemmy"),
            new Server("startrek.website", "lemmy"),
            new Server("feddit.it", "lemmy"),
            new Server("ttrpg.network", "lemmy"),
            new Server("mander.xyz", "lemmy"),
            new Server("lemmings.world", "lemmy"),
            new Server("lemmynsfw.com", "lemmy"),
            new Server("lemdro.id", "lemmy"),
            new Server("lemmy.eco.br", "lemmy"),
            new Server("ani.social", "lemmy"),
            new Server("szmer.info", "lemmy"),
            new Server("lemy.lol", "lemmy"),
            new Server("lemmy.nz", "lemmy"),
            new Server("monero.town", "lemmy"),
            new Server("burggit.moe", "lemmy"),
            new Server("discuss.online", "lemmy"),
            new Server("feddit.dk", "lemmy"),
            new Server("awful.systems", "lemmy"),
            new Server("thelemmy.club", "lemmy"),
            new Server("feddit.nu", "lemmy"),
            new Server("yiffit.net", "lemmy"),
            new Server("leminal.space", "lemmy"),
            new Server("lemmy.wtf", "lemmy"),
            // PieFed instances
            new Server("piefed.social", "piefed"),
            new Server("piefed.world", "piefed"),
            new Server("piefed.blahaj.zone", "piefed"),
            new Server("piefed.ca", "piefed"),
            new Server("piefed.zip", "piefed"),
            new Server("feddit.online", "piefed"),
            new Server("quokk.au", "piefed"),
            new Server("piefed.au", "piefed"),
            new Server("piefed.dk", "piefed"),
            new Server("pf.korako.me", "piefed"),
            new Server("bookwyr.me", "piefed"),
            new Server("link.fossdle.org", "piefed"),
            new Server("feddit.fr", "piefed"),
            new Server("tarte.nuage-libre.fr", "piefed"),
            new Server("piefed.lemmy.fan", "piefed"),
    };

    /**
     * Manager entries come first, so when a server appears in both sources the manager's copy is
     * found first. Duplicates are detected with Server's equals.
     */
    private static Server[] getAllServers() {
        List<Server> currentServers = UnknownInstancesManager.getInstance().getAll();
        Server[] remoteServers = RemoteConfig.getKnownServers();
        // An empty remote array counts as missing, so the built-in table takes its place.
        if (remoteServers == null || remoteServers.length == 0) {
            remoteServers = KNOWN_SERVERS;
        }
        for (Server server: remoteServers) {
            if (!currentServers.contains(server)) {
                currentServers.add(server);
            }
        }

        return currentServers.toArray(new Server[0]);
    }

    /**
     * Hosts follow the merged order: manager entries first, then remote or built-in ones.
     */
    public static String[] getHosts() {
        Server[] array = getAllServers();
        String[] hosts = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            hosts[i] = array[i].getHost();
        }
        return hosts;
    }

    public static String getPlatform(String host) {
        Server server = findServer(host);
        if (server != null) {
            return server.getPlatform();
        }
        return null;
    }

    /**
     * Matching is exact and case-sensitive, and the list is rebuilt on every call. An unlisted
     * host returns null.
     */
    public static Server findServer(String host) {
        for (Server server : getAllServers()) {
            if (server.getHost().equals(host)) {
                return server;
            }
        }
        return null;
    }

    public static boolean supportsLemmy() {
        return true;
    }

    public static boolean supportsPiefed() {
        return true;
    }

    /**
     * The answer can change between calls as the manager or remote configuration changes.
     */
    public static boolean isKnownHost(String host) {
        return findServer(host) != null;
    }

    /**
     * Reads the shared LemmyApi, creating it with the default host if it does not exist yet.
     */
    public static boolean isCurrentInstancePiefed() {
        return LemmyApi.getInstance().isPiefed();
    }

    /**
     * An unknown host has a null platform, which compares false, so it gets the /api/v3 path.
     */
    public static boolean isPiefedHost(String host) {
        return "piefed".equalsIgnoreCase(getPlatform(host));
    }
}
