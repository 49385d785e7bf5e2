/*
 * Lists every word from the history table, sorted by word, lets the user open a word's meaning,
 * and can wipe the whole table after a confirmation. onCreate opens one database connection that
 * lives until onDestroy, fills history_array and meaning_map from it and builds the adapter. It
 * then calls history_clear to show either the clear button or the empty-history text. Tapping a
 * word passes it and its meaning to Meaning_Screen and finishes this screen, so going back from
 * the meaning screen skips the history list.
 */
package quadania.englishtourduoxforddictionary;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import quadania.englishtourduoxforddictionary.dbhelper.ExternalDbOpenHelper;

public class Show_history extends ListActivity {

    private ListView listView_history;
    ArrayAdapter<String> adapter;
    private ArrayList<String> history_array;
    Button clear;
    TextView no_history;

    private SQLiteDatabase database;
    private static final String DB_NAME = "urdudic.sqlite";
    private static final String TABLE_ID = "history_id";
    private static final String TABLE_NAME = "history";
    private static final String word_column = "history_word";
    private static final String meaning_column = "history_meaning";



    Map<String, String> meaning_map = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setting theme to avoid action bar

        setTheme(android.R.style.Theme_DeviceDefault_NoActionBar);

        // setting layout
        setContentView(R.layout.activity_show_history);



        // creating connection with preposulated database

        ExternalDbOpenHelper dbOp = new ExternalDbOpenHelper(this, DB_NAME);
        database = dbOp.openDataBase();

        // calling method to fill list of history words

        fill_history_list();

        // calling setuplist method

        setUpList();

        // add banner ad

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);




         no_history=(TextView)findViewById(R.id.textView2);
         // The list starts visible; only the Yes action below hides it.
         listView_history.setVisibility(View.VISIBLE);


        clear = (Button)findViewById(R.id.button);
        // Must run after setUpList and after clear and no_history are looked up, because it reads
        // the adapter and changes both views.
        history_clear();

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog.Builder builder = new AlertDialog.Builder(Show_history.this);
                // Outside taps and the back key cannot dismiss the dialog, so the user must pick
                // Yes or No.
                builder.setCancelable(false);
                builder.setMessage("Are you sure to delete history ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // deleting all rows from history table

                        database.execSQL("delete from history");



                        listView_history.setVisibility(View.GONE);
                        clear.setVisibility(View.GONE);





                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

            }
        });




    }
    public void history_clear()
    {
        // An empty table gives an empty adapter, so the clear button goes and the no-history text
        // shows; otherwise the reverse.
        if (adapter.isEmpty())
        {

            clear.setVisibility(View.GONE);
            no_history.setVisibility(View.VISIBLE);
        }
        else
        {
            clear.setVisibility(View.VISIBLE);
            no_history.setVisibility(View.GONE);

        }
    }

    private void fill_history_list() {

        history_array = new ArrayList<String>();

        // Sorted by word, so repeated taps on the same word give adjacent rows.
        Cursor cursor_history = database.query(TABLE_NAME,
                new String[]{TABLE_ID, word_column, meaning_column}, null, null, null, null, word_column);

        cursor_history.moveToFirst();
        if (!cursor_history.isAfterLast()) {
            do {
                String history_name = cursor_history.getString(1);

                String history_meaning = cursor_history.getString(2);

                history_array.add(history_name);

                // A word that appears in several rows is listed once per row but keeps one map
                // entry, holding the meaning of the last row read. For example, two rows for one
                // word list it twice, and both items open that same meaning.
                meaning_map.put(history_name, history_meaning);



            }

            while (cursor_history.moveToNext());
        }
        cursor_history.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the connection that onCreate opened and the clear button uses.
        database.close();
    }

    private void setUpList() {

        //  Adapter connects the list view with the history array

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, history_array);


        setListAdapter(adapter);
        listView_history = getListView();





        // intercept list like this. onItemClickListener what needs to to happen on a click

        listView_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {




                // the tapped word is the key for its meaning in meaning_map
                String simple_item = String.valueOf(listView_history.getItemAtPosition((int) id));

                String meaning;

                meaning=meaning_map.get(simple_item);


                // Intent to take you to next Screen that display meaning
                Bundle bundle = new Bundle();
                // The same two-element word-then-meaning array that Meaning_Screen expects under
                // "vals".
                bundle.putStringArray("vals", new String[]{simple_item, meaning});

                //go to next Activity
                Intent meaning_intent = new Intent(Show_history.this, Meaning_Screen.class);
                meaning_intent.putExtras(bundle);


                startActivity(meaning_intent);
                // Finishing here means the list is rebuilt from the database the next time history
                // is opened.
                Show_history.this.finish();


            }
        });
    }




}
