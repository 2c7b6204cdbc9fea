// Stand-in for the Play Store's in-app review service (no Play Store on this machine): a
// Robolectric shadow of ReviewManagerFactory.create (robolectric.properties) that hands on to the
// review library's own FakeReviewManager, so the review flow runs to its end.
package host;

import android.content.Context;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ReviewManagerFactory.class, isInAndroidSdk = false)
public class ShadowReviewManagerFactory {
    @Implementation
    protected static ReviewManager create(Context context) {
        // Shows no dialog, unlike the Play Store's manager.
        return new FakeReviewManager(context);
    }
}
