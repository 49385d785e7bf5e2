package quadania.englishtourduoxforddictionary;

import android.app.ListActivity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import quadania.englishtourduoxforddictionary.dbhelper.ExternalDbOpenHelper;

/**
 * Lists saved favourite words through MainActivity.MyCustomAdapter, which handles delete and open
 * for each row.
 */
public class Show_favorites extends ListActivity {

    ArrayAdapter<String> adapter;
    private ListView listView_fav;
    private ArrayList<String> word_array;
    private SQLiteDatabase database;

    private static final String DB_NAME = "urdudic.sqlite";
    private static final String TABLE_NAME = "favourite";
    private static final String TABLE_ID = "favourite_id";
    private static final String word_column = "favourite_word";
    private static final String meaning_column = "favourite_meaning";

    Map<String, String> meaning_map = new HashMap<String, String>();
    String idd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // creating connection with preposulated database

        ExternalDbOpenHelper dbOp = new ExternalDbOpenHelper(this, DB_NAME);
        // Must be open before fill_fav_list queries it.
        database = dbOp.openDataBase();

        // calling method to fill list of favourite words
        fill_fav_list();
        // the list is filled; the adapter opens its own connection for the rows
        database.close();

        // setting theme to avoid action bar

        setTheme(android.R.style.Theme_DeviceDefault_NoActionBar);

        // setting layout
        setContentView(R.layout.activity_show_favorites);

        // calling setuplist method

        setUpList();





        // add banner ad

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



    }

    private void setUpList() {

        // connecting the list with the favourite words

        setListAdapter(new MainActivity.MyCustomAdapter(word_array,this));

        listView_fav = getListView();

    }

    /**
     * Loads favourites ordered by word; an empty table leaves the list empty. If a word repeats,
     * meaning_map keeps the meaning read last.
     */
    private void fill_fav_list() {

        word_array = new ArrayList<String>();

        Cursor  cursor_fav = database.query(TABLE_NAME,
                new String[]{TABLE_ID, word_column, meaning_column}, null, null, null, null, word_column);

        cursor_fav.moveToFirst();
        if (!cursor_fav.isAfterLast()) {
            do {
                // Unlike the main word table, favourite columns are read as text.
                String name = cursor_fav.getString(1);

                String meaning = cursor_fav.getString(2);

                word_array.add(name);

                meaning_map.put(name, meaning);

            }

            while (cursor_fav.moveToNext());
        }
        cursor_fav.close();
    }


}
