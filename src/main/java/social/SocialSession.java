package social;

import android.content.Intent;

/**
 * One sign-in / share account of the game, registered on the activity under its account type.
 */
public interface SocialSession {
    void login();

    void logout();

    /**
     * packageName and imagePath may be empty. DefaultSocialSession then shares text to any app.
     */
    void share(int accountType, String title, String url, String packageName, String imagePath);

    /**
     * Every activity result the activity does not handle itself reaches each session; a session
     * ignores request codes it did not start.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
