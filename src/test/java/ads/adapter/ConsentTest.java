package ads.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    @Test
    public void probe() {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConsentDialog d = new ConsentDialog(activity);
        d.show();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = d.findViewById(ads.res.R.id.list_link);
        System.out.println("PROBE children " + lv.getChildCount() + " " + lv.getAdapter().getView(0, null, lv));
        new ConsentDialog2(activity).show();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
