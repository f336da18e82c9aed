/*
 * Exercises the saved-cities list. It checks that stored cities appear in save order, that a row
 * can be deleted, and that a tapped city becomes the selected one and closes the list. It also
 * checks that the search screen opens and that the list closes itself when a city is added
 * elsewhere.
 */
package dorvidor.app.pureweather.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.TestSupport;
import dorvidor.app.pureweather.module.search.SearchActivity;

@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void listsSavedCitiesAndOpensDeletesAndAdds() {
        // Three cities in save order, the first one selected; the row positions asserted below
        // rely on this order.
        TestSupport.saveCity("101010100", true);
        TestSupport.saveCity("101020100", false);
        TestSupport.saveCity("101280101", false);
        CityListActivity activity = Robolectric.buildActivity(CityListActivity.class).setup().get();
        TestSupport.waitFor("three rows", () -> activity.mCityRv.getChildCount() == 3);
        assertEquals("上海", ((TextView) activity.mCityRv.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        // Deleting the third row leaves two entries, with 101020100 still second.
        activity.mCityRv.getChildAt(2).findViewById(R.id.iv_delete).performClick();
        TestSupport.waitFor("two rows", () -> activity.cityWeathers.size() == 2);
        assertEquals("上海", activity.cityWeathers.get(1).name);

        // Tapping that remaining second row selects it in the cache and finishes the list.
        activity.mCityRv.getChildAt(1).performClick();
        TestSupport.waitFor("closed", activity::isFinishing);
        assertEquals("101020100", TestSupport.selectedCityId());

        activity.mTopBar.findViewById(R.id.iv_right).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
    }

    @Test
    public void aCityAddedFromTheSearchClosesTheList() {
        CityListActivity activity = Robolectric.buildActivity(CityListActivity.class).setup().get();
        // The event alone closes the list; no city has to be saved first.
        org.greenrobot.eventbus.EventBus.getDefault().post(new dorvidor.app.pureweather.model.event.CityAddedEvent());
        TestSupport.waitFor("closed", activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
