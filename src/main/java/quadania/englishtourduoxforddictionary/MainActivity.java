package quadania.englishtourduoxforddictionary;

import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import quadania.englishtourduoxforddictionary.dbhelper.ExternalDbOpenHelper;

/**
 * Main word list screen. At start it loads every word and meaning from the bundled database into
 * memory. It then filters the list, records history and opens the meaning screen.
 */
public class MainActivity extends ListActivity {

    private SQLiteDatabase database;
    private ListView listView;
    private ArrayList<String> english_array, arrabic_array;
    private static final String DB_NAME = "urdudic.sqlite";
    private static final String TABLE_NAME = "headache";
    private static final String TABLE_ID = "idd";
    private static final String english_column = "word";
    private static final String meaning_column = "meaning";
    ArrayAdapter<String> adapter;
    Map<String, Integer> map = new HashMap<String, Integer>();
    /**
     * Maps each word to its meaning and is filled by fill_english_list. When a word occurs twice,
     * the meaning from the later row wins.
     */
    Map<String, String> meaning_map = new HashMap<String, String>();

    InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // creating connection with preposulated database

        ExternalDbOpenHelper dbOp = new ExternalDbOpenHelper(this, DB_NAME);
        // The database must be open before fill_english_list runs, because that method queries
        // this field.
        database = dbOp.openDataBase();

        // calling method to fill list of english words
        fill_english_list();
        super.onCreate(savedInstanceState);

        // setting theme to avoid action bar

        setTheme(android.R.style.Theme_DeviceDefault_NoActionBar);

        // setting layout
        setContentView(R.layout.activity_main);

        // calling setuplist method

        setUpList();

        // add banner ad

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //onclik listener that calls favourites screen

        Button fav=(Button)findViewById(R.id.show_fav);

        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go to next Activity
                Intent favourites_intent = new Intent(MainActivity.this, Show_favorites.class);

                MainActivity.this.startActivity(favourites_intent);
            }
        });

        // click listen to go to history
        Button history_show = (Button) findViewById(R.id.show_history);
        // Each press of the history button also starts loading an interstitial. The history screen
        // opens right away without waiting for the ad.
        history_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // adding interstitial ad


                // Prepare the Interstitial Ad Activity
                mInterstitialAd = new InterstitialAd(MainActivity.this);

                // Insert the Ad Unit ID
                mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

                // Interstitial ad is loaded whenever Ad is closed.

                requestNewInterstitial();
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                    }
                });
                // Prepare an Interstitial Ad Listener

                mInterstitialAd.setAdListener(new AdListener() {
                    // The ad is shown as soon as it finishes loading, which may be after the
                    // history screen is already open.
                    public void onAdLoaded() {
                        displayInterstitial();
                    }
                });


                //go to next Activity
                Intent history_intent = new Intent(MainActivity.this, Show_history.class);

                MainActivity.this.startActivity(history_intent);


            }
        });

    }

    /**
     * Shows the interstitial only once a load has completed; calling it earlier does nothing.
     */
    public void displayInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Starts a fresh load with an empty request. The result arrives later through the ad listener.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Requires fill_english_list to have run, since the adapter is built on english_array. Also
     * requires setContentView to have run, so the search box and list view exist.
     */
    private void setUpList() {

        //  Adapter connects the list view with the word array

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, english_array);

        setListAdapter(adapter);
        listView = getListView();

        // filter the word list as the user types

        EditText search = (EditText) findViewById(R.id.editText);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {   //    cs is the complete text typed so far
                // ArrayAdapter filters on a background thread and updates the list when it is
                // done. Clearing the text brings back the full list.
                MainActivity.this.adapter.getFilter().filter(cs);
            }
        });

        // intercept list like this. onItemClickListener what needs to to happen on a click

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // ArrayAdapter uses the position as the row id, so id indexes the filtered list the
            // same way position does.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // the tapped word is the key for its meaning in meaning_map
                String simple_item = String.valueOf(listView.getItemAtPosition((int) id));

                String meaning;

                meaning=meaning_map.get(simple_item);


                //inserting into history here starts
                ExternalDbOpenHelper dbHelper = new ExternalDbOpenHelper(MainActivity.this, DB_NAME);
                // Opens a new connection on each tap and replaces the field, closing the one it
                // held; the insert below uses it.
                database.close();
                database = dbHelper.openDataBase();

                try {
                    ContentValues values = new ContentValues();
                    values.put("history_word", simple_item);
                    values.put("history_meaning", meaning);
                    // Every tap adds a new history row, so the same word can be stored many times.
                    database.insert("history", null, values);

                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "Error history", Toast.LENGTH_LONG).show();
                }





                //history insertion ends here


                // Intent to take you to next Screen that display meaning
                Bundle bundle = new Bundle();
                // Meaning_Screen reads this array as the word at index 0 and the meaning at index
                // 1; keep that order.
                bundle.putStringArray("vals", new String[]{simple_item, meaning});

                //go to next Activity
                Intent meaning_intent = new Intent(MainActivity.this, Meaning_Screen.class);
                meaning_intent.putExtras(bundle);


                MainActivity.this.startActivity(meaning_intent);


            }
        });
    }

    /**
     * Reads all rows, ordered by the word column, into english_array and meaning_map. An empty
     * table leaves both empty.
     */
    private void fill_english_list() {

        english_array = new ArrayList<String>();

        Cursor cursor = database.query(TABLE_NAME,
                new String[]{TABLE_ID, english_column, meaning_column}, null, null, null, null, english_column);

        // On an empty result moveToFirst returns false and isAfterLast is true, so the loop is
        // skipped.
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                // Word and meaning are stored as blobs and decoded with the platform default
                // charset, which on Android is UTF-8.
                byte[] name = cursor.getBlob(1);

                byte[] meaning_bytes = cursor.getBlob(2);

                String meaning = new String(meaning_bytes);
                String name_english = new String(name);
                // Every row adds an entry, so a repeated word appears more than once in the list.
                english_array.add(name_english);

                meaning_map.put(name_english,meaning);

            }

            while (cursor.moveToNext());
        }
        cursor.close();
    }


// list adapter showing each word with a delete button

    public static class MyCustomAdapter extends BaseAdapter implements ListAdapter {

        private ArrayList<String> list = new ArrayList<String>();
        private Context context;

        private SQLiteDatabase database;
        private static final String DB_NAME = "urdudic.sqlite";

        private static final String TABLE_NAME = "headache";
        private static final String TABLE_ID = "idd";
        private static final String english_column = "word";
        private static final String meaning_column = "meaning";

        public MyCustomAdapter(ArrayList<String> list, Context context) {
            // Keeps the caller's list itself rather than a copy, so removals below also shrink the
            // list the caller holds.
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int pos) {
            return list.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // Every row reports id 0, so row ids cannot tell items apart.
            return 0;
            //just return 0 if your list items do not have an Id variable.
        }

        /**
         * Rows are reused through convertView. Text, tag and both click listeners are set again on
         * each bind, so a reused row acts on its new position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.my_custom_list_layout, null);
            }

            //Handle TextView and display string from your list
            final TextView listItemText = (TextView) view.findViewById(R.id.list_item_string);
            listItemText.setText(list.get(position));

            //Handle buttons and add onClickListeners
            deleteBtn = (Button) view.findViewById(R.id.delete_btn);

            deleteBtn.setTag(position);

            // creating connection with favourite prepulatd databse in our case

            // opened on the first bind only; later binds reuse it
            if (database == null) {
                ExternalDbOpenHelper dbHelper= new ExternalDbOpenHelper(context, DB_NAME);
                database = dbHelper.openDataBase();
            }


            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {


                    final String item = getItem(position).toString();  // the word shown in this row

                    try {
                        // Deletes every favourite row with this word, not just one.
                        database.execSQL("delete from favourite where favourite_word=?", new Object[]{item});
                        Toast.makeText(context, item + " removed", Toast.LENGTH_LONG).show();



                        // Removes by the position captured when the row was bound.
                        // notifyDataSetChanged then rebinds the rows so their positions match the
                        // list again.
                        MainActivity.MyCustomAdapter.this.list.remove(position);
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(context, "texx is"+item+"\n error id"+e, Toast.LENGTH_LONG).show();

                    }

                    //  notify listView u have been modified

                    notifyDataSetChanged();

                }
            });


            listItemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {


                    // The shown text is the lookup key, so the lookup only finds rows whose stored
                    // word matches the display exactly.
                    String simple_item = listItemText.getText().toString();


                    // look up the meaning of the favourite word
                    String meaning="";
                    try{

                        // If no row matches, reading the first row throws and the toast below is
                        // shown instead of the meaning screen. If there are duplicates, the first
                        // row's meaning is used.
                        Cursor cursor= database.rawQuery("select favourite_meaning from favourite where favourite_word=?", new String[]{simple_item});
                        cursor.moveToFirst();
                        meaning=cursor.getString(cursor.getColumnIndex("favourite_meaning"));
                        cursor.close();

                        // Intent to take you to next Screen that display meaning
                        Bundle bundle = new Bundle();
                        // Same word-then-meaning order that Meaning_Screen expects.
                        bundle.putStringArray("vals", new String[] {simple_item,meaning });

                        //go to next Activity
                        Intent meaning_intent = new Intent(MainActivity.MyCustomAdapter.this.context, Meaning_Screen.class);
                        meaning_intent.putExtras(bundle);


                        // Started from the adapter's context. Show_favorites passes its own
                        // activity as that context.
                        MainActivity.MyCustomAdapter.this.context.startActivity(meaning_intent);

                    }
                    catch (Exception e){

                        Toast.makeText(MainActivity.MyCustomAdapter.this.context, "cant be retrived error is "+e, Toast.LENGTH_LONG).show();
                    }



                }
            });



            return view;
        }



        public Button deleteBtn ;
    }
}
