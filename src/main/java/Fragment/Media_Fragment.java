/*
 * Fragment whose view is just the media_fragment layout, inflated without attaching it to the
 * container, so the fragment manager attaches it.
 */
package Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import parent.carmel.carmelparent.R;

public class Media_Fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_fragment, container, false);
    }
}
