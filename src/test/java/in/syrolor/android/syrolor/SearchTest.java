/*
 * Checks what search finds and how results page, from the feed's box and from the search screen's
 * own box. The feed hands the query to SearchFeedActivity in the QUERY_STRING extra, and the
 * search helper builds that same intent, so both routes open the screen alike.
 */
package in.syrolor.android.syrolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.parse.ParseObject;
import com.parse.ParseUser;

import org.junit.Test;

import java.util.Arrays;

/** Search by name or tag. */
public class SearchTest extends BarterTestBase {

    private SearchFeedActivity search(String query) {
        Intent intent = new Intent(app, SearchFeedActivity.class).putExtra("QUERY_STRING", query);
        return start(SearchFeedActivity.class, intent);
    }

    @Test
    public void feedSearchOpensMatchesOfNameAndTag() {
        ParseUser bob = signIn("4001", "Bob", "bob@example.com");
        item(bob, "Blue bike", 12.97, 77.59);
        // Cycle lies far from the others and its name differs, so only its bike tag can make it
        // match.
        item(bob, "Cycle", 19.07, 72.87, "bike", "red");
        item(bob, "Bike pump", 12.97, 77.59);
        ParseObject sold = item(bob, "old bike", 12.97, 77.59);
        sold.put("bartered", true);
        sold.saveInBackground();
        ParseUser asha = signIn("4002", "Asha", "asha@example.com");
        item(asha, "bike rack", 12.97, 77.59);
        versionSeen();
        distance(100);
        FeedActivity feed = start(FeedActivity.class);
        ((EditText) feed.findViewById(R.id.searchItemBox)).setText("  bike ");
        feed.findViewById(R.id.searchButton).performClick();
        Intent next = nextStarted();
        assertEquals(SearchFeedActivity.class.getName(), next.getComponent().getClassName());
        // The spaces typed around the query are trimmed before it is passed on.
        assertEquals("bike", next.getStringExtra("QUERY_STRING"));

        SearchFeedActivity search = start(SearchFeedActivity.class, next);
        // Cycle matches by tag and Blue bike by name, newest first; old bike is bartered, bike
        // rack is the viewer's own, and Bike pump differs in case.
        assertEquals(Arrays.asList("Cycle", "Blue bike"), FeedTest.shownNames(FeedTest.list(search)));
        assertEquals("bike", ((EditText) search.findViewById(R.id.searchItemBox)).getText().toString());
    }

    @Test
    public void emptySearchBoxesAreRefused() {
        signIn("4003", "Asha", "asha@example.com");
        versionSeen();
        FeedActivity feed = start(FeedActivity.class);
        ((EditText) feed.findViewById(R.id.searchItemBox)).setText("   ");
        feed.findViewById(R.id.searchButton).performClick();
        idle();
        assertTrue(dialogTexts().contains("Search"));
        assertTrue(dialogTexts().contains("data needed for search\nfield can't be left empty"));

        SearchFeedActivity search = search("lamp");
        ((EditText) search.findViewById(R.id.searchItemBox)).setText("");
        search.findViewById(R.id.searchButton).performClick();
        assertTrue(showsSoon(search, "search field can't be empty"));
    }

    @Test
    public void searchPagesAndShowsEmptyViewWithoutMatch() {
        ParseUser bob = signIn("4004", "Bob", "bob@example.com");
        for (int i = 1; i <= 12; i++) {
            item(bob, "Book " + i, 12.97, 77.59);
        }
        signIn("4005", "Asha", "asha@example.com");
        SearchFeedActivity search = search("book");
        View empty = search.findViewById(R.id.noItemsFound);
        // Matching follows case, so book finds none of the twelve Book items and the empty view
        // shows.
        assertEquals(View.VISIBLE, empty.getVisibility());

        ((EditText) search.findViewById(R.id.searchItemBox)).setText("Book");
        search.findViewById(R.id.searchButton).performClick();
        idle();
        ListView list = FeedTest.list(search);
        // Twelve matches come as a first page of ten; calling fetchItems again loads the last two.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        search.fetchItems();
        idle();
        assertEquals(12, list.getAdapter().getCount());
    }
}
