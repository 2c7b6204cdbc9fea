// Stand-in for the Facebook Login and Google Sign-In services behind the game's sign-in sessions
// (not served here, not rebuilt): there is no account service on this machine, so a login answers
// the account a test's own call has set with signIn, else the empty response of a sign-in that
// did not happen; logout forgets the account and answers the empty response. Sharing goes to the
// system share sheet (DefaultSocialSession), with the image when one is given.
package social;

import android.app.Activity;

public class SignInSession extends DefaultSocialSession {
    /** Where the session's answer goes: the game's sign-in response of that service. */
    public interface Response {
        void send(String userId, String name, String email, String photoUrl);
    }

    private final Response response;
    private String[] account;

    public SignInSession(Activity activity, Response response) {
        super(activity);
        this.response = response;
    }

    /** The account the next login answers with (a test's own call). */
    public void signIn(String userId, String name, String email, String photoUrl) {
        account = new String[]{userId, name, email, photoUrl};
    }

    @Override
    public void login() {
        if (account == null) {
            response.send("", "", "", "");
        } else {
            response.send(account[0], account[1], account[2], account[3]);
        }
    }

    @Override
    public void logout() {
        account = null;
        response.send("", "", "", "");
    }
}
