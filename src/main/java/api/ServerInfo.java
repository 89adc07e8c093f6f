package api;

/**
 * What kind of server the app is talking to now.
 */
public class ServerInfo {

    public static boolean isCurrentInstancePiefed() {
        return ServerList.isCurrentInstancePiefed();
    }
}
