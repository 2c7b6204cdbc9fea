package account;

/**
 * Where the player's account comes from: its session and the base URL of the game's server.
 */
public abstract class AccountSource {
    public abstract AccountSession getSession();

    public abstract String getHostUrl();

    public abstract boolean isLoggedIn();
}
