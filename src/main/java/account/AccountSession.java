package account;

/**
 * The signed-in player's session: the account's user id (0 while none is loaded) and the session
 * token that the game's server requests carry.
 */
public class AccountSession {
    /**
     * Stays 0 until setUserId is called; 0 stands for no loaded account.
     */
    private long userId;
    /**
     * Null until setToken is called.
     */
    private String token;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
