/*
 * Drives the dictionary app end to end under Robolectric: each test starts from the launcher
 * intent, then moves between screens by reading the intent the current activity started and
 * building that activity from it. Database rows are set up and checked through separate
 * connections from ExternalDbOpenHelper, each closed right after use. Meanwhile, openConnections
 * compares the count of open SQLiteDatabase objects before and after a step to catch a connection
 * the app leaves open. Clicks and list filtering are completed by draining the main looper. The
 * tests assume the bundled word table holds exactly the words of WORDS and that the history and
 * favourite tables start empty.
 */
package quadania.englishtourduoxforddictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import quadania.englishtourduoxforddictionary.dbhelper.ExternalDbOpenHelper;

/** The app's jobs, started from the launcher intent and followed through the intents it sends. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    /**
     * The bundled words in the order the main list shows them; search also uses its length, 14, to
     * tell a filtered list from the full one.
     */
    private static final String[] WORDS = {"apple", "book", "bread", "eye", "flower", "friend",
            "house", "king", "love", "moon", "river", "sun", "tree", "water"};

    /**
     * Also checks that the package's launcher intent really targets MainActivity, so the tests
     * start the app the way the launcher does.
     */
    private MainActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /**
     * Consumes the next intent the activity started, fails unless it targets the expected screen,
     * and builds that screen from the same intent so its extras reach it.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Reads the labels from the adapter rather than from on-screen rows, so items that are not
     * laid out are still counted.
     */
    private static List<String> items(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return shown;
    }

    /**
     * Every call opens a fresh connection; the first one also copies the bundled file, because the
     * helper copies only when the database file is missing.
     */
    private static SQLiteDatabase db() {
        return new ExternalDbOpenHelper(RuntimeEnvironment.getApplication(), "urdudic.sqlite").openDataBase();
    }

    /** Connections opened and not yet closed; a step that leaks one leaves this higher. */
    private static int openConnections() throws ReflectiveOperationException {
        // getActiveDatabases is a non-public static method, so it is reached by reflection.
        Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        return ((List<?>) active.invoke(null)).size();
    }

    private static List<String> column(String sql) {
        List<String> values = new ArrayList<>();
        // Both the cursor and the connection close at the end of the block, so reading a column
        // never changes the open-connection count a test is comparing.
        try (SQLiteDatabase db = db(); Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }

    private static void insert(String table, String word, String meaning) {
        ContentValues values = new ContentValues();
        // Column names follow the table name, e.g. table "favourite" gives favourite_word and
        // favourite_meaning.
        values.put(table + "_word", word);
        values.put(table + "_meaning", meaning);
        try (SQLiteDatabase db = db()) {
            db.insert(table, null, values);
        }
    }

    private static void click(View view) {
        view.performClick();
        // Draining the main looper runs whatever the click posted, such as dialogs, toasts or
        // started activities, before the test checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static void assertMeaning(Meaning_Screen screen, String word, String meaning) {
        assertEquals(word, ((TextView) screen.findViewById(R.id.english_word)).getText().toString());
        assertEquals(meaning, ((TextView) screen.findViewById(R.id.arabic_word)).getText().toString());
    }

    /**
     * Sets the query and waits until the filtered result is published: up to 200 rounds of idling
     * the looper and sleeping 10 ms.
     */
    private static List<String> search(MainActivity main, String text) throws InterruptedException {
        ((EditText) main.findViewById(R.id.editText)).setText(text);
        // ArrayAdapter filters on a background thread and publishes on the main looper
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> shown = items(main.getListView());
            boolean done = true;
            for (String word : shown) {
                // An empty list counts as done, so "zzz" ends at once with no items.
                done &= word.startsWith(text);
            }
            // For "b", the unfiltered list still holds "apple", so it waits; once [book, bread] is
            // published, both match and 2 < 14, so it returns. For "" every word matches
            // trivially, so it waits for all 14 instead.
            if (done && (text.isEmpty() ? shown.size() == WORDS.length : shown.size() < WORDS.length)) {
                return shown;
            }
            Thread.sleep(10);
        }
        // Returns whatever is shown after the last round, so a failing assertion prints the actual
        // list.
        return items(main.getListView());
    }

    private static Meaning_Screen lookUp(MainActivity main, int position) {
        // Passes no view and uses the position as the row id.
        main.getListView().performItemClick(null, position, position);
        return follow(main, Meaning_Screen.class);
    }

    private Show_history openHistory() {
        MainActivity main = launch();
        click(main, R.id.show_history);
        return follow(main, Show_history.class);
    }

    @Test
    public void wordListShowsEveryWordOrderedByWord() {
        MainActivity main = launch();
        List<String> shown = items(main.getListView());
        assertEquals(List.of(WORDS), shown);
        System.out.println("MainActivity is up, listing " + shown.size() + " words: " + shown);
    }

    @Test
    public void searchFiltersTheListAndClearingBringsItBack() throws InterruptedException {
        MainActivity main = launch();
        // The three queries run on one screen, so clearing the text must bring back the full list
        // after two filters.
        assertEquals(List.of("book", "bread"), search(main, "b"));
        assertEquals(List.of(), search(main, "zzz"));
        assertEquals(List.of(WORDS), search(main, ""));
    }

    @Test
    public void tappingAWordOpensItsMeaningAndAddsHistory() throws Exception {
        MainActivity main = launch();
        // Measured after launch, so only connections left open by filtering and the lookup would
        // raise the count.
        int open = openConnections();
        // Only "king" starts with "k", so position 0 is that word.
        search(main, "k");
        assertMeaning(lookUp(main, 0), "king", "بادشاہ");
        assertEquals(open, openConnections());
        assertEquals(List.of("king|بادشاہ"), column("select history_word || '|' || history_meaning from history"));
    }

    @Test
    public void pronounceSpeaksTheShownWord() {
        // Position 1 of the unfiltered list is "book".
        Meaning_Screen screen = lookUp(launch(), 1);
        click(screen, R.id.pronounce);
        assertEquals("book", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void bookmarkSavesTheWordShowsToastAndHidesTheButton() throws Exception {
        // Position 0 of the unfiltered list is "apple".
        Meaning_Screen screen = lookUp(launch(), 0);
        int open = openConnections();
        click(screen, R.id.mark_as_fav);
        assertEquals(open, openConnections());
        assertEquals(List.of("apple|سیب"), column("select favourite_word || '|' || favourite_meaning from favourite"));
        assertEquals("You have Successfully Bookmarked", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.mark_as_fav).getVisibility());
    }

    private Show_favorites openFavourites() {
        // Rows are inserted before launch so the favourites screen reads them when it opens.
        insert("favourite", "tree", "درخت");
        insert("favourite", "moon", "چاند");
        MainActivity main = launch();
        click(main, R.id.show_fav);
        return follow(main, Show_favorites.class);
    }

    private static View row(Show_favorites favourites, int position) {
        ListView list = favourites.getListView();
        // Builds a fresh, unattached row view for the position, the same way the list would when
        // it lays out that row.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void favouritesListShowsSavedWordsOrderedByWord() throws Exception {
        Show_favorites favourites = openFavourites();
        assertEquals(List.of("moon", "tree"), items(favourites.getListView()));
        int open = openConnections();
        // Building rows is enough to run any database work the adapter does per row.
        row(favourites, 0);
        row(favourites, 1);
        assertEquals(open, openConnections());
    }

    @Test
    public void anEmptyFavouritesScreenKeepsNoConnectionOpen() throws Exception {
        MainActivity main = launch();
        click(main, R.id.show_fav);
        // Measured before the screen is built, so a connection it keeps open for an empty list
        // would show up.
        int open = openConnections();
        assertEquals(List.of(), items(follow(main, Show_favorites.class).getListView()));
        assertEquals(open, openConnections());
    }

    @Test
    public void tappingAFavouriteOpensItsSavedMeaning() {
        Show_favorites favourites = openFavourites();
        click(row(favourites, 1).findViewById(R.id.list_item_string));
        assertMeaning(follow(favourites, Meaning_Screen.class), "tree", "درخت");
    }

    @Test
    public void tappingAFavouriteThatIsNoLongerSavedShowsAnErrorInstead() {
        Show_favorites favourites = openFavourites();
        // The row is built while "moon" is still saved, so the click below finds the row gone from
        // the table.
        View moon = row(favourites, 0);
        try (SQLiteDatabase db = db()) {
            db.execSQL("delete from favourite where favourite_word=?", new Object[]{"moon"});
        }
        click(moon.findViewById(R.id.list_item_string));
        // No screen may start when the saved row is missing.
        assertNull(shadowOf(favourites).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("cant be retrived"));
    }

    @Test
    public void deleteRemovesTheFavouriteFromTableAndList() {
        Show_favorites favourites = openFavourites();
        // Position 0 is "moon", since favourites are ordered by word.
        click(row(favourites, 0).findViewById(R.id.delete_btn));
        assertEquals(List.of("tree"), column("select favourite_word from favourite"));
        assertEquals(List.of("tree"), items(favourites.getListView()));
        assertEquals("moon removed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyListShowsLookedUpWordsOrderedByWord() throws Exception {
        insert("history", "sun", "سورج");
        insert("history", "eye", "آنکھ");
        Show_history history = openHistory();
        assertEquals(List.of("eye", "sun"), items(history.getListView()));
        assertEquals(View.VISIBLE, history.findViewById(R.id.button).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.textView2).getVisibility());
        int open = openConnections();
        // A second screen from the same intent is taken through its whole life, from creation to
        // destroy; an equal count means none of its connections outlive it.
        Robolectric.buildActivity(Show_history.class, history.getIntent()).setup().destroy();
        assertEquals(open, openConnections());
    }

    @Test
    public void tappingAHistoryWordOpensItsMeaningAndClosesHistory() {
        insert("history", "sun", "سورج");
        Show_history history = openHistory();
        // The list's order puts "sun" at position 0, since it is the only history word.
        history.getListView().performItemClick(null, 0, 0);
        assertMeaning(follow(history, Meaning_Screen.class), "sun", "سورج");
        assertTrue(history.isFinishing());
    }

    private static AlertDialog clearHistory(Show_history history) {
        click(history, R.id.button);
        // The dialog is read from the shadow, since the screen does not expose it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete history ?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void clearingHistoryWithYesDeletesEveryRowAndHidesListAndButton() {
        insert("history", "sun", "سورج");
        insert("history", "eye", "آنکھ");
        Show_history history = openHistory();
        click(clearHistory(history).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(List.of(), column("select history_word from history"));
        assertEquals(View.GONE, history.getListView().getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.button).getVisibility());
    }

    @Test
    public void answeringNoKeepsTheHistory() {
        insert("history", "sun", "سورج");
        Show_history history = openHistory();
        AlertDialog dialog = clearHistory(history);
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        // The check covers both that the dialog closed and that no row or view changed.
        assertFalse(dialog.isShowing());
        assertEquals(List.of("sun"), column("select history_word from history"));
        assertEquals(View.VISIBLE, history.getListView().getVisibility());
        assertEquals(View.VISIBLE, history.findViewById(R.id.button).getVisibility());
    }

    @Test
    public void emptyHistoryShowsTheNoHistoryTextAndHidesClear() {
        Show_history history = openHistory();
        assertEquals(View.VISIBLE, history.findViewById(R.id.textView2).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.button).getVisibility());
    }

    @Test
    public void everyScreenLoadsItsBannerAndTheHistoryButtonLoadsAnInterstitial() {
        MainActivity main = launch();
        Meaning_Screen meaning = lookUp(main, 0);
        // Main is clicked again after it started the meaning screen; follow reads the started
        // intents in order, so each call gets the next screen.
        click(main, R.id.show_fav);
        Show_favorites favourites = follow(main, Show_favorites.class);
        click(main, R.id.show_history);
        Show_history history = follow(main, Show_history.class);
        for (Activity screen : new Activity[]{main, meaning, favourites, history}) {
            // A banner reads "Ad" only after loadAd has been called on it.
            assertEquals("Ad", ((TextView) screen.findViewById(R.id.adView)).getText().toString());
        }
        // isLoaded turns true only when the load posted to the main looper has run, which the idle
        // inside each click already did.
        assertTrue(main.mInterstitialAd.isLoaded());
    }

    @Test
    public void lookUpsSurviveARestartBecauseTheCopyIsNotMadeAgain() {
        // Position 2 is "bread"; openHistory then launches a new main screen, whose helper finds
        // the file already present and keeps this lookup's history row.
        lookUp(launch(), 2);
        Show_history history = openHistory();
        assertEquals(List.of("bread"), items(history.getListView()));
    }
}
