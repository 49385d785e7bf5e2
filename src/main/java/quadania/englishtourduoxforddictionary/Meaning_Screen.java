/*
 * Shows one word and its meaning passed in by the calling screen, reads the word aloud with the
 * platform text-to-speech engine, and can save the pair to the favourite table. onCreate wires
 * everything. The TextToSpeech engine is created there with this activity as its init listener, so
 * onInit picks a language once the engine is ready, and onDestroy shuts the engine down. Each
 * bookmark tap opens its own database connection, inserts one row and closes it.
 */
package quadania.englishtourduoxforddictionary;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

import quadania.englishtourduoxforddictionary.dbhelper.ExternalDbOpenHelper;

public class Meaning_Screen extends Activity implements TextToSpeech.OnInitListener {

    TextView eng, urdu;

    private SQLiteDatabase database;

    private TextToSpeech engine;

    private static final String DB_NAME = "urdudic.sqlite";
    private static final String TABLE_NAME = "favourite";
    private static final String TABLE_ID = "favourite_id";
    private static final String word = "favourite_word";
    private static final String meaning = "favourite_meaning";

    Button mark_as_fav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meaning__screen);

        Bundle bundle = getIntent().getExtras();
        // Callers put a two-element array under "vals", word first and meaning second. Without
        // that extra, or with fewer elements, the lines below fail.
        String[] strings = bundle.getStringArray("vals");

        // intent ends up here retrieving data from bundle passed from the calling screen

        eng = (TextView) findViewById(R.id.english_word);


        urdu = (TextView) findViewById(R.id.arabic_word);

        final String engl = strings[0];

        final String urdu_meaning = strings[1];


        // add banner ad

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        //allocating butons
        Button speaker =(Button) findViewById(R.id.pronounce);

        mark_as_fav=(Button)findViewById(R.id.mark_as_fav);




        eng.setText(engl);
        urdu.setText(urdu_meaning);



        engine = new TextToSpeech(Meaning_Screen.this, this);
        // Read once here and captured as final so the click listener can branch on it.
        final int version = Build.VERSION.SDK_INT;


        speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (version >= Build.VERSION_CODES.LOLLIPOP){
                    // API 21+ uses the newer speak overload

                    speech();
                }else{


                    speechBeforeLollipop();


                }

            }
        });


        mark_as_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(Meaning_Screen.this, "You have Successfully Bookmarked", Toast.LENGTH_SHORT).show();

                // Hiding the button stops this screen from inserting the same pair twice.
                // Reopening the word shows the button again, so the table can still gain duplicate
                // rows.
                mark_as_fav.setVisibility(View.GONE);


                //inserting into favourite here starts
                ExternalDbOpenHelper dbHelper = new ExternalDbOpenHelper(Meaning_Screen.this, DB_NAME);
                database = dbHelper.openDataBase();

                try {
                    ContentValues values = new ContentValues();
                    values.put("favourite_word", engl);
                    values.put("favourite_meaning", urdu_meaning);
                    database.insert("favourite", null, values);

                } catch (Exception e) {
                    Toast.makeText(Meaning_Screen.this, "Error insertion", Toast.LENGTH_LONG).show();
                }
                // The connection opened for this tap is closed whether or not the insert threw.
                database.close();



            }
        });
    }

    private void speech() {
        // On API 21 and up this forces US English on every tap, replacing whatever onInit chose.
        engine.setLanguage(Locale.US);
        engine.speak(eng.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, null);
    }
    private void speechBeforeLollipop() {

        // Uses the older three-argument speak overload, so the language stays as onInit set it.
        engine.speak(eng.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            String language = Locale.getDefault().toString();
            // Only the default locales en_US, en_GB and en are matched. Any other locale, or a
            // failed init, leaves the engine's own default language.
            switch (language) {

                case "en_US":
                    engine.setLanguage(Locale.US);
                    break;
                case "en_GB":
                    engine.setLanguage(Locale.UK);
                    break;
                case "en":
                    engine.setLanguage(Locale.ENGLISH);
                    break;
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        engine.shutdown();
    }

}
