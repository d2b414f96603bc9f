/*
 * Home screen. Once its layout is set, it wires two entries so that a tap on each one starts the
 * screen given for it.
 */
package parent.carmel.carmelparent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/** The home screen: one entry for each screen that it opens. */
public class Navigation_Drawar extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_drawar);
        // open must run after setContentView, because findViewById only finds the entries once the
        // layout is in place.
        open(R.id.invoices_entry, InvoiceList_Activity.class);
        open(R.id.media_entry, Media_Activity.class);
    }

    /**
     * The listener captures screen and builds an explicit Intent to it on every tap.
     */
    private void open(int entry, final Class<?> screen) {
        findViewById(entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Navigation_Drawar.this, screen));
            }
        });
    }
}
